// Stand-in glue for the game's keyboard and mouse, written for this project.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * The keyboard and mouse of the stand-in client. Tests and the loader press and release keys and
 * buttons here. A key's raw state is what InputConstants.isKeyDown reads. As in the game, an input
 * goes to the open screen if there is one; with no screen it reaches the key mappings bound to it
 * (a press queues a click and holds the mapping; a release lets go of it). Mouse coordinates are GUI
 * (scaled) pixels.
 */
public final class StandInInput {
    private static final int MOD_SHIFT = 1, MOD_CONTROL = 2, MOD_ALT = 4;

    private static final Set<Integer> keysDown = new HashSet<>();
    private static final Set<Integer> buttonsDown = new HashSet<>();
    private static double mouseX, mouseY;

    private StandInInput() {}

    public static synchronized boolean isKeyDown(int keyCode) {
        return keysDown.contains(keyCode);
    }

    public static void pressKey(int keyCode) {
        synchronized (StandInInput.class) {
            keysDown.add(keyCode);
        }
        Screen screen = currentScreen();
        if (screen != null) {
            screen.keyPressed(keyCode, 0, modifiers());
        } else {
            InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
    }

    public static void releaseKey(int keyCode) {
        synchronized (StandInInput.class) {
            keysDown.remove(keyCode);
        }
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(keyCode), false);
        Screen screen = currentScreen();
        if (screen != null) screen.keyReleased(keyCode, 0, modifiers());
    }

    /** Moves the mouse; while a button is held over an open screen, the move is a drag with that button. */
    public static void moveMouse(double x, double y) {
        double dx, dy;
        Integer held;
        synchronized (StandInInput.class) {
            dx = x - mouseX;
            dy = y - mouseY;
            mouseX = x;
            mouseY = y;
            held = buttonsDown.isEmpty() ? null : buttonsDown.iterator().next();
        }
        Screen screen = currentScreen();
        if (screen != null && held != null) screen.mouseDragged(x, y, held, dx, dy);
    }

    /** A character typed on the keyboard; it goes to the open screen. */
    public static void typeChar(char c) {
        Screen screen = currentScreen();
        if (screen != null) screen.charTyped(c, modifiers());
    }

    public static void pressMouse(int button) {
        synchronized (StandInInput.class) {
            buttonsDown.add(button);
        }
        Screen screen = currentScreen();
        if (screen != null) {
            screen.mouseClicked(mouseX, mouseY, button);
        } else {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
    }

    public static void releaseMouse(int button) {
        synchronized (StandInInput.class) {
            buttonsDown.remove(button);
        }
        KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), false);
        Screen screen = currentScreen();
        if (screen != null) screen.mouseReleased(mouseX, mouseY, button);
    }

    /** A wheel turn at the mouse position, through the client's mouse handler; positive scrollY is away from the user. */
    public static void scroll(double scrollX, double scrollY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.mouseHandler.onScroll(mc.getWindow().getWindow(), scrollX, scrollY);
    }

    public static synchronized double mouseX() { return mouseX; }

    public static synchronized double mouseY() { return mouseY; }

    /** Lets go of every key and button, including the key mappings. */
    public static void releaseAll() {
        synchronized (StandInInput.class) {
            keysDown.clear();
            buttonsDown.clear();
        }
        KeyMapping.releaseAll();
    }

    /**
     * Renders one frame of the open screen at the mouse position and returns its drawing context,
     * which holds the strings drawn; null when no screen is open.
     */
    public static GuiGraphics renderScreen(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        if (screen == null) return null;
        GuiGraphics graphics = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        screen.render(graphics, (int) mouseX, (int) mouseY, partialTick);
        return graphics;
    }

    private static synchronized int modifiers() {
        int mods = 0;
        if (keysDown.contains(InputConstants.KEY_LSHIFT) || keysDown.contains(InputConstants.KEY_RSHIFT)) mods |= MOD_SHIFT;
        if (keysDown.contains(InputConstants.KEY_LCONTROL) || keysDown.contains(InputConstants.KEY_RCONTROL)) mods |= MOD_CONTROL;
        if (keysDown.contains(InputConstants.KEY_LALT) || keysDown.contains(InputConstants.KEY_RALT)) mods |= MOD_ALT;
        return mods;
    }

    private static Screen currentScreen() {
        Minecraft mc = Minecraft.getInstance();
        return mc == null ? null : mc.screen;
    }
}
