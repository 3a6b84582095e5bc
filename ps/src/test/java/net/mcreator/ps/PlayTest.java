/*
 * Each test drives the mod through console commands with Game.play, which fails the test as soon
 * as any output contains "error:". It then checks printed screen text, entity and block listings,
 * or block entity fields read directly. The BeforeEach boot stops any preview and turns the
 * handler's rotation back to 0, so every test starts from the same client state. Most tests build
 * HOUSE first, then press the screen's buttons on the block at 10 64 10, or call
 * ClientPreviewHandler directly for the ghost preview taken from a vanilla structure block.
 */
package net.mcreator.ps;

import static net.mcreator.ps.Game.HOUSE;
import static net.mcreator.ps.Game.block;
import static net.mcreator.ps.Game.displays;
import static net.mcreator.ps.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.mcreator.ps.client.ClientPreviewHandler;
import net.mcreator.ps.client.gui.PreviewStructureBlockScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

/** Plays what a player does with the block and its ghost, one test for each thing it does. */
class PlayTest {
	@BeforeEach
	void boot() throws Exception {
		Game.boot();
	}

	@Test
	void loadRegistersBlockEntityTypeAndItemCapability() throws Exception {
		// Booted again here only to capture the log, the one place where registration shows up.
		String out = Game.boot();
		assertTrue(out.contains("constructed mod ps"), out);
		assertTrue(out.contains("registered block ps:preview_structure"), out);
		assertTrue(out.contains("registered block entity type ps:preview_structure"), out);
		// A hopper facing the block from above reports 0 slots, so the block offers it no
		// inventory.
		assertTrue(play("setblock 0 64 0 ps:preview_structure", "hopper 0 64 0 up").contains("hopper on up: 0 slots"));
	}

	@Test
	void placeGivesBlockEntityWithDefaults() {
		play("setblock 3 64 3 ps:preview_structure");
		PreviewStructureBlockEntity be = block(3, 64, 3);
		assertEquals("", be.structureName);
		// These defaults match the fixed 0,1,0 offset that the screen always writes back.
		assertEquals(0, be.offsetX);
		assertEquals(1, be.offsetY);
		assertEquals(0, be.offsetZ);
		assertEquals(0, be.rotation);
		assertTrue(be.includeEntities);
	}

	@Test
	void useOpensTheScreenWithTheSavedName() {
		play(HOUSE);
		// Set before use, so the screen's init fills the edit box from it and computes Found at
		// once.
		block(10, 64, 10).structureName = "house";
		assertTrue(play("use 10 64 10").contains("[screen opened] Preview Structure Block"));
		assertInstanceOf(PreviewStructureBlockScreen.class, Minecraft.getInstance().screen);
		String screen = play("screen");
		// "> house" is how the screen command prints the edit box; bracketed texts are buttons.
		for (String shown : new String[] { "Preview Structure Block - v26.1.2", "Structure Name", "> house", "Found", "[Load Preview]",
				"[Rotate: 0°]", "[Entities: ON]", "[Commit To Placement]", "Limit: 256 x 256 x 256" })
			assertTrue(screen.contains(shown), shown + " in " + screen);
	}

	@Test
	void foundFollowsTheTypedName() {
		// Saved as ps:hut, so typing the bare "hut" must resolve in the ps namespace.
		play("setblock 0 64 0 minecraft:stone", "save ps:hut 0 64 0 0 64 0", "setblock 10 64 10 ps:preview_structure", "use 10 64 10");
		assertTrue(play("type hut", "tick", "screen").contains("  Found"));
		// The label only changes on tick, and the capitalised name is expected not to match.
		assertTrue(play("type Hut", "tick", "screen").contains("  Not found"));
	}

	@Test
	void loadPreviewShowsDisplaysAndHidePreviewRemovesThem() {
		play(HOUSE);
		assertTrue(play("use 10 64 10", "type house", "click Load Preview").contains("[screen closed]"));
		String entities = play("entities");
		// Each display sits one block above the template cell: stone at local 0,0,0 shows at 10 65
		// 10, and the command block at local 1,0,0 shows at 11 65 10.
		assertTrue(entities.contains("client: minecraft:block_display at 10.0 65.0 10.0 showing minecraft:stone"), entities);
		assertTrue(entities.contains("at 11.0 65.0 10.0 showing minecraft:command_block[facing=up]"), entities);
		assertTrue(entities.contains("at 10.0 66.0 10.0 showing minecraft:oak_stairs[facing=north]"), entities);
		// Three displays for the three filled cells; the air cell gets none.
		assertEquals(3, displays());
		// The button label is chosen at init from isActive, so the reopened screen offers Hide.
		assertTrue(play("use 10 64 10", "screen").contains("[Hide Preview]"));
		play("click Hide Preview");
		assertEquals(0, displays());
		assertFalse(ClientPreviewHandler.isActive());
	}

	@Test
	void loadPreviewWithEmptyOrUnknownNameStaysOpen() {
		play(HOUSE);
		// The first press has an empty name and the second an unknown one; both return before
		// closing.
		assertFalse(play("use 10 64 10", "click Load Preview").contains("[screen closed]"));
		assertFalse(play("type nothing", "click Load Preview").contains("[screen closed]"));
		assertEquals(0, displays());
	}

	@Test
	void rotateTurnsCounterclockwiseAndRestartsThePreview() {
		play(HOUSE);
		play("use 10 64 10", "type house");
		// From code 0 the cycle runs 0, 2, 3, 1, back to 0, printed as -90, 180, 90, 0. Each press
		// closes the screen, so it is reopened every round.
		for (String next : new String[] { "-90", "180", "90", "0" }) {
			assertTrue(play("click Rotate").contains("[screen closed]"));
			assertTrue(play("use 10 64 10", "screen").contains("[Rotate: " + next + "°]"));
			assertEquals(3, displays());
		}
		// A stored code outside the cycle restarts at 0.
		block(10, 64, 10).rotation = 7;
		// The screen reopened in the last round is still open, so this press uses it; code 7 is
		// outside the cycle.
		play("click Rotate", "use 10 64 10");
		assertEquals(0, block(10, 64, 10).rotation);
	}

	@Test
	void entitiesFlipsInPlaceAndDecidesWhetherCommitCopiesThem() {
		play("setblock 0 64 0 minecraft:stone", "summon 0.5 65 0.5 minecraft:pig", "save pen 0 64 0 0 65 0",
				"setblock 10 64 10 ps:preview_structure", "setblock 20 64 10 ps:preview_structure");
		// Entities flips only the block at 10; the block at 20 keeps its default ON.
		String out = play("use 10 64 10", "type pen", "click Entities", "screen");
		assertTrue(out.contains("[Entities: OFF]") && !out.contains("[screen closed]"), out);
		// The tick lets the server run the placements queued by both commits.
		play("click Commit", "use 20 64 10", "type pen", "click Commit", "tick");
		String entities = play("entities");
		assertFalse(entities.contains("minecraft:pig at 10.5"), entities);
		// The pig saved at 0.5 65 0.5 lands at its template offset plus base 20 65 10.
		assertTrue(entities.contains("minecraft:pig at 20.5 66.0 10.5"), entities);
	}

	@Test
	void commitPlacesWritesCommandsAndClearsTheBlock() {
		play(HOUSE);
		String out = play("use 10 64 10", "type house", "click Load Preview", "use 10 64 10", "click Commit");
		assertTrue(out.contains("[chat] Placed house [0°]"), out);
		// The screen closes after the chat line, as onClose runs only once placement succeeded.
		assertTrue(out.endsWith("[screen closed]\n"), out);
		assertFalse(ClientPreviewHandler.isActive());
		assertEquals(0, displays());
		// The server places the template on its own tick, not the client's click.
		assertFalse(play("blocks").contains("10 65 10"));
		// After one tick both queued tasks have run, so the command block holds its copied
		// command.
		String blocks = play("tick", "blocks");
		assertTrue(blocks.contains("10 65 10 minecraft:stone"), blocks);
		assertTrue(blocks.contains("11 65 10 minecraft:command_block[facing=up] command \"say hello\" always active"), blocks);
		assertTrue(blocks.contains("10 66 10 minecraft:oak_stairs[facing=north]"), blocks);
		String screen = play("use 10 64 10", "screen");
		// An empty edit box and 0° show that the commit's onClose cleared the name and the
		// rotation.
		assertTrue(screen.contains("  > \n") && screen.contains("[Rotate: 0°]"), screen);
		// The not-found message comes from placeStructureFinal, which returns false and leaves the
		// screen open.
		assertTrue(play("type nowhere", "click Commit").contains("[chat] Structure not found: nowhere"));
	}

	@Test
	void escapeKeepsTheTypedNameAndResetsTheOffset() {
		play("setblock 10 64 10 ps:preview_structure");
		// The offsets are moved away from 0,1,0 so the test can see escape force them back.
		block(10, 64, 10).offsetY = 5;
		block(10, 64, 10).offsetX = 2;
		assertTrue(play("use 10 64 10", "type tower", "esc").contains("[screen closed]"));
		assertEquals("tower", block(10, 64, 10).structureName);
		assertEquals(0, block(10, 64, 10).offsetX);
		assertEquals(1, block(10, 64, 10).offsetY);
	}

	@Test
	void settingsSurviveRejoin() {
		play("setblock 10 64 10 ps:preview_structure");
		PreviewStructureBlockEntity before = block(10, 64, 10);
		before.structureName = "house";
		before.offsetX = 3;
		before.offsetY = 4;
		before.offsetZ = 5;
		before.rotation = 3;
		before.includeEntities = false;
		play("rejoin");
		PreviewStructureBlockEntity after = block(10, 64, 10);
		// A different object after rejoin means the values came back from saved data.
		assertFalse(after == before);
		assertEquals("house 3 4 5 3 false", after.structureName + " " + after.offsetX + " " + after.offsetY + " " + after.offsetZ + " "
				+ after.rotation + " " + after.includeEntities);
	}

	@Test
	void hopperMovesNothingOnAnySide() {
		play("setblock 10 64 10 ps:preview_structure");
		// The same hopper check is repeated on all six sides.
		for (String side : new String[] { "up", "down", "north", "south", "west", "east" })
			assertTrue(play("hopper 10 64 10 " + side).contains(": 0 slots, moved 0 of 1 item"), side);
	}

	@Test
	void previewStopsTheTickAfterItsBlockIsBroken() {
		play(HOUSE);
		play("use 10 64 10", "type house", "click Load Preview", "setblock 10 64 10 minecraft:air");
		// Breaking the block leaves the displays in place until the handler checks on the next
		// tick.
		assertEquals(3, displays());
		play("tick");
		assertEquals(0, displays());
		assertFalse(ClientPreviewHandler.isActive());
	}

	@Test
	void ghostFromAVanillaStructureBlock() {
		play(HOUSE);
		play("setblock 20 64 20 minecraft:structure_block");
		StructureBlockEntity source = (StructureBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(20, 64, 20));
		// startPreview also accepts a vanilla structure block entity and reports true when the
		// preview starts.
		assertTrue(ClientPreviewHandler.startPreview(source, "house", 0, 1, 0));
		String frame = play("frame");
		assertTrue(frame.contains("ghost minecraft:stone at 20 65 20"), frame);
		assertTrue(frame.contains("ghost minecraft:oak_stairs[facing=north] at 20 66 20"), frame);
		assertTrue(frame.contains("frame drew 3 ghost blocks"), frame);
		// This preview draws ghosts each frame and spawns no display entities.
		assertEquals(0, displays());
		play("tick");
		assertTrue(ClientPreviewHandler.isActive());

		ClientPreviewHandler.rotatePreview();
		assertEquals(1, ClientPreviewHandler.getRotation());
		assertEquals(90, ClientPreviewHandler.getDegrees());
		assertEquals("West (90)", ClientPreviewHandler.getCardinal());
		frame = play("frame");
		// Code 1 maps local x,z to base + (sz-1-z, x); with sz 1 the command block at local 1,0,0
		// moves to 20 65 21, and north-facing stairs turn east.
		assertTrue(frame.contains("ghost minecraft:command_block[facing=up] at 20 65 21"), frame);
		assertTrue(frame.contains("ghost minecraft:oak_stairs[facing=east] at 20 66 20"), frame);

		ClientPreviewHandler.commitPlace();
		assertFalse(ClientPreviewHandler.isActive());
		// commitPlace ends the preview, so the next frame draws nothing.
		assertTrue(play("frame").contains("frame drew 0 ghost blocks"));
	}

	@Test
	void ghostEndsWhenItsSourceBlockIsGone() {
		play(HOUSE);
		play("setblock 20 64 20 minecraft:structure_block");
		StructureBlockEntity source = (StructureBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(20, 64, 20));
		ClientPreviewHandler.startPreview(source, "house", 0, 1, 0);
		play("setblock 20 64 20 minecraft:air");
		// Here the preview ends on the frame, without waiting for a tick.
		assertTrue(play("frame").contains("frame drew 0 ghost blocks"));
		assertFalse(ClientPreviewHandler.isActive());
	}

	@Test
	void currentStructureNamesTheRunningPreview() {
		play(HOUSE);
		play("setblock 20 64 20 minecraft:structure_block");
		// With no preview running the name reads as an empty string.
		assertEquals("", ClientPreviewHandler.getCurrentStructure());
		play("use 10 64 10", "type house", "click Load Preview");
		assertEquals("house", ClientPreviewHandler.getCurrentStructure());
		ClientPreviewHandler.stopPreview();
		assertEquals("", ClientPreviewHandler.getCurrentStructure());
		ClientPreviewHandler.startPreview((StructureBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(20, 64, 20)), "minecraft:house", 0, 1, 0);
		// The name is reported exactly as it was passed, namespace included.
		assertEquals("minecraft:house", ClientPreviewHandler.getCurrentStructure());
		ClientPreviewHandler.stopPreview();
		assertEquals("", ClientPreviewHandler.getCurrentStructure());
	}
}
