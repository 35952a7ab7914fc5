/*
 * Registers the snowball feature's content in static initializers: two snowball entity types, the
 * selected-ammo data component, the launcher, the cannon, six ammo items, and the turret block
 * with its item and block entity type. Fields register in declaration order when the class is
 * first initialized, which is why TURRET_BLOCK_ENTITY must come after SNOWBALL_TURRET. Calling
 * init forces that initialization first. init then adds dispenser behaviour for each ammo item,
 * creative tab entries and the always-on language pack.
 */
package dev.mam.decorationx_christmas.snowball;

import com.mojang.serialization.Codec;

import dev.mam.decorationx_christmas.DecorationxChristmasMod;
import dev.mam.decorationx_christmas.block.generated.ModTab;
import dev.mam.decorationx_christmas.mamlib.mobs.MobPlatform;
import dev.mam.decorationx_christmas.platform.ModPlatform;
import dev.mam.decorationx_christmas.port.PortItemRules;
import dev.mam.decorationx_christmas.util.ItemRegistry;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Snowball Fun: registers the snowball entities, the launcher, the cannon, the
 * ammo items and the snowball turret.
 */
public final class SnowballFun {

    private SnowballFun() {
    }

    public static final String MOD_ID = "decorationx_christmas";

    /**
     * Every registry key in this class is built here, so blocks, items, entities and the component
     * all share the MOD_ID namespace.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The entity type a given ammo type's snowball is spawned as: giant ammo
     * gets the larger entity, everything else the regular one.
     */
    public static EntityType<FunSnowball> typeFor(FunAmmo ammo) {
        // A null ammo falls back to the regular entity instead of throwing.
        return ammo != null && ammo.isGiant() ? GIANT_SNOWBALL : FUN_SNOWBALL;
    }

    private static EntityType<FunSnowball> registerEntity(String path, float size,
                                                          int clientTrackingRange, int updateInterval) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(path));
        // Width and height get the same size. The tracking range (chunks) and update interval
        // (ticks) pass straight to the builder, and the builder's id string is the full namespaced
        // key.
        EntityType<FunSnowball> type = EntityType.Builder
                .<FunSnowball>of(FunSnowball::new, MobCategory.MISC)
                .sized(size, size)
                .clientTrackingRange(clientTrackingRange)
                .updateInterval(updateInterval)
                .build(key.location().toString());
        // Registry.register returns the type it was given, so the static fields hold the
        // registered instances.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, type);
    }

    /** The projectile entity for regular fun snowballs. */
    public static final EntityType<FunSnowball> FUN_SNOWBALL =
            registerEntity("fun_snowball", 0.25f, 4, 10);

    /** The giant snowball's entity: 3x the vanilla snowball hitbox. */
    public static final EntityType<FunSnowball> GIANT_SNOWBALL =
            registerEntity("giant_snowball", 0.75f, 6, 5);

    /** One value: which FunAmmo mode a launcher/cannon currently fires. */
    public static final DataComponentType<Integer> SELECTED_AMMO = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, id("selected_ammo"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    private static Item registerItem(String path, Function<Item.Properties, Item> factory,
                                     Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(path));
        // Goes through ItemRegistry.register with a namespaced key, and the factory builds the
        // item from the given properties.
        return ItemRegistry.register(key, factory, properties);
    }

    private static Item registerAmmo(FunAmmo ammo) {
        // Each ammo item is its own FunAmmoItem bound to one FunAmmo constant, registered under
        // that constant's id with a stack size of 16.
        return registerItem(ammo.id(), props -> new FunAmmoItem(props, ammo),
                new Item.Properties().stacksTo(16));
    }

    /**
     * Durability 520 and enchantability 5, repairable with iron ingots. The enchantable wrapper is
     * applied inside repairable, and SnowballLauncherItem reads both settings back through
     * PortItemRules.
     */
    public static final Item SNOWBALL_LAUNCHER = registerItem("snowball_launcher",
            SnowballLauncherItem::new,
            PortItemRules.repairable(
                    PortItemRules.enchantable(new Item.Properties().stacksTo(1).durability(520), 5),
                    Items.IRON_INGOT));

    /**
     * Registered directly rather than through registerItem, with the same effect. The durability
     * is 300 against the launcher's 520, so at one point per shot the cannon lasts 300 shots
     * without Unbreaking.
     */
    public static final Item SNOW_CANNON = ItemRegistry.register(
            ResourceKey.create(Registries.ITEM, id("snow_cannon")),
            SnowCannonItem::new,
            PortItemRules.repairable(
                    PortItemRules.enchantable(new Item.Properties().stacksTo(1).durability(300), 5),
                    Items.IRON_INGOT));

    /** Ammo items: stack to 16 like regular snowballs. */
    public static final Item GIANT_SNOWBALL_ITEM  = registerAmmo(FunAmmo.GIANT);
    public static final Item TNT_SNOWBALL         = registerAmmo(FunAmmo.TNT);
    public static final Item FROST_SNOWBALL       = registerAmmo(FunAmmo.FROST);
    public static final Item CONFETTI_SNOWBALL    = registerAmmo(FunAmmo.CONFETTI);
    public static final Item GLOW_SNOWBALL        = registerAmmo(FunAmmo.GLOW);
    public static final Item SNOWDRIFT_SNOWBALL   = registerAmmo(FunAmmo.SNOWDRIFT);

    // ---- the Snowball Turret ----
    public static final SnowballTurretBlock SNOWBALL_TURRET = registerTurret();

    private static SnowballTurretBlock registerTurret() {
        ResourceLocation rl = id("snowball_turret");
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, rl);
        // METAL sound, strength 2.0 for both hardness and blast resistance, and noOcclusion so
        // neighbouring faces are not culled behind the block.
        SnowballTurretBlock block = new SnowballTurretBlock(BlockBehaviour.Properties.of()
                .sound(SoundType.METAL)
                .strength(2.0f)
                .noOcclusion());
        Registry.register(BuiltInRegistries.BLOCK, key, block);
        // The block item goes straight into the vanilla item registry under the same id as the
        // block, not through ItemRegistry.
        Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, rl),
                new BlockItem(block, new Item.Properties()));
        return block;
    }

    /**
     * Must stay below SNOWBALL_TURRET, because static fields initialize in order and an earlier
     * read of the turret field would still see null.
     */
    public static final BlockEntityType<SnowballTurretBlockEntity> TURRET_BLOCK_ENTITY =
            Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("snowball_turret"),
                    BlockEntityType.Builder
                            .of(SnowballTurretBlockEntity::new, SNOWBALL_TURRET)
                            .build(null));

    /**
     * Loads the config, lets dispensers shoot every ammo item, and adds the
     * creative tab entries and the language pack.
     */
    public static void init() {
        // By the time this line runs, every static registration above has already happened,
        // because calling a static method initializes the class first.
        FunConfig.load();
        // dispensers shoot each ammo item as a projectile
        for (FunAmmo ammo : FunAmmo.values()) {
            // Looping over every FunAmmo value means a newly added constant gets dispenser
            // behaviour without editing this loop.
            DispenserBlock.registerProjectileBehavior(ammo.item());
        }
        registerCreativeTabs();
        registerLangPack();
        DecorationxChristmasMod.LOGGER.info("Snowball Fun loaded (launcher, cannon, 6 ammo, turret)");
    }

    private static void registerCreativeTabs() {
        // Three tabs are filled: the mod's own tab lists everything, vanilla combat lists
        // everything except the turret, and vanilla redstone_blocks lists only the turret. Each
        // list is a supplier, built only when MobPlatform calls it.
        MobPlatform.addToTab(ModTab.KEY, () -> List.of(SNOWBALL_LAUNCHER, SNOW_CANNON,
                SNOWBALL_TURRET.asItem(), GIANT_SNOWBALL_ITEM, TNT_SNOWBALL, FROST_SNOWBALL,
                CONFETTI_SNOWBALL, GLOW_SNOWBALL, SNOWDRIFT_SNOWBALL));
        MobPlatform.addToTab(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("combat")),
                () -> List.of(SNOWBALL_LAUNCHER, SNOW_CANNON, GIANT_SNOWBALL_ITEM, TNT_SNOWBALL,
                        FROST_SNOWBALL, CONFETTI_SNOWBALL, GLOW_SNOWBALL, SNOWDRIFT_SNOWBALL));
        MobPlatform.addToTab(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("redstone_blocks")),
                () -> List.of(SNOWBALL_TURRET.asItem()));
    }

    private static void registerLangPack() {
        // always-on resource pack carrying the Snowball Fun translations
        if (!ModPlatform.alwaysOnPack(id("snowball_fun_lang"),
                Component.literal("Snowball Fun text"))) {
            DecorationxChristmasMod.LOGGER.warn("Snowball Fun lang pack was not registered");
        }
    }
}
