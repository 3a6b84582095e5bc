// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
	NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

	/** Turns (x, z) about the origin: clockwise 90 gives (-z, x). */
	public double[] turn(double x, double z) {
		return switch (this) {
		case CLOCKWISE_90 -> new double[] { -z, x };
		case CLOCKWISE_180 -> new double[] { -x, -z };
		case COUNTERCLOCKWISE_90 -> new double[] { z, -x };
		default -> new double[] { x, z };
		};
	}

	public Direction rotate(Direction facing) {
		double[] step = turn(facing.stepX, facing.stepZ);
		for (Direction d : Direction.values())
			if (d.stepX == (int) step[0] && d.stepZ == (int) step[1] && (step[0] != 0 || step[1] != 0))
				return d;
		return facing;
	}
}
