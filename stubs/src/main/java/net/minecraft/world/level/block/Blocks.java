// Stand-in for the host (Minecraft 26.1.2), not the real game: the blocks that the mod names; the launcher makes other ids on demand.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
	public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
	/**
	 * defaultBlockState gives no facing here, so rotation leaves it unchanged; the game's command
	 * blocks face north by default and turn.
	 */
	public static final Block COMMAND_BLOCK = register("command_block", new WithEntity(BlockEntityType.COMMAND_BLOCK));
	public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", new WithEntity(BlockEntityType.COMMAND_BLOCK));
	public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", new WithEntity(BlockEntityType.COMMAND_BLOCK));
	public static final Block STRUCTURE_BLOCK = register("structure_block", new WithEntity(BlockEntityType.STRUCTURE_BLOCK));

	private static Block register(String name, Block block) {
		BuiltInRegistries.BLOCK.register(Identifier.parse(name), block);
		return block;
	}

	private static class WithEntity extends Block implements EntityBlock {
		private final BlockEntityType<?> type;

		WithEntity(BlockEntityType<?> type) {
			super(BlockBehaviour.Properties.of());
			this.type = type;
		}

		@Override
		public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return type.create(pos, state);
		}
	}
}
