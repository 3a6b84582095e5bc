// Stand-in for the host (Minecraft 26.1.2), not the real game: no renderer; it keeps what a frame drew and where.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	public record Drawn(BlockState state, double[] translation) {
	}

	public final List<Drawn> drawn = new ArrayList<>();

	public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		drawn.add(new Drawn(state, pose.translation()));
	}
}
