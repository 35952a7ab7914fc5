// Stand-in for Minecraft's NumberProvider (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

/** A number a loot table rolls. */
public interface NumberProvider {
    float getFloat(RandomSource random);

    default int getInt(RandomSource random) { return Math.round(getFloat(random)); }
}
