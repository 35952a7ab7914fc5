// Stand-in for Minecraft's KeyMapping (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

/**
 * A named key binding. Every mapping made is kept in a static list, so a key press from the stand-in
 * input (StandInInput) reaches each mapping bound to that key: {@link #click} queues a press for
 * consumeClick, {@link #set} holds or releases it.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public InputConstants.Key getKey() { return key; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public void setDown(boolean down) { this.isDown = down; }

    /** True while the mapping's key is held. */
    public boolean isDown() { return isDown; }

    public String getName() { return name; }

    /** The display name of the bound key, e.g. "G". */
    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    /** Takes one queued press; true if there was one. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** True if this keyboard key (by key code, or by scan code when the code is unknown) is this mapping's key. */
    public boolean matches(int keyCode, int scanCode) {
        if (keyCode == InputConstants.UNKNOWN.getValue()) {
            return key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode;
        }
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
    }

    /** A press of this key: each mapping bound to it queues one click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) mapping.clickCount++;
    }

    /** Holds or releases every mapping bound to this key. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : bound(key)) mapping.setDown(down);
    }

    /** The live display name of the key bound to the named mapping (for keybind text components). */
    public static Supplier<Component> createNameSupplier(String name) {
        return () -> all().stream().filter(m -> m.name.equals(name)).findFirst()
                .map(m -> m.key.getDisplayName()).orElseGet(() -> Component.translatable(name));
    }

    /** Releases every mapping and drops queued clicks. */
    public static void releaseAll() {
        for (KeyMapping mapping : all()) {
            mapping.setDown(false);
            mapping.clickCount = 0;
        }
    }

    private static List<KeyMapping> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        if (key == InputConstants.UNKNOWN) return List.of();
        return all().stream().filter(m -> m.key == key).toList();
    }

    @Override
    public String toString() { return name + "=" + key; }
}
