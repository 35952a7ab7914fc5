/*
 * Keeps a saved queue of tamed creepers with the explosion-recover upgrade and rebuilds each one
 * from its stored entity NBT once its due time has passed. schedule takes a snapshot of the
 * creeper and files it under its UUID in the overworld's saved data. The end-of-server-tick
 * handler installed by register walks that queue, keeps the target chunk loaded with a region
 * ticket, and spawns the creeper again with its original UUID. The pending map and the per-UUID
 * loading start ticks are shared by these paths, and fromNbt and save carry only the pending map
 * across restarts.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerTickEvents;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/** Saves tamed creepers with the explosion-recover upgrade and respawns them after a delay. */
public final class ExplosionRecoverHelper extends SavedData {
    private static final String SAVE_ID = "tameeverymob_explosion_recovery";
    /**
     * Builds an empty state on first use or reads it through fromNbt; the one shared instance
     * always lives in the overworld's data storage under SAVE_ID, whichever dimension the creeper
     * was in.
     */
    private static final SavedData.Factory<ExplosionRecoverHelper> TYPE = new SavedData.Factory<>(
        ExplosionRecoverHelper::new,
        ExplosionRecoverHelper::fromNbt,
        null
    );
    /**
     * Insertion-ordered, so the tick loop checks the earliest scheduled creepers first; each value
     * holds PetUuid, Dimension, Entity and Due.
     */
    private final Map<UUID, CompoundTag> pending = new LinkedHashMap<>();
    /**
     * Server tick count at which chunk loading began for an entry; it is kept in memory only, so
     * the wait starts over after a reload.
     */
    private final Map<UUID, Integer> loadingSince = new HashMap<>();
    /**
     * The third argument is the ticket lifespan in ticks, so a ticket left in place by a skipped
     * attempt runs out on its own after 40 ticks; tickets are told apart by the pet's UUID.
     */
    private static final TicketType<UUID> RECOVERY_TICKET = TicketType.create(
        "tameeverymob_recovery", UUID::compareTo, 40
    );

    public static ExplosionRecoverHelper get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE, SAVE_ID);
    }

    /** Processes recoveries at the end of each server tick. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ExplosionRecoverHelper::tick);
    }

    /**
     * Stores a snapshot only when the upgrade exists.
     */
    public static void schedule(Creeper pet) {
        // Null and client-side entities are ignored, so scheduling only happens on the server.
        if (pet == null || !(pet.level() instanceof ServerLevel world)) {
            return;
        }
        if (!TameHelper.isTamed(pet) || !TameHelper.hasExplosionRecoverUpgrade(pet)
                || TameHelper.isDuplicateClone(pet)) {
            return;
        }
        ExplosionRecoverHelper state = get(world.getServer());
        // A creeper that is already queued keeps its first snapshot and due time.
        if (state.pending.containsKey(pet.getUUID())) {
            return;
        }

        // This exact NBT is used to recreate the creeper later.
        CompoundTag snapshot = pet.saveWithoutId(new CompoundTag());
        // saveWithoutId leaves out the type id, and EntityType.create needs it to pick the entity
        // type when recovering.
        snapshot.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).toString());
        // Riders, leash, velocity, burning and hurt/death timers are stripped so the copy comes
        // back still, and the fuse is reset to 30 unlit ticks so it does not explode again on
        // spawn.
        snapshot.remove("Passengers");
        snapshot.remove("Leash");
        snapshot.remove("Motion");
        snapshot.remove("Fire");
        snapshot.remove("HurtTime");
        snapshot.remove("DeathTime");
        snapshot.putShort("Fuse", (short) 30);
        snapshot.putBoolean("ignited", false);

        CompoundTag entry = new CompoundTag();
        entry.putUUID("PetUuid", pet.getUUID());
        entry.putString("Dimension", world.dimension().location().toString());
        entry.put("Entity", snapshot);
        // Recovery becomes due 200 ticks (10 seconds) from now.
        entry.putLong("Due", world.getServer().overworld().getGameTime() + 200L);
        state.pending.put(pet.getUUID(), entry);
        state.setDirty();
        // Flush the saved data immediately.
        world.getServer().overworld().getDataStorage().save();
    }

    /**
     * Due is compared with overworld game time, the same clock schedule used, so an entry
     * scheduled at time 1000 becomes eligible at 1200.
     */
    private static void tick(MinecraftServer server) {
        ExplosionRecoverHelper state = get(server);
        long now = server.overworld().getGameTime();
        int attempts = 0;
        // Attempt at most one recovery per tick.
        Iterator<Map.Entry<UUID, CompoundTag>> iterator = state.pending.entrySet().iterator();
        // Entries that are not yet due are skipped without using up the single attempt, so the
        // loop walks past them to the first due entry.
        while (iterator.hasNext() && attempts < 1) {
            Map.Entry<UUID, CompoundTag> pending = iterator.next();
            CompoundTag entry = pending.getValue();
            if (entry.getLong("Due") > now) {
                continue;
            }
            // From here on every path, including a missing dimension or a malformed position,
            // counts as this tick's one attempt.
            attempts++;
            ResourceLocation dimension = ResourceLocation.tryParse(entry.getString("Dimension"));
            ServerLevel world = dimension == null
                ? null
                : server.getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
            if (world == null) {
                // Dimension not available; try again in 5 seconds.
                entry.putLong("Due", now + 100L);
                state.setDirty();
                continue;
            }

            CompoundTag snapshot = entry.getCompound("Entity");
            ListTag pos = snapshot.getList("Pos", Tag.TAG_DOUBLE);
            if (pos.size() != 3) {
                continue;
            }
            Vec3 position = new Vec3(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
            // Converts block to chunk coordinates after flooring so negatives round down: x = -0.5
            // floors to -1 and gives chunk -1, while x = 37.2 gives chunk 2.
            int chunkX = (int) Math.floor(position.x) >> 4;
            int chunkZ = (int) Math.floor(position.z) >> 4;
            ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
            // The ticket keeps the chunk loaded across ticks while recovery waits for it; the same
            // level 2 and UUID are passed on removal so exactly this ticket is released.
            world.getChunkSource().addRegionTicket(RECOVERY_TICKET, chunk, 2, pending.getKey());
            int since = state.loadingSince.computeIfAbsent(pending.getKey(), key -> server.getTickCount());
            // Spawning waits until at least two server ticks have passed since loading began and
            // the chunk is ticking; until then the entry stays for a later tick and its ticket
            // stays in place.
            if (server.getTickCount() - since < 2 || !world.getChunkSource().isPositionTicking(chunk.toLong())) {
                continue;
            }

            // Do not let the snapshot be added twice while a chunk has just loaded.
            try {
                // Forces the chunk to be fully available before searching for the entity and
                // adding the copy.
                world.getChunk(chunkX, chunkZ);
                boolean exists = false;
                // If a creeper with this UUID already exists in any dimension, the queue entry is
                // dropped so no second creature with the same UUID is added.
                for (ServerLevel candidate : server.getAllLevels()) {
                    if (candidate.getEntity(pending.getKey()) != null) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    iterator.remove();
                    state.setDirty();
                    continue;
                }

                // Create the saved creeper again and restore its original UUID.
                Entity entity = EntityType.create(snapshot.copy(), world).orElse(null);
                if (entity instanceof Creeper pet) {
                    // Reapplying the key and the snapshot position makes the pet return where it
                    // stood, with its old identity.
                    pet.setUUID(pending.getKey());
                    pet.moveTo(position.x, position.y, position.z, pet.getYRot(), pet.getXRot());
                    pet.setDeltaMovement(Vec3.ZERO);
                    pet.setRemainingFireTicks(0);
                    pet.setSwellDir(-1);
                    pet.setPersistenceRequired();
                    pet.setTarget(null);
                    // Equipment stats are applied before healing so that setHealth fills up to the
                    // max health those stats produce.
                    TameHelper.applyAllEquipmentStats(pet);
                    pet.setHealth(pet.getMaxHealth());
                    // If the level refuses the entity, the entry stays queued and is retried 100
                    // ticks later.
                    if (!world.addFreshEntity(pet)) {
                        entry.putLong("Due", now + 100L);
                        state.setDirty();
                        continue;
                    }
                    PetUpgradeTasks.recordExplosionRecovered(pet);
                    PetDirectoryState.track(pet);
                    // The entry is removed only after a successful add, so it survives until a
                    // creeper is really back.
                    iterator.remove();
                    state.setDirty();
                    world.sendParticles(
                        ParticleTypes.CLOUD,
                        position.x, position.y + 0.3D, position.z,
                        24, 0.45D, 0.25D, 0.45D, 0.04D
                    );
                    world.playSound(null, pet.blockPosition(), SoundEvents.CREEPER_PRIMED,
                        SoundSource.NEUTRAL, 0.7F, 1.45F);
                }
            } finally {
                // Runs after every attempt that reaches the try, whether or not it succeeded, so
                // the ticket is released and the next attempt starts its two-tick wait over.
                world.getChunkSource().removeRegionTicket(RECOVERY_TICKET, chunk, 2, pending.getKey());
                state.loadingSince.remove(pending.getKey());
            }
        }
    }

    public int pendingCount() {
        return this.pending.size();
    }

    /**
     * Entries without a PetUuid are dropped; the rest are copied whole, so Due and Dimension
     * survive restarts.
     */
    public static ExplosionRecoverHelper fromNbt(CompoundTag nbt, HolderLookup.Provider lookup) {
        ExplosionRecoverHelper state = new ExplosionRecoverHelper();
        ListTag entries = nbt.getList("Pending", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            if (entry.hasUUID("PetUuid")) {
                state.pending.put(entry.getUUID("PetUuid"), entry.copy());
            }
        }
        return state;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookup) {
        nbt.putInt("DataVersion", 1);
        ListTag entries = new ListTag();
        // Copies are written so later edits to a pending entry do not change the tag being saved.
        this.pending.values().forEach(entry -> entries.add(entry.copy()));
        nbt.put("Pending", entries);
        return nbt;
    }
}
