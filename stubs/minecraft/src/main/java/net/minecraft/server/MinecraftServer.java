// Stand-in for Minecraft's MinecraftServer (1.21.1, Mojang names), written for this project.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClassPathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * The (integrated) server: its levels, players, commands, recipes, data and scheduled work.
 * <p>Driving it: {@code new MinecraftServer()}, {@link #start()}, then {@link #tickServer()} once per tick,
 * and {@link #stop()}. Work handed to {@link #execute} runs during the next tick.
 */
public class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Runnable> tickables = new ArrayList<>();
    private RegistryAccess.Frozen registryAccess;
    private ResourceManager resourceManager;
    private Commands commands;
    private int tickCount;
    private boolean running;
    private Thread serverThread;
    @Nullable private GameProfile singleplayerProfile;

    public MinecraftServer() {
    }

    /**
     * Loads the server data (tags, recipes, language) from the class path, builds the command tree (posting
     * RegisterCommandsEvent), makes the levels (a flat overworld, the nether, the end), then posts
     * ServerStartingEvent and ServerStartedEvent.
     */
    public void start() {
        LOGGER.info("Starting integrated minecraft server version 1.21.1");
        resourceManager = new ClassPathResourceManager(PackType.SERVER_DATA);
        registryAccess();
        TagLoader.loadAll(resourceManager);
        applyBiomeModifiers();
        recipeManager.load(resourceManager);
        advancements.load(resourceManager);
        Language.inject(Language.loadDefault());
        Commands.CommandSelection selection = Commands.CommandSelection.INTEGRATED;
        CommandBuildContext buildContext = CommandBuildContext.simple(registryAccess);
        commands = new Commands(selection, buildContext);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), selection, buildContext));
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        running = true;
        serverThread = Thread.currentThread();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        LOGGER.info("Preparing level \"{}\"", "New World");
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * One tick: ServerTickEvent.Pre, each level ticks (its entities, then its players between
     * PlayerTickEvent.Pre and Post), each player's connection, the registered tickables, the queued tasks,
     * then ServerTickEvent.Post.
     */
    public void tickServer() {
        BooleanSupplier haveTime = () -> true;
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
        for (ServerLevel level : List.copyOf(levels.values())) {
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Pre(haveTime, level));
            level.tick(haveTime);
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(haveTime, level));
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.connection != null) player.connection.tick();
        }
        for (Runnable tickable : List.copyOf(tickables)) tickable.run();
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
    }

    /** Runs the queued tasks, including ones they queue in turn. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (Exception e) {
                LOGGER.error("Error executing task on Server", e);
            }
        }
    }

    /** Posts ServerStoppingEvent, disconnects every player, saves the levels, then posts ServerStoppedEvent. */
    public void stop() {
        if (!running) return;
        LOGGER.info("Stopping server after {} ticks", tickCount);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        runAllTasks();
        saveAllChunks(false, true, false);
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /**
     * Saves the chunks of every level; chunks are kept in memory here, so there is nothing to write, only
     * the log line. Returns whether every level saved.
     */
    public boolean saveAllChunks(boolean suppressLog, boolean flush, boolean forced) {
        for (ServerLevel level : levels.values()) {
            if (!suppressLog) LOGGER.info("Saving chunks for level '{}'/{}", level, level.dimension().location());
        }
        return true;
    }

    /** True on the thread that runs the server (the one that started it). */
    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;
    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();

    public net.minecraft.world.level.storage.WorldData getWorldData() { return () -> difficulty; }

    public void setDifficulty(net.minecraft.world.Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

    public net.minecraft.world.level.GameRules getGameRules() { return gameRules; }

    public int getTickCount() { return tickCount; }

    /** A path in the world's folder (the game directory's saves/world). */
    public java.nio.file.Path getWorldPath(net.minecraft.world.level.storage.LevelResource resource) {
        return net.neoforged.fml.loading.FMLPaths.GAMEDIR.get().resolve("saves").resolve("world").resolve(resource.id()).normalize();
    }

    /**
     * NeoForge's biome modifiers: each data/NS/neoforge/biome_modifier/NAME.json is decoded by the codec
     * registered for its "type", then applied to every biome, phase by phase.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void applyBiomeModifiers() {
        List<net.neoforged.neoforge.common.world.BiomeModifier> modifiers = new java.util.ArrayList<>();
        resourceManager.listResources("neoforge/biome_modifier", id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            try (java.io.Reader reader = resource.openAsReader()) {
                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                com.mojang.serialization.MapCodec codec = net.neoforged.neoforge.registries.NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(net.minecraft.resources.ResourceLocation.parse(json.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException("Unknown biome modifier type " + json.get("type"));
                modifiers.add((net.neoforged.neoforge.common.world.BiomeModifier) codec.codec().parse(com.mojang.serialization.JsonOps.INSTANCE, json).getOrThrow());
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Couldn't read biome modifier " + id, e);
            }
        });
        for (net.minecraft.world.level.biome.Biome biome : net.minecraft.core.registries.BuiltInRegistries.BIOME) {
            var holder = net.minecraft.core.registries.BuiltInRegistries.BIOME.getHolderOrThrow(net.minecraft.core.registries.BuiltInRegistries.BIOME.getResourceKey(biome).orElseThrow());
            var builder = new net.neoforged.neoforge.common.world.ModifiableBiomeInfo.BiomeInfo.Builder(biome.getMobSettings());
            for (var phase : net.neoforged.neoforge.common.world.BiomeModifier.Phase.values())
                for (var modifier : modifiers) modifier.modify(holder, phase, builder);
        }
        if (!modifiers.isEmpty()) LOGGER.info("Applied {} biome modifiers", modifiers.size());
    }

    /** The integrated server of a singleplayer game. */
    public boolean isDedicatedServer() { return false; }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** The registries are the built-in ones; nothing here looks them up through this access. */
    public RegistryAccess.Frozen registryAccess() {
        if (registryAccess == null) {
            // The built-in registries, plus the data-driven ones read from the server data once it is loaded.
            java.util.Map<net.minecraft.resources.ResourceKey<?>, net.minecraft.core.Registry<?>> all = new java.util.LinkedHashMap<>();
            for (net.minecraft.core.Registry<?> registry : net.minecraft.core.registries.BuiltInRegistries.REGISTRY) all.put(registry.key(), registry);
            all.put(net.minecraft.core.registries.Registries.ENCHANTMENT, net.minecraft.world.item.enchantment.EnchantmentLoader.load(resourceManager));
            registryAccess = RegistryAccess.of(all);
        }
        return registryAccess;
    }

    /** The profile of the player who owns this integrated server (the local player). */
    public void setSingleplayerProfile(@Nullable GameProfile profile) {
        this.singleplayerProfile = profile;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getId().equals(profile.getId());
    }

    /** An operator has level 4; everyone else 0. */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    /** The advancements of the server data. */
    public ServerAdvancementManager getAdvancements() { return advancements; }

    
}
