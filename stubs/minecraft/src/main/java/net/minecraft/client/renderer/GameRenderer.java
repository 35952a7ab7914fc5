// Stand-in for Minecraft's GameRenderer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

/** Renders frames: here a frame only sets up the camera behind the player (nothing is drawn). */
public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    public void render(float partialTick) {
        if (minecraft.level == null || minecraft.player == null) return;
        mainCamera.setup(minecraft.level, minecraft.player, false, false, partialTick);
    }
}
