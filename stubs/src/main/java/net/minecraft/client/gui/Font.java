// Stand-in for the host (Minecraft 26.1.2), not the real game: text is printed, not drawn.
package net.minecraft.client.gui;

public class Font {
}
