// Stand-in for Minecraft's RenderSystem (1.21.1, Mojang names), written for this project.
package com.mojang.blaze3d.systems;

/** The render state; nothing is drawn, so it only keeps the shader colour and the blend switch. */
public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static boolean blend;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() { return shaderColor.clone(); }
}
