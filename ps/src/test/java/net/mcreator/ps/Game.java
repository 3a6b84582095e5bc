package net.mcreator.ps;

import static org.junit.jupiter.api.Assertions.assertFalse;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.mcreator.ps.client.ClientPreviewHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

/** Boots the mod in the stand-in host as its launcher does, and plays console commands. */
final class Game {
	/** A stone, a command block and stairs with one air block, saved as "house" (2x2x1); the preview block at 10 64 10. */
	static final String[] HOUSE = { "setblock 0 64 0 minecraft:stone", "setblock 1 64 0 minecraft:command_block up",
			"command 1 64 0 always say hello", "setblock 0 65 0 minecraft:oak_stairs north", "save house 0 64 0 1 65 0",
			"setblock 10 64 10 ps:preview_structure" };

	static String boot() throws Exception {
		String out = Main.boot();
		ClientPreviewHandler.stopPreview();
		while (ClientPreviewHandler.getRotation() != 0)
			ClientPreviewHandler.rotatePreview();
		return out;
	}

	static String play(String... commands) {
		StringBuilder out = new StringBuilder();
		for (String command : commands)
			out.append(Main.run(command));
		assertFalse(out.toString().contains("error:"), out::toString);
		return out.toString();
	}

	static PreviewStructureBlockEntity block(int x, int y, int z) {
		return (PreviewStructureBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(x, y, z));
	}

	static long displays() {
		return Minecraft.getInstance().level.entities.size();
	}
}
