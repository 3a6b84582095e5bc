// Stand-in for the host (Minecraft 26.1.2), not the real game: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	/** "a" is minecraft:a; a character outside [a-z0-9_.-] (and '/' in the path) throws. */
	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		String namespace = colon <= 0 ? "minecraft" : text.substring(0, colon);
		String path = text.substring(colon + 1);
		if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*"))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + text);
		return new Identifier(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
