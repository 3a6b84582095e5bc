// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
