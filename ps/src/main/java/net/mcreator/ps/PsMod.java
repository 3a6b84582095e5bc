/*
 * Registers the mod's block and block entity registries on the mod event bus when the mod is
 * constructed, so their entries exist before the game uses them.
 */
package net.mcreator.ps;

import net.mcreator.ps.init.PsModBlockEntities;
import net.mcreator.ps.init.PsModBlocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("ps")
public class PsMod {
	public PsMod(IEventBus modEventBus) {
		PsModBlocks.REGISTRY.register(modEventBus);
		PsModBlockEntities.REGISTRY.register(modEventBus);
	}
}
