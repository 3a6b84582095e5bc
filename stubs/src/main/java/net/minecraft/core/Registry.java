// Stand-in for the host (Minecraft 26.1.2), not the real game: values by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
	private final Map<Identifier, T> values = new LinkedHashMap<>();

	/**
	 * A repeated id overwrites silently; the game rejects duplicates.
	 */
	public void register(Identifier id, T value) {
		values.put(id, value);
	}

	public T getValue(Identifier id) {
		return values.get(id);
	}

	public Identifier getKey(T value) {
		return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
	}

	public Iterable<Identifier> keySet() {
		return values.keySet();
	}
}
