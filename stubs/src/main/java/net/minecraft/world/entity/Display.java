// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
	protected Display(EntityType<?> type, Level level) {
		super(type, level);
	}

	public static class BlockDisplay extends Display {
		/**
		 * A plain field in this stub, whereas the game keeps it in synced entity data.
		 */
		private BlockState blockState = Blocks.AIR.defaultBlockState();

		public BlockDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		private void setBlockState(BlockState blockState) {
			this.blockState = blockState;
		}

		@Override
		public String toString() {
			return super.toString() + " showing " + blockState;
		}
	}
}
