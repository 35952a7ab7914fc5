package com.ixrolio.dungeonconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ixrolio.dungeonconfig.client.ui.DungeonsFonts;
import com.ixrolio.dungeonconfig.mixin.client.KeyMappingAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

import standin.boot.Game;
import standin.loader.Loader;

/** The part starts as Fabric Loader starts a client, and the key-category accessor. */
class StartTest {

    @Test
    void clientEntrypointsRunBeforeTheTitleScreenOpens() {
        Game.start();
        assertEquals(List.of("com.ixrolio.almanac.fabric.client.AlmanacFabricClient", "com.ixrolio.dungeonconfig.DungeonConfigMod"),
                Loader.mods().get(0).entrypoints().get("client"));
        // Dungeon Config's entrypoint, called after Almanac's, gave the toolkit its namespace.
        assertEquals("dungeonconfig", DungeonsFonts.namespace);
        var screen = assertInstanceOf(class_442.class, class_310.method_1551().screen);
        assertEquals(List.of("Singleplayer", "Multiplayer", "Options...", "Quit Game", "Dungeon Config"),
                screen.method_25396().stream().map(w -> ((class_339) w).method_25369().getString()).toList());
    }

    @Test
    void keyCategoryAccessorGivesTheLiveSortOrder() {
        Game.start();
        var order = KeyMappingAccessor.dungeonconfig$categorySortOrder();
        assertEquals(7, order.get("key.categories.misc"));
        // A category the map doesn't know can't be sorted until it is put in.
        order.put("key.categories.dungeonconfig", 8);
        class_304 own = new class_304("key.dungeonconfig.open", "key.categories.dungeonconfig");
        class_304 jump = new class_304("key.jump", "key.categories.movement");
        List<class_304> keys = new ArrayList<>(List.of(own, jump));
        keys.sort(null);
        assertEquals(List.of(jump, own), keys);
    }
}
