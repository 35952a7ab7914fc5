// Stand-in for FML's ModList (NeoForge 21.1), written for this project.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mods present in this run. The loader adds each mod it finds (from META-INF/neoforge.mods.toml). */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, Boolean> ids = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Records a mod id as loaded; container may be null for a mod without code (e.g. "minecraft"). */
    public void add(String modId, ModContainer container) {
        ids.put(modId, Boolean.TRUE);
        if (container != null) mods.put(modId, container);
    }

    /** Each mod with code, in load order. */
    public void forEachModContainer(java.util.function.BiConsumer<String, ModContainer> action) {
        mods.forEach(action);
    }

    public boolean isLoaded(String modId) {
        return ids.containsKey(modId);
    }
}
