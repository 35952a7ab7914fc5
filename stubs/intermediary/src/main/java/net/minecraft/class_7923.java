// Stand-in for Minecraft's BuiltInRegistries (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The game's registries (the item registry is all that is reached). */
public final class class_7923 {
    private class_7923() { }

    /** ITEM. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
}
