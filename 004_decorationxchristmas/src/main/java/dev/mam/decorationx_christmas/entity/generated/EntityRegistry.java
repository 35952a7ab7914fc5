/*
 * Builds and registers the seat entity type in the game's entity registry when this class is first
 * loaded. init has no body, so calling it only forces that load and the SEAT initializer. The type
 * is zero-sized, tracked by clients within 10 chunks, updated every 20 ticks and never written to
 * chunk saves.
 */
package dev.mam.decorationx_christmas.entity.generated;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class EntityRegistry {

    private EntityRegistry() {}

    /**
     * Runs once, on class load; EntityRegistry.SEAT is read by SeatEntity.sit, so the type exists
     * before any seat can be spawned.
     */
    public static final EntityType<SeatEntity> SEAT = registerSeat();

    private static EntityType<SeatEntity> registerSeat() {
        ResourceKey<EntityType<?>> typeKey = ResourceKey.create(Registries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("decorationx_christmas", "seat"));
        EntityType<SeatEntity> type = EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC)
                .sized(0f, 0f)
                .clientTrackingRange(10).updateInterval(20)
                .noSave()
                .build(typeKey.location().toString());
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, typeKey, type);
    }

    /**
     * Calling this loads the class, which registers SEAT exactly once.
     */
    public static void init() {}
}
