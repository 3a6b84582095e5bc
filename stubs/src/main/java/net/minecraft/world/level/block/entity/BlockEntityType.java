// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<CommandBlockEntity> COMMAND_BLOCK = new BlockEntityType<>(CommandBlockEntity::new);
	public static final BlockEntityType<StructureBlockEntity> STRUCTURE_BLOCK = new BlockEntityType<>(StructureBlockEntity::new);
	private final BlockEntitySupplier<? extends T> factory;

	/**
	 * validBlocks is ignored; the game keeps it to check which blocks may hold this type.
	 */
	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
		this.factory = factory;
	}

	public T create(BlockPos pos, BlockState state) {
		return factory.create(pos, state);
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}
}
