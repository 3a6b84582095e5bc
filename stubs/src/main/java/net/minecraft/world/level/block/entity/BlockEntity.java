// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
	private final BlockEntityType<?> type;
	private final BlockPos worldPosition;
	/**
	 * Fixed at creation; the game updates it when the block's state changes in place.
	 */
	private final BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	/** The world is not written to disk here, so there is nothing to mark. */
	public void setChanged() {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	public final CompoundTag saveCustomOnly() {
		CompoundTag tag = new CompoundTag();
		saveAdditional(new ValueOutput(tag));
		return tag;
	}

	public final void loadCustomOnly(CompoundTag tag) {
		loadAdditional(new ValueInput(tag));
	}
}
