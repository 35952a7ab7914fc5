/*
 * Declares the per-player pet state common code reads and writes through the loader: the pet list,
 * two unlock flags, a logout timestamp and per-pet cooldowns.
 */
package net.lordevio.petvault.platform;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.world.entity.player.Player;

/** Loader-owned player data accessed from common code. */
public interface PlatformStorage {

    /**
     * Setters replace the whole stored value at once.
     */
    List<PetEntry> getPets(Player player);
    void setPets(Player player, List<PetEntry> pets);

    boolean isReviveUnlocked(Player player);
    void setReviveUnlocked(Player player, boolean value);

    boolean isHealingUnlocked(Player player);
    void setHealingUnlocked(Player player, boolean value);

    long getLogoutTime(Player player);
    /**
     * Takes epoch milliseconds, the same unit as the cooldown end times below.
     */
    void setLogoutTime(Player player, long epochMs);

    /** Cooldown map: vault id {@code -> [end, duration, end, duration]} in epoch milliseconds; the first pair applies to summoned pets, the second to stored ones. */
    Map<UUID, long[]> getPetCooldowns(Player player);
    void setPetCooldowns(Player player, Map<UUID, long[]> cooldowns);
}
