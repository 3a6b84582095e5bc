// Stand-in for the host (Minecraft 26.1.2), not the real game: the launcher's save command does its SAVE.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class StructureBlockEntity extends BlockEntity {
	public StructureBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.STRUCTURE_BLOCK, pos, state);
	}
}
