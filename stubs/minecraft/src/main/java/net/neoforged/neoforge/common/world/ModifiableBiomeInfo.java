// Stand-in for NeoForge's ModifiableBiomeInfo (21.1), written for this project.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public final class ModifiableBiomeInfo {
    private ModifiableBiomeInfo() {}

    public static final class BiomeInfo {
        private BiomeInfo() {}

        /** What biome modifiers may change of a biome: its spawns. */
        public static final class Builder {
            private final MobSpawnSettings mobSpawnSettings;

            public Builder(MobSpawnSettings mobSpawnSettings) { this.mobSpawnSettings = mobSpawnSettings; }

            public MobSpawnSettings getMobSpawnSettings() { return mobSpawnSettings; }
        }
    }
}
