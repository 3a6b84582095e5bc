/*
 * Creates a deferred block register under the "ps" namespace and adds one block,
 * preview_structure, built by PreviewStructureBlock's constructor.
 */
package net.mcreator.ps.init;

import net.mcreator.ps.block.PreviewStructureBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class PsModBlocks {
    /**
     * Blocks added here are registered only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("ps");
    public static final DeferredBlock<Block> PREVIEW_STRUCTURE = REGISTRY.register("preview_structure",
        PreviewStructureBlock::new);
}
