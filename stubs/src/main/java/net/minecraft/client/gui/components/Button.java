// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	private Button(Component message, OnPress onPress) {
		super(message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public void onPress() {
		onPress.onPress(this);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gfx) {
		gfx.drawString(null, "[" + getMessage().getString() + "]", 0, 0, 0xFFFFFF);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		/** Where a widget stands does not matter to a printed screen. */
		public Builder pos(int x, int y) {
			return this;
		}

		/**
		 * The size is dropped as well, while the game's builder keeps it as the button's width and
		 * height.
		 */
		public Builder size(int width, int height) {
			return this;
		}

		public Button build() {
			return new Button(message, onPress);
		}
	}
}
