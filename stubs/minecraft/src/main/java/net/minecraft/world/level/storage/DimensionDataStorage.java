// Stand-in for Minecraft's DimensionDataStorage (1.21.1, Mojang names), written for this project.
// Keeps one level's saved data by name; data not yet made is read back from its file (when a
// directory is given) through the factory's deserializer.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data != null) return data;
        data = factory.constructor().get();
        set(name, data);
        return data;
    }

    /** The data under the name: already made, or read back from its saved tag; null if none. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag saved = readSaved(name);
        if (saved == null) return null;
        T data = factory.deserializer().apply(saved.getCompound("data"), registries);
        if (data != null) cache.put(name, data);
        return data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    private CompoundTag readSaved(String name) {
        if (dataFolder == null) return null;
        File file = new File(dataFolder, name + ".dat");
        if (!file.isFile()) return null;
        try {
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
                return NbtIo.read(in);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not read data " + name, ex);
        }
    }
}
