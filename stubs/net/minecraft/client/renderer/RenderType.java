// Stand-in for Minecraft's RenderType (renderer not rebuilt): a named batch and its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and a texture, while Minecraft's render types also carry their shader and
 * render state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entitySolid(ResourceLocation t) { return new RenderType("entity_solid", t); }
    public static RenderType m_110446_(ResourceLocation t) { return entitySolid(t); }
    public static RenderType entityTranslucent(ResourceLocation t) { return new RenderType("entity_translucent", t); }
    public static RenderType m_110473_(ResourceLocation t) { return entityTranslucent(t); }
    public static RenderType entityCutout(ResourceLocation t) { return new RenderType("entity_cutout", t); }
    public static RenderType m_110458_(ResourceLocation t) { return entityCutout(t); }
    public static RenderType entityTranslucentEmissive(ResourceLocation t) { return new RenderType("entity_translucent_emissive", t); }
    public static RenderType m_234338_(ResourceLocation t) { return entityTranslucentEmissive(t); }
}
