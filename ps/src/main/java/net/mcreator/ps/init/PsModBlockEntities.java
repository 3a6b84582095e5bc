package net.mcreator.ps.init;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;

/**
 * Lets registerCapabilities receive its event without wiring the listener by hand.
 */
@EventBusSubscriber
public class PsModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "ps");
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PreviewStructureBlockEntity>> PREVIEW_STRUCTURE = register("preview_structure", PsModBlocks.PREVIEW_STRUCTURE,
			PreviewStructureBlockEntity::new);

	// Start of user code block custom blockentities
	// End of user code block custom blockentities
	private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
		// The block is resolved inside the supplier because the holder is bound only when the
		// registry fires, after blocks exist.
		return REGISTRY.register(registryname, () -> new BlockEntityType<>(supplier, block.get()));
	}

	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// The side passed in decides which slots the wrapper exposes.
		event.registerBlockEntity(Capabilities.Item.BLOCK, PREVIEW_STRUCTURE.get(), (blockEntity, context) -> new WorldlyContainerWrapper(blockEntity, context));
		// Start of user code block custom capabilities
		// End of user code block custom capabilities
	}

	// Start of user code block custom init
	// End of user code block custom init
}
