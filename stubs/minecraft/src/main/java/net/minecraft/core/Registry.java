// Stand-in for Minecraft's Registry (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Values of one kind by id, numeric id and holder, with the tags bound to them. */
public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    /** The holder under key, if registered here. */
    @Override
    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return getHolder(key); }

    @Override
    default Stream<ResourceKey<T>> listElementIds() { return keySet().stream().map(id -> ResourceKey.create(key(), id)); }

    ResourceKey<? extends Registry<T>> key();

    /** The id of value, or null if it is not registered here. */
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T get(ResourceLocation id);

    /** The value's number (its place in registration order), or -1. */
    int getId(T value);

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    boolean containsKey(ResourceLocation id);

    boolean containsKey(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Stream<T> stream();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return getHolder(ResourceKey.create(key(), id)); }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** Replaces all tags: each holder gets the set of tags that list it. */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    /** Values by id string. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                this::getKey);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }

    /** Registers value and returns its holder. */
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        ResourceKey<T> key = ResourceKey.create(registry.key(), id);
        register(registry, key, value);
        return registry.getHolderOrThrow(key);
    }
}
