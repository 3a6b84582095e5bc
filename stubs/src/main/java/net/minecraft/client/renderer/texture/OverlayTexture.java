// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
	public static final int NO_OVERLAY = 10 << 16;
}
