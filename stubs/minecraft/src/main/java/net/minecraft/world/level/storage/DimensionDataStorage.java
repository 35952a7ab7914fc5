// Stand-in for Minecraft's DimensionDataStorage (1.21.1, Mojang names), written for this project.
// Keeps one level's saved data by name. Saving writes each dirty data to its tag (the stand-in's data file,
// kept in memory); data asked for that is not loaded is read back from its saved tag.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = RegistryAccess.EMPTY;
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    /** The data under the name: loaded, else read from its saved tag, else made with the factory's constructor. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> files.containsKey(n)
                ? factory.deserializer().apply(files.get(n).getCompound("data"), REGISTRIES)
                : factory.constructor().get());
    }

    /** Writes every dirty data to its saved tag. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), REGISTRIES));
            files.put(name, file);
            data.setDirty(false);
        });
    }

    /** Glue: the saved tag of a data, as written by the last save; null if never saved. */
    public CompoundTag savedTag(String name) {
        CompoundTag file = files.get(name);
        return file == null ? null : file.getCompound("data").copy();
    }
}
