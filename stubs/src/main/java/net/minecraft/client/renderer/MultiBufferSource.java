// Stand-in for the host (Minecraft 26.1.2), not the real game: nothing is buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
	class BufferSource implements MultiBufferSource {
	}
}
