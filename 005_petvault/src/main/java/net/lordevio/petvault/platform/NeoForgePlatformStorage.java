/*
 * Keeps each piece of per-player pet state in a NeoForge data attachment on the player, one
 * attachment per getter and setter pair. Only the pet list and the cooldown map reach the client:
 * their setters store the value first and then, if the player is a server player, send a sync
 * payload built from that same object. The revive and healing flags and the logout time are stored
 * without any network traffic, so nothing here tells the client about them.
 */
package net.lordevio.petvault.platform;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.ModAttachments;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.network.SyncCooldownsPayload;
import net.lordevio.petvault.network.SyncPetsPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** NeoForge {@link PlatformStorage} — reads/writes the {@code PETS}, {@code REVIVE_UNLOCKED}, {@code HEALING_UNLOCKED}, {@code LOGOUT_TIME}, and {@code PET_COOLDOWNS} attachments from {@link ModAttachments}, syncing pets and cooldowns to the client when they are set on a server player. */
public class NeoForgePlatformStorage implements PlatformStorage {

    @Override
    public List<PetEntry> getPets(Player player) {
        return player.getData(ModAttachments.PETS.get());
    }

    @Override
    public void setPets(Player player, List<PetEntry> pets) {
        player.setData(ModAttachments.PETS.get(), pets);
        // On a client-side player this only updates local data and sends no packet. The payload
        // also carries the current maxPets config value.
        if (player instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(sp, new SyncPetsPayload(pets, PetVaultServices.CONFIG.maxPets()));
        }
    }

    @Override
    public boolean isReviveUnlocked(Player player) {
        return player.getData(ModAttachments.REVIVE_UNLOCKED.get());
    }

    @Override
    public void setReviveUnlocked(Player player, boolean value) {
        player.setData(ModAttachments.REVIVE_UNLOCKED.get(), value);
    }

    @Override
    public boolean isHealingUnlocked(Player player) {
        return player.getData(ModAttachments.HEALING_UNLOCKED.get());
    }

    @Override
    public void setHealingUnlocked(Player player, boolean value) {
        player.setData(ModAttachments.HEALING_UNLOCKED.get(), value);
    }

    @Override
    public long getLogoutTime(Player player) {
        return player.getData(ModAttachments.LOGOUT_TIME.get());
    }

    @Override
    public void setLogoutTime(Player player, long epochMs) {
        player.setData(ModAttachments.LOGOUT_TIME.get(), epochMs);
    }

    @Override
    public Map<UUID, long[]> getPetCooldowns(Player player) {
        return player.getData(ModAttachments.PET_COOLDOWNS.get());
    }

    @Override
    public void setPetCooldowns(Player player, Map<UUID, long[]> cooldowns) {
        // Same order as setPets: attach first, then send the whole map, so the client receives the
        // full cooldown state rather than a change.
        player.setData(ModAttachments.PET_COOLDOWNS.get(), cooldowns);
        if (player instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(sp, new SyncCooldownsPayload(cooldowns));
        }
    }
}
