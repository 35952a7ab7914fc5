/*
 * Tracks pet entities through their life on the server and keeps each player's vault list in step.
 * Death and chunk-unload events are matched to a vault slot in one of two ways: through an online
 * player's summoned entry, or through owner and vaultId tags on the entity. When the owner is
 * offline, the event is queued in the overworld PetMailbox and replayed by onPlayerLogin. The
 * per-player tick revives dead entries after a wall-clock delay and heals stored entries, and
 * login adds the healing missed since the stored logout time. Every change edits a copy of the
 * list and writes it back through setPets.
 */
package net.lordevio.petvault.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.PetMailbox;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.player.Player;

/**
 * Event logic for the pet lifecycle: death, revive, healing, unload positions,
 * login and logout.
 *
 * <p>Events for offline owners (deaths and unload positions) are stored in the
 * {@link PetMailbox} and applied on the owner's next login.
 */
public final class PetEventLogic {

    /** Heal interval of 60 ticks. */
    public static final int DEFAULT_HEAL_INTERVAL_TICKS = 60;

    private PetEventLogic() {}

    /**
     * Called when any living entity dies on the server.
     *
     * <p>Only ownable entities, Allays and storable types carrying an owner tag
     * are considered. If the dying entity is the summoned pet of an online
     * player, the death is resolved right away; otherwise, when the entity
     * carries owner and vaultId tags and its owner is offline, the death is
     * queued in the mailbox.
     *
     * @param dead          the entity that just died
     * @param onlinePlayers players currently on the server
     */
    public static void onLivingDeath(LivingEntity dead, List<ServerPlayer> onlinePlayers) {
        // Storable types count as pets even when they are neither ownable nor Allays, provided
        // they carry an owner tag, which is checked below.
        boolean isKnownPetType = PetInteractLogic.isStorable(dead.getType());
        boolean ownerLess = !(dead instanceof OwnableEntity)
                && !(dead instanceof Allay)
                && !isKnownPetType;
        if (ownerLess) return; // not our concern
        // A storable type without an owner tag is not a tracked pet.
        if (isKnownPetType && !(dead instanceof OwnableEntity) && !(dead instanceof Allay)
                && PetInteractLogic.ownerTag(dead).isEmpty()) return;

        // The entity UUID is the key matched against summoned entries here and is stored as the
        // notice's entityId.
        UUID dyingUUID = dead.getUUID();

        // 1. The dying entity is an active summoned entry in some online player's vault.
        for (ServerPlayer sp : onlinePlayers) {
            // Only summoned entries match; a negative index means this player has no summoned
            // entry for the entity.
            if (PetToggleLogic.indexOfSummonedPet(PetVaultServices.STORAGE.getPets(sp), dyingUUID) < 0) continue;
            processPetDeath(sp, dyingUUID, dead);
            return;
        }

        // 2. Owner lookup via the entity's owner and vaultId tags. When the owner
        //    is offline, the death is queued in the mailbox and applied on login.
        Optional<UUID> ownerUuid = PetInteractLogic.ownerTag(dead);
        Optional<UUID> vaultId = PetInteractLogic.vaultIdTag(dead);
        // Without both tags the death cannot be tied to a vault slot and is dropped.
        if (ownerUuid.isEmpty() || vaultId.isEmpty()) return;
        boolean ownerOnline = onlinePlayers.stream()
                .anyMatch(sp -> sp.getUUID().equals(ownerUuid.get()));
        // Nothing is queued for an online owner, since the mailbox is only drained at login.
        if (ownerOnline) return; // owner online but no summoned entry matched
        MinecraftServer server = dead.level().getServer();
        // Without a server there is no overworld to hold the mailbox, so the death is dropped.
        if (server == null) return;
        // Snapshot the entity NBT before it's gone so the replay can use it as
        // the entry's entity data; transient death-flow tags are stripped.
        CompoundTag snapshot = PetToggleLogic.saveToNbt(dead, (ServerLevel) dead.level())
                .orElseGet(CompoundTag::new);
        // When saving fails the snapshot is an empty tag, which applyMailboxDeath later replaces
        // with the entry's stored entity data.
        stripTransientDeathTags(snapshot);
        // The mailbox lives on the overworld whatever dimension the pet died in.
        PetMailbox.get(server.overworld()).addDeath(ownerUuid.get(),
                new PetMailbox.PendingDeath(vaultId.get(), dyingUUID, snapshot,
                        System.currentTimeMillis()));
    }

    /**
     * Removes the transient hit, death and motion tags the entity was carrying
     * at the moment of death.
     */
    private static void stripTransientDeathTags(CompoundTag snapshot) {
        snapshot.remove("HurtTime");
        snapshot.remove("HurtByTimestamp");
        snapshot.remove("DeathTime");
        snapshot.remove("Motion");
    }

    /**
     * Apply the death outcome for an active summoned entry of {@code sp}.
     *
     * <p>The entity is saved to NBT (falling back to the entry's stored entity
     * data), stripped of transient death tags and passed to
     * {@link #resolveDeath}. For {@link TamableAnimal}s the mod's own death
     * message is suppressed, since vanilla already notifies the owner.
     */
    public static void processPetDeath(ServerPlayer sp, UUID dyingPetUUID, LivingEntity dying) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(sp);
        // The slot is looked up again because this public method may be called without a prior
        // match; no summoned entry means nothing to resolve.
        int idx = PetToggleLogic.indexOfSummonedPet(pets, dyingPetUUID);
        if (idx < 0) return;
        // Vanilla already sends a death message for tamed animals.
        boolean vanillaNotifies = dying instanceof TamableAnimal;

        // If the entity cannot be saved, the entry's stored entity data is copied, so stripping
        // transient tags does not alter the stored entry's own tag.
        CompoundTag snapshot = PetToggleLogic.saveToNbt(dying, (ServerLevel) dying.level())
                .orElseGet(() -> pets.get(idx).entityData().copy());
        stripTransientDeathTags(snapshot);
        // Wall-clock time is used so the revive delay in onPlayerTick, also measured in
        // milliseconds, counts from this moment.
        resolveDeath(sp, pets, idx, snapshot, System.currentTimeMillis(), vanillaNotifies);
    }

    /**
     * Mailbox-replay counterpart to {@link #processPetDeath}. The notice carries
     * its own NBT snapshot, and {@code deadSince} is the moment of death rather
     * than the moment of replay. The notice is dropped unless the slot with its
     * vaultId is still summoned with the same {@code entityId}.
     */
    private static void applyMailboxDeath(ServerPlayer sp, PetMailbox.PendingDeath notice) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(sp);
        int idx = PetToggleLogic.findSlotByVaultId(pets, notice.vaultId());
        // The slot must still exist and be summoned, so a pet stored or released while the owner
        // was away makes the notice do nothing.
        if (idx < 0 || !pets.get(idx).summoned()) return;
        // Matching the entity id means a stale notice about an earlier entity for the same slot
        // leaves the current one alone.
        if (!pets.get(idx).entityId().map(notice.entityId()::equals).orElse(false)) return;
        // An empty snapshot, as queued when saving the entity failed, falls back to a copy of the
        // entry's stored entity data.
        CompoundTag snapshot = notice.snapshot().isEmpty()
                ? pets.get(idx).entityData().copy()
                : notice.snapshot();
        // Notification is never suppressed on replay, so the config-gated message reaches the
        // owner after logging in.
        resolveDeath(sp, pets, idx, snapshot, notice.deadSince(), false);
    }

    /**
     * Marks the entry dead when revive is unlocked for the player, otherwise
     * removes it, and persists the result. The chat message is sent only when
     * {@code suppressNotify} is false and the {@code notifyPetDeath} config is on.
     */
    private static void resolveDeath(ServerPlayer sp, List<PetEntry> pets, int idx,
                                     CompoundTag snapshot, long deadSince, boolean suppressNotify) {
        PetEntry dying = pets.get(idx);
        List<PetEntry> updated = new ArrayList<>(pets);
        // With revive unlocked the slot stays in place, marked dead with the death time and
        // snapshot for onPlayerTick to revive later.
        if (PetVaultServices.STORAGE.isReviveUnlocked(sp)) {
            updated.set(idx, dying.withDead(deadSince, snapshot));
            if (!suppressNotify && PetVaultServices.CONFIG.notifyPetDeath())
                sp.sendSystemMessage(Component.translatable("pet_vault.death.revive", dying.displayName()), false);
        } else {
            // Without revive the entry leaves the vault, so later slots shift down by one.
            updated.remove(idx);
            if (!suppressNotify && PetVaultServices.CONFIG.notifyPetDeath())
                sp.sendSystemMessage(Component.translatable("pet_vault.death.lost", dying.displayName()), false);
        }
        // Writes the edited copy back in either branch.
        PetVaultServices.STORAGE.setPets(sp, updated);
    }

    /**
     * Called for each player tick on the server.
     *
     * <ul>
     *   <li>Advances the player's pending recalls.</li>
     *   <li>Every 20 ticks: revives any dead entry whose {@code reviveMs} window
     *       has elapsed.</li>
     *   <li>Every {@code healIntervalTicks} ticks: runs {@link #applyOneHealingTick}.</li>
     * </ul>
     */
    public static void onPlayerTick(Player player) {
        // Client-side ticks are ignored; all vault state is handled on the server.
        if (player.level().isClientSide()) return;

        // Recalls advance every tick and only for server players, before the periodic checks.
        if (player instanceof ServerPlayer sp) PetRecallManager.tick(sp);

        long gameTime = player.level().getGameTime();

        // --- death-revive check every 20 ticks ---
        if (gameTime % 20 == 0) {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            boolean changed = false;
            List<PetEntry> updated = new ArrayList<>(pets);
            for (int i = 0; i < updated.size(); i++) {
                PetEntry e = updated.get(i);
                if (e.dead()) {
                    // An entry with no deadSince gives now minus Long.MAX_VALUE, a large negative
                    // number, so it never passes the check. Example: died 30000 ms ago with
                    // reviveMs 60000 gives 30000, which keeps it dead.
                    long elapsed = System.currentTimeMillis() - e.deadSince().orElse(Long.MAX_VALUE);
                    if (elapsed >= PetVaultServices.CONFIG.reviveMs()) {
                        updated.set(i, e.withRevived());
                        changed = true;
                        if (PetVaultServices.CONFIG.notifyPetRespawn())
                            ((ServerPlayer) player).sendSystemMessage(
                                    Component.translatable("pet_vault.revive.respawned", e.displayName()), false);
                    }
                }
            }
            // Storage is written only when at least one entry was revived.
            if (changed) PetVaultServices.STORAGE.setPets(player, updated);
        }

        // --- healing tick every healIntervalTicks ticks ---
        if (gameTime % PetVaultServices.CONFIG.healIntervalTicks() == 0) {
            applyOneHealingTick(player);
        }
    }

    /**
     * Called when an entity is unloaded on the server. Only
     * {@link Entity.RemovalReason#UNLOADED_TO_CHUNK} is handled; the entity's
     * position is then recorded via {@link #recordUnloadPosition}.
     */
    public static void onEntityUnloaded(Entity entity) {
        if (entity.level().isClientSide()) return;
        // Deaths, discards and other removal reasons are not recorded as positions; only chunk
        // unloads are.
        if (entity.getRemovalReason() != Entity.RemovalReason.UNLOADED_TO_CHUNK) return;
        MinecraftServer server = entity.level().getServer();
        if (server == null) return;
        recordUnloadPosition(entity, server.getPlayerList().getPlayers());
    }

    /**
     * Persist an unloaded pet's last-known position.
     *
     * <ul>
     *   <li>When the entity carries owner and vaultId tags and the owner is
     *       online, the position is applied via {@link #applyPosition}; when the
     *       owner is offline, it is stored in the {@link PetMailbox}.</li>
     *   <li>Otherwise, the online players' vaults are scanned for a summoned entry
     *       whose {@code entityId} matches, and that entry's position is updated.</li>
     * </ul>
     *
     * @param entity        the just-unloaded entity
     * @param onlinePlayers players currently on the server
     */
    public static void recordUnloadPosition(Entity entity, List<ServerPlayer> onlinePlayers) {
        UUID uuid = entity.getUUID();
        // GlobalPos pairs the dimension key with the block position, so positions in different
        // dimensions stay distinct.
        net.minecraft.core.GlobalPos pos = net.minecraft.core.GlobalPos.of(
                entity.level().dimension(), entity.blockPosition());

        // Entity carries owner and vaultId tags: resolve the entry via its vaultId.
        Optional<UUID> ownerUuid = PetInteractLogic.ownerTag(entity);
        Optional<UUID> vaultId = PetInteractLogic.vaultIdTag(entity);
        // Tags take priority: when both are present the untagged scan below is never reached, even
        // if the owner is offline.
        if (ownerUuid.isPresent() && vaultId.isPresent()) {
            Optional<ServerPlayer> owner = onlinePlayers.stream()
                    .filter(sp -> sp.getUUID().equals(ownerUuid.get()))
                    .findFirst();
            if (owner.isPresent()) {
                // applyPosition may still drop the position if the slot is not summoned with this
                // entity id.
                applyPosition(owner.get(), vaultId.get(), uuid, pos);
                return;
            }
            // Owner offline — defer via the mailbox so the position lands on
            // their next login.
            MinecraftServer server = entity.level().getServer();
            if (server == null) return;
            PetMailbox mailbox = PetMailbox.get(server.overworld());
            // Stored per owner and vaultId; drainPositions later yields them as a map keyed by
            // vaultId, so one record per slot is applied.
            mailbox.putPosition(ownerUuid.get(), vaultId.get(),
                    PetMailbox.PendingPosition.of(uuid, pos));
            return;
        }

        // No tags: scan online players' vaults for a summoned entry whose entityId matches.
        for (ServerPlayer sp : onlinePlayers) {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(sp);
            // Without tags only summoned entries can be matched, and only by entity UUID.
            int idx = PetToggleLogic.indexOfSummonedPet(pets, uuid);
            if (idx < 0) continue;
            List<PetEntry> updated = new ArrayList<>(pets);
            updated.set(idx, pets.get(idx).withLastKnownPos(pos));
            PetVaultServices.STORAGE.setPets(sp, updated);
            return; // first match wins
        }
    }

    /**
     * Stamp {@code pos} on the entry resolved by {@code vaultId}, only when that
     * entry is summoned and its entityId matches {@code entityId}; otherwise the
     * position is dropped.
     */
    private static void applyPosition(ServerPlayer sp, UUID vaultId, UUID entityId,
                                      net.minecraft.core.GlobalPos pos) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(sp);
        int idx = PetToggleLogic.findSlotByVaultId(pets, vaultId);
        if (idx < 0) return;
        PetEntry e = pets.get(idx);
        // Stamping requires the entity id to match, so a position from an older entity of the same
        // slot is ignored.
        if (!e.summoned() || !e.entityId().map(entityId::equals).orElse(false)) return;
        List<PetEntry> updated = new ArrayList<>(pets);
        updated.set(idx, e.withLastKnownPos(pos));
        PetVaultServices.STORAGE.setPets(sp, updated);
    }

    /**
     * Stamps the logout wall-clock time and cancels the player's pending recalls.
     */
    public static void onPlayerLogout(ServerPlayer sp) {
        // This wall-clock time is what onPlayerLogin uses to compute offline healing.
        PetVaultServices.STORAGE.setLogoutTime(sp, System.currentTimeMillis());
        PetRecallManager.cancelAll(sp);
    }

    /**
     * Drains the player's pending deaths and positions from the {@link PetMailbox},
     * then catches up healing for the offline time (when healing is unlocked)
     * and clears the logout time.
     */
    public static void onPlayerLogin(ServerPlayer sp) {
        MinecraftServer server = sp.level().getServer();
        if (server != null) {
            PetMailbox mailbox = PetMailbox.get(server.overworld());
            List<PetMailbox.PendingDeath> pending = mailbox.drainDeaths(sp.getUUID());
            // Deaths are applied before positions, and each helper reads the current list itself,
            // so it sees the previous helper's writes.
            for (PetMailbox.PendingDeath notice : pending) applyMailboxDeath(sp, notice);
            // Drain pending position records from the same mailbox.
            mailbox.drainPositions(sp.getUUID()).forEach((vaultId, rec) ->
                    applyPosition(sp, vaultId, rec.entityId(), rec.globalPos()));
        }
        // Read after the mailbox replay so the healing pass starts from the list those writes
        // produced.
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(sp);
        List<PetEntry> updated = new ArrayList<>(pets);
        // A value of 0 means no logout was recorded, for example after it was cleared at the end
        // of a previous login, and it skips the catch-up.
        long logoutMs = PetVaultServices.STORAGE.getLogoutTime(sp);
        // Offline heal catch-up, one heal amount per elapsed heal interval
        // (50 ms per tick).
        if (logoutMs > 0 && PetVaultServices.STORAGE.isHealingUnlocked(sp)) {
            long elapsedMs = System.currentTimeMillis() - logoutMs;
            // Each heal interval lasts the interval times 50 ms. With 60 ticks that is 3000 ms, so
            // 10 minutes offline (600000 ms) gives 200 heals; partial intervals are dropped.
            int healTicks = (int)(elapsedMs / (PetVaultServices.CONFIG.healIntervalTicks() * 50L));
            if (healTicks > 0) {
                for (int i = 0; i < updated.size(); i++) {
                    PetEntry e = updated.get(i);
                    // Only stored, living, damaged entries heal, the same filter as
                    // applyOneHealingTick.
                    if (!e.summoned() && !e.dead() && e.storedHealth() < e.maxHealth()) {
                        // Example: max health 20 at 5% gives 1.0 per heal, and 200 heals add 200
                        // in one step; withHealth receives this raw sum.
                        float healAmount = Math.max(e.maxHealth()
                                * (float)(PetVaultServices.CONFIG.healingRatePercent() / 100.0), 1.0f) * healTicks;
                        updated.set(i, e.withHealth(e.storedHealth() + healAmount));
                    }
                }
            }
        }
        PetVaultServices.STORAGE.setPets(sp, updated);
        // Cleared whether or not healing ran.
        PetVaultServices.STORAGE.setLogoutTime(sp, 0);
    }

    /**
     * Apply one healing tick to all unsummoned, non-dead entries below their
     * max health, when healing is unlocked for the player.
     *
     * <p>Each entry heals {@code healingRatePercent}% of its max health, at
     * least 1.0 per tick.
     */
    public static void applyOneHealingTick(Player player) {
        // With healing locked the vault is left untouched and nothing is written.
        if (!PetVaultServices.STORAGE.isHealingUnlocked(player)) return;
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        boolean changed = false;
        List<PetEntry> updated = new ArrayList<>(pets);
        for (int i = 0; i < updated.size(); i++) {
            PetEntry e = updated.get(i);
            if (!e.summoned() && !e.dead() && e.storedHealth() < e.maxHealth()) {
                // Example: max health 10 at 5% is 0.5, which is raised to the 1.0 floor; max
                // health 40 at 5% heals 2.0.
                float healAmount = Math.max(e.maxHealth()
                        * (float)(PetVaultServices.CONFIG.healingRatePercent() / 100.0), 1.0f);
                updated.set(i, e.withHealth(e.storedHealth() + healAmount));
                changed = true;
            }
        }
        // Storage is written only when some entry healed.
        if (changed) PetVaultServices.STORAGE.setPets(player, updated);
    }
}
