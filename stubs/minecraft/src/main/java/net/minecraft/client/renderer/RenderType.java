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

    @Override
    public String toString() { return name; }
}
