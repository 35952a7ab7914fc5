// Stand-in for Minecraft's InteractionHand (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
