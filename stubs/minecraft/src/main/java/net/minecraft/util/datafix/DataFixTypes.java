// Stand-in for Minecraft's DataFixTypes (1.21.1, Mojang names), written for this project.
// Data is never upgraded here; the type only names what kind of data a file holds.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    SAVED_DATA_COMMAND_STORAGE,
    SAVED_DATA_MAP_DATA,
    SAVED_DATA_RAIDS,
    SAVED_DATA_SCOREBOARD
}
