/*
 * Runs timed recalls of pets that are out in the world, tracked per player in a static map of
 * PendingRecall records. startRecall adds a region ticket around the pet's last known chunk and
 * records the recall. tick must then be called for that player, advancing every recall by one
 * call. A recall ends when the entity is found, when it times out and the entry is marked lost, or
 * when cancel or cancelAll removes it. Every ending path releases the same ticket it added. The
 * per-pet cooldown arrays in storage are rewritten after a store succeeds, fails or times out.
 */
package net.lordevio.petvault.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

// Keeps the chunk at a pet's last known position loaded until the pet is found and stored, or the wait times out
public final class PetRecallManager {

    /**
     * The same radius is passed when adding and removing, so the removal matches the ticket that
     * was added.
     */
    private static final int LOAD_RADIUS   = 1;
    private static final int MAX_WAIT_TICKS = 200; // 10 seconds

    private PetRecallManager() {}

    /**
     * Matches MAX_WAIT_TICKS at the standard 20 ticks per second.
     */
    public static long maxWaitMs() { return 10_000L; }

    /**
     * Records are immutable, so tick replaces each still-waiting record with one whose count is
     * one higher.
     */
    private record PendingRecall(UUID vaultId, UUID entityId, GlobalPos pos, int ticksWaited) {}

    private static final Map<UUID, List<PendingRecall>> pending = new HashMap<>();

    // Starts a recall and tells the player the pet is being loaded
    public static boolean tryStartRecall(ServerLevel currentLevel, ServerPlayer player, PetEntry entry) {
        // A recall that is already pending also counts as started, so the message and sound
        // repeat.
        boolean started = startRecall(currentLevel, player, entry);
        if (started) {
            player.sendSystemMessage(
                    Component.translatable("pet_vault.recall.loading", entry.displayName()), true);
            playAcknowledgeSound(currentLevel, player);
        }
        return started;
    }

    // Short click played at the player when a recall is acknowledged
    public static void playAcknowledgeSound(ServerLevel level, ServerPlayer player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_BUTTON_CLICK, SoundSource.PLAYERS, 0.5f, 1.0f);
    }

    public static boolean startRecall(ServerLevel currentLevel, ServerPlayer player, PetEntry entry) {
        // A recall needs both the entity id and a last known position.
        if (entry.entityId().isEmpty() || entry.lastKnownPos().isEmpty()) return false;

        List<PendingRecall> list = pending.computeIfAbsent(player.getUUID(), k -> new ArrayList<>());
        // A duplicate returns true without adding a second ticket, keeping one ticket per recall.
        if (list.stream().anyMatch(r -> r.vaultId().equals(entry.vaultId()))) return true;

        GlobalPos gp = entry.lastKnownPos().get();
        MinecraftServer server = currentLevel.getServer();
        ServerLevel target = server.getLevel(gp.dimension());
        // An unknown dimension fails the recall before any ticket is added.
        if (target == null) return false;

        ChunkPos chunkPos = new ChunkPos(gp.pos());
        target.getChunkSource().addRegionTicket(TicketType.PLAYER, chunkPos, LOAD_RADIUS, chunkPos);
        list.add(new PendingRecall(entry.vaultId(), entry.entityId().get(), gp, 0));
        return true;
    }

    /**
     * For example, a record with ticksWaited 199 that still finds no entity gives 199 + 1 >= 200
     * and times out, on the 200th call after it started.
     */
    public static void tick(ServerPlayer player) {
        List<PendingRecall> list = pending.get(player.getUUID());
        if (list == null || list.isEmpty()) return;

        MinecraftServer server = player.level().getServer();
        List<PendingRecall> stillPending = new ArrayList<>(list.size());
        for (PendingRecall r : list) {
            ServerLevel target = server.getLevel(r.pos().dimension());
            // The entity is searched for in every level, not only the target one. A missing
            // dimension counts as not found and the recall eventually times out; releaseTicket
            // ignores a null level.
            Entity entity = (target == null) ? null : PetToggleLogic.findEntityAcrossLevels(player, r.entityId());
            ChunkPos chunkPos = new ChunkPos(r.pos().pos());

            if (entity != null) {
                finish(player, target, r, entity);
                continue; // done - no longer pending
            }
            if (r.ticksWaited() + 1 >= MAX_WAIT_TICKS) {
                releaseTicket(target, chunkPos);
                timeout(player, r);
                continue; // done - timed out
            }
            stillPending.add(new PendingRecall(r.vaultId(), r.entityId(), r.pos(), r.ticksWaited() + 1));
        }

        if (stillPending.isEmpty()) pending.remove(player.getUUID());
        else pending.put(player.getUUID(), stillPending);
    }

    /**
     * Removes only the recall with this vault id and releases its ticket.
     */
    public static void cancel(ServerPlayer player, UUID vaultId) {
        List<PendingRecall> list = pending.get(player.getUUID());
        if (list == null) return;
        MinecraftServer server = player.level().getServer();
        list.removeIf(r -> {
            if (!r.vaultId().equals(vaultId)) return false;
            releaseTicket(server.getLevel(r.pos().dimension()), new ChunkPos(r.pos().pos()));
            return true;
        });
        if (list.isEmpty()) pending.remove(player.getUUID());
    }

    public static boolean isRecalling(ServerPlayer player, UUID vaultId) {
        List<PendingRecall> list = pending.get(player.getUUID());
        return list != null && list.stream().anyMatch(r -> r.vaultId().equals(vaultId));
    }

    public static void cancelAll(ServerPlayer player) {
        // The whole list is taken out of the map before its tickets are released.
        List<PendingRecall> list = pending.remove(player.getUUID());
        if (list == null) return;
        MinecraftServer server = player.level().getServer();
        for (PendingRecall r : list) releaseTicket(server.getLevel(r.pos().dimension()), new ChunkPos(r.pos().pos()));
    }

    /**
     * If the vault slot no longer exists, only the ticket is released. On success the stored entry
     * replaces the slot and the post-store cooldown starts. On failure the store cooldown is reset
     * and the player is told.
     */
    private static void finish(ServerPlayer player, ServerLevel level, PendingRecall r, Entity entity) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        int idx = PetToggleLogic.findSlotByVaultId(pets, r.vaultId());
        if (idx >= 0) {
            PetEntry current = pets.get(idx);
            Optional<PetEntry> stored = PetToggleLogic.captureAndStore((ServerLevel) entity.level(), current, entity);
            if (stored.isPresent()) {
                List<PetEntry> updated = new ArrayList<>(pets);
                updated.set(idx, stored.get());
                PetVaultServices.STORAGE.setPets(player, updated);
                applyPostStoreCooldown(player, r.vaultId());
            } else {
                clearStoreCooldown(player, r.vaultId());
                PetToggleLogic.sendStoreFailed(player, current.displayName());
            }
        }
        releaseTicket(level, new ChunkPos(r.pos().pos()));
    }

    private static void timeout(ServerPlayer player, PendingRecall r) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        int idx = PetToggleLogic.findSlotByVaultId(pets, r.vaultId());
        if (idx < 0) return;
        PetEntry current = pets.get(idx);

        // The entry is marked lost only if it still points at the same entity id, so an entry that
        // has since moved on to a new entity keeps its state.
        if (!current.entityId().map(r.entityId()::equals).orElse(false)) return;

        List<PetEntry> updated = new ArrayList<>(pets);
        updated.set(idx, current.withLost(true));
        PetVaultServices.STORAGE.setPets(player, updated);
        clearStoreCooldown(player, r.vaultId());

        player.sendSystemMessage(
                Component.translatable("pet_vault.recall.lost", current.displayName())
                        .withStyle(ChatFormatting.RED), true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    // Starts the summon cooldown once the recalled pet has been stored
    private static void applyPostStoreCooldown(ServerPlayer player, UUID vaultId) {
        long storeCooldownMs = PetVaultServices.CONFIG.storeCooldownMs();
        long summonCooldownMs = PetVaultServices.CONFIG.summonCooldownMs();
        long now = System.currentTimeMillis();
        Map<UUID, long[]> cooldowns = new HashMap<>(PetVaultServices.STORAGE.getPetCooldowns(player));
        // Writes the array as {0, store cooldown, now + summon cooldown, summon cooldown}. For
        // example, store 3000 and summon 5000 at now=1000 gives {0, 3000, 6000, 5000}.
        cooldowns.put(vaultId, new long[]{ 0L, storeCooldownMs, now + summonCooldownMs, summonCooldownMs });
        PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);
    }

    private static void clearStoreCooldown(ServerPlayer player, UUID vaultId) {
        Map<UUID, long[]> cooldowns = new HashMap<>(PetVaultServices.STORAGE.getPetCooldowns(player));
        // A missing entry defaults to zeros, so the two kept slots become 0. Slots 0 and 1 are
        // reset while slots 2 and 3 carry over.
        long[] cd = cooldowns.getOrDefault(vaultId, new long[4]);
        cooldowns.put(vaultId, new long[]{ 0L, PetVaultServices.CONFIG.storeCooldownMs(), cd[2], cd[3] });
        PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);
    }

    private static void releaseTicket(ServerLevel level, ChunkPos pos) {
        if (level != null) level.getChunkSource().removeRegionTicket(TicketType.PLAYER, pos, LOAD_RADIUS, pos);
    }
}
