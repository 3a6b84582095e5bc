// Stand-in for the host (Minecraft 26.1.2), not the real game: a count of one kind of item.
package net.minecraft.world.item;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(0);
	private final int count;

	public ItemStack(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
