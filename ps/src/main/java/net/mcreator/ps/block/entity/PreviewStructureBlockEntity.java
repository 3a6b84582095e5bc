/*
 * Keeps a preview block's settings (a structure name, an X/Y/Z offset, a rotation index and an
 * entity flag) and writes them to and reads them back from saved data under fixed keys. The
 * container interface is implemented with zero slots, so no items can be stored, inserted or
 * extracted through any face.
 */
package net.mcreator.ps.block.entity;

import net.mcreator.ps.init.PsModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PreviewStructureBlockEntity extends BlockEntity implements WorldlyContainer {
	// Data fields (no inventory), persisted for UI & preview
	public String structureName = "";
	/**
	 * The default Y of 1 is repeated as the fallback in loadAdditional, so a block with no saved
	 * offset and a freshly placed block agree.
	 */
	public int offsetX = 0, offsetY = 1, offsetZ = 0;
	/**
	 * Values outside 0–3 are not rejected here; the client handler's switches send any other value
	 * to their default case, which means no rotation.
	 */
	public int rotation = 0; // 0,1,2,3
	public boolean includeEntities = true;

	public PreviewStructureBlockEntity(BlockPos pos, BlockState state) {
		// When the mod's PREVIEW_STRUCTURE holder is null, the vanilla structure-block type is
		// passed instead, so construction does not fail on a null holder.
		super(PsModBlockEntities.PREVIEW_STRUCTURE != null ? PsModBlockEntities.PREVIEW_STRUCTURE.get() : BlockEntityType.STRUCTURE_BLOCK, pos, state);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putString("StructureName", this.structureName);
		output.putInt("OffsetX", this.offsetX);
		output.putInt("OffsetY", this.offsetY);
		output.putInt("OffsetZ", this.offsetZ);
		output.putInt("Rotation", this.rotation);
		// The flag is saved as an int, 1 or 0; loadAdditional reads any non-zero value back as
		// true.
		output.putInt("IncludeEntities", this.includeEntities ? 1 : 0);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Each missing key falls back to the field's initial value, so partial saved data loads
		// with defaults rather than failing.
		this.structureName = input.getString("StructureName").orElse("");
		this.offsetX = input.getInt("OffsetX").orElse(0);
		this.offsetY = input.getInt("OffsetY").orElse(1);
		this.offsetZ = input.getInt("OffsetZ").orElse(0);
		this.rotation = input.getInt("Rotation").orElse(0);
		this.includeEntities = input.getInt("IncludeEntities").map(v -> v != 0).orElse(true);
	}

	// Empty WorldlyContainer implementation (no slots)
	@Override
	public int getContainerSize() {
		// With zero slots here and an empty array from getSlotsForFace, no slot exists for any
		// item operation to target.
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// no-op
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		// no-op
	}

	// WorldlyContainer: no slots
	@Override
	public int[] getSlotsForFace(Direction side) {
		return new int[0];
	}

	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack stack, Direction direction) {
		return false;
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		return false;
	}
}
