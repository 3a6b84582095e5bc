/*
 * Previews a structure template on the client by looking it up in the integrated server's template
 * manager, turning each non-air block of its first palette by one of four quarter-turn rotations,
 * and showing the result at an offset from a source block. The two startPreview overloads fill
 * different static state: the PreviewStructureBlockEntity one builds RenderEntry records and
 * spawns client-side block display entities, while the StructureBlockEntity one keeps the template
 * itself, which onRender draws every frame after translucent blocks. All state is static and
 * shared, so a new start overwrites the previous positions and structure name, and stopPreview
 * resets everything and discards the displays. The tick handler and the render handler each stop
 * the preview when their own source position no longer holds the expected block entity or block.
 */
package net.mcreator.ps.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Client-side preview renderer for PreviewStructureBlock.
 * Reads the structure template directly from the integrated server's
 * StructureTemplateManager and spawns client-only BlockDisplay entities.
 */
@EventBusSubscriber(modid = "ps", value = Dist.CLIENT)
public class ClientPreviewHandler {

    /**
     * Holds a block state that has already been rotated, together with its position relative to
     * the preview origin after the XZ transform.
     */
    public record RenderEntry(BlockState state, int localX, int localY, int localZ) {}

    /**
     * Both overloads set cachedPreviewPos. Only the PreviewStructureBlockEntity overload sets
     * sourceBlockPos, which the tick handler watches. cachedTemplate and cachedSourcePos are set
     * only by the StructureBlockEntity overload, and onRender requires both.
     */
    private static BlockPos cachedPreviewPos = null;
    private static BlockPos sourceBlockPos = null;
    private static StructureTemplate cachedTemplate = null;
    private static BlockPos cachedSourcePos = null;

    public static BlockPos getPreviewPos() { return cachedPreviewPos; }

    public static boolean isActive() { return active; }

    private static boolean active = false;

    public static int getRotation() { return rotation; }

    /**
     * The default branch covers index 0 and any out-of-range value.
     */
    public static String getCardinal() {
        return switch (rotation) {
            case 1 -> "West (90)";
            case 2 -> "East (-90)";
            case 3 -> "North (180)";
            default -> "South (0)";
        };
    }

    public static int getDegrees() {
        return switch (rotation) {
            case 1 -> 90;
            // Index 2 gives -90, which matches the COUNTERCLOCKWISE_90 rotation chosen for the
            // same index in startPreview and onRender.
            case 2 -> -90;
            case 3 -> 180;
            default -> 0;
        };
    }

    private static String currentStructure = "";

    public static String getCurrentStructure() { 
        return currentStructure; 
    }

    /**
     * Filled by the PreviewStructureBlockEntity overload of startPreview and read by
     * spawnDisplays. It is cleared on every such start and on every stop.
     */
    private static final List<RenderEntry> cachedEntries = new ArrayList<>();
    /**
     * rotatePreview keeps this within 0–3, but startPreview copies the block entity's value as it
     * is, and every switch treats values outside 0–3 as no rotation.
     */
    private static int rotation = 0;

    /**
     * Tracks the displays currently added to the client level, so that despawnDisplays can discard
     * exactly these.
     */
    private static final List<Display.BlockDisplay> displayEntities = new ArrayList<>();

    /**
     * Try several forms of structure ID when looking up in the integrated server manager.
     */
    private static Optional<StructureTemplate> lookupTemplate(MinecraftServer server, String name) {
        // Lookup order for the input "house" is: the ID as parsed, then "ps:house", then
        // "minecraft:house". An input containing a colon gets only the first lookup. A parse
        // failure is caught and the next form is tried.
        String trimmed = name.trim();
        if (trimmed.isEmpty())
            return Optional.empty();
        StructureTemplateManager manager = server.getStructureManager();
        // explicit ID given by user (may include namespace)
        try {
            Identifier id = Identifier.parse(trimmed);
            Optional<StructureTemplate> tpl = manager.get(id);
            if (tpl.isPresent())
                return tpl;
        } catch (Exception ignored) {
        }
        // if no namespace given, try common defaults
        if (!trimmed.contains(":")) {
            try {
                Optional<StructureTemplate> tpl = manager.get(Identifier.parse("ps:" + trimmed));
                if (tpl.isPresent())
                    return tpl;
            } catch (Exception ignored) {
            }
            try {
                Optional<StructureTemplate> tpl = manager.get(Identifier.parse("minecraft:" + trimmed));
                if (tpl.isPresent())
                    return tpl;
            } catch (Exception ignored) {
            }
        }
        return Optional.empty();
    }

    public static boolean hasStructure(String name) {
        // Returns false for null or blank names, when no integrated server is running, and on any
        // exception, so callers get a plain yes or no.
        if (name == null || name.trim().isEmpty())
            return false;
        try {
            IntegratedServer iServer = Minecraft.getInstance().getSingleplayerServer();
            if (iServer == null)
                return false;
            return lookupTemplate(iServer, name).isPresent();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startPreview(PreviewStructureBlockEntity be, String structureInput, int ox, int oy, int oz) {
        if (structureInput == null || structureInput.trim().isEmpty())
            return false;

        // The positions, the rotation and the cleared entry list are updated before the server and
        // template checks. A false return can therefore leave them changed while active keeps its
        // previous value.
        sourceBlockPos = be.getBlockPos();
        cachedPreviewPos = sourceBlockPos.offset(ox, oy, oz);
        rotation = be.rotation;
        cachedEntries.clear();

        try {
            IntegratedServer iServer = Minecraft.getInstance().getSingleplayerServer();
            if (iServer == null)
                return false;

            Optional<StructureTemplate> optTemplate = lookupTemplate(iServer, structureInput);
            if (optTemplate.isEmpty())
                return false;

            StructureTemplate template = optTemplate.get();
            Vec3i size = template.getSize();

            // Access the palettes field via reflection, falling back to any List field holding palettes
            List<StructureTemplate.Palette> palettes = null;
            try {
                // Looks the field up by name first. The fallback scans every List field and
                // accepts the first one whose first element is a Palette, so an empty list field
                // cannot be recognised this way.
                Field palettesField = StructureTemplate.class.getDeclaredField("palettes");
                palettesField.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<StructureTemplate.Palette> res = (List<StructureTemplate.Palette>) palettesField.get(template);
                palettes = res;
            } catch (Exception ignored) {
                for (Field f : StructureTemplate.class.getDeclaredFields()) {
                    if (f.getType() == List.class) {
                        try {
                            f.setAccessible(true);
                            Object val = f.get(template);
                            if (val instanceof List<?> list && !list.isEmpty()
                                    && list.get(0) instanceof StructureTemplate.Palette) {
                                @SuppressWarnings("unchecked")
                                List<StructureTemplate.Palette> pal = (List<StructureTemplate.Palette>) list;
                                palettes = pal;
                                break;
                            }
                        } catch (Exception ignored2) {
                        }
                    }
                }
            }

            // With no palettes found, the code still falls through to set active, but the entry
            // list stays empty and no displays are spawned.
            if (palettes == null || palettes.isEmpty()) {
                // nothing to render
            } else {
                int sx = size.getX();
                int sz = size.getZ();

                Rotation rot = switch (rotation) {
                    case 1 -> Rotation.CLOCKWISE_90;
                    case 2 -> Rotation.COUNTERCLOCKWISE_90;
                    case 3 -> Rotation.CLOCKWISE_180;
                    default -> Rotation.NONE;
                };

                // iterate palette[0] blocks
                for (StructureTemplate.StructureBlockInfo info : palettes.get(0).blocks()) {
                    if (info.state().isAir())
                        continue;
                    int x = info.pos().getX();
                    int y = info.pos().getY();
                    int z = info.pos().getZ();
                    // The position is remapped into the rotated footprint, and the state itself is
                    // rotated so that direction-dependent blocks face the matching way.
                    int[] xz = transformXZ(x, z, sx, sz);
                    BlockState rotatedState = info.state().rotate(rot);
                    cachedEntries.add(new RenderEntry(rotatedState, xz[0], y, xz[1]));
                }
            }

            // Reached only after a template was found. spawnDisplays then turns the entries just
            // built into display entities.
            active = true;
            currentStructure = structureInput.trim();
            spawnDisplays();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This overload parses the name exactly as given, with no namespace fallbacks. It leaves
     * rotation and the entry list untouched and spawns no displays; onRender draws from
     * cachedTemplate using whatever rotation is current.
     */
    public static boolean startPreview(StructureBlockEntity be, String name, int ox, int oy, int oz) {
        if (name == null || name.trim().isEmpty()) return false;
        cachedSourcePos = be.getBlockPos();
        cachedPreviewPos = be.getBlockPos().offset(ox, oy, oz);
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return false;
            Optional<StructureTemplate> opt = server.getStructureManager().get(Identifier.parse(name.trim()));
            if (opt.isEmpty()) return false;
            cachedTemplate = opt.get();
            active = true;
            currentStructure = name.trim();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void stopPreview() {
        // Displays are discarded first, while the list still holds them. The rotation index is not
        // reset, so the StructureBlockEntity overload reuses it on its next start.
        despawnDisplays();
        active = false;
        currentStructure = "";
        cachedTemplate = null;
        cachedPreviewPos = null;
        sourceBlockPos = null;
        cachedSourcePos = null;
        cachedEntries.clear();
    }

    public static void rotatePreview() {
        // This cycles 0→1→2→3→0; for example, (3+1)%4 = 0. onRender picks up the new value on the
        // next frame. Displays already spawned keep their old layout until startPreview runs
        // again.
        rotation = (rotation + 1) % 4;
    }

    public static void commitPlace() {
        stopPreview();
    }

    /**
     * Reads the static rotation, so callers must set it first. sx and sz are the unrotated
     * template size. For example, with sx=3, sz=2 and the block at (0,0): index 1 gives (1,0),
     * index 2 gives (0,2), and index 3 gives (2,1).
     */
    private static int[] transformXZ(int x, int z, int sx, int sz) {
        return switch (rotation) {
            case 1 -> new int[] { sz - 1 - z, x };
            case 2 -> new int[] { z, sx - 1 - x };
            case 3 -> new int[] { sx - 1 - x, sz - 1 - z };
            default -> new int[] { x, z };
        };
    }

    private static void spawnDisplays() {
        // Clearing existing displays first keeps repeated starts from stacking duplicate displays.
        despawnDisplays();
        Minecraft mc = Minecraft.getInstance();
        // Without a client level or a preview origin, the method returns with nothing spawned,
        // although active may already be true.
        if (mc.level == null || cachedPreviewPos == null) return;
        try {
            for (int i = 0; i < cachedEntries.size(); i++) {
                RenderEntry entry = cachedEntries.get(i);
                Display.BlockDisplay display = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, mc.level);
                BlockPos pos = cachedPreviewPos.offset(entry.localX(), entry.localY(), entry.localZ());
                // Each display is placed at the integer corner of its target block.
                display.setPos(pos.getX(), pos.getY(), pos.getZ());
                // set block state using reflection
                try {
                    // The block state is set through reflection. If the named method is not found,
                    // the fallback invokes the first declared one-argument method whose parameter
                    // type's simple name contains "BlockState".
                    Method m = Display.BlockDisplay.class.getDeclaredMethod("setBlockState", BlockState.class);
                    m.setAccessible(true);
                    m.invoke(display, entry.state());
                } catch (Exception ignored) {
                    // fallback: try to find any method that accepts a BlockState param
                    try {
                        for (Method alt : Display.BlockDisplay.class.getDeclaredMethods()) {
                            if (alt.getParameterCount() == 1 && alt.getParameterTypes()[0].getSimpleName().contains("BlockState")) {
                                alt.setAccessible(true);
                                alt.invoke(display, entry.state());
                                break;
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                // No gravity and invulnerability keep the displays fixed in place.
                display.setNoGravity(true);
                display.setInvulnerable(true);

                // try to set brightness override via reflection
                try {
                    // The brightness override is applied through reflection. A failure is ignored
                    // and the display keeps its default lighting.
                    Method brightness = Display.class.getDeclaredMethod("setBrightnessOverride", int.class);
                    brightness.setAccessible(true);
                    brightness.invoke(display, 0x00F000F0);
                } catch (Exception ignored) {
                }

                // Each display is added only to the client level. Keeping it in displayEntities is
                // what allows despawnDisplays to remove it later.
                mc.level.addEntity(display);
                displayEntities.add(display);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void despawnDisplays() {
        for (Display.BlockDisplay d : displayEntities) {
            // A failure to discard one display does not stop the loop from discarding the rest,
            // and the list is cleared in every case.
            try { d.discard(); } catch (Exception ignored) {}
        }
        displayEntities.clear();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // auto-stop if source block entity is gone
        if (sourceBlockPos != null) {
            BlockEntity be = mc.level.getBlockEntity(sourceBlockPos);
            if (!(be instanceof PreviewStructureBlockEntity)) {
                stopPreview();
            }
        }
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // These fields are all set only by the StructureBlockEntity overload, so previews started
        // from a PreviewStructureBlockEntity are not drawn here.
        if (!active || cachedTemplate == null || cachedPreviewPos == null || cachedSourcePos == null) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        try {
            BlockState stateAtSource = mc.level.getBlockState(cachedSourcePos);
            // Stops the preview if the source block is neither the vanilla structure block nor a
            // block whose class simple name contains "PreviewStructure". Exceptions from this
            // check are ignored and drawing goes ahead.
            if (!stateAtSource.is(Blocks.STRUCTURE_BLOCK) && !stateAtSource.getBlock().getClass().getSimpleName().contains("PreviewStructure")) {
                stopPreview(); return;
            }
        } catch (Exception ignored) {}

        Vec3 cam = event.getCamera().getPosition();
        BlockRenderDispatcher dispatcher = mc.getBlockRenderer();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        PoseStack pose = event.getPoseStack();

        pose.pushPose();
        // The pose is moved to be relative to the camera. For example, a preview at x=100 with the
        // camera at x=98.5 translates by 1.5.
        pose.translate(cachedPreviewPos.getX() - cam.x, cachedPreviewPos.getY() - cam.y, cachedPreviewPos.getZ() - cam.z);

        try {
            // The palettes are read through reflection by name on every frame, with no fallback
            // scan. A failure prints a stack trace and skips drawing for that frame.
            Field f = StructureTemplate.class.getDeclaredField("palettes");
            f.setAccessible(true);
            List<StructureTemplate.Palette> palettes = (List<StructureTemplate.Palette>) f.get(cachedTemplate);
            if (!palettes.isEmpty()) {
                Vec3i size = cachedTemplate.getSize();
                int sx = size.getX();
                int sz = size.getZ();

                Rotation rot = switch (rotation) {
                    case 1 -> Rotation.CLOCKWISE_90;
                    case 2 -> Rotation.COUNTERCLOCKWISE_90;
                    case 3 -> Rotation.CLOCKWISE_180;
                    default -> Rotation.NONE;
                };

                for (StructureTemplate.StructureBlockInfo info : palettes.get(0).blocks()) {
                    if (info.state().isAir()) continue;
                    int x = info.pos().getX();
                    int y = info.pos().getY();
                    int z = info.pos().getZ();
                    // Uses the same transform and state rotation as startPreview, so both paths
                    // place blocks identically.
                    int[] xz = transformXZ(x, z, sx, sz);
                    pose.pushPose();
                    pose.translate(xz[0], y, xz[1]);
                    BlockState rotatedState = info.state().rotate(rot);
                    // Draws each block with a fixed light value and no overlay, into the shared
                    // buffer source.
                    dispatcher.renderSingleBlock(rotatedState, pose, buffer, 0xF000F0, OverlayTexture.NO_OVERLAY);
                    pose.popPose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so it always balances the pushPose above, even after an
        // exception.
        pose.popPose();
    }
}
