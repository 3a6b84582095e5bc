// Stand-in for the host (NeoForge), not the real loader: a capability's providers by block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {
	private final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, T>> providers = new HashMap<>();

	@SuppressWarnings("unchecked")
	<BE extends BlockEntity> void register(BlockEntityType<BE> type, BiFunction<? super BE, C, T> provider) {
		providers.put(type, (blockEntity, context) -> provider.apply((BE) blockEntity, context));
	}

	/** Null when nothing provides this capability for the block entity's type. */
	public T getCapability(BlockEntity blockEntity, C context) {
		BiFunction<BlockEntity, C, T> provider = providers.get(blockEntity.getType());
		return provider == null ? null : provider.apply(blockEntity, context);
	}
}
