/*
 * Defines a block that carries a preview block entity and, when a player uses it without an item,
 * opens the preview screen for that entity. newBlockEntity gives each placed block its own
 * PreviewStructureBlockEntity, which the screen then reads and edits for the structure name,
 * rotation and entity setting.
 */
package net.mcreator.ps.block;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.mcreator.ps.client.gui.PreviewStructureBlockScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PreviewStructureBlock extends Block implements EntityBlock {
	public PreviewStructureBlock() {
		super(BlockBehaviour.Properties.of());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new PreviewStructureBlockEntity(pos, state);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Only the client opens the screen, and only when this position still holds a preview
		// block entity. SUCCESS is returned on both sides even when no screen opens, so the use
		// always counts as handled.
		if (level.isClientSide() && level.getBlockEntity(pos) instanceof PreviewStructureBlockEntity be)
			PreviewStructureBlockScreen.open(be);
		return InteractionResult.SUCCESS;
	}
}
