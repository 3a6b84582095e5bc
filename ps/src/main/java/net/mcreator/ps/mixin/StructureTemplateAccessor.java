/*
 * Exposes a structure template's private palette list, entity info list and size through generated
 * accessors, letting other code read them and replace the palette list or size.
 */
package net.mcreator.ps.mixin;

import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StructureTemplate.class)
public interface StructureTemplateAccessor {

    @Accessor("palettes")
    List<StructureTemplate.Palette> getPalettes();

    /**
     * Mutable lets the setter assign the field even if it is declared final, replacing the list
     * reference itself.
     */
    @Mutable
    @Accessor("palettes")
    void setPalettes(List<StructureTemplate.Palette> palettes);

    @Accessor("entityInfoList")
    List<StructureTemplate.StructureEntityInfo> getEntityInfoList();

    @Accessor("size")
    Vec3i getSize();

    @Mutable
    @Accessor("size")
    void setSize(Vec3i size);
}
