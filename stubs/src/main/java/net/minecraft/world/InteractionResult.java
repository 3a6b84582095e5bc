// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, PASS
}
