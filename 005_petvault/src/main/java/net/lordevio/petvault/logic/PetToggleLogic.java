/*
 * Moves a player's vaulted pets between stored and summoned states, and also reorders slots and
 * flips trigger flags. Requests arrive by slot index or vault UUID. Each handler reads the pet
 * list and the per-pet cooldown map from PetVaultServices.STORAGE, works on copies, and writes
 * both back at the end. Summoning rebuilds the entity from saved NBT or creates a fresh one, finds
 * a nearby spot suited to how it moves, and adds it to the level. Storing serialises a loaded
 * entity and discards it, hands an unloaded one to PetRecallManager, or keeps the last saved NBT.
 */
package net.lordevio.petvault.logic;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.lordevio.petvault.ModTags;
import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.TriggerType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public final class PetToggleLogic {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PetToggleLogic() {}

    /** Searches all loaded server levels for an entity with the given UUID. */
    static Entity findEntityAcrossLevels(ServerPlayer player, UUID uuid) {
        // Returns the first match in the server's level iteration order. A null result means the
        // entity is not loaded anywhere, and the store paths treat that as the cue to try a
        // recall.
        for (ServerLevel lvl : player.getServer().getAllLevels()) {
            Entity e = lvl.getEntity(uuid);
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Outcome of {@link #store} for a single pet.
     * The caller uses this to decide which cooldowns to set.
     */
    enum StoreOutcome { STORED, RECALLING, FAILED }

    /**
     * An empty vaultId means store every summoned pet. An id not found in the list is ignored
     * without feedback. Limit and cooldown feedback is always shown on this route.
     */
    public static void handleByVaultId(ServerPlayer player, Optional<UUID> vaultId, boolean autoRide, boolean forceSummon) {
        if (vaultId.isEmpty()) { unsummonAll((ServerLevel) player.level(), PetVaultServices.STORAGE.getPets(player), player); return; }
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        int idx = findSlotByVaultId(pets, vaultId.get());
        if (idx >= 0) handleDirect(idx, autoRide, forceSummon, false, player);
    }

    /**
     * Convenience overload with autoRide and forceSummon both false.
     */
    public static void handleDirect(int slotIndex, ServerPlayer player) { handleDirect(slotIndex, false, false, player); }

    public static void handleDirect(int slotIndex, boolean autoRide, boolean forceSummon, ServerPlayer player) {
        handleDirect(slotIndex, autoRide, forceSummon, false, player);
    }

    /**
     * @param silentLimitFail if true, don't show the summon cooldown or "limit reached" feedback.
     */
    public static void handleDirect(int slotIndex, boolean autoRide, boolean forceSummon, boolean silentLimitFail,
                                    ServerPlayer player) {
        // A negative slot means unsummon all, and an index past the end is silently ignored.
        // Otherwise the entry's summoned flag picks the direction: not summoned goes to summon,
        // summoned goes to store.
        ServerLevel level = (ServerLevel) player.level();
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        if (slotIndex < 0) { unsummonAll(level, pets, player); return; }
        if (slotIndex >= pets.size()) return;
        PetEntry entry = pets.get(slotIndex);

        // summon and store write their result into this copy by index, so storage only changes at
        // the final setPets.
        List<PetEntry> updated = new ArrayList<>(pets);
        long now = System.currentTimeMillis();
        UUID vid = entry.vaultId();
        long storeCooldownMs = PetVaultServices.CONFIG.storeCooldownMs();
        long summonCooldownMs = PetVaultServices.CONFIG.summonCooldownMs();

        // Per-pet cooldowns: {storeCdEndMs, storeCdTotalMs, summonCdEndMs, summonCdTotalMs}
        Map<UUID, long[]> cooldowns = new HashMap<>(PetVaultServices.STORAGE.getPetCooldowns(player));
        // A pet with no recorded cooldown gets a zeroed array, so both end times are 0 and every
        // `> now` check below is false.
        long[] cd = cooldowns.getOrDefault(vid, new long[4]);

        if (!entry.summoned()) {
            // Summon path.
            if (summonCooldownMs > 0 && cd[2] > now) {
                // silentLimitFail also suppresses this cooldown feedback, but the request is still
                // refused.
                if (!silentLimitFail) {
                    player.sendSystemMessage(Component.translatable("pet_vault.cooldown.summon",
                            entry.displayName(), formatCooldownSecs(cd[2] - now)), true);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1f, 0.8f);
                }
                return;
            }
            summon(player, level, entry, slotIndex, updated, autoRide, forceSummon, silentLimitFail);
            // summon returns without a result on limit, revive wait or no space, so success is
            // read back from the slot's summoned flag. Example: storeCooldownMs 3000 at now 10000
            // locks storing until 13000, and the summon end is cleared to 0.
            if (updated.get(slotIndex).summoned()) {
                cooldowns.put(vid, new long[]{now + storeCooldownMs, storeCooldownMs, 0, summonCooldownMs});
                PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);
            }
        } else {
            // Store path.
            if (storeCooldownMs > 0 && cd[0] > now) {
                player.sendSystemMessage(Component.translatable("pet_vault.cooldown.store",
                        entry.displayName(), formatCooldownSecs(cd[0] - now)), true);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1f, 0.8f);
                return;
            }
            // store writes into updated itself and reports which cooldown to apply through its
            // outcome.
            StoreOutcome outcome = store(level, player, entry, slotIndex, updated);
            switch (outcome) {
                case STORED -> {
                    // Start the summon cooldown after a successful store.
                    cooldowns.put(vid, new long[]{0, storeCooldownMs, now + summonCooldownMs, summonCooldownMs});
                }
                case RECALLING -> {
                    // Pet scheduled for recall — lock the store direction until timeout,
                    // leaving the summon side untouched.
                    long waitMs = PetRecallManager.maxWaitMs();
                    // The store lock lasts as long as the recall may take, while cd[2] and cd[3]
                    // carry over the existing summon cooldown unchanged.
                    cooldowns.put(vid, new long[]{now + waitMs, waitMs, cd[2], cd[3]});
                }
                case FAILED -> {
                    // No cooldown applied; nothing changed to guard.
                }
            }
            // Written for every outcome. On FAILED the map still holds exactly what was loaded.
            PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);
        }
        // Also runs when summon bailed out, in which case it writes back an unchanged copy.
        PetVaultServices.STORAGE.setPets(player, updated);
    }

    private static void summon(Player player, ServerLevel level, PetEntry entry, int idx, List<PetEntry> updated,
                               boolean autoRide, boolean forceSummon, boolean silentLimitFail) {
        // A negative limit disables the check, and 0 blocks every summon. The count comes from
        // updated, which still shows this entry as not summoned. Example: a limit of 2 with two
        // pets out refuses a third.
        int maxSummoned = PetVaultServices.CONFIG.maxSummonedPets();
        if (maxSummoned >= 0) {
            long currentlySummoned = updated.stream().filter(PetEntry::summoned).count();
            if (currentlySummoned >= maxSummoned) {
                if (!silentLimitFail && player instanceof ServerPlayer sp) {
                    sp.sendSystemMessage(
                            Component.translatable("pet_vault.summon.limit", maxSummoned),
                            false);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.DISPENSER_FAIL, player.getSoundSource(), 1.0f, 1.0f);
                }
                return;
            }
        }

        // If dead, check whether the revive window has elapsed; auto-revive on first summon attempt after that.
        if (entry.dead()) {
            // A missing deadSince counts as 0, so elapsed is huge and the pet revives at once.
            // Example: reviveMs 60000 and elapsed 45500 gives secsLeft 14, because integer
            // division truncates.
            long elapsed = System.currentTimeMillis() - entry.deadSince().orElse(0L);
            long reviveMs = PetVaultServices.CONFIG.reviveMs();
            if (elapsed < reviveMs) {
                long secsLeft = (reviveMs - elapsed) / 1000;
                if (player instanceof ServerPlayer sp)
                    sp.sendSystemMessage(Component.translatable("pet_vault.revive.not_ready", entry.displayName(), secsLeft), false);
                return;
            }
            // The revived copy only reaches storage if the spawn below succeeds, since updated is
            // set after it.
            entry = entry.withRevived();
        }

        // Empty means prepareSpawn refused (unknown type, or no space and not forced) and has
        // already given any feedback.
        Optional<Entity> prepared = prepareSpawn(player, level, entry, forceSummon);
        if (prepared.isEmpty()) return;
        Entity entity = prepared.get();
        Vec3 spawnPos = entity.position();

        // Tags are stamped before addFreshEntity, so the entity enters the world already linked to
        // its owner and vault entry.
        PetInteractLogic.stampVaultTags(entity, player.getUUID(), entry.vaultId());
        level.addFreshEntity(entity);
        level.playSound(null, spawnPos.x, spawnPos.y + entity.getBbHeight() * 0.5, spawnPos.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.8f, 0.8f);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                spawnPos.x, spawnPos.y + entity.getBbHeight() * 0.5, spawnPos.z,
                20, 0.3, 0.5, 0.3, 0.1);

        // The position is recorded as the spawn block in this level's dimension.
        updated.set(idx, entry.withSummoned(true, entity.getUUID())
                .withLastKnownPos(GlobalPos.of(level.dimension(), entity.blockPosition())));

        // Auto-ride if enabled and the entity type is mountable (entity type tag or config list).
        if (autoRide) {
            // typeId may be null for an unregistered type, and then only the tag check can make
            // the pet rideable.
            ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            boolean rideable = entity.getType().builtInRegistryHolder().is(ModTags.AUTO_RIDEABLE)
                    || (typeId != null && PetVaultServices.CONFIG.isEntityAutoRideable(typeId));
            // The entry is already marked summoned here, so a failed mount leaves the pet out. The
            // result of startRiding is not checked.
            if (rideable) player.startRiding(entity);
        }
    }

    /**
     * Deserialises an entry's saved entity state or creates a fresh instance of the correct type,
     * positions it at a safe location, and applies per-entry state (health, persistence, allay memory).
     * Returns empty if the entity type is unregistered, cannot be created, or no safe spot is found
     * and the summon is not forced.
     */
    static Optional<Entity> prepareSpawn(Player player, ServerLevel level, PetEntry entry, boolean forceSummon) {
        // Saved NBT takes priority. A fresh entity is built only when no data was saved or loading
        // returned null.
        Entity entity = null;
        if (!entry.entityData().isEmpty()) {
            // The identity callback adds nothing per entity. Passengers are absent because
            // saveToNbt strips them.
            entity = EntityType.loadEntityRecursive(entry.entityData(), level, e -> e);
        }
        if (entity == null) {
            // Fallback path: rebuild from the registered type id, and fail if the type is unknown
            // or cannot be instantiated.
            EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(entry.entityType()).orElse(null);
            if (entityType == null) return Optional.empty();
            entity = entityType.create(level);
            if (entity == null) return Optional.empty();
            if (entity instanceof TamableAnimal tamable) {
                tamable.setTame(true, false);
                tamable.setOwnerUUID(player.getUUID());
            } else if (entity instanceof AbstractHorse horse) {
                // AbstractHorse is not TamableAnimal; tame it to the player directly.
                horse.tameWithName(player);
            }
            // Only fresh entities are named here. Loaded ones keep whatever name their NBT
            // carried.
            entity.setCustomName(Component.literal(entry.displayName()));
        }

        // Find a safe position near the player.
        Optional<Vec3> safePos = findSafeSpawnPos(level, entity, player);
        Vec3 spawnPos;
        if (safePos.isEmpty()) {
            if (!forceSummon) {
                if (player instanceof ServerPlayer sp) {
                    sp.sendSystemMessage(Component.translatable("pet_vault.summon.no_space", entry.displayName())
                            .withStyle(ChatFormatting.RED), true);
                    level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                            SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1f, 0.8f);
                }
                return Optional.empty();
            }
            // Forced spawn lands about two blocks ahead of the player at feet height. The look
            // vector's y is zeroed, so the horizontal offset shrinks as the player looks up or
            // down, and it is near zero when looking straight down.
            spawnPos = player.position().add(player.getLookAngle().multiply(2, 0, 2));
        } else {
            spawnPos = safePos.get();
        }
        entity.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
        // The pet faces the same yaw as the player.
        entity.setYRot(player.getYRot());
        // Applies to both loaded and fresh entities, so the entry's stored health overrides any
        // health saved in the NBT.
        if (entity instanceof LivingEntity living)
            living.setHealth(entry.storedHealth());
        // Keep the pet from despawning until it is explicitly stored.
        if (entity instanceof Mob mob)
            mob.setPersistenceRequired();
        // Restore the Allay's liked player from the entry.
        if (entity instanceof Allay allay) {
            entry.allayLikedPlayer().ifPresent(uuid ->
                allay.getBrain().setMemory(MemoryModuleType.LIKED_PLAYER, uuid));
        }
        return Optional.of(entity);
    }

    /**
     * Produces a stored entry in updated and returns an outcome that tells the caller which
     * cooldown to set. It never touches cooldowns itself.
     */
    private static StoreOutcome store(ServerLevel level, ServerPlayer player, PetEntry entry, int idx,
                                      List<PetEntry> updated) {
        // Summoned without a recorded entity id: only the summoned state is reset, and the saved
        // NBT is kept.
        if (entry.entityId().isEmpty()) {
            updated.set(idx, entry.resetSummonedState());
            return StoreOutcome.STORED;
        }

        UUID uuid = entry.entityId().get();
        // The entity may be in any dimension. captureAndStore still plays its effects in the
        // player's level.
        Entity entity = findEntityAcrossLevels(player, uuid);
        if (entity != null) {
            Optional<PetEntry> stored = captureAndStore(level, entry, entity);
            if (stored.isEmpty()) {
                sendStoreFailed(player, entry.displayName());
                return StoreOutcome.FAILED;
            }
            updated.set(idx, stored.get());
            return StoreOutcome.STORED;
        }

        // The entity is not loaded. If a recall starts, the entry stays summoned until
        // PetRecallManager finishes or gives up.
        if (PetRecallManager.tryStartRecall(level, player, entry))
            return StoreOutcome.RECALLING;

        // Copied so the entry's own tag is not mutated. Removing UUID lets the next load keep the
        // fresh UUID the entity is created with instead of reusing the old one.
        CompoundTag nbt = entry.entityData().copy();
        nbt.remove("UUID");
        updated.set(idx, entry.stored(entry.storedHealth(), entry.maxHealth(),
                nbt, entry.displayName(), entry.allayLikedPlayer()));
        return StoreOutcome.STORED;
    }

    /**
     * Serialises the entity to NBT and discards it from the level. Returns empty if serialisation
     * fails. Health comes from the live LivingEntity so it matches what was just serialised.
     */
    static Optional<PetEntry> captureAndStore(ServerLevel level, PetEntry entry, Entity entity) {
        // On failure nothing is discarded, so the live entity stays in the world.
        Optional<CompoundTag> nbt = saveToNbt(entity, level);
        if (nbt.isEmpty()) return Optional.empty();

        // Non-living entities keep the previously stored health.
        float health = entry.storedHealth();
        if (entity instanceof LivingEntity living) health = living.getHealth();
        // getName gives the custom name if one is set, otherwise the type's name, and the entry's
        // display name is updated to it.
        String name = entity.getName().getString();
        Optional<UUID> allayLiked = entry.allayLikedPlayer();
        if (entity instanceof Allay allay) {
            // Read the Allay's liked player from brain memory.
            allayLiked = allay.getBrain().getMemory(MemoryModuleType.LIKED_PLAYER);
        }
        // Position is read before discard, because the effects play where the pet stood.
        double ex = entity.getX();
        double ey = entity.getY() + entity.getBbHeight() * 0.5;
        double ez = entity.getZ();
        // Removal happens only after serialisation succeeded, so a pet is never discarded without
        // a saved copy.
        entity.discard();
        level.playSound(null, ex, ey, ez,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.8f, 1.4f);
        level.sendParticles(ParticleTypes.PORTAL, ex, ey, ez, 20, 0.3, 0.5, 0.3, 0.1);
        return Optional.of(entry.stored(health, entry.maxHealth(), nbt.get(), name, allayLiked));
    }

    static void sendStoreFailed(ServerPlayer player, String petName) {
        player.sendSystemMessage(
            Component.translatable("pet_vault.store.failed", petName).withStyle(ChatFormatting.RED),
            true); // actionbar
        playStoreFailSound(player);
    }

    static void sendStoreFailedMultiple(ServerPlayer player, int count) {
        player.sendSystemMessage(
            Component.translatable("pet_vault.store.failed_multiple", count).withStyle(ChatFormatting.RED),
            true); // actionbar
        playStoreFailSound(player);
    }

    private static void playStoreFailSound(ServerPlayer player) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1f, 0.8f);
    }

    /**
     * Stores every summoned pet in one pass, using the same three outcomes as store plus per-pet
     * cooldowns. Pets still under store cooldown are skipped silently.
     */
    private static void unsummonAll(ServerLevel level, List<PetEntry> pets, ServerPlayer player) {
        long now = System.currentTimeMillis();
        long storeCooldownMs = PetVaultServices.CONFIG.storeCooldownMs();
        long summonCooldownMs = PetVaultServices.CONFIG.summonCooldownMs();
        Map<UUID, long[]> cooldowns = new HashMap<>(PetVaultServices.STORAGE.getPetCooldowns(player));
        List<String> recalling = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // The mapping lambda fills cooldowns, recalling and failed as side effects, which relies
        // on the sequential stream.
        List<PetEntry> updated = pets.stream().map(e -> {
            if (!e.summoned()) return e;
            // Skip pets still under store-path cooldown.
            long[] cd = cooldowns.getOrDefault(e.vaultId(), new long[4]);
            // Unlike the single-slot path, a pet still under its store lock is left summoned with
            // no message.
            if (storeCooldownMs > 0 && cd[0] > now) return e;
            if (e.entityId().isEmpty()) {
                cooldowns.put(e.vaultId(), new long[]{0, storeCooldownMs, now + summonCooldownMs, summonCooldownMs});
                return e.resetSummonedState();
            }
            UUID uuid = e.entityId().get();
            Entity entity = findEntityAcrossLevels(player, uuid);
            if (entity != null) {
                Optional<PetEntry> stored = captureAndStore(level, e, entity);
                // The entry is returned unchanged and no cooldown is written, so the pet stays
                // summoned and can be retried at once.
                if (stored.isEmpty()) { failed.add(e.displayName()); return e; }
                cooldowns.put(e.vaultId(), new long[]{0, storeCooldownMs, now + summonCooldownMs, summonCooldownMs});
                return stored.get();
            }
            // Entries flagged lost are left alone here, whereas the single-slot store defers to
            // tryStartRecall.
            if (e.lost()) return e; // already waiting; don't restart recall
            if (PetRecallManager.startRecall(level, player, e)) {
                recalling.add(e.displayName());
                // Set store-path lock until the recall timeout so subsequent clicks in that window are blocked.
                long waitMs = PetRecallManager.maxWaitMs();
                // The store lock runs until the recall timeout, while the summon side carries over
                // cd[2] and cd[3].
                cooldowns.put(e.vaultId(), new long[]{now + waitMs, waitMs, cd[2], cd[3]});
                return e;
            }
            // No recall was started, so the pet falls back to its last saved NBT, exactly as in
            // store.
            cooldowns.put(e.vaultId(), new long[]{0, storeCooldownMs, now + summonCooldownMs, summonCooldownMs});
            CompoundTag nbt = e.entityData().copy();
            nbt.remove("UUID");
            return e.stored(e.storedHealth(), e.maxHealth(), nbt, e.displayName(), e.allayLikedPlayer());
        }).collect(Collectors.toList());
        // Both maps are written before any feedback, so they reflect every pet processed.
        PetVaultServices.STORAGE.setPets(player, updated);
        PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);

        // Only one message is shown. Any store failure outranks recall notices, and single and
        // multiple cases use different keys.
        if (failed.size() == 1) {
            sendStoreFailed(player, failed.get(0));
        } else if (failed.size() > 1) {
            sendStoreFailedMultiple(player, failed.size());
        } else if (recalling.size() == 1) {
            player.sendSystemMessage(Component.translatable("pet_vault.recall.loading", recalling.get(0)), true);
            PetRecallManager.playAcknowledgeSound(level, player);
        } else if (recalling.size() > 1) {
            player.sendSystemMessage(Component.translatable("pet_vault.recall.loading_multiple", recalling.size()), true);
            PetRecallManager.playAcknowledgeSound(level, player);
        }
    }

    /**
     * Only the first entry with a matching vault id is toggled. An unknown id writes nothing.
     */
    public static void handleToggleTrigger(ServerPlayer player, UUID vaultId, TriggerType triggerType) {
        // Use vault UUID (not slot index) so the toggle is independent of slot order.
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).vaultId().equals(vaultId)) {
                List<PetEntry> updated = new ArrayList<>(pets);
                updated.set(i, pets.get(i).withTriggerToggled(triggerType));
                PetVaultServices.STORAGE.setPets(player, updated);
                return;
            }
        }
    }

    /** Swaps two pets by vault UUID — index-independent so it works correctly after sort. */
    public static void handleSwap(ServerPlayer player, UUID vaultIdA, UUID vaultIdB) {
        // For each id the last matching index wins. If either id is missing, or both ids are equal
        // (b then stays -1), nothing is written.
        List<PetEntry> pets = new ArrayList<>(PetVaultServices.STORAGE.getPets(player));
        int a = -1, b = -1;
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).vaultId().equals(vaultIdA)) a = i;
            else if (pets.get(i).vaultId().equals(vaultIdB)) b = i;
        }
        if (a < 0 || b < 0 || a == b) return;
        PetEntry tmp = pets.get(a);
        pets.set(a, pets.get(b));
        pets.set(b, tmp);
        PetVaultServices.STORAGE.setPets(player, pets);
    }

    /** Returns the current slot index of the pet with {@code vaultId}, or -1 if not found. */
    public static int findSlotByVaultId(List<PetEntry> pets, UUID vaultId) {
        for (int i = 0; i < pets.size(); i++)
            if (pets.get(i).vaultId().equals(vaultId)) return i;
        return -1;
    }

    /**
     * Empty entityIds never equal Optional.of(...), so only entries with a live entity id can
     * match. Returns the first match, or -1.
     */
    public static int indexOfSummonedPet(List<PetEntry> pets, UUID entityUUID) {
        for (int i = 0; i < pets.size(); i++)
            if (pets.get(i).entityId().equals(Optional.of(entityUUID))) return i;
        return -1;
    }

    /**
     * Returns the entity's full save data without riders, or empty if saving is refused or throws.
     */
    static Optional<CompoundTag> saveToNbt(Entity entity, ServerLevel level) {
        CompoundTag nbt = new CompoundTag();
        boolean saved;
        try {
            // A false return, which Minecraft gives when the entity cannot be saved on its own,
            // also yields empty below.
            saved = entity.saveAsPassenger(nbt);
        } catch (Throwable t) {
            // Treat any throw during serialisation as a soft "could not store" so the caller can show a clean error.
            LOGGER.error("Failed to serialize pet {} for storage", entity.getType(), t);
            return Optional.empty();
        }
        if (!saved) return Optional.empty();
        // Riders are dropped, so only the pet itself goes into the vault entry.
        nbt.remove("Passengers");
        return Optional.of(nbt);
    }

    // ── Safety check ────────────────────────────────────────────────────────────

    private static Optional<Vec3> findSafeSpawnPos(ServerLevel level, Entity entity, Player player) {
        // Movement class comes from the navigation type: water-bound navigation means swimmer,
        // flying navigation means flyer, and anything else walks or stands on lava.
        boolean swims  = entity instanceof Mob m && m.getNavigation() instanceof WaterBoundPathNavigation;
        boolean flies  = entity instanceof Mob m && m.getNavigation() instanceof FlyingPathNavigation;
        // Entities that can stand on lava get lava spawn logic.
        boolean lavaDweller = !swims && !flies && entity instanceof LivingEntity liv
                && liv.canStandOnFluid(Fluids.LAVA.defaultFluidState());
        Vec3 origin = player.position();
        // Vertical offsets are tried nearest first: level, one down, one up, two down, two up.
        int[] dyOrder = {0, -1, 1, -2, 2};
        // The search tries rings of radius 1 to 5 at eight 45° steps, with five heights each, for
        // at most 200 candidates. It returns the first suitable one, so closer rings win.
        for (int radius = 1; radius <= 5; radius++) {
            for (int angle = 0; angle < 8; angle++) {
                // Angle 0 points along +x and angle 2 along +z. Example: radius 2 at angle 1 sits
                // about 1.41 blocks out on both x and z.
                double rad = angle * Math.PI / 4;
                double cx = origin.x + radius * Math.cos(rad);
                double cz = origin.z + radius * Math.sin(rad);
                for (int dy : dyOrder) {
                    double cy = origin.y + dy;
                    // The block containing the candidate point is the one checked for fluids and
                    // the floor below.
                    Vec3 candidate = new Vec3(cx + 0.5, cy, cz + 0.5);
                    BlockPos pos = BlockPos.containing(candidate.x, candidate.y, candidate.z);
                    if (isSuitable(level, entity, pos, candidate, swims, flies, lavaDweller))
                        return Optional.of(candidate);
                }
            }
        }
        return Optional.empty();
    }

    private static boolean isSuitable(ServerLevel level, Entity entity, BlockPos pos, Vec3 candidate,
                                       boolean swims, boolean flies, boolean lavaDweller) {
        // Swimmers only need water at the feet block. No collision box is checked.
        if (swims) {
            return level.getFluidState(pos).is(FluidTags.WATER);
        }
        if (lavaDweller) {
            // Require lava at the feet level and no fluid above.
            return level.getFluidState(pos).is(FluidTags.LAVA)
                    && level.getFluidState(pos.above()).isEmpty();
        }
        // The entity's box is shifted from wherever the entity currently sits to the candidate, so
        // the collision test matches the spot it would occupy.
        Vec3 delta = candidate.subtract(entity.position());
        AABB box = entity.getBoundingBox().move(delta);
        // Flyers need only a clear box, with no floor.
        if (flies) {
            return level.noCollision(box);
        }
        // Walkers need a collidable block below, no fluid at the feet, and a clear box.
        BlockPos below = pos.below();
        return !level.getBlockState(below).getCollisionShape(level, below).isEmpty()
                && level.getFluidState(pos).isEmpty()
                && level.noCollision(box);
    }

    /** Formats a millisecond cooldown remainder as seconds, rounded up to whole ticks. */
    private static String formatCooldownSecs(long remainingMs) {
        // Example: 1234 ms becomes (1234+49)/50 = 25 ticks, which is 1.25 s.
        long ticks = (remainingMs + 49) / 50; // round up so 0.1ms → 1 tick shown, not 0
        double secs = ticks / 20.0;
        // Whole seconds print without a decimal, so 3000 ms gives "3s". Others print to one
        // decimal, so 1.25 gives "1.3s".
        return secs == Math.floor(secs) ? (int) secs + "s" : String.format(Locale.ROOT, "%.1fs", secs);
    }
}
