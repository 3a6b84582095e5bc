// Stand-in for the host (NeoForge), not the real loader: the slots a container shows on one side, and insertion through them.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

public class WorldlyContainerWrapper {
	private final WorldlyContainer container;
	private final Direction side;

	public WorldlyContainerWrapper(WorldlyContainer container, Direction side) {
		this.container = container;
		this.side = side;
	}

	public int size() {
		return container.getSlotsForFace(side).length;
	}

	/** Puts the stack in the first slot of this side that takes it; returns how many items moved. */
	public int insert(ItemStack stack) {
		for (int slot : container.getSlotsForFace(side)) {
			if (container.canPlaceItemThroughFace(slot, stack, side) && container.getItem(slot).getCount() == 0) {
				container.setItem(slot, stack);
				return stack.getCount();
			}
		}
		return 0;
	}
}
