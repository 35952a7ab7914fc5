// Stand-in for Waystones' WaystoneVisibility, written for this project.
package net.blay09.mods.waystones.api;

public enum WaystoneVisibility {
    ACTIVATION, GLOBAL, SHARD_ONLY
}
