/*
 * Drives the client screens with simulated mouse and key input and checks that each action reaches
 * the server and comes back: the mob control menu in every mode, the rename screen opened from its
 * rename slot, the admin server config screen, and the client config screen with its saved
 * properties file. Clicks land at pixel offsets from a 256-wide panel centred on the screen, so
 * those offsets follow the screen's layout. Pets, the player and the client come from the shared
 * base class, and Game.tick lets server state sync to the client before a client menu is read.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import de.brarirex.tameeverymob.client.ClientConfig;
import de.brarirex.tameeverymob.client.ClientConfigScreen;
import de.brarirex.tameeverymob.client.PetRenameScreen;
import de.brarirex.tameeverymob.client.ServerConfigScreen;
import de.brarirex.tameeverymob.screen.MobControlScreen;
import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.screen.MobMenuOpener;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.client.StandInInput;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The client's screens: the mob control menu and its rename screen, and the client config screen. */
class ClientScreensTest extends ClientTestBase {

    /**
     * One full left click: the pointer moves first, then button 0 is pressed and released at that
     * same point.
     */
    private static void click(double x, double y) {
        StandInInput.moveMouse(x, y);
        StandInInput.pressMouse(0);
        StandInInput.releaseMouse(0);
    }

    /**
     * Sends each character as a typed-char event, so keys such as backspace and return go through
     * pressKey instead.
     */
    private static void type(String text) {
        for (char c : text.toCharArray()) StandInInput.typeChar(c);
    }

    /**
     * Lands one pixel inside the widget's top-left corner, which is inside any widget at least 2
     * by 2 pixels.
     */
    static void clickWidget(AbstractWidget widget) {
        click(widget.getX() + 1, widget.getY() + 1);
    }

    /** Opens the behaviour menu of the pet, as the controller does, and clicks its rename slot. */
    private static PetRenameScreen openRename(Pig pig) {
        MobMenuOpener.openMobMenu(player(), pig, MobControlScreenHandler.MODE_BEHAVIOR);
        MobControlScreen screen = assertInstanceOf(MobControlScreen.class, client().screen);
        // The rename slot sits at (21, 127) inside the panel; the click must switch the client to
        // PetRenameScreen or the next assertion fails.
        click((screen.width - 256) / 2 + 21, (screen.height - 256) / 2 + 127);
        return assertInstanceOf(PetRenameScreen.class, client().screen);
    }

    @Test
    void mobControlMenuOpensInEachModeAndItsButtonsAct() {
        Pig pig = pet(EntityType.PIG, 2, 2);
        // Modes 0 to 4 are opened in turn, and each mode must reach the client menu through the
        // menu's opening data.
        for (int mode = 0; mode <= 4; mode++) {
            MobMenuOpener.openMobMenu(player(), pig, mode);
            MobControlScreen screen = assertInstanceOf(MobControlScreen.class, client().screen);
            assertEquals(mode, screen.getMenu().getMenuMode());
        }

        MobMenuOpener.openMobMenu(player(), pig, MobControlScreenHandler.MODE_BEHAVIOR);
        MobControlScreen screen = (MobControlScreen) client().screen;
        int[] panels = {0};
        // Only the seven-argument blit is overridden to count calls, so one frame must make
        // exactly one blit of that form.
        screen.render(new GuiGraphics(client(), client().renderBuffers().bufferSource()) {
            @Override
            public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { panels[0]++; }
        }, 0, 0, 0f);
        assertEquals(1, panels[0], "one frame draws the panel once");
        // The STAY button at (59, 89) changes the server's behaviour at once, but the client
        // menu's copy changes only after the tick syncs it.
        click((screen.width - 256) / 2 + 59, (screen.height - 256) / 2 + 89);
        assertEquals(BehaviorMode.STAY, TameHelper.getBehavior(pig), "the STAY button reached the server's menu");
        Game.tick();
        assertEquals(BehaviorMode.STAY, screen.getMenu().getCurrentBehaviorMode(), "and the client's menu shows it");
    }

    @Test
    void renameFromTheMobControlMenu() {
        Pig pig = pet(EntityType.PIG, 2, 2);
        player().giveExperienceLevels(3);
        PetRenameScreen rename = openRename(pig);

        for (int i = 0; i < 3; i++) StandInInput.pressKey(InputConstants.KEY_BACKSPACE);
        type("Sir Oinksalot the Fourty-Second of Many Farms");
        StandInInput.pressKey(InputConstants.KEY_RETURN);

        // The 45 typed characters are cut to 40, which end in the space after "Many"; trimming
        // drops that space and leaves 39.
        assertEquals("Sir Oinksalot the Fourty-Second of Many", pig.getCustomName().getString(), "40 characters, trimmed");
        // Three levels were given, so one rename leaves two.
        assertEquals(2, player().experienceLevel, "renaming costs one level");
        assertInstanceOf(MobControlScreen.class, client().screen, "back to the menu");
    }

    @Test
    void emptyNameIsRefusedAndEscapeSendsNothing() {
        Pig pig = pet(EntityType.PIG, 2, 2);
        player().giveExperienceLevels(3);
        openRename(pig);
        // Ten backspaces empty the field; return must still leave the pet unnamed, a refusal the
        // assertion message places on the server.
        for (int i = 0; i < 10; i++) StandInInput.pressKey(InputConstants.KEY_BACKSPACE);
        StandInInput.pressKey(InputConstants.KEY_RETURN);
        assertNull(pig.getCustomName(), "the server refuses an empty name");

        openRename(pig);
        // Escape after typing goes back to the menu without sending, so the level count still
        // shows the three given, with none spent by the refused empty name either.
        StandInInput.typeChar('X');
        StandInInput.pressKey(InputConstants.KEY_ESCAPE);
        assertInstanceOf(MobControlScreen.class, client().screen);
        assertNull(pig.getCustomName());
        assertEquals(3, player().experienceLevel, "no level spent");
    }

    @Test
    void adminConfigScreenSendsItsActions() {
        Game.runCommand("temadminconfig");
        ServerConfigScreen screen = assertInstanceOf(ServerConfigScreen.class, client().screen);
        // Child 0 switches the menu to its mob list; the flag is read from the client menu, so it
        // must have come back from the server.
        clickWidget(screen.children().get(0));
        assertTrue(screen.getMenu().showingMobs(), "the mob list opened on the server and the client's menu shows it");

        // A frame is rendered before the next click so the widget list matches the mob list view,
        // where child 3 is the Hostile filter, value 1.
        client().renderFrame(0f);
        clickWidget(screen.children().get(3));
        assertEquals(1, screen.getMenu().filter(), "the Hostile filter was sent");
    }

    @Test
    void clientConfigOpensSavesAndIsReadBack() throws Exception {
        ClientConfig config = ClientConfig.get();
        // Starting from false makes the click on child 0 prove a toggle to true.
        config.abilityHud = false;
        Game.runCommand("tameeverymob config");
        ClientConfigScreen screen = assertInstanceOf(ClientConfigScreen.class, client().screen);
        clickWidget(screen.children().get(0));
        assertTrue(config.abilityHud);

        // A right-button drag that grabs the preview 3 pixels inside its corner and ends at (103,
        // 83) leaves the corner at (100, 80), whatever its start.
        StandInInput.moveMouse(config.hudX + 3, config.hudY + 3);
        StandInInput.pressMouse(1);
        StandInInput.moveMouse(103, 83);
        StandInInput.releaseMouse(1);
        assertEquals(List.of(100, 80), List.of(config.hudX, config.hudY), "the HUD preview was dragged");
        AbstractWidget hudSize = screen.children().get(5);
        // A click on the slider's last pixel must set the maximum, 160 percent.
        click(hudSize.getX() + hudSize.getWidth() - 1, hudSize.getY() + 1);
        assertEquals(160, config.hudScalePercent, "the size slider at its right end");
        // The last child closes the screen and writes the properties file checked below.
        clickWidget(screen.children().get(screen.children().size() - 1));

        assertNull(client().screen);
        String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("tameeverymob-client.properties"));
        assertTrue(saved.contains("abilityHud=true") && saved.contains("hudScalePercent=160") && saved.contains("hudX=100"), saved);
        // Scale and position go back to 100 and (8, 8) and are saved, so the values written here
        // do not carry into later tests.
        config.hudScalePercent = 100;
        config.hudX = 8;
        config.hudY = 8;
        config.save();

        // The mod container's config screen factory, the one the mod list asks, must build the
        // same ClientConfigScreen, here with a null parent screen.
        IConfigScreenFactory modList = Game.container("tameeverymob").getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ClientConfigScreen.class, modList.createScreen(Game.container("tameeverymob"), null));
    }
}
