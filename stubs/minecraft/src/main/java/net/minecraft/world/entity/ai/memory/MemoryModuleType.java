// Stand-in for Minecraft's MemoryModuleType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.memory;

import java.util.Optional;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<net.minecraft.util.Unit> DIG_COOLDOWN = register("dig_cooldown", null);
    public static final MemoryModuleType<net.minecraft.util.Unit> IS_EMERGING = register("is_emerging", null);
    public static final MemoryModuleType<UUID> LIKED_PLAYER = register("liked_player", UUIDUtil.CODEC);

    private final Optional<Codec<U>> codec;

    public MemoryModuleType(Optional<Codec<U>> codec) { this.codec = codec; }

    public Optional<Codec<U>> getCodec() { return codec; }

    private static <U> MemoryModuleType<U> register(String name, Codec<U> codec) {
        return Registry.register(BuiltInRegistries.MEMORY_MODULE_TYPE, ResourceLocation.withDefaultNamespace(name), new MemoryModuleType<>(Optional.ofNullable(codec)));
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.MEMORY_MODULE_TYPE.getKey(this);
        // An unregistered type gives placeholder text here, whereas Minecraft calls toString on
        // the looked-up key directly, which fails when it is null.
        return id == null ? "MemoryModuleType[unregistered]" : id.toString();
    }
}
