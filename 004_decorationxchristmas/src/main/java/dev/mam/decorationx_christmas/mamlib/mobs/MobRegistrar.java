/*
 * Turns a MobRow, entity factory, attribute supplier and spawn rule into a registered entity type
 * plus spawn egg, hands its placement and attributes to MobPlatform for the later load events, and
 * records the type in MobTypes. init attaches the shared gameplay hooks: a mischief floor that
 * keeps server players hit by a SpecMob from dropping below the row's health floor or dying,
 * forwarding of a rider's item use to the mount, block-break guarding, and filling the vanilla
 * spawn-egg tab. Mobs must be registered before MobPlatform's attribute and placement events and
 * before that tab is built.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;

/**
 * Builds and registers mobs (entity type, spawn placement, attributes and
 * spawn egg) and wires the shared damage, death and rider hooks through
 * {@link MobPlatform}.
 */
public final class MobRegistrar {

    /**
     * Spawn-egg items the registrar has added so far, in build order — the
     * source for the {@code spawn_eggs} creative-tab fill.
     */
    private static final List<Item> EGGS = new ArrayList<>();

    private MobRegistrar() {}

    /**
     * Register one mob end to end: the entity type (hitbox, category, placement,
     * attributes, spawn rule), its spawn egg, and its {@link MobTypes} entry.
     */
    public static <T extends SpecMob> EntityType<T> register(
            MobRow row,
            EntityType.EntityFactory<T> factory,
            Supplier<AttributeSupplier.Builder> attributes,
            NaturalSpawns.Rule spawn) {
        // The only difference from registerCustom is that the type is recorded with MobTypes.put,
        // which requires a SpecMob.
        EntityType<T> type = build(row, factory, attributes, spawn);
        MobTypes.put(type, row);
        return type;
    }

    /**
     * Register a mob that is not a {@link SpecMob}: same entity wiring and
     * spawn egg as {@link #register}, recorded through {@link MobTypes#putRow}.
     */
    public static <T extends Mob> EntityType<T> registerCustom(
            MobRow row,
            EntityType.EntityFactory<T> factory,
            Supplier<AttributeSupplier.Builder> attributes,
            NaturalSpawns.Rule spawn) {
        EntityType<T> type = build(row, factory, attributes, spawn);
        MobTypes.putRow(type, row);
        return type;
    }

    /** The shared tail of both registration paths: type, placement, egg. */
    private static <T extends Mob> EntityType<T> build(
            MobRow row,
            EntityType.EntityFactory<T> factory,
            Supplier<AttributeSupplier.Builder> attributes,
            NaturalSpawns.Rule spawn) {
        // The registry id comes from MobTypes.id(row.id), and the egg id below is derived from the
        // same row id.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, MobTypes.id(row.id));
        // Captures the row and rule, so one predicate instance is both passed to the builder and
        // queued with mobRegistered.
        SpawnPlacements.SpawnPredicate<T> placement =
                (type, level, reason, pos, random) ->
                        NaturalSpawns.check(row, spawn, type, level, reason, pos, random);
        // Tall mobs are tracked farther: a row height of 3.0 gives range 10, a height of 1.8 gives
        // 8.
        EntityType.Builder<T> builder = MobPlatform.mobBuilder(factory, row.category, placement, attributes)
                .sized(row.width, row.height)
                .eyeHeight(row.eyeHeight)
                .clientTrackingRange(row.height > 2.5F ? 10 : 8);
        if (row.notInPeaceful) {
            SpawnPlacements.SpawnPredicate<T> anyDifficulty = placement;
            placement = (type, level, reason, pos, random) -> level.getLevel().getDifficulty() != net.minecraft.world.Difficulty.PEACEFUL
                    && anyDifficulty.test(type, level, reason, pos, random);
        }
        if (row.fireImmune) {
            builder.fireImmune();
        }
        // Registered straight into the built-in registry; the same type and predicate are then
        // queued for MobPlatform's attribute and placement events.
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key.location().toString()));
        MobPlatform.mobRegistered(type, placement, attributes);

        // The spawn egg, with white placeholder colors.
        ResourceKey<Item> eggKey = ResourceKey.create(Registries.ITEM, MobTypes.id(row.id + "_spawn_egg"));
        // A row id of "x" yields the egg id "x_spawn_egg". Eggs enter EGGS in build order, which
        // is the order they appear in the tab.
        EGGS.add(registerItem(eggKey, p -> new SpawnEggItem(type, 0xFFFFFF, 0xFFFFFF, p), new Item.Properties()));
        return type;
    }

    /** The lobbed-projectile entity type ({@code mob_lob}), stored in {@link MobTypes}. */
    public static EntityType<LobbedProjectile> registerLob() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, MobTypes.id("mob_lob"));
        // A small MISC entity with no attributes, placement or spawn egg, since it does not go
        // through build.
        EntityType<LobbedProjectile> type = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                key,
                EntityType.Builder.<LobbedProjectile>of(LobbedProjectile::new, MobCategory.MISC)
                        .sized(0.4F, 0.4F)
                        .clientTrackingRange(4)
                        .updateInterval(10)
                        .build(key.location().toString()));
        // Stored so other code can reach the type through MobTypes.
        MobTypes.setLob(type);
        return type;
    }

    /** Create an item from the given properties and register it under the key. */
    public static Item registerItem(
            ResourceKey<Item> key, Function<Item.Properties, Item> factory, Item.Properties properties) {
        // The factory receives the given properties; the registered item is returned, so callers
        // get the registry's instance.
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties));
    }

    /** The spawn-egg items this registrar registered — for a spawn-egg creative tab. */
    public static List<Item> eggs() {
        // An immutable snapshot: eggs built after this call are not in it, unlike the live list
        // the tab supplier in init returns.
        return List.copyOf(EGGS);
    }

    /**
     * The pure mischief-floor clamp: health below {@code floor} is raised to
     * the floor; otherwise it is returned unchanged. {@code floor <= 0} means
     * no floor.
     */
    public static float mischiefHealthAfter(float health, float floor) {
        // With floor 4, health 2 becomes 4 and health 6 stays 6; with floor 0 or below, any health
        // passes through unchanged.
        if (floor <= 0F || health >= floor) {
            return health;
        }
        return floor;
    }

    /** The attacking SpecMob's mischief floor when a server player is hit; 0 otherwise. */
    private static float mischiefFloorOf(LivingEntity victim, DamageSource source) {
        // Applies only when the victim is a ServerPlayer and the damage source's entity is a
        // SpecMob; every other case yields 0, meaning no floor.
        if (victim instanceof ServerPlayer && source.getEntity() instanceof SpecMob attacker) {
            return attacker.row().mischiefFloor;
        }
        return 0F;
    }

    /**
     * After damage that leaves a living player below the attacker row's
     * {@link MobRow#mischiefFloor}, lift the player back to the floor.
     */
    private static void mischiefAfterDamage(LivingEntity victim, DamageSource source, float base, float dealt, boolean blocked) {
        float floor = mischiefFloorOf(victim, source);
        // The health above 0 check leaves killing blows to mischiefAllowsDeath, so this hook only
        // lifts a surviving player who fell below the floor.
        if (floor > 0F && victim.getHealth() > 0F && victim.getHealth() < floor) {
            victim.setHealth(mischiefHealthAfter(victim.getHealth(), floor));
        }
    }

    /**
     * A death caused by a mob with a mischief floor is vetoed and the player's
     * health is set to the floor.
     */
    private static boolean mischiefAllowsDeath(LivingEntity victim, DamageSource source, float fatal) {
        float floor = mischiefFloorOf(victim, source);
        if (floor <= 0F) {
            return true;
        }
        // Since the floor here is above 0, the clamp from 0 returns the floor itself; a floor of 2
        // sets the player's health to 2.
        victim.setHealth(mischiefHealthAfter(0F, floor));
        // false makes MobPlatform cancel the death event and skip any later death hooks.
        return false;
    }

    /**
     * When a player riding a {@link SpecMob} uses an item, the mount's
     * {@link SpecMob#onRiderUse} runs on the server; the use itself is not claimed.
     */
    private static InteractionResult riderUsedItem(Player player, Level level, InteractionHand hand) {
        // Only on the server, and only when the player's current vehicle is a SpecMob.
        if (!level.isClientSide() && player.getVehicle() instanceof SpecMob mount) {
            mount.onRiderUse(player);
        }
        // Always PASS, so other item-use hooks and normal item handling still run.
        return InteractionResult.PASS;
    }

    /**
     * Wire the shared mob hooks (boss ritual, mischief floor, rider use,
     * guarded blocks) and the spawn-egg creative tab. Call once.
     */
    public static void init() {
        BossRitual.init();
        // Each call adds these hooks again, so calling init twice would run every hook twice per
        // event.
        MobPlatform.onAfterDamage(MobRegistrar::mischiefAfterDamage);
        MobPlatform.onAllowDeath(MobRegistrar::mischiefAllowsDeath);
        MobPlatform.onUseItem(MobRegistrar::riderUsedItem);
        MobPlatform.onBlockBroken(SpecMob::guardBlockBroken);
        // The supplier returns the live EGGS list, so eggs built after init but before the tab is
        // built still appear in the vanilla spawn_eggs tab.
        MobPlatform.addToTab(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("spawn_eggs")),
                () -> EGGS);
    }
}
