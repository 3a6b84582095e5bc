// Stand-in for the host (Minecraft 26.1.2), not the real game: named values of a few types.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
	private final Map<String, Object> values = new HashMap<>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public Optional<String> getString(String key) {
		return get(key, String.class);
	}

	public Optional<Integer> getInt(String key) {
		return get(key, Integer.class);
	}

	public Optional<Boolean> getBoolean(String key) {
		return get(key, Boolean.class);
	}

	private <T> Optional<T> get(String key, Class<T> type) {
		// Exact type only; the game reads any numeric tag, booleans included, where this gives
		// empty.
		return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
	}
}
