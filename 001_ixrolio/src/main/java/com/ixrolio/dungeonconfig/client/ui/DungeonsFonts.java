package com.ixrolio.dungeonconfig.client.ui;

/** Where the toolkit's resources live. */
public final class DungeonsFonts {
    /** The resource namespace of the toolkit's fonts and streamed sounds; the mod embedding it sets its own id. */
    public static String namespace = "dungeonsui";

    private DungeonsFonts() {
    }
}
