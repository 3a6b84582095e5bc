/*
 * Runs the in-game editor for a preview structure block entity: the player types a structure name,
 * shows or hides a client-side preview, steps the rotation counterclockwise, toggles entity
 * inclusion and commits a placement. Button handlers write straight into the block entity's fields
 * and hand preview work to ClientPreviewHandler, with the offset always fixed at 0,1,0. Templates
 * are fetched through the singleplayer integrated server, so size checks and placement only work
 * when one exists. Placement runs as queued server-thread tasks, and closing the screen either
 * clears the entity after a commit or stores the typed name.
 */
package net.mcreator.ps.client.gui;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.mcreator.ps.client.ClientPreviewHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PreviewStructureBlockScreen extends Screen {
	public static final int MAX_WIDTH = 256;
	public static final int MAX_HEIGHT = 256;

	private final PreviewStructureBlockEntity be;

	private EditBox nameEdit;
	private StringWidget foundLabel;
	private boolean shouldClearOnClose = false;

	/**
	 * Rotation codes in the order the rotate button visits them: 0 (none), 2 (-90), 3 (180), 1
	 * (90), then back to 0, so each press turns the structure a further 90 degrees
	 * counterclockwise.
	 */
	private static final int[] CCW_ORDER = { 0, 2, 3, 1 };

	public PreviewStructureBlockScreen(PreviewStructureBlockEntity be) {
		super(Component.literal("Preview Structure Block"));
		this.be = be;
	}

	public static void open(PreviewStructureBlockEntity be) {
		Minecraft.getInstance().setScreen(new PreviewStructureBlockScreen(be));
	}

	/**
	 * Returns the code after the current one in CCW_ORDER, wrapping from the last back to the
	 * first; for example 3 gives 1 and 1 gives 0. A value not in the table restarts the cycle at
	 * 0.
	 */
	private int getNextCCW(int current) {
		for (int i = 0; i < CCW_ORDER.length; i++) {
			if (CCW_ORDER[i] == current)
				return CCW_ORDER[(i + 1) % CCW_ORDER.length];
		}
		return CCW_ORDER[0];
	}

	/**
	 * Limits are inclusive: X and Z are checked against MAX_WIDTH and Y against MAX_HEIGHT, so
	 * 256x256x256 passes while 257x10x10 sends the red chat message and returns true.
	 */
	private boolean isTooLarge(Vec3i size, Minecraft mc) {
		if (size.getX() <= MAX_WIDTH && size.getZ() <= MAX_WIDTH && size.getY() <= MAX_HEIGHT)
			return false;
		if (mc.player != null)
			mc.player.sendSystemMessage(Component
					.literal("§cToo large: " + size.getX() + "x" + size.getY() + "x" + size.getZ() + " > max "
							+ MAX_WIDTH + "x" + MAX_HEIGHT + "x" + MAX_WIDTH + " (preview/place capped at 256)"));
		return true;
	}

	/**
	 * Returns null when there is no integrated server, the name cannot be parsed, or no template
	 * is stored under it; callers treat null as "skip the size check".
	 */
	private StructureTemplate getTemplate(String name) {
		try {
			Minecraft mc = Minecraft.getInstance();
			IntegratedServer server = mc.getSingleplayerServer();
			if (server == null)
				return null;
			String trimmed = name.trim();
			Identifier id;
			// A name that fails to parse as a full identifier is retried under the "ps" namespace.
			try {
				id = Identifier.parse(trimmed);
			} catch (Exception e) {
				id = Identifier.parse("ps:" + trimmed);
			}
			return server.getStructureManager().get(id).orElse(null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		int centerY = this.height / 2;

		this.addRenderableWidget(new StringWidget(centerX - 100, centerY - 90, 200, 20,
				Component.literal("§dPreview Structure Block - v26.1.2"), this.font));

		this.addRenderableWidget(new StringWidget(centerX - 100, centerY - 72, 200, 10,
				Component.literal("§6Structure Name"), this.font));

		this.nameEdit = new EditBox(this.font, centerX - 100, centerY - 60, 200, 20, Component.literal("Structure"));
		this.nameEdit.setValue(be.structureName);
		this.nameEdit.setMaxLength(128);
		this.addRenderableWidget(this.nameEdit);
		this.setInitialFocus(nameEdit);

		// The label is worked out once here and then refreshed every tick by tick().
		boolean exists = !be.structureName.trim().isEmpty()
				&& ClientPreviewHandler.hasStructure(be.structureName.trim());
		this.foundLabel = new StringWidget(centerX + 105, centerY - 55, 100, 10,
				Component.literal(exists ? "§aFound" : "§cNot found"), this.font);
		this.addRenderableWidget(this.foundLabel);

		// PREVIEW (ALWAYS AT 0,1,0)
		Button previewBtn = Button
				.builder(Component.literal(ClientPreviewHandler.isActive() ? "Hide Preview" : "Load Preview"), b -> {
					// The name and the 0,1,0 offset are written before the existence check, so the
					// entity keeps the typed name even when nothing is previewed.
					String cur = nameEdit.getValue().trim();
					if (cur.isEmpty())
						return;
					be.structureName = cur;
					be.offsetX = 0;
					be.offsetY = 1;
					be.offsetZ = 0;
					if (!ClientPreviewHandler.hasStructure(cur))
						return;
					StructureTemplate tmpl = getTemplate(cur);
					if (tmpl != null && isTooLarge(tmpl.getSize(), Minecraft.getInstance()))
						return;

					// The same button shows or hides the preview depending on the handler's
					// current state, and the screen then closes so its label is rebuilt when it
					// opens again.
					if (!ClientPreviewHandler.isActive()) {
						ClientPreviewHandler.startPreview(be, cur, 0, 1, 0); // ALWAYS 0,1,0
					} else {
						ClientPreviewHandler.stopPreview();
					}
					Minecraft.getInstance().setScreen(null);
				}).pos(centerX - 100, centerY - 20).size(90, 20).build();
		this.addRenderableWidget(previewBtn);

		// ROTATE CCW (previews at 0,1,0)
		Button rotateBtn = Button
				.builder(Component.literal("Rotate: " + getDegLabel(be.rotation) + "\u00b0"), b -> {
					String cur = nameEdit.getValue().trim();
					if (cur.isEmpty())
						return;
					be.structureName = cur;
					be.setChanged();
					// The size check comes before the rotation advances, so an oversized template
					// leaves the stored rotation unchanged.
					StructureTemplate tmpl = getTemplate(cur);
					if (tmpl != null && isTooLarge(tmpl.getSize(), Minecraft.getInstance()))
						return;
					be.rotation = getNextCCW(be.rotation);
					be.setChanged();
					// clear preview with old values
					ClientPreviewHandler.stopPreview();
					// re-preview with new rotation (0,1,0)
					if (ClientPreviewHandler.hasStructure(cur)) {
						ClientPreviewHandler.startPreview(be, cur, 0, 1, 0);
					}
					Minecraft.getInstance().setScreen(null);
				}).pos(centerX - 5, centerY - 20).size(85, 20).build();
		this.addRenderableWidget(rotateBtn);

		// INCLUDE ENTITIES
		Button entitiesBtn = Button
				.builder(Component.literal("Entities: " + (be.includeEntities ? "ON" : "OFF")), b -> {
					// Only this button updates its own label in place and leaves the screen open.
					be.includeEntities = !be.includeEntities;
					be.setChanged();
					b.setMessage(Component.literal("Entities: " + (be.includeEntities ? "ON" : "OFF")));
				}).pos(centerX + 85, centerY - 20).size(70, 20).build();
		this.addRenderableWidget(entitiesBtn);

		// COMMIT (always places at 0,1,0)
		Button commitBtn = Button.builder(Component.literal("Commit To Placement"), b -> {
			String input = nameEdit.getValue().trim();
			if (input.isEmpty())
				return;
			be.structureName = input;
			be.offsetX = 0;
			be.offsetY = 1;
			be.offsetZ = 0;
			be.setChanged();
			// On success, shouldClearOnClose makes onClose reset the entity's name and rotation;
			// on failure the screen stays open with the typed name.
			if (placeStructureFinal()) {
				shouldClearOnClose = true;
				ClientPreviewHandler.stopPreview();
				onClose();
			}
		}).pos(centerX - 100, centerY + 10).size(200, 20).build();
		this.addRenderableWidget(commitBtn);

		this.addRenderableWidget(new StringWidget(centerX - 100, centerY + 35, 200, 10,
				Component.literal("§6Limit: " + MAX_WIDTH + " x " + MAX_HEIGHT + " x " + MAX_WIDTH), this.font));
	}

	/**
	 * Display labels for the same rotation codes that getRotationFor maps, so code 2 shows "-90"
	 * and places COUNTERCLOCKWISE_90.
	 */
	private String getDegLabel(int rot) {
		return switch (rot) {
		case 1 -> "90";
		case 2 -> "-90";
		case 3 -> "180";
		default -> "0";
		};
	}

	private Rotation getRotationFor(int rot) {
		return switch (rot) {
		case 1 -> Rotation.CLOCKWISE_90;
		case 2 -> Rotation.COUNTERCLOCKWISE_90;
		case 3 -> Rotation.CLOCKWISE_180;
		default -> Rotation.NONE;
		};
	}

	/**
	 * Returns true only after the placement was queued on the server thread. Every false return
	 * leaves the screen open.
	 */
	private boolean placeStructureFinal() {
		try {
			Minecraft mc = Minecraft.getInstance();
			IntegratedServer server = mc.getSingleplayerServer();
			if (server == null)
				return false;
			ServerLevel level = server.getLevel(mc.level.dimension());
			if (level == null)
				return false;
			String name = be.structureName.trim();
			if (name.isEmpty())
				return false;
			// The name is parsed as given here, without the "ps" namespace retry that getTemplate
			// uses.
			Optional<StructureTemplate> opt = server.getStructureManager().get(Identifier.parse(name));
			if (opt.isEmpty()) {
				mc.player.sendSystemMessage(Component.literal("Structure not found: " + name));
				return false;
			}
			StructureTemplate template = opt.get();
			Vec3i size = template.getSize();
			if (isTooLarge(size, mc))
				return false;

			// ONE-BLOCK-ABOVE ALWAYS
			final BlockPos basePos = be.getBlockPos().offset(0, 1, 0);
			final int sx = size.getX(), sz = size.getZ();
			final Rotation rot = getRotationFor(be.rotation);
			// Moves the placement origin so the rotated footprint still starts at basePos and
			// extends in +X and +Z. Example with sx=5, sz=7 and code 1: the origin is
			// basePos+(6,0,0), local (0,y,0) lands at +(6,y,0) and local (4,y,6) at +(0,y,4).
			BlockPos adjustedPos = switch (be.rotation) {
			case 0 -> basePos;
			case 1 -> basePos.offset(sz - 1, 0, 0);
			case 2 -> basePos.offset(0, 0, sx - 1);
			case 3 -> basePos.offset(sx - 1, 0, sz - 1);
			default -> basePos;
			};

			StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rot).setMirror(Mirror.NONE)
					.setIgnoreEntities(!be.includeEntities).setFinalizeEntities(true).setKnownShape(false);
			// A fixed seed gives the template's random choices the same outcome on every
			// placement.
			RandomSource random = RandomSource.create(0L);
			server.execute(() -> template.placeInWorld(level, adjustedPos, adjustedPos, settings, random,
					Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_MOVE_BY_PISTON));

			// COMMAND BLOCKS
			Field palettesField = null;
			// The first declared List field of StructureTemplate is read and used as its palette
			// list; if there is none, the command block pass is skipped.
			for (Field f : StructureTemplate.class.getDeclaredFields()) {
				if (List.class.isAssignableFrom(f.getType())) {
					palettesField = f;
					break;
				}
			}
			if (palettesField != null) {
				palettesField.setAccessible(true);
				@SuppressWarnings("unchecked")
				List<StructureTemplate.Palette> palettes = (List<StructureTemplate.Palette>) palettesField.get(template);
				final int finalRotation = be.rotation;
				// Queued after the placement task, so it runs once the blocks are in the world and
				// can copy command text into their block entities.
				server.execute(() -> {
					try {
						ServerLevel serverLevel = server.getLevel(mc.level.dimension());
						if (serverLevel == null)
							return;
						for (StructureTemplate.Palette palette : palettes) {
							for (StructureTemplate.StructureBlockInfo info : palette.blocks()) {
								if ((info.nbt() == null) || !info.state().is(Blocks.COMMAND_BLOCK)
										&& !info.state().is(Blocks.CHAIN_COMMAND_BLOCK)
										&& !info.state().is(Blocks.REPEATING_COMMAND_BLOCK))
									continue;
								BlockPos local = info.pos();
								// Applies the same rotation and origin shift as adjustedPos to
								// each stored block position, so it finds the block entity created
								// from that template entry.
								BlockPos worldPos = switch (finalRotation) {
								case 1 -> basePos.offset(sz - 1 - local.getZ(), local.getY(), local.getX());
								case 2 -> basePos.offset(local.getZ(), local.getY(), sx - 1 - local.getX());
								case 3 -> basePos.offset(sx - 1 - local.getX(), local.getY(),
										sz - 1 - local.getZ());
								default -> basePos.offset(local.getX(), local.getY(), local.getZ());
								};
								BlockEntity placed = serverLevel.getBlockEntity(worldPos);
								if (placed instanceof CommandBlockEntity cmdBe) {
									// Blocks with no stored command are left as placed; otherwise
									// the command and the "auto" flag, defaulting to false, are
									// copied over.
									String cmd = info.nbt().getString("Command").orElse("");
									if (!cmd.isEmpty()) {
										cmdBe.getCommandBlock().setCommand(cmd);
										cmdBe.setAutomatic(info.nbt().getBoolean("auto").orElse(false));
										cmdBe.setChanged();
										// Passing the same state as old and new sends the changed
										// block entity to clients without changing the block.
										serverLevel.sendBlockUpdated(worldPos, serverLevel.getBlockState(worldPos),
												serverLevel.getBlockState(worldPos), Block.UPDATE_ALL);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
			// Sent straight away, before the queued server tasks have run.
			mc.player.sendSystemMessage(Component.literal("Placed " + name + " [" + getDegLabel(be.rotation) + "°]"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void tick() {
		super.tick();
		// Both widgets are null until init() runs, so ticks before that do nothing.
		if (this.nameEdit != null && this.foundLabel != null) {
			boolean exists = !nameEdit.getValue().trim().isEmpty()
					&& ClientPreviewHandler.hasStructure(nameEdit.getValue().trim());
			foundLabel.setMessage(Component.literal(exists ? "§aFound" : "§cNot found"));
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partial) {
		super.extractRenderState(gfx, mouseX, mouseY, partial);
	}

	@Override
	public boolean isPauseScreen() {
		// Keeps the game running while the screen is open.
		return false;
	}

	@Override
	public void onClose() {
		// After a commit the entity is reset to an empty name and no rotation; any other close
		// keeps the typed name and resets the offset to 0,1,0.
		if (shouldClearOnClose) {
			be.structureName = "";
			be.rotation = 0;
			be.setChanged();
		} else {
			be.structureName = nameEdit.getValue().trim();
			be.offsetX = 0;
			be.offsetY = 1;
			be.offsetZ = 0;
			be.setChanged();
		}
		super.onClose();
	}
}
