package net.mcreator.ps.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import net.mcreator.ps.block.entity.PreviewStructureBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Client-only subscriber that draws a ghost of a structure template at an offset from a source
 * block. All state is static, so only one preview exists at a time.
 */
@EventBusSubscriber(modid = "ps", value = Dist.CLIENT)
public class ClientPreviewHandler {
    private static StructureTemplate cachedTemplate = null;
    private static BlockPos cachedPreviewPos = null;
    private static BlockPos cachedSourcePos = null;
    private static boolean active = false;
    /**
     * Rotation index 0..3. It maps to NONE, CLOCKWISE_90, COUNTERCLOCKWISE_90 and CLOCKWISE_180
     * both here and in onRender.
     */
    private static int rotation = 0;

    public static boolean isActive() { return active; }
    public static int getRotation() { return rotation; }
    public static BlockPos getPreviewPos() { return cachedPreviewPos; }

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
            case 2 -> -90;
            case 3 -> 180;
            default -> 0;
        };
    }

    /**
     * This only works with an integrated server. Without one it returns false, and an id that
     * fails to parse also returns false.
     */
    public static boolean hasStructure(String name) {
        if (name == null || name.trim().isEmpty()) return false;
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return false;
            Optional<StructureTemplate> opt = server.getStructureManager().get(ResourceLocation.parse(name.trim()));
            return opt.isPresent();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This overload keeps the current rotation. Both positions are assigned before the lookup, so
     * a failed lookup still overwrites them while active and the template stay as they were.
     */
    public static boolean startPreview(StructureBlockEntity be, String name, int ox, int oy, int oz) {
        if (name == null || name.trim().isEmpty()) return false;
        cachedSourcePos = be.getBlockPos();
        cachedPreviewPos = be.getBlockPos().offset(ox, oy, oz);
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return false;
            Optional<StructureTemplate> opt = server.getStructureManager().get(ResourceLocation.parse(name.trim()));
            if (opt.isEmpty()) return false;
            cachedTemplate = opt.get();
            active = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as the overload above, but it also takes the block entity's rotation so the ghost
     * matches what placement will use.
     */
    public static boolean startPreview(PreviewStructureBlockEntity be, String name, int ox, int oy, int oz) {
        if (name == null || name.trim().isEmpty()) return false;
        cachedSourcePos = be.getBlockPos();
        cachedPreviewPos = be.getBlockPos().offset(ox, oy, oz);
        rotation = be.rotation;
        try {
            Minecraft mc = Minecraft.getInstance();
            var server = mc.getSingleplayerServer();
            if (server == null) return false;
            Optional<StructureTemplate> opt = server.getStructureManager().get(ResourceLocation.parse(name.trim()));
            if (opt.isEmpty()) return false;
            cachedTemplate = opt.get();
            active = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rotation is not reset, so the next preview from a plain structure block reuses the last
     * rotation.
     */
    public static void stopPreview() {
        active = false;
        cachedTemplate = null;
        cachedPreviewPos = null;
        cachedSourcePos = null;
    }

    public static void rotatePreview() {
        // Cycles 0→1→2→3→0, which in degrees is 0, 90, -90, 180 rather than a steady turn.
        rotation = (rotation + 1) % 4;
    }

    /**
     * Maps template-local x,z into the rotated footprint so coordinates stay non-negative. With
     * sx=3, sz=2 and rotation 1, block (2,0) becomes (2-1-0, 2) = (1,2), and the footprint becomes
     * sz by sx.
     */
    private static int[] transformXZ(int x, int z, int sx, int sz) {
        return switch (rotation) {
            case 1 -> new int[]{sz - 1 - z, x};
            case 2 -> new int[]{z, sx - 1 - x};
            case 3 -> new int[]{sx - 1 - x, sz - 1 - z};
            default -> new int[]{x, z};
        };
    }

    /**
     * This only ends the preview. Placing the blocks happens in the screen.
     */
    public static void commitPlace() {
        stopPreview();
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (!active || cachedTemplate == null || cachedPreviewPos == null || cachedSourcePos == null) return;
        // The event fires once per stage, so without this filter the ghost would be drawn several
        // times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        try {
            BlockState stateAtSource = mc.level.getBlockState(cachedSourcePos);
            if (!stateAtSource.is(Blocks.STRUCTURE_BLOCK) && !stateAtSource.getBlock().getClass().getSimpleName().contains("PreviewStructure")) {
                if (stateAtSource.is(Blocks.STRUCTURE_BLOCK)) { stopPreview(); return; }
            }
        } catch (Exception ignored) {}

        Vec3 cam = event.getCamera().getPosition();
        BlockRenderDispatcher dispatcher = mc.getBlockRenderer();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        PoseStack pose = event.getPoseStack();

        pose.pushPose();
        // The pose stack at this stage is camera-relative, so the world position has the camera
        // position subtracted.
        pose.translate(cachedPreviewPos.getX() - cam.x, cachedPreviewPos.getY() - cam.y, cachedPreviewPos.getZ() - cam.z);

        try {
            // A missing field throws and is caught below, so nothing is drawn that frame and the
            // trace prints again each frame.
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

                // Only the first palette is drawn. Air entries are skipped so they add no
                // geometry.
                for (StructureTemplate.StructureBlockInfo info : palettes.get(0).blocks()) {
                    if (info.state().isAir()) continue;
                    int x = info.pos().getX();
                    int y = info.pos().getY();
                    int z = info.pos().getZ();
                    int[] xz = transformXZ(x, z, sx, sz);
                    pose.pushPose();
                    pose.translate(xz[0], y, xz[1]);
                    // The state is rotated with the same Rotation as the position transform so
                    // that facings match the layout.
                    BlockState rotatedState = info.state().rotate(rot);
                    // 0xF000F0 is packed full block and sky light, so the ghost stays lit
                    // regardless of its surroundings.
                    dispatcher.renderSingleBlock(rotatedState, pose, buffer, 0xF000F0, OverlayTexture.NO_OVERLAY);
                    pose.popPose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This pop sits outside the try so the outer push is matched even when reflection fails.
        pose.popPose();
    }
}
