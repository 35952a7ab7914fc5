/*
 * Answers whether a crystal named in data (life or soul) is enabled, reading the live config on
 * each call so that recipe conditions follow the current switches.
 */
package net.lordevio.petvault.logic;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.condition.CrystalEnabledCondition;

public final class CrystalGate {
    private CrystalGate() {}

    /** An unknown crystal name counts as disabled. */
    public static boolean isEnabled(String crystal) {
        return switch (crystal) {
            case CrystalEnabledCondition.LIFE -> PetVaultServices.CONFIG.enableLifeCrystal();
            case CrystalEnabledCondition.SOUL -> PetVaultServices.CONFIG.enableSoulCrystal();
            default -> false;
        };
    }
}
