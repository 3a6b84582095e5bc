// Stand-in for the host (Minecraft 26.1.2), not the real game: reads from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
	private final CompoundTag tag;

	public ValueInput(CompoundTag tag) {
		this.tag = tag;
	}

	public Optional<String> getString(String key) {
		return tag.getString(key);
	}

	public Optional<Integer> getInt(String key) {
		return tag.getInt(key);
	}
}
