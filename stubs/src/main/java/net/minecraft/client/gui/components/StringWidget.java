// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
	/**
	 * Position, size and font are ignored, unlike the game.
	 */
	public StringWidget(int x, int y, int width, int height, Component message, Font font) {
		super(message);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gfx) {
		gfx.drawString(null, getMessage().getString(), 0, 0, 0xFFFFFF);
	}
}
