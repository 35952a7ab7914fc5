// Stand-in for Minecraft's HoverEvent (1.21.1, Mojang names), written for this project.
package net.minecraft.network.chat;

import java.util.Objects;

/** What hovering over a piece of chat text shows. */
public class HoverEvent {
    /** A kind of hover content, typed by its value. */
    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");

        private final String name;

        private Action(String name) { this.name = name; }

        @Override public String toString() { return "<action " + name + ">"; }
    }

    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && Objects.equals(h.value, value); }
    @Override public int hashCode() { return 31 * action.hashCode() + Objects.hashCode(value); }
    @Override public String toString() { return "HoverEvent{action=" + action + ", value=" + value + "}"; }
}
