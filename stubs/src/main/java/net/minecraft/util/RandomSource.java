// Stand-in for the host (Minecraft 26.1.2), not the real game: placement here makes no random choice.
package net.minecraft.util;

public class RandomSource {
	public static RandomSource create(long seed) {
		return new RandomSource();
	}
}
