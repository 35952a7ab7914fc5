/*
 * Collects mob registrations, spawn entries, creative-tab entries, clientbound payload types and
 * gameplay hooks into static lists, then replays them when NeoForge fires the matching events. The
 * public methods only append, and nothing is ever removed. ModBus reads the mob, spawn, tab and
 * payload lists during mod loading, and GameBus runs the hook lists in registration order for each
 * game event. Every add must happen before the event that reads its list: a mob added after the
 * attribute event, or a payload type added after payload registration, is never seen. The lists
 * are copy-on-write, so a loop over one sees a fixed snapshot even if another thread appends
 * meanwhile.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import com.mojang.serialization.MapCodec;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge front-end for the mobs layer: collects registrations and hooks
 * from the rest of the mod and attaches them to the loader's events.
 */
public final class MobPlatform {

    /**
     * Used by both subscriber annotations and as the namespace of the biome modifier codec id, so
     * it must equal the mod's id for the listeners to attach.
     */
    private static final String MODID = "decorationx_christmas";

    /**
     * One entry per mobRegistered call; ModBus.attributes and ModBus.placements each walk it once,
     * when their event fires.
     */
    private static final List<Registered<?>> MOBS = new CopyOnWriteArrayList<>();
    /**
     * Read by Spawns.modify for every biome in the ADD phase; there is no per-biome index, so each
     * biome checks every entry.
     */
    private static final List<Spawn> SPAWNS = new CopyOnWriteArrayList<>();
    private static final List<TabEntry> TABS = new CopyOnWriteArrayList<>();
    private static final List<Clientbound<?>> CLIENTBOUND = new CopyOnWriteArrayList<>();
    /**
     * Keyed by payload type id, so a second clientHandler for the same type replaces the first.
     * The lookup happens per received packet, so a handler attached after payload registration
     * still works if it is in place before the first packet arrives.
     */
    private static final Map<ResourceLocation, BiConsumer<CustomPacketPayload, Player>> CLIENT_HANDLERS =
            new ConcurrentHashMap<>();
    /**
     * Each hook list below runs in the order hooks were added; for death, item use and block use
     * the first hook that claims the event stops the rest.
     */
    private static final List<AfterDamage> AFTER_DAMAGE = new CopyOnWriteArrayList<>();
    private static final List<AllowDeath> ALLOW_DEATH = new CopyOnWriteArrayList<>();
    private static final List<UseItem> USE_ITEM = new CopyOnWriteArrayList<>();
    private static final List<UseBlock> USE_BLOCK = new CopyOnWriteArrayList<>();
    private static final List<BlockBroken> BLOCK_BROKEN = new CopyOnWriteArrayList<>();
    private static final List<Consumer<ServerLevel>> LEVEL_TICK = new CopyOnWriteArrayList<>();
    private static final List<Consumer<MinecraftServer>> SERVER_TICK = new CopyOnWriteArrayList<>();
    private static final List<LootHook> LOOT = new CopyOnWriteArrayList<>();

    private MobPlatform() {}

    /** PASS means no claim; any other result cancels the use with that result. */
    @FunctionalInterface
    public interface UseItem {
        InteractionResult use(Player player, Level level, InteractionHand hand);
    }

    @FunctionalInterface
    public interface UseBlock {
        InteractionResult use(Player player, Level level, InteractionHand hand, BlockHitResult hit);
    }

    @FunctionalInterface
    public interface BlockBroken {
        void broken(Level level, Player player, BlockPos pos, BlockState state);
    }

    @FunctionalInterface
    public interface AfterDamage {
        /**
         * GameBus.afterDamage fills baseDamage from the original damage, damage from the damage
         * after reductions, and blocked with true when any amount was blocked.
         */
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamage, float damage, boolean blocked);
    }

    /** True = let the death happen; false = cancel it. */
    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float deathDamage);
    }

    @FunctionalInterface
    public interface LootHook {
        /**
         * The consumer adds the built pool to the table being loaded; a hook may call it several
         * times to add several pools, or not at all.
         */
        void modify(ResourceKey<LootTable> table, boolean builtin, HolderGetter.Provider registries,
                Consumer<LootPool.Builder> builder);
    }

    private record Registered<T extends Mob>(
            EntityType<T> type,
            SpawnPlacements.SpawnPredicate<T> spawn,
            Supplier<AttributeSupplier.Builder> attributes) {}

    /**
     * weight, min and max go unchanged into MobSpawnSettings.SpawnerData as the spawn weight and
     * group size range.
     */
    private record Spawn(
            TagKey<Biome> biomes,
            MobCategory category,
            EntityType<?> type,
            int weight,
            int min,
            int max) {}

    /**
     * The supplier is called each time the tab's contents are built, so it reflects its collection
     * at that moment, not at addToTab time.
     */
    private record TabEntry(ResourceKey<CreativeModeTab> tab, Supplier<? extends Collection<Item>> items) {}

    private record Clientbound<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec) {}

    // --- load-time registration ---

    /**
     * Entity builder for one mob. Attributes and spawn placement are not
     * applied here; they are collected through {@link #mobRegistered} and
     * attached in {@link ModBus}.
     */
    public static <T extends Mob> EntityType.Builder<T> mobBuilder(
            EntityType.EntityFactory<T> factory,
            MobCategory category,
            SpawnPlacements.SpawnPredicate<T> spawn,
            Supplier<AttributeSupplier.Builder> attributes) {
        // Only factory and category reach the builder; callers chain sizing onto the result and
        // must still call mobRegistered with the finished type, since that is the only path to
        // attributes and placement here.
        return EntityType.Builder.of(factory, category);
    }

    /** Collect one registered mob's placement and attributes for the mod-bus events below. */
    public static <T extends Mob> void mobRegistered(
            EntityType<T> type,
            SpawnPlacements.SpawnPredicate<T> spawn,
            Supplier<AttributeSupplier.Builder> attributes) {
        // Must run before EntityAttributeCreationEvent and RegisterSpawnPlacementsEvent, which
        // each iterate MOBS a single time.
        MOBS.add(new Registered<>(type, spawn, attributes));
    }

    public static void addSpawn(
            TagKey<Biome> biomes,
            MobCategory category,
            EntityType<?> type,
            int weight,
            int min,
            int max) {
        // Duplicates are not merged: calling twice with the same arguments adds two independent
        // spawner entries to each matching biome.
        SPAWNS.add(new Spawn(biomes, category, type, weight, min, max));
    }

    /**
     * Biome modifier that adds every collected spawn entry to the biomes
     * matching its tag; its codec is registered in {@link ModBus#register}.
     */
    public static final class Spawns implements BiomeModifier {
        /**
         * Stateless: the unit codec decodes any modifier of this type to this one instance, so
         * what it adds comes entirely from SPAWNS, not from the modifier's data.
         */
        static final Spawns INSTANCE = new Spawns();
        static final MapCodec<Spawns> CODEC = MapCodec.unit(INSTANCE);

        private Spawns() {}

        @Override
        public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
            // modify is called for the same biome once per phase; acting only in ADD keeps each
            // entry from being added more than once.
            if (phase != Phase.ADD) {
                return;
            }
            for (Spawn s : SPAWNS) {
                // An entry whose tag matches no biome adds nothing and raises no error.
                if (biome.is(s.biomes())) {
                    builder.getMobSpawnSettings().addSpawn(
                            s.category(), new MobSpawnSettings.SpawnerData(s.type(), s.weight(), s.min(), s.max()));
                }
            }
        }

        @Override
        public MapCodec<? extends BiomeModifier> codec() {
            return CODEC;
        }
    }

    public static Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    public static void addToTab(ResourceKey<CreativeModeTab> tab, Supplier<? extends Collection<Item>> items) {
        // Several entries for the same tab are all applied, each adding its own items when that
        // tab is built.
        TABS.add(new TabEntry(tab, items));
    }

    public static void onAfterDamage(AfterDamage hook) {
        AFTER_DAMAGE.add(hook);
    }

    public static void onAllowDeath(AllowDeath hook) {
        ALLOW_DEATH.add(hook);
    }

    public static void onUseItem(UseItem hook) {
        USE_ITEM.add(hook);
    }

    public static void onUseBlock(UseBlock hook) {
        USE_BLOCK.add(hook);
    }

    public static void onBlockBroken(BlockBroken hook) {
        BLOCK_BROKEN.add(hook);
    }

    public static void onLevelTickEnd(Consumer<ServerLevel> hook) {
        LEVEL_TICK.add(hook);
    }

    public static void onServerTickEnd(Consumer<MinecraftServer> hook) {
        SERVER_TICK.add(hook);
    }

    public static void onLootLoad(LootHook hook) {
        LOOT.add(hook);
    }

    // --- clientbound packets ---

    public static <T extends CustomPacketPayload> void registerClientbound(
            CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        CLIENTBOUND.add(new Clientbound<>(type, codec));
    }

    /** Attach the client-side handler for a payload type. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void clientHandler(
            CustomPacketPayload.Type<T> type,
            BiConsumer<T, Player> handler) {
        // The cast to T holds because the handler is looked up by the same type id whose
        // registered codec decoded the payload in ModBus.payload.
        CLIENT_HANDLERS.put(type.id(),
                (payload, player) -> handler.accept((T) payload, player));
    }

    /** Whether the player's connection declared support for this payload type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        // Lets callers skip sending to clients whose connection lacks this payload type.
        return player.connection.hasChannel(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static Packet<?> clientboundPacket(CustomPacketPayload payload) {
        // Wraps the payload in a vanilla packet for callers that need a Packet object instead of
        // sending directly.
        return new ClientboundCustomPayloadPacket(payload);
    }

    // --- mod-bus plumbing ---
    @SuppressWarnings("unused")
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBus {

        private ModBus() {}

        // Registers the codec of the spawn biome modifier.
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            // RegisterEvent fires once per registry; the key check registers the codec only during
            // the biome modifier serializer pass. A biome modifier whose type is this mod's
            // mob_spawns id decodes to Spawns.INSTANCE.
            if (event.getRegistryKey().equals(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)) {
                event.register(
                        NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS,
                        ResourceLocation.fromNamespaceAndPath(MODID, "mob_spawns"),
                        () -> Spawns.CODEC);
            }
        }

        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            for (Registered<?> r : MOBS) {
                // The supplier is called here, so each mob's attribute builder is created and
                // built at event time, once per mob.
                event.put(r.type(), r.attributes().get().build());
            }
        }

        @SubscribeEvent
        public static void placements(RegisterSpawnPlacementsEvent event) {
            for (Registered<?> r : MOBS) {
                // The generic helper captures T, so the entity type and its spawn predicate agree
                // in type for event.register, which the wildcard record alone cannot express.
                place(event, r);
            }
        }

        private static <T extends Mob> void place(RegisterSpawnPlacementsEvent event, Registered<T> r) {
            // Every mob gets ground placement on the heightmap that ignores leaves; REPLACE
            // overrides any placement already registered for the same type.
            event.register(
                    r.type(),
                    SpawnPlacementTypes.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    r.spawn(),
                    RegisterSpawnPlacementsEvent.Operation.REPLACE);
        }

        @SubscribeEvent
        public static void payloads(RegisterPayloadHandlersEvent event) {
            // All payloads share network version "1" in this registrar.
            PayloadRegistrar registrar = event.registrar("1");
            for (Clientbound<?> c : CLIENTBOUND) {
                // Same generic-capture helper pattern as place, binding the payload type to its
                // codec.
                payload(registrar, c);
            }
        }

        private static <T extends CustomPacketPayload> void payload(
                PayloadRegistrar registrar,
                Clientbound<T> c) {
            // The handler is resolved on each packet; if none is attached for the type id, the
            // payload is decoded and then dropped without any error.
            registrar.playToClient(c.type(), c.codec(), (payload, context) -> {
                BiConsumer<CustomPacketPayload, Player> handler = CLIENT_HANDLERS.get(c.type().id());
                if (handler != null) {
                    handler.accept(payload, context.player());
                }
            });
        }

        @SubscribeEvent
        public static void tabs(BuildCreativeModeTabContentsEvent event) {
            for (TabEntry t : TABS) {
                // Only entries for the tab being built contribute; the event fires per tab, so
                // each entry is checked every time.
                if (event.getTabKey().equals(t.tab())) {
                    // Items are added in the collection's iteration order.
                    for (Item item : t.items().get()) {
                        event.accept(item);
                    }
                }
            }
        }
    }

    // --- game-bus behaviour hooks ---
    @SuppressWarnings("unused")
    @EventBusSubscriber(modid = MODID)
    public static final class GameBus {

        private GameBus() {}

        @SubscribeEvent
        public static void afterDamage(LivingDamageEvent.Post event) {
            LivingEntity victim = event.getEntity();
            // Server side only; client-side damage events never reach the hooks.
            if (victim.level().isClientSide()) {
                return;
            }
            for (AfterDamage hook : AFTER_DAMAGE) {
                // All hooks run; none can stop the others or change the damage.
                hook.afterDamage(
                        victim,
                        event.getSource(),
                        event.getOriginalDamage(),
                        event.getNewDamage(),
                        event.getBlockedDamage() > 0);
            }
        }

        @SubscribeEvent
        public static void death(LivingDeathEvent event) {
            LivingEntity victim = event.getEntity();
            if (victim.level().isClientSide()) {
                return;
            }
            for (AllowDeath hook : ALLOW_DEATH) {
                // The first hook returning false cancels the death and ends the loop, so later
                // hooks never see that death.
                if (!hook.allowDeath(victim, event.getSource(), 0F)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        @SubscribeEvent
        public static void useItem(PlayerInteractEvent.RightClickItem event) {
            // Runs on both client and server; any side check is up to the hook.
            for (UseItem hook : USE_ITEM) {
                InteractionResult result = hook.use(event.getEntity(), event.getLevel(), event.getHand());
                // First non-PASS result wins: if hook A returns PASS and hook B returns SUCCESS,
                // the use is cancelled with SUCCESS and hook C is never called.
                if (result != InteractionResult.PASS) {
                    event.setCanceled(true);
                    event.setCancellationResult(result);
                    return;
                }
            }
        }

        @SubscribeEvent
        public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
            for (UseBlock hook : USE_BLOCK) {
                InteractionResult result = hook.use(event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
                if (result != InteractionResult.PASS) {
                    event.setCanceled(true);
                    event.setCancellationResult(result);
                    return;
                }
            }
        }

        /**
         * Lowest priority lets every other listener cancel first, so together with the isCanceled
         * check the hooks see only breaks still allowed at that point.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void blockBroken(BlockEvent.BreakEvent event) {
            // getLevel gives a LevelAccessor; the pattern skips accessors that are not a full
            // Level and binds the cast for the hooks.
            if (event.isCanceled() || !(event.getLevel() instanceof Level level)) {
                return;
            }
            for (BlockBroken hook : BLOCK_BROKEN) {
                hook.broken(level, event.getPlayer(), event.getPos(), event.getState());
            }
        }

        @SubscribeEvent
        public static void levelTick(LevelTickEvent.Post event) {
            // Only server levels pass; client level ticks are ignored.
            if (!(event.getLevel() instanceof ServerLevel level)) {
                return;
            }
            for (Consumer<ServerLevel> hook : LEVEL_TICK) {
                hook.accept(level);
            }
        }

        @SubscribeEvent
        public static void serverTick(ServerTickEvent.Post event) {
            // Post phase, so hooks run after the server's own tick work.
            for (Consumer<MinecraftServer> hook : SERVER_TICK) {
                hook.accept(event.getServer());
            }
        }

        @SubscribeEvent
        public static void loot(LootTableLoadEvent event) {
            for (LootHook hook : LOOT) {
                // The pool consumer adds each built pool to the table currently loading, and every
                // hook receives the same true builtin flag.
                hook.modify(
                        event.getKey(),
                        true,
                        event.getRegistries().asGetterLookup(),
                        pool -> event.getTable().addPool(pool.build()));
            }
        }
    }
}
