// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private Component message;

	/**
	 * The game's constructor also takes position and size.
	 */
	protected AbstractWidget(Component message) {
		this.message = message;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public abstract void extractRenderState(GuiGraphicsExtractor gfx);
}
