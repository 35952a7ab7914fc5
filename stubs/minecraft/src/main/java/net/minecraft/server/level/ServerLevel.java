// Stand-in for Minecraft's ServerLevel (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A level of the server (the flat overworld, the nether, the end). Each tick advances its clock, drops expired
 * chunk tickets, loads and unloads the entities of chunks, ticks its entities and then its players, each
 * player's tick between PlayerTickEvent.Pre and Post. A chunk is loaded within VIEW_DISTANCE chunks of a player or under a region
 * ticket; the entities of other chunks are saved away, as chunk storage keeps them, and come back when
 * their chunk loads.
 */
public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    @Override
    public ServerLevel getLevel() { return this; }

    /** How far particles reach players, in blocks. */
    private static final double PARTICLE_RANGE = 32.0;

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    /** How far from a player, in chunks, chunks stay loaded. */
    private static final int VIEW_DISTANCE = 10;
    private final Map<ChunkPos, List<CompoundTag>> unloadedEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        this.dataStorage = new DimensionDataStorage();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player p : super.players()) if (p instanceof ServerPlayer sp) players.add(sp);
        return players;
    }

    public void tick(BooleanSupplier haveTime) {
        tickTime();
        chunkSource.tick();
        updateLoadedChunks();
        runBlockTicks();
        tickEntities();
        for (ServerPlayer player : players()) {
            if (player.isRemoved() || player.level() != this) continue;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(player)).isCanceled()) {
                player.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
            }
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        updateTracking();
        if (this == getServer().overworld()) spawnNaturally();
    }

    /**
     * Natural spawning, standing in for the game's spawner: hostile mobs are tried each tick (not on
     * peaceful), friendly ones every 400 ticks, while fewer than the category's cap are in the level. A
     * spot 24 to 48 blocks from a random player, on top of the column, gets a group of a weighted pick
     * of its biome's spawns for the category, each member placed only where its placement type and
     * spawn rules allow.
     */
    private void spawnNaturally() {
        if (players().isEmpty()) return;
        for (net.minecraft.world.entity.MobCategory category : List.of(net.minecraft.world.entity.MobCategory.MONSTER, net.minecraft.world.entity.MobCategory.CREATURE)) {
            if (category.isFriendly() ? getGameTime() % 400 != 0 : getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) continue;
            long count = java.util.stream.StreamSupport.stream(getAllEntities().spliterator(), false).filter(e -> e.getType().getCategory() == category).count();
            if (count >= category.getMaxInstancesPerChunk()) continue;
            var random = getRandom();
            ServerPlayer player = players().get(random.nextInt(players().size()));
            double angle = random.nextDouble() * Math.PI * 2, distance = 24 + random.nextDouble() * 24;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance), z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            BlockPos center = new BlockPos(x, getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            List<net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData> spawners = getBiome(center).value().getMobSettings().getMobs(category);
            int total = spawners.stream().mapToInt(net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData::weight).sum();
            if (total <= 0) continue;
            int roll = random.nextInt(total);
            var picked = spawners.get(0);
            for (var s : spawners) { if ((roll -= s.weight()) < 0) { picked = s; break; } }
            int size = picked.minCount() + random.nextInt(Math.max(1, picked.maxCount() - picked.minCount() + 1));
            for (int i = 0; i < size; i++) {
                int px = center.getX() + random.nextInt(7) - 3, pz = center.getZ() + random.nextInt(7) - 3;
                BlockPos pos = new BlockPos(px, getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz), pz);
                EntityType<?> type = picked.type();
                if (net.minecraft.world.entity.SpawnPlacements.hasPlacement(type) && !net.minecraft.world.entity.SpawnPlacements.getPlacementType(type).isSpawnPositionOk(this, pos, type)) continue;
                if (!net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(type, this, net.minecraft.world.entity.MobSpawnType.NATURAL, pos, random)) continue;
                if (!(type.create(this) instanceof net.minecraft.world.entity.Mob mob)) continue;
                mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360f, 0f);
                mob.finalizeSpawn(this, getCurrentDifficultyAt(pos), net.minecraft.world.entity.MobSpawnType.NATURAL, null);
                addFreshEntity(mob);
            }
        }
    }

    /** How far (blocks) a player's client is sent an entity. */
    private static final double TRACKING_RANGE = 80;
    private final Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.IdentityHashMap<>();

    /**
     * Standing in for the chunk map's entity tracking: an entity starts being seen by each player of the level
     * in range, and stops when the player leaves the range or the level, or the entity goes.
     */
    private void updateTracking() {
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player) continue;
            java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(entity, e -> new java.util.LinkedHashSet<>());
            for (ServerPlayer player : players()) {
                boolean inRange = !player.isRemoved() && player.distanceToSqr(entity) <= TRACKING_RANGE * TRACKING_RANGE;
                if (inRange && seen.add(player)) entity.startSeenByPlayer(player);
                else if (!inRange && seen.remove(player)) entity.stopSeenByPlayer(player);
            }
            for (ServerPlayer gone : List.copyOf(seen)) if (gone.level() != this || gone.isRemoved()) { seen.remove(gone); entity.stopSeenByPlayer(gone); }
        }
        for (var it = seenBy.entrySet().iterator(); it.hasNext(); ) {
            var e = it.next();
            if (e.getKey().isRemoved() || e.getKey().level() != this) {
                for (ServerPlayer player : e.getValue()) e.getKey().stopSeenByPlayer(player);
                it.remove();
            }
        }
    }

    @Override
    public boolean isLoaded(net.minecraft.core.BlockPos pos) { return isChunkLoaded(new ChunkPos(pos)); }

    private boolean isChunkLoaded(ChunkPos pos) {
        for (ServerPlayer player : players()) {
            if (new ChunkPos(player.blockPosition()).getChessboardDistance(pos) <= VIEW_DISTANCE) return true;
        }
        return chunkSource.hasTicketFor(pos);
    }

    private void updateLoadedChunks() {
        for (Iterator<Map.Entry<ChunkPos, List<CompoundTag>>> it = unloadedEntities.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<ChunkPos, List<CompoundTag>> chunk = it.next();
            if (!isChunkLoaded(chunk.getKey())) continue;
            it.remove();
            loadEntities(chunk.getValue());
        }
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player || entity.isPassenger() || entity.isRemoved()) continue;
            ChunkPos pos = new ChunkPos(entity.blockPosition());
            if (isChunkLoaded(pos)) continue;
            CompoundTag tag = new CompoundTag();
            if (entity.shouldBeSaved() && entity.save(tag)) unloadedEntities.computeIfAbsent(pos, k -> new ArrayList<>()).add(tag);
            unloadWithPassengers(entity);
        }
    }

    private void loadEntities(List<CompoundTag> tags) {
        for (CompoundTag tag : tags) {
            Entity entity = EntityType.loadEntityRecursive(tag, this, loaded -> loaded);
            if (entity != null) tryAddFreshEntityWithPassengers(entity);
        }
    }

    private static void unloadWithPassengers(Entity entity) {
        for (Entity passenger : entity.getPassengers()) unloadWithPassengers(passenger);
        entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
    }

    /** One sendParticles call, kept since nothing draws it. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, long gameTime) {}

    private static final int KEPT_PARTICLES = 4096;
    private final java.util.ArrayDeque<SentParticles> sentParticles = new java.util.ArrayDeque<>();

    /** The latest particle sends of this level, oldest first (the last 4096). */
    public List<SentParticles> getSentParticles() { return List.copyOf(sentParticles); }

    /**
     * Particles are not drawn (each send is kept, see getSentParticles); returns how many players they would have been sent to (those in this level
     * within range).
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        sentParticles.addLast(new SentParticles(type, x, y, z, count, getGameTime()));
        if (sentParticles.size() > KEPT_PARTICLES) sentParticles.removeFirst();
        int sent = 0;
        for (ServerPlayer player : players()) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            if (dx * dx + dy * dy + dz * dz <= PARTICLE_RANGE * PARTICLE_RANGE) sent++;
        }
        return sent;
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
    }

    private net.minecraft.world.level.dimension.end.EndDragonFight dragonFight;

    /** The End's dragon fight (null in the other dimensions). */
    public net.minecraft.world.level.dimension.end.EndDragonFight getDragonFight() {
        if (dragonFight == null && dimension() == Level.END) dragonFight = new net.minecraft.world.level.dimension.end.EndDragonFight(this);
        return dragonFight;
    }

    public List<ServerPlayer> getPlayers(java.util.function.Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) found.add(p);
        return found;
    }

    /** Loads the chunk, with the entities stored in it. */
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int x, int z) {
        List<CompoundTag> stored = unloadedEntities.remove(new ChunkPos(x, z));
        if (stored != null) loadEntities(stored);
        return getChunkSource().getChunkNow(x, z);
    }

    public boolean isRainingAt(net.minecraft.core.BlockPos pos) { return isRaining() && canSeeSky(pos); }

}
