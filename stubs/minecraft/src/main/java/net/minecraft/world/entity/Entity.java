// Stand-in for Minecraft's Entity (1.21.1, Mojang names), written for this project.
// Entities keep real state (type, ids, position, rotation, tags, names, persistent data,
// attachments, passengers, removal) and save it to NBT; they do not think or move on their own.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.item.ItemEntity;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public static final String PERSISTENT_DATA_KEY = "NeoForgeData";

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private Component customName;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    public int tickCount;
    public float fallDistance;
    /** The position at the start of this tick (xo..) and of the last (xOld..), for interpolation. */
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public float yRotO;
    public boolean horizontalCollision;
    public boolean hurtMarked;
    protected boolean onGround;
    protected final RandomSource random = RandomSource.create();
    private boolean noGravity, sprinting, glowing;
    private int remainingFireTicks, ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Minecraft's Entity first defines its own entries (shared flags, air, custom name,
        // silent, no-gravity, pose, frozen ticks); here only subclasses define any.
        this.entityData = makeEntityData();
    }

    // ---- identity ----

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Level level() { return level; }

    protected void setLevel(Level level) { this.level = level; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position and rotation ----

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }

    /** The size for a pose (the type's size here). */
    protected EntityDimensions getDefaultDimensions(Pose pose) { return EntityDimensions.scalable(type.getWidth(), type.getHeight()).withEyeHeight(type.getEyeHeight()); }

    public boolean isSpectator() { return false; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Riders are put at the vehicle's exact position here; Minecraft's setPos moves only this
        // entity, and riders are placed later through positionRider.
        for (Entity passenger : passengers) passenger.setPos(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    /**
     * Leaves xo, xOld and yRotO alone; Minecraft's moveTo also resets the old position and
     * rotation to the new values.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

    /** Moves toward the position over the given steps; there are no frames between ticks here, so it moves at once. */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) { moveTo(x, y, z, yRot, xRot); }

    /** Whether this side moves the entity itself: the server for its entities, the client only for its own player. */
    public boolean isControlledByLocalInstance() { return level == null || !level.isClientSide(); }

    /**
     * Moves on any side here; Minecraft's acts only in a ServerLevel, via moveTo, and moves
     * passengers too.
     */
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    

    

    public boolean onGround() { return onGround; }

    

    

    /**
     * Ignores partialTick; Minecraft interpolates between the previous and current position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    

    public void setRot(float yRot, float xRot) { setYRot(yRot % 360f); setXRot(xRot % 360f); }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public int getBlockX() { return blockPosition().getX(); }

    public int getBlockZ() { return blockPosition().getZ(); }

    

    

    

    public boolean fireImmune() { return type.fireImmune(); }

    

    

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public void resetFallDistance() { fallDistance = 0; }

    public int getTicksFrozen() { return ticksFrozen; }

    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }

    public int getTicksRequiredToFreeze() { return 140; }

    /**
     * Always true here; Minecraft returns false for entity types in the freeze-immune tag.
     */
    public boolean canFreeze() { return true; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isCurrentlyGlowing() { return glowing; }

    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }

    /** A status byte the server sends to watching clients; handled here in-process. */
    public void handleEntityEvent(byte id) {}

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    public void startSeenByPlayer(ServerPlayer player) {}

    public void stopSeenByPlayer(ServerPlayer player) {}

    /** Only mobs despawn. */
    public void checkDespawn() {}

    /** The level's scoreboard teams (PlayerTeam) are not Teams in this stand-in, so no entity is on a Team. */
    public net.minecraft.world.scores.Team getTeam() { return null; }

    public boolean isAlliedTo(net.minecraft.world.scores.Team team) { return getTeam() != null && getTeam().isAlliedTo(team); }

    protected boolean considersEntityAsAlly(Entity entity) { return false; }

    

    public void refreshDimensions() {}

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    protected double getDefaultGravity() { return 0; }

    public double getGravity() { return isNoGravity() ? 0 : getDefaultGravity(); }

    /**
     * Minecraft's Entity also passes the fall on to its passengers before returning false.
     */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Damage is caused directly here; Minecraft goes through the landed-on block's fallOn,
            // so hay bales and similar blocks can change it.
            if (fallDistance > 0) causeFallDamage(fallDistance, 1f, damageSources().fall());
            resetFallDistance();
        } else if (y < 0) fallDistance -= (float) y;
    }

    

    

    public float getBbWidth() { return getDimensions(getPose()).width(); }

    public float getBbHeight() { return getDimensions(getPose()).height(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    // ---- tags, names, data ----

    /** The entity's scoreboard tags; the live set. */
    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public boolean removeTag(String tag) { return tags.remove(tag); }

    /** NeoForge's per-entity data that mods may use freely; saved under "NeoForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Component getName() { return customName != null ? customName : getTypeName(); }

    protected Component getTypeName() { return type.getDescription(); }

    /**
     * The bare name here; Minecraft adds team formatting, a hover event and the UUID as insertion
     * text.
     */
    public Component getDisplayName() { return getName(); }

    public void setCustomName(Component name) { this.customName = name; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    /** Messages sent to a plain entity go nowhere; players override this. */
    @Override
    public void sendSystemMessage(Component message) {}

    /**
     * Always true here; Minecraft's Entity follows the sendCommandFeedback game rule.
     */
    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }

    // ---- synched data, damage, flags ----

    /** True: the entity does not collide with blocks. */
    public boolean noPhysics;
    protected final SynchedEntityData entityData;

    private SynchedEntityData makeEntityData() {
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        return builder.build();
    }

    /** Entities declare their synched values here (called once, while the entity is made). */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /** Plain entities take no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isNoGravity() { return noGravity; }

    public boolean isInvisible() { return invisible; }

    public boolean isPickable() { return false; }

    /** False keeps the entity out of saved chunks. */
    public boolean shouldBeSaved() { return !isPassenger() && type.canSerialize(); }

    // ---- life ----

    /** One game tick: entities here only count their age (no AI, no physics). */
    public void tick() {
        // xOld, yOld and zOld are not set here; Minecraft's level also updates them before each
        // tick.
        xo = x; yo = y; zo = z;
        yRotO = yRot;
        tickCount++;
        // Only counts down here; a Minecraft server also deals onFire damage each second, and
        // fire-immune entities burn four ticks at a time.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    /**
     * Marks the entity removed: riders get off, it leaves its vehicle, and its level drops it
     * (posting EntityLeaveLevelEvent).
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        // Here riders get off only when the reason destroys; Minecraft dismounts passengers for
        // every reason.
        if (reason.shouldDestroy()) {
            ejectPassengers();
            stopRiding();
        }
        if (level != null) level.onEntityRemoved(this);
    }

    /** Clears the removal mark, as when an entity is moved into another level. */
    public void unsetRemoved() { removalReason = null; }

    /** What the entity does when a player right-clicks it; nothing by default. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- motion, eyes, random ----

    private boolean inWater;

    public net.minecraft.util.RandomSource getRandom() { return random; }

    

    

    /** Moves by the given offset (no block collisions are simulated here). */
    public void move(MoverType type, Vec3 offset) {
        setPos(x + offset.x, y + offset.y, z + offset.z);
        onGround = level != null && !level.getBlockState(BlockPos.containing(x, y - 0.01, z)).isAir();
    }

    /**
     * Always the standing pose here; Minecraft keeps the eye height of the current pose.
     */
    public float getEyeHeight() { return getDimensions(Pose.STANDING).eyeHeight(); }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    

    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, getViewYRot(partialTick)); }

    /**
     * Ignores partialTick; Minecraft interpolates from yRotO unless partialTick is 1.
     */
    public float getViewYRot(float partialTick) { return yRot; }

    /** The height at the given fraction of the entity's height. */
    public double getY(double fraction) { return y + getBbHeight() * fraction; }

    public double getX(double fraction) { return x + getBbWidth() * fraction; }

    public double getZ(double fraction) { return z + getBbWidth() * fraction; }

    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }

    public Pose getPose() { return pose; }

    

    

    

    public boolean isInWater() { return inWater; }

    public void setInWater(boolean inWater) { this.inWater = inWater; }

    /**
     * Rain is not counted here, unlike Minecraft.
     */
    public boolean isInWaterOrRain() { return inWater; }

    public boolean isUnderWater() { return inWater; }

    

    

    

    public boolean isAttackable() { return true; }

    public boolean isPushable() { return false; }

    public float getPickRadius() { return 0.0F; }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal counts here; Minecraft also protects invulnerable entities from sources
        // without the bypass tag, and fire-immune ones from fire damage.
        return isRemoved();
    }

    

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    public void igniteForSeconds(float seconds) { igniteForTicks(Math.round(seconds * 20.0F)); }

    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    /** A player touches this entity (item pick-up, orbs). */
    public void playerTouch(Player player) {}

    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }

    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(new Vec3(px, py, pz)); }

    public Vec3 getPassengerRidingPosition(Entity passenger) { return new Vec3(x, y + getBbHeight(), z); }

    public LivingEntity getControllingPassenger() { return null; }

    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }

    /** Pushes this entity away from another one. */
    public void push(Entity other) {
        // noPhysicsPush is always false, so unlike Minecraft the noPhysics flag on either entity
        // does not stop the push.
        if (isPassengerOfSameVehicle(other) || other.noPhysicsPush() || noPhysicsPush()) return;
        double dx = other.x - x;
        double dz = other.z - z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            dx /= max;
            dz /= max;
            double scale = Math.min(1.0, 1.0 / max) * 0.05;
            if (!isVehicle() && isPushable()) push(-dx * scale, 0.0, -dz * scale);
            if (!other.isVehicle() && other.isPushable()) other.push(dx * scale, 0.0, dz * scale);
        }
    }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.add(dx, dy, dz));
        // Minecraft sets hasImpulse here, not hurtMarked.
        hurtMarked = true;
    }

    private boolean noPhysicsPush() { return false; }

    /** Both ride in (or are) the same bottom-most vehicle. */
    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }

    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }

    public boolean hasCustomName() { return customName != null; }

    public Component getCustomName() { return customName; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public void setYHeadRot(float rot) {}

    public void setYBodyRot(float rot) {}

    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        // Plays even for silent entities; Minecraft skips the sound when isSilent is true.
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    /** Drops a stack at the entity's feet; null when nothing was dropped. */
    public ItemEntity spawnAtLocation(net.minecraft.world.level.ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }

    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity drop = new ItemEntity(level, x, y + yOffset, z, stack);
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
        return drop;
    }

    public void kill() { remove(RemovalReason.KILLED); }

    public String getScoreboardName() { return uuid.toString(); }

    public String getStringUUID() { return uuid.toString(); }

    public net.minecraft.world.level.ChunkPos chunkPosition() { return new net.minecraft.world.level.ChunkPos(blockPosition()); }

    

    public int getBlockY() { return blockPosition().getY(); }

    

    public Vec3 getPosition(float partialTick) { return position(); }

    

    /**
     * Only the block at the feet is checked; Minecraft measures lava over the whole bounding box
     * by fluid tag.
     */
    public boolean isInLava() { return level != null && level.getBlockState(blockPosition()).is(net.minecraft.world.level.block.Blocks.LAVA); }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    private boolean invisible;

    public void setPose(Pose pose) { this.pose = pose; }

    private Pose pose = Pose.STANDING;

    /** Moves the entity to the position in the level (another level: it changes dimension). */
    public boolean teleportTo(ServerLevel target, double tx, double ty, double tz, java.util.Set<RelativeMovement> relative, float yaw, float pitch) {
        if (target == level) {
            moveTo(tx, ty, tz, yaw, pitch);
            return true;
        }
        return changeDimension(new DimensionTransition(target, new Vec3(tx, ty, tz), Vec3.ZERO, yaw, pitch, DimensionTransition.DO_NOTHING)) != null;
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
        return true;
    }

    protected void addPassenger(Entity passenger) { passengers.add(passenger); }

    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }

    

    

    

    

    /**
     * Minecraft also requires the boarding cooldown to have run out.
     */
    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown(); }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.removePassenger(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    public boolean isPassenger() { return vehicle != null; }

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    /** The passengers, their passengers, and so on. */
    public Iterable<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity passenger : passengers) {
            all.add(passenger);
            for (Entity indirect : passenger.getIndirectPassengers()) all.add(indirect);
        }
        return all;
    }

    // ---- dimensions ----

    /**
     * Moves the entity into the transition's level: it leaves its level (CHANGED_DIMENSION), a copy
     * made from its saved data is placed at the target and added there. Returns the copy, or null.
     */
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        // Any level is accepted here; Minecraft returns null unless the entity is in a
        // ServerLevel.
        if (level == null || isRemoved()) return null;
        if (target == level) {
            moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.speed());
            transition.postDimensionTransition().onTransition(this);
            return this;
        }
        Entity copy = type.create(target);
        if (copy == null) return null;
        // Passengers are left behind here; Minecraft sends each through the same transition and
        // seats it on the copy again.
        ejectPassengers();
        stopRiding();
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        target.addFreshEntity(copy);
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }

    /** Takes over another entity's saved state (its UUID included). */
    public void restoreFrom(Entity other) {
        CompoundTag tag = other.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
    }

    // ---- saving ----

    /** The registry id written as "id", or null when the type is not saved on its own. */
    public final String getEncodeId() {
        if (!type.canSerialize()) return null;
        ResourceLocation key = EntityType.getKey(type);
        return key == null ? null : key.toString();
    }

    /** Saves the entity with its id; false when it cannot be saved (not savable, or destroyed). */
    public boolean saveAsPassenger(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        String id = getEncodeId();
        if (id == null) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    /** Saves a root entity (not a passenger) with its passengers. */
    public boolean save(CompoundTag tag) { return !isPassenger() && saveAsPassenger(tag); }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Fewer keys than Minecraft: fall distance, fire, air, on-ground, invulnerable, silent,
        // no-gravity, glowing and frozen ticks are neither written nor read.
        tag.put("Pos", doubles(x, y, z));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        // Only text, translate, keybind, with and extra are kept; the style is dropped, unlike
        // Minecraft's component serializer.
        if (customName != null) tag.putString("CustomName", nameToJson(customName).toString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null && !persistentData.isEmpty()) tag.put(PERSISTENT_DATA_KEY, persistentData.copy());
        CompoundTag attachments = serializeAttachments();
        if (attachments != null) tag.put(ATTACHMENTS_NBT_KEY, attachments);
        addAdditionalSaveData(tag);
        if (!passengers.isEmpty()) {
            ListTag list = new ListTag();
            for (Entity passenger : passengers) {
                CompoundTag p = new CompoundTag();
                if (passenger.saveAsPassenger(p)) list.add(p);
            }
            if (!list.isEmpty()) tag.put("Passengers", list);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        // Stored as saved; Minecraft zeroes any motion component above 10 in size and fails on
        // non-finite position or rotation.
        if (motion.size() == 3) deltaMovement = new Vec3(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            yRot = rotation.getFloat(0);
            xRot = rotation.getFloat(1);
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        // Bad JSON throws here; Minecraft logs a warning and goes on loading.
        customName = tag.contains("CustomName", Tag.TAG_STRING)
                ? nameFromJson(JsonParser.parseString(tag.getString("CustomName")))
                : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        tags.clear();
        ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size() && tags.size() < 1024; i++) tags.add(tagList.getString(i));
        persistentData = tag.contains(PERSISTENT_DATA_KEY, Tag.TAG_COMPOUND) ? tag.getCompound(PERSISTENT_DATA_KEY).copy() : null;
        if (tag.contains(ATTACHMENTS_NBT_KEY, Tag.TAG_COMPOUND)) deserializeAttachments(tag.getCompound(ATTACHMENTS_NBT_KEY));
        readAdditionalSaveData(tag);
    }

    /** Subclasses write their own fields here. */
    protected void addAdditionalSaveData(CompoundTag tag) {}

    /** Subclasses read their own fields here. */
    protected void readAdditionalSaveData(CompoundTag tag) {}

    /** A name as chat JSON: its text, translation (with arguments) or key bind, and its siblings. */
    private static JsonElement nameToJson(Component name) {
        JsonObject json = new JsonObject();
        if (name.getContents() instanceof TranslatableContents t) {
            json.addProperty("translate", t.getKey());
            if (t.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : t.getArgs()) with.add(arg instanceof Component c ? nameToJson(c) : new JsonPrimitive(String.valueOf(arg)));
                json.add("with", with);
            }
        } else if (name.getContents() instanceof KeybindContents k) {
            json.addProperty("keybind", k.getName());
        } else {
            json.addProperty("text", name.getContents() instanceof PlainTextContents p ? p.text() : name.getString());
        }
        if (!name.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : name.getSiblings()) extra.add(nameToJson(sibling));
            json.add("extra", extra);
        }
        return json;
    }

    private static MutableComponent nameFromJson(JsonElement json) {
        if (!json.isJsonObject()) return Component.literal(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        MutableComponent name;
        if (o.has("translate")) {
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonObject() ? nameFromJson(with.get(i)) : with.get(i).getAsString();
            name = Component.translatable(o.get("translate").getAsString(), args);
        } else if (o.has("keybind")) {
            name = Component.keybind(o.get("keybind").getAsString());
        } else {
            name = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
        }
        if (o.has("extra")) for (JsonElement sibling : o.getAsJsonArray("extra")) name.append(nameFromJson(sibling));
        return name;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", l='" + (level == null ? "~NULL~" : level.dimension().location())
                + "', x=" + x + ", y=" + y + ", z=" + z + (isRemoved() ? ", removed=" + removalReason : "") + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }

        public boolean shouldSave() { return save; }
    }
}
