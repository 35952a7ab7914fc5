// Stand-in for Minecraft's Level (1.21.1, Mojang names), written for this project.
// A flat world: block states by position (explicitly set, else the flat layers, else air), and
// entities by UUID, id and position. Adding an entity posts EntityJoinLevelEvent (cancellable);
// an entity leaving (discard, kill, unload, dimension change) posts EntityLeaveLevelEvent.
// ServerLevel (server) and ClientLevel (client) extend this.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;

    /** Whether this is a client's copy of the level. */
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private int flatBottomY;
    private BlockState[] flatLayers = new BlockState[0];
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    private long dayTime;
    private BlockPos sharedSpawnPos = BlockPos.ZERO;
    private float sharedSpawnAngle;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        // The overworld is a default superflat: bedrock, two dirt, grass; its surface is y = -60.
        if (dimension == OVERWORLD) {
            setFlatLayers(-64, Blocks.BEDROCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                    Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState());
            sharedSpawnPos = new BlockPos(0, -60, 0);
        }
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return isClientSide; }

    /** The server this level belongs to; null here, ServerLevel returns its server. */
    public MinecraftServer getServer() { return null; }

    public DamageSources damageSources() { return damageSources; }

    // ---- time ----

    public long getGameTime() { return gameTime; }

    /** Advances the game and day clocks by one tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /** Ticks every entity that is not a player and not riding (players are ticked by their server). */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entitiesByUuid.values())) {
            if (entity instanceof Player || entity.isRemoved() || entity.isPassenger()) continue;
            tickWithPassengers(entity);
        }
        tickBlockEntities();
    }

    /** Ticks each block entity whose block gives a ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.isRemoved()) continue;
            BlockState state = blockEntity.getBlockState();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                net.minecraft.world.level.block.entity.BlockEntityTicker ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    private void tickWithPassengers(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) return;
        entity.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        for (Entity passenger : entity.getPassengers()) if (!passenger.isRemoved() && !(passenger instanceof Player)) tickWithPassengers(passenger);
    }

    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    public float getSharedSpawnAngle() { return sharedSpawnAngle; }

    // ---- blocks ----

    /** Sets the flat layers: layers[0] at bottomY, layers[1] above it, and so on. */
    public void setFlatLayers(int bottomY, BlockState... layers) {
        this.flatBottomY = bottomY;
        this.flatLayers = layers.clone();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int layer = pos.getY() - flatBottomY;
        if (layer >= 0 && layer < flatLayers.length) return flatLayers[layer];
        return Blocks.AIR.defaultBlockState();
    }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }


    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** True if no block's collision box overlaps the box (touching faces do not count). */
    public boolean noCollision(AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.ceil(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.ceil(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.ceil(box.maxZ);
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty() && shape.bounds().move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    // ---- entities ----

    /**
     * Adds a new entity: posts EntityJoinLevelEvent first (a cancel keeps it out). Refused when an
     * entity with the same UUID is already here or the entity is removed.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entitiesByUuid.containsKey(entity.getUUID())) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entitiesByUuid.put(entity.getUUID(), entity);
        entitiesById.put(entity.getId(), entity);
        return true;
    }

    /** Adds the entity and all its passengers; false if the root is refused. */
    public boolean tryAddFreshEntityWithPassengers(Entity entity) {
        if (!addFreshEntity(entity)) return false;
        for (Entity passenger : entity.getPassengers()) tryAddFreshEntityWithPassengers(passenger);
        return true;
    }

    /** Called by Entity.setRemoved: drops the entity and posts EntityLeaveLevelEvent if it was here. */
    public void onEntityRemoved(Entity entity) {
        if (entitiesByUuid.get(entity.getUUID()) != entity) return;
        entitiesByUuid.remove(entity.getUUID());
        entitiesById.remove(entity.getId());
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public Entity getEntity(UUID uuid) { return entitiesByUuid.get(uuid); }

    public Entity getEntity(int id) { return entitiesById.get(id); }

    /** All entities in the level, players included, in the order they were added. */
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entitiesByUuid.values()); }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entitiesByUuid.values()) if (e instanceof Player p) players.add(p);
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) { return entitiesByUuid.get(uuid) instanceof Player p ? p : null; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entitiesByUuid.values())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    // ---- block changes, block entities, redstone, scheduled block ticks ----

    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Object[]> scheduledTicks = new ArrayList<>();
    public final RandomSource random = RandomSource.create();

    @Override
    public RandomSource getRandom() { return random; }

    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000; }

    /**
     * Sets the state: the old block's onRemove and the new one's onPlace run, a block entity is made
     * for an entity block; flag 1 tells the six neighbours (neighborChanged), and without flag 16 the
     * neighbours' shapes are updated (updateShape; a state that can't stay becomes air).
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (old.getBlock() != state.getBlock() || blockEntities.get(pos) == null) {
            if (state.getBlock() instanceof EntityBlock eb && blockEntities.get(pos) == null) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
        }
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(state);
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.relative(d);
                BlockState ns = getBlockState(np);
                BlockState updated = ns.updateShape(d.getOpposite(), state, this, np, pos);
                if (updated != ns) {
                    if (updated.isAir() && !ns.isAir()) destroyBlock(np, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
                    else setBlock(np, updated, flags & ~Block.UPDATE_NEIGHBORS);
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /** Breaks the block: level event 2001, its loot-table drops if asked, then air. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.relative(d);
            getBlockState(np).handleNeighborChanged(this, np, block, pos, false);
        }
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** The block entity at pos if it is of the type. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> java.util.Optional<T> getBlockEntity(BlockPos pos, net.minecraft.world.level.block.entity.BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? java.util.Optional.of((T) be) : java.util.Optional.empty();
    }

    /** Puts the block entity in the level; NeoForge's onLoad follows. */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** The strongest signal that the block at pos gets from its side (0 to 15). */
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
        return false;
    }

    /** Runs the block's tick after delay game ticks (if the block is still there). */
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new Object[] {pos, block, getGameTime() + delay}); }

    /** Runs the scheduled block ticks that are due. */
    protected void runBlockTicks() {
        List<Object[]> due = new ArrayList<>();
        for (Object[] t : scheduledTicks) if ((long) t[2] <= getGameTime()) due.add(t);
        scheduledTicks.removeAll(due);
        for (Object[] t : due) {
            BlockState state = getBlockState((BlockPos) t[0]);
            if (state.is((Block) t[1]) && this instanceof ServerLevel server) state.tick(server, (BlockPos) t[0], random);
        }
    }

    // ---- biome ----

    private net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> flatBiome = net.minecraft.world.level.biome.Biomes.PLAINS;

    /** The flat world's one biome (a superflat world's setting; plains by default). */
    public void setFlatBiome(net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> biome) { flatBiome = biome; }

    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        return net.minecraft.core.registries.BuiltInRegistries.BIOME.getHolderOrThrow(flatBiome);
    }

    // ---- difficulty, rules, queries, explosions ----

    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;

    

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty()); }

    public GameRules getGameRules() { return getServer() != null ? getServer().getGameRules() : gameRules; }

    public boolean isRainingAt(BlockPos pos) { return false; }

    

    

    /** No light engine: open sky gives 15 by day and 4 by night, under a block 0. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY() ? 0 : isDay() ? 15 : 4;
    }

    /** Entities of a chunk are loaded while it is held here: every chunk of a level is. */
    public boolean areEntitiesLoaded(long chunkPos) { return true; }

    

    public boolean noCollision(Entity entity) { return noCollision(entity.getBoundingBox()); }

    public boolean noCollision(Entity entity, AABB box) { return noCollision(box); }

    

    /** The nearest living, non-spectator player within range (range below 0: any distance). */
    public Player getNearestPlayer(double x, double y, double z, double range, boolean creativeToo) {
        return nearestPlayer(new net.minecraft.world.phys.Vec3(x, y, z), range, true);
    }

    /** The nearest player (not a spectator; alive too if asked) within range of the point (range below 0: any distance), or null. */
    private Player nearestPlayer(net.minecraft.world.phys.Vec3 at, double range, boolean aliveOnly) {
        Player nearest = null;
        double best = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : players()) {
            if (p.isSpectator() || aliveOnly && !p.isAlive()) continue;
            double d = p.distanceToSqr(at);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    

    

    /**
     * An explosion: unless NONE (or MOB with mobGriefing off), blocks in the radius that resist less
     * than a million break with drops; living entities within twice the radius are hurt by closeness. ExplosionEvent.Start
     * comes first; cancelling it stops the explosion.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (isClientSide) return;
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ExplosionEvent.Start(this, new Explosion(this, source, x, y, z, radius))).isCanceled()) return;
        boolean breaks = interaction == ExplosionInteraction.TNT || interaction == ExplosionInteraction.BLOCK
                || interaction == ExplosionInteraction.MOB && getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
        net.minecraft.world.phys.Vec3 c = new net.minecraft.world.phys.Vec3(x, y, z);
        if (breaks) {
            int r = (int) Math.ceil(radius);
            for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
                BlockState st = getBlockState(pos);
                if (!st.isAir() && pos.getCenter().distanceToSqr(c) <= radius * radius && st.getBlock().properties().explosionResistance < 1_000_000) destroyBlock(pos, true, source);
            }
        }
        for (Entity e : getEntitiesOfClass(Entity.class, new AABB(x - radius * 2, y - radius * 2, z - radius * 2, x + radius * 2, y + radius * 2, z + radius * 2))) {
            double closeness = 1 - Math.sqrt(e.distanceToSqr(c)) / (radius * 2);
            if (closeness > 0) e.hurt(damageSources().explosion(source, source), (float) ((closeness * closeness + closeness) / 2 * 7 * radius * 2 + 1));
        }
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    // ---- sound and particles: not played ----

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void levelEvent(int type, BlockPos pos, int data) {}

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** True when no living entity stands in the collision shape that state would have at pos. */
    public boolean isUnobstructed(net.minecraft.world.level.block.state.BlockState state, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        for (AABB box : state.getCollisionShape(this, pos, context).toAabbs()) {
            if (!getEntities(null, box.move(pos.getX(), pos.getY(), pos.getZ()), e -> e instanceof net.minecraft.world.entity.LivingEntity).isEmpty()) return false;
        }
        return true;
    }

    /** Entities other than except whose boxes meet box and that pass the filter. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) found.add(e);
        return found;
    }

    /** The server's difficulty (a level without a server keeps its own). */
    public net.minecraft.world.Difficulty getDifficulty() { return getServer() != null ? getServer().getWorldData().getDifficulty() : difficulty; }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return getServer() != null ? getServer().registryAccess() : net.minecraft.core.RegistryAccess.EMPTY;
    }

    /** A sound played on this client only; nothing is heard in the stand-in. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public boolean isDay() { return !isClientSide() && (getDayTime() % 24000L) < 12000L; }

    public long getDayTime() { return dayTime; }

    public boolean isRaining() { return false; }

    /** Nothing but air above the position, up to the build limit. */
    public boolean canSeeSky(BlockPos pos) {
        return getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) <= Math.max(pos.getY() + 1, getMinBuildHeight());
    }

    public boolean hasChunkAt(BlockPos pos) { return true; }

    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    /** Status bytes go straight to the entity (the client copy is the same object here). */
    public void broadcastEntityEvent(Entity entity, byte event) { entity.handleEntityEvent(event); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public net.minecraft.world.level.border.WorldBorder getWorldBorder() { return worldBorder; }

    private final net.minecraft.world.level.border.WorldBorder worldBorder = new net.minecraft.world.level.border.WorldBorder();
    public void addParticle(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    /** The y above the highest block that is not air in the column. */
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        return getMinBuildHeight();
    }

    /** Whether any block in the box holds a fluid. */
    public boolean containsAnyLiquid(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (!getBlockState(pos).getFluidState().isEmpty()) return true;
        return false;
    }

    /** The nearest player (not a spectator) within distance of the entity, or null. */
    public Player getNearestPlayer(Entity entity, double distance) { return nearestPlayer(entity.position(), distance, false); }

    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    public net.minecraft.world.scores.Scoreboard getScoreboard() { return scoreboard; }

    /** Where the ray first meets a block (any non-air block is a full cube here), or a miss at its end. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom(), to = context.getTo();
        double length = from.distanceTo(to);
        int steps = Math.max(1, (int) Math.ceil(length * 8));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 at = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(last)) continue;
            last = pos;
            if (!getBlockState(pos).isAir()) return new net.minecraft.world.phys.BlockHitResult(at, Direction.UP, pos, false);
        }
        net.minecraft.world.phys.Vec3 d = to.subtract(from);
        return net.minecraft.world.phys.BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to.x, to.y, to.z));
    }

    

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
