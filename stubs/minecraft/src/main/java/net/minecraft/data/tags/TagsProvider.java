// Stand-in for Minecraft's TagsProvider (1.21.1, Mojang names), written for this project.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Generates tag files {@code data/<ns>/tags/<registry>/<name>.json} ({@code {"values": [...]}}) from the
 * entries {@link #addTags} puts into each tag.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider) {
        ResourceLocation registry = registryKey.location();
        String dir = registry.getNamespace().equals("minecraft") ? registry.getPath()
                : registry.getNamespace() + "/" + registry.getPath();
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + dir);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    /** The entry list of a tag, made on first use. */
    protected List<String> getOrCreateRawBuilder(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), k -> new ArrayList<>());
    }
}
