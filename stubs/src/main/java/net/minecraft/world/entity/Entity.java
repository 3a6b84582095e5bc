// Stand-in for the host (Minecraft 26.1.2), not the real game: an entity stands still where it is put.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType<?> type;
	private final Level level;
	private Vec3 position = new Vec3(0, 0, 0);

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Vec3 position() {
		return position;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public void setNoGravity(boolean noGravity) {
	}

	public void setInvulnerable(boolean invulnerable) {
	}

	public void discard() {
		level.entities.remove(this);
	}

	@Override
	public String toString() {
		return String.format("%s at %.1f %.1f %.1f", type.id(), position.x, position.y, position.z);
	}
}
