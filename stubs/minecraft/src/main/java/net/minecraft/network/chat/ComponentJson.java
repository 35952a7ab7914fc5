// Stand-in glue for Minecraft's component JSON form (1.21.1), written for this project.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Locale;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Writes and reads components as JSON: {"text"|"translate"+"with"|"keybind", "color", "bold", "italic",
 * "underlined", "strikethrough", "obfuscated", "clickEvent", "hoverEvent", "extra"}.
 */
final class ComponentJson {
    private ComponentJson() {}

    static JsonElement write(Component c) {
        JsonObject o = new JsonObject();
        ComponentContents contents = c.getContents();
        if (contents instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : t.getArgs()) {
                    if (arg instanceof Component ac) with.add(write(ac));
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                o.add("with", with);
            }
        } else if (contents instanceof KeybindContents k) {
            o.addProperty("keybind", k.getName());
        } else {
            o.addProperty("text", contents.resolve());
        }
        Style s = c.getStyle();
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        if (s.isBold()) o.addProperty("bold", true);
        if (s.isItalic()) o.addProperty("italic", true);
        if (s.isUnderlined()) o.addProperty("underlined", true);
        if (s.isStrikethrough()) o.addProperty("strikethrough", true);
        if (s.isObfuscated()) o.addProperty("obfuscated", true);
        if (s.getClickEvent() != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", s.getClickEvent().getAction().name().toLowerCase(Locale.ROOT));
            e.addProperty("value", s.getClickEvent().getValue());
            o.add("clickEvent", e);
        }
        if (s.getHoverEvent() != null && s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT) != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", HoverEvent.Action.SHOW_TEXT.getName());
            e.add("contents", write(s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT)));
            o.add("hoverEvent", e);
        }
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sib : c.getSiblings()) extra.add(write(sib));
            o.add("extra", extra);
        }
        return o;
    }

    static MutableComponent read(JsonElement json) {
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        if (json.isJsonArray()) {
            JsonArray a = json.getAsJsonArray();
            MutableComponent first = read(a.get(0));
            for (int i = 1; i < a.size(); i++) first.append(read(a.get(i)));
            return first;
        }
        JsonObject o = json.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            Object[] args = new Object[0];
            if (o.has("with")) {
                JsonArray with = o.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = arg(with.get(i));
            }
            c = MutableComponent.create(new TranslatableContents(o.get("translate").getAsString(), args));
        } else if (o.has("keybind")) {
            c = Component.keybind(o.get("keybind").getAsString());
        } else {
            c = MutableComponent.create(PlainTextContents.create(o.has("text") ? o.get("text").getAsString() : ""));
        }
        Style s = Style.EMPTY;
        if (o.has("color")) {
            String color = o.get("color").getAsString();
            if (color.startsWith("#")) s = s.withColor(Integer.parseInt(color.substring(1), 16));
            else {
                ChatFormatting f = ChatFormatting.valueOf(color.toUpperCase(Locale.ROOT));
                s = s.withColor(f);
            }
        }
        if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
        if (o.has("underlined")) s = s.withUnderlined(o.get("underlined").getAsBoolean());
        if (o.has("strikethrough")) s = s.withStrikethrough(o.get("strikethrough").getAsBoolean());
        if (o.has("obfuscated")) s = s.withObfuscated(o.get("obfuscated").getAsBoolean());
        if (o.has("clickEvent")) {
            JsonObject e = o.getAsJsonObject("clickEvent");
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(Locale.ROOT)),
                    e.get("value").getAsString()));
        }
        if (o.has("hoverEvent")) {
            JsonObject e = o.getAsJsonObject("hoverEvent");
            if (HoverEvent.Action.SHOW_TEXT.getName().equals(e.get("action").getAsString())) {
                s = s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, read(e.get("contents"))));
            }
        }
        c.setStyle(s);
        if (o.has("extra")) for (JsonElement sib : o.getAsJsonArray("extra")) c.append(read(sib));
        return c;
    }

    private static Object arg(JsonElement e) {
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) {
                    long l = p.getAsLong();
                    return l == (int) l ? (Object) (int) l : (Object) l;
                }
                return d;
            }
            return p.getAsString();
        }
        return read(e);
    }
}
