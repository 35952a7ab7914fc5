package com.ixrolio.dungeonconfig.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrolio.dungeonconfig.DungeonConfigMod;

import java.nio.file.Files;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_6379;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.boot.Game;

/** The Dungeon Config button beside Singleplayer on the title screen. */
class TitleButtonTest {
    static final class_2561 SINGLEPLAYER = class_2561.method_43471("menu.singleplayer");

    /** Leaves the button on and a plain title screen open, as the game starts. */
    @AfterEach
    void buttonOn() {
        DungeonConfigMod.TITLE_BUTTON.setValue(true);
        DungeonConfigMod.save();
        client().setScreen(new class_442());
    }

    static class_310 client() {
        Game.start();
        return class_310.method_1551();
    }

    static Optional<class_339> widget(class_437 screen, String key) {
        return screen.method_25396().stream().map(w -> (class_339) w)
                .filter(w -> w.method_25369().equals(class_2561.method_43471(key))).findFirst();
    }

    static void click(class_437 screen, class_339 w) {
        assertTrue(screen.mouseClicked(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0));
    }

    @Test
    void buttonOpensTheConfigWhereTurningItOffRemovesIt() throws Exception {
        class_310 client = client();
        client.setScreen(new class_442());
        class_437 title = client.screen;
        class_339 singleplayer = widget(title, "menu.singleplayer").orElseThrow();
        class_339 button = widget(title, "dungeonconfig.button").orElseThrow();
        assertEquals(singleplayer.method_46426() + singleplayer.method_25368() + 4, button.method_46426());
        assertEquals(singleplayer.method_46427(), button.method_46427());
        assertEquals(20, button.method_25368());
        assertEquals(20, button.method_25364());

        click(title, button);
        class_437 config = assertInstanceOf(DungeonConfigScreen.class, client.screen);
        click(config, widget(config, "dungeonconfig.option.titleButton.on").orElseThrow());
        assertTrue(widget(config, "dungeonconfig.option.titleButton.off").isPresent());
        click(config, widget(config, "gui.done").orElseThrow());
        assertSame(title, client.screen);
        assertTrue(widget(title, "dungeonconfig.button").isEmpty());
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("dungeonconfig.properties")).contains("titleButton=false"));
    }

    @Test
    void buttonSlidesPastAWidgetInItsWay() {
        class_310 client = client();
        client.setScreen(new class_442() {
            @Override
            protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
                super.method_37063(widget);
                if (widget instanceof class_339 sp && sp.method_25369().equals(SINGLEPLAYER)) {
                    super.method_37063(new class_4185(sp.method_46426() + sp.method_25368() + 4, sp.method_46427() + 5, 30, 20, class_2561.method_43471("test.blocker"), b -> { }));
                }
                return widget;
            }
        });
        class_339 singleplayer = widget(client.screen, "menu.singleplayer").orElseThrow();
        class_339 button = widget(client.screen, "dungeonconfig.button").orElseThrow();
        assertEquals(singleplayer.method_46426() + singleplayer.method_25368() + 4 + 30 + 4, button.method_46426());
    }

    @Test
    void noSingleplayerButtonMeansNoConfigButton() {
        class_310 client = client();
        client.setScreen(new class_442() {
            @Override
            protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
                return widget instanceof class_339 w && w.method_25369().equals(SINGLEPLAYER) ? widget : super.method_37063(widget);
            }
        });
        assertFalse(client.screen.method_25396().isEmpty());
        assertTrue(widget(client.screen, "dungeonconfig.button").isEmpty());
    }
}
