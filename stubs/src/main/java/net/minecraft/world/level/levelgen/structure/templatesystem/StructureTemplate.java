// Stand-in for the host (Minecraft 26.1.2), not the real game: one palette of blocks, and entities.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class StructureTemplate {
	private final List<Palette> palettes = new ArrayList<>();
	private final List<StructureEntityInfo> entityInfoList = new ArrayList<>();
	private Vec3i size = new Vec3i(0, 0, 0);

	public Vec3i getSize() {
		return size;
	}

	/** A structure block's SAVE: every block of the box (air too) relative to its low corner, a command block's Command and auto. */
	public void fillFromWorld(Level level, BlockPos corner, Vec3i size, boolean withEntities) {
		List<StructureBlockInfo> blocks = new ArrayList<>();
		for (int y = 0; y < size.getY(); y++)
			for (int z = 0; z < size.getZ(); z++)
				for (int x = 0; x < size.getX(); x++) {
					BlockPos pos = corner.offset(x, y, z);
					CompoundTag nbt = null;
					if (level.getBlockEntity(pos) instanceof CommandBlockEntity commandBlock) {
						nbt = new CompoundTag();
						nbt.putString("Command", commandBlock.getCommandBlock().getCommand());
						nbt.putBoolean("auto", commandBlock.isAutomatic());
					}
					blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), level.getBlockState(pos), nbt));
				}
		// Clears even for an empty box; the game leaves the template untouched when any side of
		// size is below 1.
		palettes.clear();
		palettes.add(new Palette(blocks));
		entityInfoList.clear();
		for (Entity entity : withEntities ? level.entities : List.<Entity>of()) {
			Vec3 p = entity.position();
			Vec3 local = new Vec3(p.x - corner.getX(), p.y - corner.getY(), p.z - corner.getZ());
			if (local.x >= 0 && local.y >= 0 && local.z >= 0 && local.x < size.getX() && local.y < size.getY() && local.z < size.getZ())
				entityInfoList.add(new StructureEntityInfo(local, entity.getType()));
		}
		this.size = size;
	}

	/** Turns each position about (0,0,0), adds the offset; block entities come fresh, with no nbt copied in. */
	public boolean placeInWorld(ServerLevel level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
		Rotation rotation = settings.getRotation();
		// A template never filled throws here; the game returns false when there is no palette.
		for (StructureBlockInfo info : palettes.get(0).blocks()) {
			double[] xz = rotation.turn(info.pos().getX(), info.pos().getZ());
			level.setBlock(offset.offset((int) xz[0], info.pos().getY(), (int) xz[1]), info.state().rotate(rotation), flags);
		}
		for (StructureEntityInfo info : settings.isIgnoreEntities() ? List.<StructureEntityInfo>of() : entityInfoList) {
			// Turned about the centre of block (0,0,0), as the blocks are.
			double[] xz = rotation.turn(info.pos().x - 0.5, info.pos().z - 0.5);
			// A plain Entity of the saved type and nothing more; the game rebuilds the saved
			// entity from its NBT.
			Entity copy = new Entity(info.type(), level);
			copy.setPos(offset.getX() + xz[0] + 0.5, offset.getY() + info.pos().y, offset.getZ() + xz[1] + 0.5);
			level.addFreshEntity(copy);
		}
		return true;
	}

	public static class Palette {
		private final List<StructureBlockInfo> blocks;

		Palette(List<StructureBlockInfo> blocks) {
			this.blocks = blocks;
		}

		public List<StructureBlockInfo> blocks() {
			return blocks;
		}
	}

	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
	}

	public record StructureEntityInfo(Vec3 pos, EntityType<?> type) {
	}
}
