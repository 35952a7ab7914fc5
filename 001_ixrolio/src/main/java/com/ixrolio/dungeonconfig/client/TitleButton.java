package com.ixrolio.dungeonconfig.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** The title screen's 20 by 20 button that opens Dungeon Config. */
public final class TitleButton {
    private TitleButton() {
    }

    /** A 20 by 20 button at (x, y) opening the config screen, which returns to {@code parent} when done. */
    public static class_4185 create(int x, int y, class_437 parent) {
        return new class_4185(x, y, 20, 20, class_2561.method_43471("dungeonconfig.button"),
                button -> class_310.method_1551().setScreen(new DungeonConfigScreen(parent)));
    }
}
