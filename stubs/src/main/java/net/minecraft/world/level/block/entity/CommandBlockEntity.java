// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BaseCommandBlock;
import net.minecraft.world.level.block.state.BlockState;

public class CommandBlockEntity extends BlockEntity {
	private final BaseCommandBlock commandBlock = new BaseCommandBlock();
	private boolean automatic;

	public CommandBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.COMMAND_BLOCK, pos, state);
	}

	public BaseCommandBlock getCommandBlock() {
		return commandBlock;
	}

	public boolean isAutomatic() {
		return automatic;
	}

	/**
	 * Only stores the flag; the game also schedules a run when auto turns on.
	 */
	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
	}
}
