// Stand-in for Minecraft's Component (1.21.1, Mojang names), written for this project.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** A piece of chat text: contents, a style and sibling components that follow it. */
public interface Component {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** The plain text: the contents, then every sibling's text; translation keys resolved through Language. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /** Same contents, style and siblings, in a new mutable component. */
    default MutableComponent copy() {
        MutableComponent c = MutableComponent.create(getContents()).setStyle(getStyle());
        c.getSiblings().addAll(getSiblings());
        return c;
    }

    /** Same contents only. */
    default MutableComponent plainCopy() {
        return MutableComponent.create(getContents());
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, args));
    }

    static MutableComponent keybind(String name) {
        return MutableComponent.create(new KeybindContents(name));
    }

    static Component nullToEmpty(String text) {
        return text != null ? literal(text) : empty();
    }

    /** Components as JSON text, the form custom names are saved in. */
    final class Serializer {
        private Serializer() {}

        public static String toJson(Component component, net.minecraft.core.HolderLookup.Provider registries) {
            return ComponentJson.write(component).toString();
        }

        /** The component in the JSON text, or null if the text is null or not a component. */
        public static MutableComponent fromJson(String json, net.minecraft.core.HolderLookup.Provider registries) {
            if (json == null) return null;
            try {
                return ComponentJson.read(com.google.gson.JsonParser.parseString(json));
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
