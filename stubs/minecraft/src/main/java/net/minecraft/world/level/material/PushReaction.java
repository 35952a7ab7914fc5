// Stand-in for Minecraft's PushReaction (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY }
