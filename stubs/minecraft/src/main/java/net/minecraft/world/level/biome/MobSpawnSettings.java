// Stand-in for Minecraft's MobSpawnSettings (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Which mobs spawn in a biome, by category, with weight and group size. */
public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public List<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, List.of()); }

    public MobSpawnSettings addSpawn(MobCategory category, SpawnerData data) {
        spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
        return this;
    }

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {}
}
