// Stand-in for Minecraft's MouseHandler (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

/** Takes the window's mouse input; a wheel turn goes to the open screen. */
public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A wheel turn in the given window; the stand-in input calls it for the game window. */
    void onScroll(long window, double xOffset, double yOffset) {
        if (window != minecraft.getWindow().getWindow()) return;
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(StandInInput.mouseX(), StandInInput.mouseY(), xOffset, yOffset);
        }
    }
}
