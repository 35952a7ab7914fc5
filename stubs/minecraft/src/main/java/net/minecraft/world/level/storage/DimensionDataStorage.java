// Stand-in for Minecraft's DimensionDataStorage (1.21.1, Mojang names), written for this project.
// Keeps one level's saved data by name, for as long as the level lives (no save files here).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    /** The data under the name, made with the factory's constructor the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> factory.constructor().get());
    }

    /** Writes the data that changed (to the data's own NBT, as a save would); clears its dirty flag. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                data.save(new net.minecraft.nbt.CompoundTag(), null);
                data.setDirty(false);
            }
        });
    }
}
