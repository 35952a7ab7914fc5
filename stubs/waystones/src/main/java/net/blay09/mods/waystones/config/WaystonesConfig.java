// Stand-in for Waystones' WaystonesConfig, written for this project.
package net.blay09.mods.waystones.config;

public final class WaystonesConfig {
    private static final WaystonesConfigData ACTIVE = new WaystonesConfigData();

    private WaystonesConfig() { }

    public static WaystonesConfigData getActive() { return ACTIVE; }
}
