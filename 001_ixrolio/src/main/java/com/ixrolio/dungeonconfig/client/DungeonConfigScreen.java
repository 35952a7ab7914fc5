package com.ixrolio.dungeonconfig.client;

import com.ixrolio.dungeonconfig.DungeonConfigMod;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Dungeon Config's options: a toggle per option, and Done, which saves them and goes back to the screen it came from. */
public class DungeonConfigScreen extends class_437 {
    private final class_437 parent;

    public DungeonConfigScreen(class_437 parent) {
        super(class_2561.method_43471("dungeonconfig.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = height / 6;
        for (DungeonConfigMod.Option option : DungeonConfigMod.OPTIONS) {
            String state = option.getValue() ? ".on" : ".off";
            method_37063(new class_4185(width / 2 - 100, y, 200, 20, class_2561.method_43471("dungeonconfig.option." + option.key() + state),
                    button -> {
                        option.setValue(!option.getValue());
                        // Laid out again so the toggle shows the new value.
                        init(client, width, height);
                    }));
            y += 24;
        }
        method_37063(new class_4185(width / 2 - 100, height - 28, 200, 20, class_2561.method_43471("gui.done"), button -> {
            DungeonConfigMod.save();
            client.setScreen(parent);
        }));
    }
}
