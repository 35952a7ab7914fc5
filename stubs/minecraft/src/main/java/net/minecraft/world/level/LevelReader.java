// Stand-in for Minecraft's LevelReader (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
}
