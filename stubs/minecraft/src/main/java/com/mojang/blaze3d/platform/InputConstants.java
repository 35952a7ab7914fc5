// Stand-in for Minecraft's InputConstants (1.21.1, Mojang names), written for this project.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.StandInInput;
import net.minecraft.network.chat.Component;

/** Key codes (GLFW values), key identities and the raw key state, read from the stand-in keyboard. */
public class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_LALT = 342;
    public static final int KEY_RCONTROL = 345;
    public static final int KEY_RALT = 346;
    public static final int KEY_SPACE = 32;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {}

    /** True while the keyboard key with this code is held (the window handle is not consulted). */
    public static boolean isKeyDown(long window, int key) {
        return StandInInput.isKeyDown(key);
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + (v == -1 ? "unknown" : v), this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }
        public int getValue() { return value; }

        /** A letter or digit key shows as its character, a mouse button by number, other keys by name. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM && (value >= '0' && value <= '9' || value >= 'A' && value <= 'Z')) {
                return Component.literal(String.valueOf((char) value));
            }
            if (type == Type.MOUSE) return Component.literal("Button " + (value + 1));
            return Component.translatable(name);
        }

        @Override
        public String toString() { return name; }
    }
}
