// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.renderer;

public class RenderBuffers {
	private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

	public MultiBufferSource.BufferSource bufferSource() {
		return bufferSource;
	}
}
