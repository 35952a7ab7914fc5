// Stand-in for Minecraft's BuiltInRegistries (1.21.1, Mojang names), written for this project.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * The game's registries, each also entered in REGISTRY, the root registry of registries.
 * Vanilla content fills them from its own classes' static initializers.
 */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    public static final Registry<Block> BLOCK = addRegistry(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = addRegistry(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = addRegistry(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = addRegistry(new MappedRegistry<>(Registries.MENU));
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = addRegistry(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = addRegistry(new MappedRegistry<>(Registries.MOB_EFFECT));
    /**
     * Minecraft has no built-in biome registry: biomes load from data packs into a per-world
     * registry instead.
     */
    public static final Registry<net.minecraft.world.level.biome.Biome> BIOME = addRegistry(new MappedRegistry<>(Registries.BIOME));
    /**
     * This is a plain MappedRegistry here, where Minecraft uses a defaulted registry (default
     * "empty"), so an unknown id does not fall back to a default fluid.
     */
    public static final Registry<Fluid> FLUID = addRegistry(new MappedRegistry<>(Registries.FLUID));
    public static final Registry<Item> ITEM = addRegistry(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    /**
     * This is also plain here, unlike Minecraft's defaulted entity-type registry (default "pig").
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = addRegistry(new MappedRegistry<>(Registries.ENTITY_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = addRegistry(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = addRegistry(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<MemoryModuleType<?>> MEMORY_MODULE_TYPE = addRegistry(new MappedRegistry<>(Registries.MEMORY_MODULE_TYPE));
    
    
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = addRegistry(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));

    private BuiltInRegistries() {}

    /** Enters a registry into REGISTRY under its key (glue: NeoForge's own registries come in this way too). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T, R extends Registry<T>> R addRegistry(R registry) {
        ((WritableRegistry) REGISTRY).register((ResourceKey) registry.key(), registry, RegistrationInfo.BUILT_IN);
        return registry;
    }
}
