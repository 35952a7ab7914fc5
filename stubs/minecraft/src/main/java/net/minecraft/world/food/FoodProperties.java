// Stand-in for Minecraft's FoodProperties (1.21.1, Mojang names), written for this project.
package net.minecraft.world.food;

/** What eating a stack gives. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
