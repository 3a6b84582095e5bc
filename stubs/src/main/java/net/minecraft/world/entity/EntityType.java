// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public record EntityType<T extends Entity>(Identifier id) {
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>(Identifier.parse("block_display"));
}
