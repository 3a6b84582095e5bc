// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Rotation rotation = Rotation.NONE;
	private boolean ignoreEntities;

	public StructurePlaceSettings setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	/**
	 * Mirror, finalizeEntities and knownShape are ignored here; the game applies each during
	 * placement.
	 */
	public StructurePlaceSettings setMirror(Mirror mirror) {
		return this;
	}

	public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
		this.ignoreEntities = ignoreEntities;
		return this;
	}

	public StructurePlaceSettings setFinalizeEntities(boolean finalizeEntities) {
		return this;
	}

	public StructurePlaceSettings setKnownShape(boolean knownShape) {
		return this;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public boolean isIgnoreEntities() {
		return ignoreEntities;
	}
}
