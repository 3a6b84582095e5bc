// Stand-in for the host (Minecraft 26.1.2), not the real game: a block and, for some, the way it faces.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
	private final Block block;
	private final Direction facing;

	public BlockState(Block block, Direction facing) {
		this.block = block;
		this.facing = facing;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public BlockState rotate(Rotation rotation) {
		// Returns a new, unequal state each call, where the game gives back a shared instance from
		// the block's state table.
		return facing == null ? this : new BlockState(block, rotation.rotate(facing));
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	@Override
	public String toString() {
		return BuiltInRegistries.BLOCK.getKey(block) + (facing == null ? "" : "[facing=" + facing.name().toLowerCase() + "]");
	}
}
