// Stand-in for the host (Minecraft 26.1.2), not the real game: writes into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class ValueOutput {
	private final CompoundTag tag;

	public ValueOutput(CompoundTag tag) {
		this.tag = tag;
	}

	public void putString(String key, String value) {
		tag.putString(key, value);
	}

	public void putInt(String key, int value) {
		tag.putInt(key, value);
	}
}
