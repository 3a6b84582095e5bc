// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = 3;
	public static final int UPDATE_KNOWN_SHAPE = 16;
	public static final int UPDATE_SUPPRESS_DROPS = 32;
	public static final int UPDATE_MOVE_BY_PISTON = 64;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public BlockState defaultBlockState() {
		// A new unequal state each call; the game returns one shared state.
		return new BlockState(this, null);
	}
}
