// Stand-in for Minecraft's InventoryScreen (1.21.1, Mojang names), written for this project.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Only the entity-in-GUI helper is reached; models are not rendered, so it draws nothing. */
public class InventoryScreen {
    private InventoryScreen() {}

    public static void renderEntityInInventory(GuiGraphics graphics, float x, float y, float scale, Vector3f translation,
                                               Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {}

    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2, int scale,
                                                           float yOffset, float mouseX, float mouseY, LivingEntity entity) {}
}
