// Stand-in for Minecraft's TitleScreen (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The main menu. Its buttons' own screens (world list, server list, options) are not stood in. */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    /** A column of 200-wide buttons from a quarter down the screen, Options and Quit Game side by side below. */
    @Override
    protected void init() {
        int left = width / 2 - 100;
        int top = height / 4 + 48;
        method_37063(new class_4185(left, top, 200, 20, class_2561.method_43471("menu.singleplayer"), b -> { }));
        method_37063(new class_4185(left, top + 24, 200, 20, class_2561.method_43471("menu.multiplayer"), b -> { }));
        method_37063(new class_4185(left, top + 60, 98, 20, class_2561.method_43471("menu.options"), b -> { }));
        method_37063(new class_4185(left + 102, top + 60, 98, 20, class_2561.method_43471("menu.quit"), b -> { }));
    }
}
