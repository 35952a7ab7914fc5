/*
 * Answers each loader-neutral config query on NeoForge by reading a value from the registered spec
 * holders on every call, storing nothing itself. Server-wide limits, crystal toggles, healing,
 * notifications and entity rules come from Config, while page size and empty-slot hiding come from
 * ClientConfig.
 */
package net.lordevio.petvault.platform;

import net.lordevio.petvault.ClientConfig;
import net.lordevio.petvault.Config;
import net.lordevio.petvault.screen.HideEmpty;
import net.minecraft.resources.ResourceLocation;

/** NeoForge {@link PlatformConfig} — delegates to the NeoForge-registered config spec in {@link Config}/{@link ClientConfig}. */
public class NeoForgePlatformConfig implements PlatformConfig {

    @Override public int maxPets()              { return Config.MAX_PETS.get(); }
    /**
     * petsPerPage and hideEmpty read the client spec, so they describe this client's menu layout
     * rather than a server rule.
     */
    @Override public int petsPerPage()          { return ClientConfig.PETS_PER_PAGE.get(); }
    @Override public HideEmpty hideEmpty()      { return ClientConfig.HIDE_EMPTY.get(); }
    @Override public int maxSummonedPets()      { return Config.MAX_SUMMONED_PETS.get(); }
    @Override public boolean enableLifeCrystal() { return Config.ENABLE_LIFE_CRYSTAL.get(); }
    @Override public boolean enableSoulCrystal() { return Config.ENABLE_SOUL_CRYSTAL.get(); }
    @Override public double healingRatePercent() { return Config.HEALING_RATE_PERCENT.get(); }
    @Override public int healIntervalTicks()    { return Config.HEAL_INTERVAL_TICKS.get(); }

    /**
     * The three durations go through Config helper methods instead of a raw spec value, so any
     * conversion into milliseconds happens there.
     */
    @Override public long reviveMs()            { return Config.reviveMs(); }
    @Override public long summonCooldownMs()    { return Config.summonCooldownMs(); }
    @Override public long storeCooldownMs()     { return Config.storeCooldownMs(); }

    @Override public boolean notifyPetDeath()   { return Config.NOTIFY_PET_DEATH.get(); }
    @Override public boolean notifyPetRespawn() { return Config.NOTIFY_PET_RESPAWN.get(); }
    @Override public boolean allowUnequippedLocket() { return Config.ALLOW_UNEQUIPPED_LOCKET.get(); }

    /**
     * Entity rules are checked by entity type registry id, and all three checks are answered by
     * Config.
     */
    @Override public boolean isEntityExcluded(ResourceLocation entityTypeId)     { return Config.isEntityExcluded(entityTypeId); }
    @Override public boolean isEntityAutoRideable(ResourceLocation entityTypeId) { return Config.isEntityAutoRideable(entityTypeId); }
    @Override public boolean isEntityStorable(ResourceLocation entityTypeId)     { return Config.isEntityStorable(entityTypeId); }
}
