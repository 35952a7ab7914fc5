// Stand-in glue for the game's singleplayer start (client + integrated server + one local player), written for this project.
package standin.boot;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.loader.Loader;
import standin.loader.ModInfo;

/**
 * The test entry and the start of a part: {@link #start()} starts the game once per JVM as it runs a mod in
 * singleplayer (mods constructed, registries filled, setup events, the client, the integrated server, one local
 * player), or, when every mod is a Fabric mod, as Fabric Loader starts a client (no world, the title screen open);
 * the other members let a test act as the game. This class must be loaded through the Mixin class loader
 * (the JUnit listener and {@code standin.loader.Main} see to that), so it links to the game classes directly.
 */
public final class Game {
    private static final Logger LOG = LoggerFactory.getLogger("Game");
    /** The local player's name (as in a development run). */
    public static final String PLAYER_NAME = "Dev";

    private static MinecraftServer server;
    private static Minecraft client;
    private static GameProfile profile;
    private static ServerPlayer firstPlayer;
    private static RuntimeException failure;
    /** Started as a Fabric client (every mod a Fabric mod): no world, the title screen open. */
    private static boolean fabricClient;

    private Game() { }

    /** Starts the game, once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null || fabricClient) return;
        if (failure != null) throw new IllegalStateException("The game failed to start earlier in this JVM", failure);
        if (Game.class.getClassLoader() != Loader.classLoader()) {
            throw new IllegalStateException("standin.boot.Game was loaded by " + Game.class.getClassLoader()
                    + ", not through the Mixin class loader: run tests with the loader's JUnit listener (stubs/loader on the test class path)");
        }
        try {
            List<ModInfo> mods = Loader.mods();
            if (!mods.isEmpty() && mods.stream().allMatch(m -> m.loader().equals("fabric"))) {
                FabricClientStart.start(mods);
                fabricClient = true;
                return;
            }
            bootstrapVanilla();
            NeoForgeStart.constructMods(mods);
            FabricStart.run(mods);
            postRegistryEvents();
            NeoForgeStart.postModBus(EntityAttributeCreationEvent::new);
            logAdded("Entity attributes", BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(net.minecraft.world.entity.ai.attributes.DefaultAttributes::hasSupplier).map(EntityType::getKey).toList());
            NeoForgeStart.postModBus(RegisterSpawnPlacementsEvent::new);
            logAdded("Spawn placements", BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(net.minecraft.world.entity.SpawnPlacements::hasPlacement).map(EntityType::getKey).toList());
            client = new Minecraft();
            NeoForgeStart.postModBus(FMLCommonSetupEvent::new);
            NeoForgeStart.postModBus(RegisterPayloadHandlersEvent::new);
            LOG.info("Payloads registered: {}", PayloadRegistrar.all().keySet());
            NeoForgeStart.postModBus(() -> new RegisterKeyMappingsEvent(client.options));
            NeoForgeStart.postModBus(() -> new RegisterParticleProvidersEvent(client.particleEngine));
            NeoForgeStart.postModBus(() -> new RegisterColorHandlersEvent.Item(client.getItemColors()));
            NeoForgeStart.postModBus(RegisterMenuScreensEvent::new);
            NeoForgeStart.postModBus(FMLClientSetupEvent::new);
            NeoForgeStart.postModBus(() -> new EntityRenderersEvent.RegisterLayerDefinitions(client.getEntityModels()));
            NeoForgeStart.postModBus(() -> new EntityRenderersEvent.RegisterRenderers(client.getEntityRenderDispatcher(), client.getBlockEntityRenderDispatcher()));
            client.loadClientResources();
            NeoForgeStart.postModBus(() -> new EntityRenderersEvent.AddLayers(client.getEntityRenderDispatcher()));
            logAdded("Model layers", client.getEntityModels().roots().keySet());
            logAdded("Entity renderers", client.getEntityRenderDispatcher().providers().keySet().stream().map(EntityType::getKey).toList());
            startSingleplayer();
            for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                ResourceLocation id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
                int count = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess())).size();
                if (count > 0) LOG.info("Creative tab {}: {} items", id, count);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            failure = e instanceof RuntimeException r ? r : new IllegalStateException("Mod loading failed", e);
            server = null;
            throw failure;
        }
    }

    /** Loads the vanilla content holders, whose static initializers fill the built-in registries. */
    private static void bootstrapVanilla() {
        String[] holders = {
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.entity.ai.memory.MemoryModuleType",
            "net.minecraft.world.item.CreativeModeTabs", "net.neoforged.neoforge.registries.NeoForgeRegistries",
        };
        for (String name : holders) {
            try {
                Class.forName(name, true, Game.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                // not stood in: nothing of it is reached
            }
        }
    }

    /** One RegisterEvent per registry of the root registry, on every mod bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void postRegistryEvents() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
            ResourceKey key = registry.key();
            NeoForgeStart.postModBus(() -> new RegisterEvent(key, registry));
            List<String> added = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
                    .map(Object::toString).sorted().toList();
            if (!added.isEmpty()) LOG.info("Registered in {}: {}", key.location(), added);
        }
    }

    /** Logs the mod-added entries of a client list (those outside the minecraft namespace). */
    private static void logAdded(String what, java.util.Collection<?> entries) {
        List<String> added = entries.stream().map(Object::toString).filter(e -> !e.startsWith("minecraft:")).sorted().toList();
        if (!added.isEmpty()) LOG.info("{}: {}", what, added);
    }

    private static void startSingleplayer() {
        String name = System.getProperty("standin.player", PLAYER_NAME);
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        server = new MinecraftServer();
        server.setSingleplayerProfile(profile);
        // A singleplayer world made with cheats allowed: its owner is an operator.
        server.getPlayerList().op(profile);
        server.start();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, ClientInformation.createDefault());
        client.joinSingleplayer(server, player);
        server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player, CommonListenerCookie.createInitial(profile, false));
        firstPlayer = player;
        client.tick();
        LOG.info("Commands registered: {}", server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).sorted().toList());
        LOG.info("Key mappings: {}", java.util.Arrays.stream(client.options.keyMappings).map(k -> k.getName()).toList());
    }

    /** The integrated server. */
    public static MinecraftServer server() { start(); return server; }

    /** The client. */
    public static Minecraft client() { start(); return client; }

    /** The local player's server-side player (the current one, after a respawn). */
    public static ServerPlayer player() {
        start();
        ServerPlayer p = server.getPlayerList().getPlayer(profile.getId());
        return p != null ? p : firstPlayer;
    }

    /** The mod bus of a NeoForge mod. */
    public static IEventBus modBus(String modId) { return container(modId).getEventBus(); }

    public static ModContainer container(String modId) {
        start();
        ModContainer c = NeoForgeStart.CONTAINERS.get(modId);
        if (c == null) throw new IllegalArgumentException("No NeoForge mod " + modId);
        return c;
    }

    /** One game tick: the server's, then the client's. */
    public static void tick() {
        start();
        if (fabricClient) {
            FabricClientStart.tick();
            return;
        }
        server.tickServer();
        client.tick();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /**
     * Runs a command line as the local player types it in chat (a leading '/' is optional) and returns what the
     * player was sent while it ran.
     */
    public static List<Component> runCommand(String command) {
        start();
        if (fabricClient) {
            LOG.info("No world is open, so there is no command line: {}", command);
            return List.of();
        }
        ServerPlayer p = player();
        String line = command.startsWith("/") ? command.substring(1) : command;
        LOG.info("{} issued server command: /{}", p.getName().getString(), line);
        int before = p.getReceivedMessages().size();
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
        return new ArrayList<>(p.getReceivedMessages().subList(before, p.getReceivedMessages().size()));
    }

    /** {@link #runCommand} as plain text, one line per message. */
    public static List<String> runCommandText(String command) {
        return runCommand(command).stream().map(Component::getString).toList();
    }

    /** Stops the game: the server stops (its stop events, every player logged out) and the client leaves. Once. */
    public static synchronized void stop() {
        if (fabricClient) {
            FabricClientStart.stop();
            return;
        }
        if (server == null || !server.isRunning()) return;
        server.stop();
        client.disconnect();
    }
}
