/*
 * Releases one pet from a player's vault list, picked by vault id, and gives the player a message
 * plus a sound and particle effect. handleRelease chooses the path from the entry's state. A dead
 * pet is simply dropped. A stored pet is spawned into the world untagged. A summoned pet is looked
 * up by entity id and handed to releaseFound or releaseUnfound. Every path goes through
 * removeEntry, which rewrites the stored list and clears any recall and cooldown for that vault
 * id. When the entity can't be found, the overworld mailbox records the release instead.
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
import net.lordevio.petvault.attachment.PetMailbox;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class PetReleaseLogic {

    private PetReleaseLogic() {}

    public static void handleRelease(ServerPlayer player, UUID vaultId, boolean force) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        int idx = PetToggleLogic.findSlotByVaultId(pets, vaultId);
        if (idx < 0) return;

        PetEntry entry = pets.get(idx);
        ServerLevel level = (ServerLevel) player.level();

        // A dead pet whose revive time has already passed is released as a living one
        if (entry.dead() && System.currentTimeMillis() - entry.deadSince().orElse(Long.MAX_VALUE) >= PetVaultServices.CONFIG.reviveMs()) {
            entry = entry.withRevived();
        }

        // Nothing is spawned here, so the effect plays at the player's mid-height.
        if (entry.dead()) {
            removeEntry(player, vaultId);
            sendReleased(player, entry.displayName());
            playReleaseEffect(level, player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ());
            return;
        }

        // If prepareSpawn yields nothing, the method returns and the entry stays in the vault. The
        // entry is only removed after the entity has been added to the level.
        if (!entry.summoned()) {
            Optional<Entity> spawned = PetToggleLogic.prepareSpawn(player, level, entry, force);
            if (spawned.isEmpty()) return;

            Entity entity = spawned.get();
            // Tags are cleared before addFreshEntity, so the entity enters the world already
            // untagged.
            PetInteractLogic.clearVaultTags(entity);
            level.addFreshEntity(entity);
            removeEntry(player, vaultId);
            sendReleased(player, entry.displayName());
            playReleaseEffect(level, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ());
            return;
        }

        // A missing entity id, or an entity not found in any level, both give null and lead to the
        // unfound path.
        Entity entity = entry.entityId()
                .map(id -> PetToggleLogic.findEntityAcrossLevels(player, id))
                .orElse(null);

        if (entity != null) {
            releaseFound(player, vaultId, entity);
        } else {
            releaseUnfound(player, vaultId);
        }
    }

    public static void releaseFound(ServerPlayer player, UUID vaultId, Entity entity) {
        // If the entry was already gone, the entity keeps its tags and no message is sent.
        Optional<PetEntry> removed = removeEntry(player, vaultId);
        if (removed.isEmpty()) return;

        PetInteractLogic.clearVaultTags(entity);
        sendReleased(player, removed.get().displayName());
        playReleaseEffect((ServerLevel) entity.level(),
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ());
    }

    public static void releaseUnfound(ServerPlayer player, UUID vaultId) {
        Optional<PetEntry> removed = removeEntry(player, vaultId);
        if (removed.isEmpty()) return;

        // The entity can't be reached to clear it now, so the release is recorded in the mailbox
        // instead.
        markReleasedIfStorable(player, removed.get());

        player.sendSystemMessage(Component.translatable("pet_vault.release.unfound", removed.get().displayName()), true);
        playReleaseEffect((ServerLevel) player.level(),
                player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ());
    }

    static void playReleaseEffect(ServerLevel level, double x, double y, double z) {
        // A null player means every nearby client hears the sound.
        level.playSound(null, x, y, z, SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 20, 0.3, 0.5, 0.3, 0.1);
    }

    private static void sendReleased(ServerPlayer player, String petName) {
        player.sendSystemMessage(Component.translatable("item.pet_vault.pet_necklace.unregistered", petName), true);
    }

    /**
     * Returns the removed entry, or empty when the id isn't listed, so callers skip their
     * feedback. It works on a copy and writes that copy back through setPets.
     */
    private static Optional<PetEntry> removeEntry(ServerPlayer player, UUID vaultId) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        int idx = PetToggleLogic.findSlotByVaultId(pets, vaultId);
        if (idx < 0) return Optional.empty();

        List<PetEntry> updated = new ArrayList<>(pets);
        PetEntry removed = updated.remove(idx);
        PetVaultServices.STORAGE.setPets(player, updated);
        forgetVaultId(player, vaultId);
        return Optional.of(removed);
    }

    static void forgetVaultId(ServerPlayer player, UUID vaultId) {
        PetRecallManager.cancel(player, vaultId);
        // The map is only written back when a cooldown was actually removed.
        Map<UUID, long[]> cooldowns = new HashMap<>(PetVaultServices.STORAGE.getPetCooldowns(player));
        if (cooldowns.remove(vaultId) != null) {
            PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);
        }
    }

    static void markReleasedIfStorable(ServerPlayer player, PetEntry entry) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(entry.entityType()).orElse(null);
        MinecraftServer server = player.level().getServer();

        // Unknown entity type ids, non-storable types, or a missing server leave the mailbox
        // untouched.
        if (type != null && PetInteractLogic.isStorable(type) && server != null) {
            PetMailbox.get(server.overworld()).markReleased(entry.vaultId());
        }
    }
}
