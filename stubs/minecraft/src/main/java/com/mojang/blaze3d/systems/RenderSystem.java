// Stand-in for Minecraft's RenderSystem (1.21.1, Mojang names), written for this project.
package com.mojang.blaze3d.systems;

/** The render state; nothing is drawn, so setting it has no effect. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
