// Stand-in for Minecraft's RenderType (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

/** A named kind of geometry; the stand-in renders nothing, so a render type is only its name. */
public class RenderType {
    private static final RenderType GUI = new RenderType("gui");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType gui() { return GUI; }

    public static RenderType entityCutoutNoCull(net.minecraft.resources.ResourceLocation texture) { return new RenderType("entity_cutout_no_cull[" + texture + "]"); }

    /** Full-bright geometry drawn with the texture (a mob's glowing eyes or marks). */
    public static RenderType eyes(net.minecraft.resources.ResourceLocation texture) { return new RenderType("eyes[" + texture + "]"); }

    @Override
    public String toString() { return name; }
}
