// Stand-in for the host (Minecraft 26.1.2), not the real game: saved templates by id, kept in memory.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
	private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

	public Optional<StructureTemplate> get(Identifier id) {
		return Optional.ofNullable(templates.get(id));
	}

	public StructureTemplate getOrCreate(Identifier id) {
		return templates.computeIfAbsent(id, key -> new StructureTemplate());
	}
}
