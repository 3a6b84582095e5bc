/*
 * Client-side screen that edits a preview structure block entity's name, rotation and entity flag,
 * and can place the named structure into the world. Each button writes directly into the block
 * entity's fields and calls setChanged, and ClientPreviewHandler starts, stops or restarts the
 * preview. Placement needs the integrated singleplayer server. It finds the template in the
 * server's structure manager and queues placeInWorld on the server. A second queued task then
 * copies command text and auto state from the template's NBT into the placed command blocks.
 * onClose either wipes the name and rotation after a successful commit or saves the typed name.
 */
package net.mcreator.ps.client;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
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

    /**
     * Width caps both X and Z, and height caps Y; the checks are strictly greater-than, so a side
     * of exactly 256 passes.
     */
    public static final int MAX_WIDTH = 256;
    public static final int MAX_HEIGHT = 256;

    private final PreviewStructureBlockEntity be;
    private EditBox nameEdit;
    /**
     * Set only by the commit button after placeStructureFinal succeeds; onClose reads it to choose
     * between clearing and saving the entity state.
     */
    private boolean shouldClearOnClose = false;

    /**
     * Rotation codes in the order the rotate button visits them: 0, 2, 3, 1, then back to 0. By
     * getRotationFor these are none, counterclockwise 90, 180 and clockwise 90, so each press
     * turns a further 90° counterclockwise.
     */
    private static final int[] CCW_ORDER = {0, 2, 3, 1};

    public PreviewStructureBlockScreen(PreviewStructureBlockEntity be) {
        super(Component.literal("Preview Structure Block"));
        this.be = be;
    }

    public static void open(PreviewStructureBlockEntity be) {
        Minecraft.getInstance().setScreen(new PreviewStructureBlockScreen(be));
    }

    /**
     * Finds current in CCW_ORDER and returns the next entry, wrapping around; e.g. 1 sits at index
     * 3, (3+1)%4 = 0, so the result is 0. A value not in the table, such as 7, falls back to 0.
     */
    private int getNextCCW(int current) {
        for (int i = 0; i < CCW_ORDER.length; i++) {
            if (CCW_ORDER[i] == current) return CCW_ORDER[(i + 1) % CCW_ORDER.length];
        }
        return CCW_ORDER[0];
    }

    /**
     * E.g. a 300x10x20 template is rejected because 300 > 256. The message is only shown when a
     * player exists, but the result is true either way.
     */
    private boolean isTooLarge(Vec3i size, Minecraft mc) {
        if (size.getX() > MAX_WIDTH || size.getZ() > MAX_WIDTH || size.getY() > MAX_HEIGHT) {
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.literal(
                        "§cToo large: " + size.getX() + "x" + size.getY() + "x" + size.getZ()
                                + " > max " + MAX_WIDTH + "x" + MAX_WIDTH + "x" + MAX_HEIGHT + " (preview/place capped at 256)"
                ), false);
            }
            return true;
        }
        return false;
    }

    /**
     * Yields null when there is no integrated server, when the id is unknown, or when anything
     * throws, including Identifier.parse on a malformed name; callers then skip the size check.
     */
    private StructureTemplate getTemplate(String name) {
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return null;
            Optional<StructureTemplate> opt = server.getStructureManager().get(Identifier.parse(name));
            return opt.orElse(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        this.nameEdit = new EditBox(this.font, centerX - 100, centerY - 60, 200, 20, Component.literal("Structure"));
        this.nameEdit.setValue(this.be.structureName);
        this.nameEdit.setMaxLength(128);
        this.addRenderableWidget(this.nameEdit);

        Button previewBtn = Button.builder(
                Component.literal(ClientPreviewHandler.isActive() ? "Hide Preview" : "Load Preview"),
                b -> {
                    String cur = nameEdit.getValue().trim();
                    if (cur.isEmpty()) return;
                    be.structureName = cur;
                    // Loading resets the stored offset to one block above the entity, matching the
                    // 0, 1, 0 passed to startPreview.
                    be.offsetX = 0; be.offsetY = 1; be.offsetZ = 0;
                    be.setChanged();

                    // Unknown structure: keep the screen open without a preview
                    if (!ClientPreviewHandler.hasStructure(cur)) {
                        return;
                    }

                    StructureTemplate tmpl = getTemplate(cur);
                    // Without an integrated server tmpl is null, so the size limit is not checked
                    // and the preview goes ahead.
                    if (tmpl != null && isTooLarge(tmpl.getSize(), Minecraft.getInstance())) return;

                    // Acts as a toggle: with any preview active, even for another name, the button
                    // only stops it; the label was chosen once in init and is not refreshed.
                    if (!ClientPreviewHandler.isActive()) {
                        ClientPreviewHandler.startPreview(be, cur, 0, 1, 0);
                    } else {
                        ClientPreviewHandler.stopPreview();
                    }
                    Minecraft.getInstance().setScreen(null);
                }
        ).pos(centerX - 100, centerY - 20).size(90, 20).build();
        this.addRenderableWidget(previewBtn);

        Button rotateBtn = Button.builder(
                Component.literal("Rotate: " + getDegLabel(be.rotation) + "°"),
                b -> {
                    String cur = nameEdit.getValue().trim();
                    if (cur.isEmpty()) return;
                    be.structureName = cur;
                    be.setChanged();

                    StructureTemplate tmpl = getTemplate(cur);
                    if (tmpl != null && isTooLarge(tmpl.getSize(), Minecraft.getInstance())) return;

                    // Rotation advances only after the size check passes, so an oversized
                    // structure keeps its old rotation. The preview is stopped and restarted so it
                    // shows the new angle, and the restart is skipped for unknown names.
                    be.rotation = getNextCCW(be.rotation);
                    be.setChanged();
                    ClientPreviewHandler.stopPreview();
                    if (ClientPreviewHandler.hasStructure(cur)) {
                        ClientPreviewHandler.startPreview(be, cur, 0, 1, 0);
                    }
                    Minecraft.getInstance().setScreen(null);
                }
        ).pos(centerX - 5, centerY - 20).size(85, 20).build();
        this.addRenderableWidget(rotateBtn);

        Button entitiesBtn = Button.builder(
                Component.literal("Entities: " + (be.includeEntities ? "ON" : "OFF")),
                b -> {
                    // Only the flag changes here; it takes effect at placement through
                    // setIgnoreEntities. The label is updated in place because this button leaves
                    // the screen open.
                    be.includeEntities = !be.includeEntities;
                    be.setChanged();
                    b.setMessage(Component.literal("Entities: " + (be.includeEntities ? "ON" : "OFF")));
                }
        ).pos(centerX + 85, centerY - 20).size(70, 20).build();
        this.addRenderableWidget(entitiesBtn);

        Button commitBtn = Button.builder(
                Component.literal("Commit To Placement"),
                b -> {
                    String input = nameEdit.getValue().trim();
                    if (input.isEmpty()) return;
                    be.structureName = input;
                    be.offsetX = 0; be.offsetY = 1; be.offsetZ = 0;
                    be.setChanged();
                    // On failure the screen stays open with the input already saved. On success
                    // the flag must be set before onClose, which reads it.
                    if (placeStructureFinal()) {
                        shouldClearOnClose = true;
                        ClientPreviewHandler.stopPreview();
                        onClose();
                    }
                }
        ).pos(centerX - 100, centerY + 10).size(200, 20).build();
        this.addRenderableWidget(commitBtn);
    }

    /**
     * Display label per rotation code, matching getRotationFor: 2 is counterclockwise and shown as
     * -90, and 3 is 180.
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
     * Returns true once the placement tasks are queued on the server, not once they have run;
     * every early exit and any exception return false.
     */
    private boolean placeStructureFinal() {
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return false;
            // Places into the server level whose dimension matches the client's current level.
            ServerLevel level = server.getLevel(mc.level.dimension());
            if (level == null) return false;

            String name = be.structureName.trim();
            if (name.isEmpty()) return false;

            Optional<StructureTemplate> opt = server.getStructureManager().get(Identifier.parse(name));
            if (opt.isEmpty()) {
                mc.player.displayClientMessage(Component.literal("Structure not found: " + name), false);
                return false;
            }

            StructureTemplate template = opt.get();
            Vec3i size = template.getSize();
            if (isTooLarge(size, mc)) return false;

            // The footprint's corner is anchored one block above the entity.
            BlockPos basePos = be.getBlockPos().offset(0, 1, 0);
            int sx = size.getX();
            int sz = size.getZ();
            Rotation rot = getRotationFor(be.rotation);

            // placeInWorld rotates around pos, so pos is shifted to keep the rotated footprint
            // extending in +X and +Z from basePos. This mirrors the per-block mapping used for
            // command blocks below. E.g. sx=5, sz=3, rotation 1 gives pos = basePos+(2,0,0), and
            // local (0,y,0) lands at basePos+(2,y,0).
            BlockPos pos = switch (be.rotation) {
                case 1 -> basePos.offset(sz - 1, 0, 0);
                case 2 -> basePos.offset(0, 0, sx - 1);
                case 3 -> basePos.offset(sx - 1, 0, sz - 1);
                default -> basePos;
            };

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .setRotation(rot)
                    .setMirror(Mirror.NONE)
                    .setIgnoreEntities(!be.includeEntities)
                    .setFinalizeEntities(true)
                    .setKnownShape(false);

            // A fixed seed makes any random choice during placement repeat identically on every
            // commit.
            RandomSource random = RandomSource.create(0);
            // World changes are handed to the server thread instead of running on the render
            // thread.
            server.execute(() -> template.placeInWorld(level, pos, pos, settings, random,
                    Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_MOVE_BY_PISTON));

            // Reflection takes the first declared List-typed field of StructureTemplate and reads
            // it as the palette list; if there is none, command blocks are left as placed.
            Field palettesField = null;
            for (Field f : StructureTemplate.class.getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType())) {
                    palettesField = f;
                    break;
                }
            }
            if (palettesField != null) {
                palettesField.setAccessible(true);
                List<StructureTemplate.Palette> palettes = (List<StructureTemplate.Palette>) palettesField.get(template);
                final int finalRotation = be.rotation;

                // Queued after the placement task, so it runs once the blocks and their block
                // entities exist.
                server.execute(() -> {
                    try {
                        ServerLevel serverLevel = server.getLevel(mc.level.dimension());
                        if (serverLevel == null) return;
                        for (StructureTemplate.Palette palette : palettes) {
                            for (StructureTemplate.StructureBlockInfo info : palette.blocks()) {
                                // Only entries that carry NBT and are one of the three command
                                // block kinds are handled.
                                if (info.nbt() == null) continue;
                                if (!(info.state().is(Blocks.COMMAND_BLOCK) ||
                                        info.state().is(Blocks.CHAIN_COMMAND_BLOCK) ||
                                        info.state().is(Blocks.REPEATING_COMMAND_BLOCK))) continue;

                                BlockPos local = info.pos();
                                // Same rotation mapping as pos above. E.g. rotation 3 with sx=5,
                                // sz=3 sends local (1,0,2) to basePos+(3,0,0).
                                BlockPos worldPos = switch (finalRotation) {
                                    case 1 -> basePos.offset(sz - 1 - local.getZ(), local.getY(), local.getX());
                                    case 2 -> basePos.offset(local.getZ(), local.getY(), sx - 1 - local.getX());
                                    case 3 -> basePos.offset(sx - 1 - local.getX(), local.getY(), sz - 1 - local.getZ());
                                    default -> basePos.offset(local.getX(), local.getY(), local.getZ());
                                };

                                BlockEntity placed = serverLevel.getBlockEntity(worldPos);
                                if (placed instanceof CommandBlockEntity cmdBe) {
                                    // A missing Command reads as empty and the block is left
                                    // alone; a missing auto reads as false.
                                    String cmd = info.nbt().getString("Command").orElse("");
                                    if (!cmd.isEmpty()) {
                                        cmdBe.getCommandBlock().setCommand(cmd);
                                        cmdBe.setAutomatic(info.nbt().getBoolean("auto").orElse(false));
                                        cmdBe.setChanged();
                                        // UPDATE_ALL notifies neighbours and sends the change to
                                        // clients.
                                        serverLevel.sendBlockUpdated(worldPos, serverLevel.getBlockState(worldPos), serverLevel.getBlockState(worldPos), Block.UPDATE_ALL);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            // Reported when the placement is queued; the angle comes from getDegLabel.
            mc.player.displayClientMessage(Component.literal("Placed " + name + " [" + getDegLabel(be.rotation) + "°]"), false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partial) {
        super.extractRenderState(gfx, mouseX, mouseY, partial);
        gfx.drawCenteredString(this.font, "§dPreview Structure Block - v1.21.1", this.width / 2, this.height / 2 - 90, 0xFFFFFF);
        gfx.drawString(this.font, "§6Structure Name", this.width / 2 - 100, this.height / 2 - 72, 0xA0A0A0);

        // The found/not-found check reruns every frame against the current text, so it follows
        // typing live.
        if (!nameEdit.getValue().trim().isEmpty()) {
            boolean exists = ClientPreviewHandler.hasStructure(nameEdit.getValue().trim());
            gfx.drawString(this.font, exists ? "Found" : "Not found",
                    this.width / 2 + 105, this.height / 2 - 55,
                    exists ? 0x55FF55 : 0xFF5555);
        }

        // Fixed text; it does not read MAX_WIDTH or MAX_HEIGHT.
        gfx.drawString(this.font, "§6Limit: 256 x 256 x 256", this.width / 2 - 100, this.height / 2 + 35, 0x777777);
    }

    /**
     * Returning false keeps the singleplayer game running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        // After a commit, the name and rotation are wiped so the block starts empty. Otherwise the
        // typed name is saved and the offset reset, while rotation and the entity flag are kept.
        if (shouldClearOnClose) {
            be.structureName = "";
            be.rotation = 0;
            be.setChanged();
        } else {
            be.structureName = nameEdit.getValue().trim();
            be.offsetX = 0; be.offsetY = 1; be.offsetZ = 0;
            be.setChanged();
        }
        super.onClose();
    }
}
