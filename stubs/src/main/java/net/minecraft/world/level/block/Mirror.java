// Stand-in for the host (Minecraft 26.1.2), not the real game: no mirroring.
package net.minecraft.world.level.block;

public enum Mirror {
	NONE
}
