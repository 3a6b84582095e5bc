// Stand-in for the host (Minecraft 26.1.2), not the real game: keeps the text a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
	public final List<String> lines = new ArrayList<>();

	public void drawString(Font font, String text, int x, int y, int color) {
		lines.add(text);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		lines.add(text);
	}
}
