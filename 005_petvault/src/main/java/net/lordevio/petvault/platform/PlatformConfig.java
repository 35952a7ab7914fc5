/*
 * Declares every config value common code reads, so each loader can supply its own source;
 * durations are in milliseconds and entity rules take an entity type registry id.
 */
package net.lordevio.petvault.platform;

import net.lordevio.petvault.screen.HideEmpty;
import net.minecraft.resources.ResourceLocation;

/** Loader-neutral config values for common code. {@link #hideEmpty()} and {@link #petsPerPage()} are client-side settings. */
public interface PlatformConfig {

    int       maxPets();
    int       petsPerPage();
    HideEmpty hideEmpty();
    int       maxSummonedPets();

    boolean enableLifeCrystal();
    boolean enableSoulCrystal();

    double healingRatePercent();
    int healIntervalTicks();

    long reviveMs();
    long summonCooldownMs();
    long storeCooldownMs();

    boolean notifyPetDeath();
    boolean notifyPetRespawn();
    boolean allowUnequippedLocket();

    /**
     * Three separate entity checks; callers decide how they combine.
     */
    boolean isEntityExcluded(ResourceLocation entityTypeId);
    boolean isEntityAutoRideable(ResourceLocation entityTypeId);
    boolean isEntityStorable(ResourceLocation entityTypeId);
}
