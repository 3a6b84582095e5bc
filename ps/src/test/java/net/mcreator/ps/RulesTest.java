/*
 * Each test boots the game, drives it with text commands through play, and checks the printed
 * output, ClientPreviewHandler or the preview block entity's fields. Together the tests pin down
 * how structure names are looked up, and that a rotated preview shows exactly the cells a commit
 * fills. They also check the size cap on load, rotate and commit, how command blocks come back
 * from a commit, and which NBT keys the block entity writes and which defaults it reads.
 */
package net.mcreator.ps;

import static net.mcreator.ps.Game.block;
import static net.mcreator.ps.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.mcreator.ps.client.ClientPreviewHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** The rules, branches and error paths that PlayTest rests on. */
class RulesTest {
	@BeforeEach
	void boot() throws Exception {
		Game.boot();
	}

	@Test
	void nameLookupTriesAsTypedThenDefaultNamespaces() {
		play("setblock 0 64 0 minecraft:stone", "save ps:hut 0 64 0 0 64 0", "save tower 0 64 0 0 64 0");
		assertTrue(ClientPreviewHandler.hasStructure("ps:hut"));
		// Surrounding spaces are dropped and the bare name is found under ps, where the hut was
		// saved.
		assertTrue(ClientPreviewHandler.hasStructure(" hut "));
		assertTrue(ClientPreviewHandler.hasStructure("tower"));
		assertTrue(ClientPreviewHandler.hasStructure("minecraft:tower"));
		assertFalse(ClientPreviewHandler.hasStructure("other:hut"));
		// Lookup is case-sensitive and inner spaces stay, so these two miss.
		assertFalse(ClientPreviewHandler.hasStructure("Hut"));
		assertFalse(ClientPreviewHandler.hasStructure("h ut"));
	}

	@Test
	void previewStandsWhereCommitPlacesForEachRotation() {
		play("setblock 0 64 0 minecraft:stone", "setblock 2 64 0 minecraft:oak_stairs north", "setblock 0 64 1 minecraft:command_block east",
				"save l 0 64 0 2 64 1");
		for (int rotation = 0; rotation < 4; rotation++) {
			// Rounds stand 20 apart on x, and matches keeps only x in [x, x+3), so blocks
			// committed in earlier rounds are not counted.
			int x = 20 * (rotation + 1);
			play("setblock " + x + " 64 10 ps:preview_structure");
			block(x, 64, 10).rotation = rotation;
			play("use " + x + " 64 10", "type l", "click Load Preview");
			Set<String> preview = matches(play("entities"), "at (\\S+)\\.0 (\\S+)\\.0 (\\S+)\\.0 showing (\\S+)", x);
			play("use " + x + " 64 10", "click Commit", "tick");
			// Both sides are read at y 65, one above the preview block, since OffsetY defaults to
			// 1.
			Set<String> placed = matches(play("blocks"), "(?m)^(-?\\d+) (65) (-?\\d+) (\\S+)", x);
			assertEquals(3, preview.size());
			assertEquals(preview, placed, "rotation " + rotation);
		}
	}

	/**
	 * Returns "x y z state" strings for matches whose x lies in [fromX, fromX+3), so for fromX 20,
	 * x 22 passes and x 23 does not. The sorted set lets the comparison ignore order.
	 */
	private static Set<String> matches(String out, String regex, int fromX) {
		Set<String> found = new TreeSet<>();
		for (Matcher m = Pattern.compile(regex).matcher(out); m.find();)
			if (Integer.parseInt(m.group(1)) >= fromX && Integer.parseInt(m.group(1)) < fromX + 3)
				found.add(m.group(1) + " " + m.group(2) + " " + m.group(3) + " " + m.group(4));
		return found;
	}

	@Test
	void sizeLimitIs256OnEachAxisForLoadRotateAndCommit() {
		// wide, tall and deep are each 257 on one axis, while row256 is 256x1x1 and must still
		// load.
		play("save row256 0 64 0 255 64 0", "save wide 0 64 0 256 64 0", "save tall 0 0 0 0 256 0", "save deep 0 64 0 0 64 256",
				"setblock 10 300 10 ps:preview_structure", "use 10 300 10");
		for (String name : new String[] { "wide", "tall", "deep" }) {
			String out = play("type " + name, "click Load Preview");
			assertTrue(out.contains("[chat] Too large: "), out);
			assertFalse(ClientPreviewHandler.isActive());
		}
		// The name box still holds deep from the loop, so Rotate and Commit check that structure.
		assertTrue(play("click Rotate").contains("[chat] Too large: 1x1x257"));
		assertEquals(0, block(10, 300, 10).rotation);
		assertTrue(play("click Commit").contains("[chat] Too large: 1x1x257"));
		// A commit here would place blocks at y 301, one above the preview block.
		assertFalse(play("blocks").contains(" 301 "));
		String out = play("type row256", "click Load Preview");
		assertFalse(out.contains("Too large"), out);
		assertTrue(ClientPreviewHandler.isActive());
	}

	@Test
	void commitWritesBackCommandsButLeavesAnEmptyCommand() {
		play("setblock 0 64 0 minecraft:repeating_command_block", "command 0 64 0 redstone say hi", "setblock 1 64 0 minecraft:chain_command_block",
				"command 1 64 0 always", "save cmds 0 64 0 1 64 0", "setblock 10 64 10 ps:preview_structure");
		String blocks = play("use 10 64 10", "type cmds", "click Commit", "tick", "blocks");
		assertTrue(blocks.contains("10 65 10 minecraft:repeating_command_block command \"say hi\" needs redstone"), blocks);
		// The chain block was saved always active with no command, yet it comes back needing
		// redstone.
		assertTrue(blocks.contains("11 65 10 minecraft:chain_command_block command \"\" needs redstone"), blocks);
	}

	@Test
	void savedKeysAndDefaultsForMissingOnes() {
		play("setblock 10 64 10 ps:preview_structure");
		PreviewStructureBlockEntity be = block(10, 64, 10);
		be.includeEntities = false;
		CompoundTag saved = be.saveCustomOnly();
		assertEquals(0, saved.getInt("IncludeEntities").orElseThrow());
		assertEquals(1, saved.getInt("OffsetY").orElseThrow());
		assertEquals("", saved.getString("StructureName").orElseThrow());

		CompoundTag partial = new CompoundTag();
		partial.putString("StructureName", "house");
		partial.putInt("Rotation", 2);
		PreviewStructureBlockEntity loaded = new PreviewStructureBlockEntity(new BlockPos(0, 0, 0), be.getBlockState());
		// Keys missing from the tag fall back to offsets 0 1 0 with entities included; only the
		// name and rotation come from the tag.
		loaded.loadCustomOnly(partial);
		assertEquals("house 0 1 0 2 true", loaded.structureName + " " + loaded.offsetX + " " + loaded.offsetY + " " + loaded.offsetZ + " "
				+ loaded.rotation + " " + loaded.includeEntities);
	}
}
