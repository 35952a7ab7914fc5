// Stand-in for Minecraft's TooltipComponent (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory.tooltip;

/** Extra content an item shows in its tooltip beside the text lines. */
public interface TooltipComponent {
}
