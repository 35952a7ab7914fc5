// Stand-in for Minecraft's RenderType (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named kind of geometry; the stand-in renders nothing, so a render type is only its name. */
public class RenderType {
    private static final RenderType GUI = new RenderType("gui");
    private static final RenderType CUTOUT = new RenderType("cutout");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType gui() { return GUI; }

    public static RenderType cutout() { return CUTOUT; }

    /** Entity geometry with the given texture, blended and lit as if glowing. */
    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive[" + texture + "]");
    }

    /** Entity geometry with the given texture, cut out where transparent, both faces drawn. */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull[" + texture + "]");
    }

    /** Full-bright geometry drawn with the texture (a mob's glowing eyes or marks). */
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes[" + texture + "]"); }

    @Override
    public String toString() { return name; }
}
