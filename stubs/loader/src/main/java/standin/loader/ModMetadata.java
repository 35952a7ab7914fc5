// Stand-in glue for the mod loaders' metadata readers (neoforge.mods.toml, fabric.mod.json), written for this project.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads every mod's metadata file from the class path. */
final class ModMetadata {
    static final String NEOFORGE = "META-INF/neoforge.mods.toml";
    static final String FABRIC = "fabric.mod.json";

    private ModMetadata() { }

    static List<ModInfo> read(ClassLoader from) throws IOException {
        List<ModInfo> mods = new ArrayList<>();
        for (URL url : Collections.list(from.getResources(NEOFORGE))) mods.addAll(readToml(text(url), MixinClassLoader.rootOf(url, NEOFORGE)));
        for (URL url : Collections.list(from.getResources(FABRIC))) mods.add(readFabric(text(url), MixinClassLoader.rootOf(url, FABRIC)));
        return mods;
    }

    private static String text(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The parts of TOML a mods.toml uses: [[mods]] and [[mixins]] tables of key = "string" / number / bool lines. */
    static List<ModInfo> readToml(String text, String root) {
        List<Map<String, String>> modTables = new ArrayList<>();
        List<String> mixins = new ArrayList<>();
        Map<String, String> table = null;
        String tableName = "";
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                tableName = line.replaceAll("[\\[\\]]", "").strip();
                table = new LinkedHashMap<>();
                if (tableName.equals("mods")) modTables.add(table);
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).strip().replace("\"", "");
            String value = line.substring(eq + 1).strip();
            for (String q : new String[] {"'''", "\"\"\""}) {
                if (value.startsWith(q)) {
                    StringBuilder sb = new StringBuilder(value.substring(3));
                    while (sb.indexOf(q) < 0 && i + 1 < lines.length) sb.append('\n').append(lines[++i]);
                    int end = sb.indexOf(q);
                    // TOML drops a newline that comes right after the opening delimiter of a
                    // multi-line string, but this keeps it, so a value that starts on the next
                    // line begins with a newline.
                    value = q + (end >= 0 ? sb.substring(0, end) : sb) + q;
                }
            }
            String v = unquote(value);
            if (table != null) table.put(key, v);
            if (tableName.equals("mixins") && key.equals("config")) mixins.add(v);
        }
        List<ModInfo> mods = new ArrayList<>();
        for (Map<String, String> t : modTables) {
            String id = t.get("modId");
            if (id != null) mods.add(new ModInfo(id, "neoforge", root, t, mods.isEmpty() ? mixins : List.of(), Map.of()));
        }
        return mods;
    }

    private static String unquote(String value) {
        for (String q : new String[] {"'''", "\"\"\""}) {
            if (value.startsWith(q)) { int end = value.indexOf(q, 3); return value.substring(3, end < 0 ? value.length() : end); }
        }
        if (value.startsWith("\"") || value.startsWith("'")) {
            char q = value.charAt(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == q) break;
                // Only the escaped character itself is kept, so \n gives the letter n and \t the
                // letter t, where TOML reads them as a newline and a tab.
                if (c == '\\' && q == '"' && i + 1 < value.length()) c = value.charAt(++i);
                sb.append(c);
            }
            return sb.toString();
        }
        int hash = value.indexOf('#');
        return (hash >= 0 ? value.substring(0, hash) : value).strip();
    }

    static ModInfo readFabric(String text, String root) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        Map<String, String> props = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) props.put(e.getKey(), e.getValue().getAsString());
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                // The "environment" key of an object entry is ignored, so a config that Fabric
                // Loader applies on one side only is listed here for both.
                mixins.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> list = new ArrayList<>();
                for (JsonElement ep : e.getValue().getAsJsonArray()) {
                    list.add(ep.isJsonObject() ? ep.getAsJsonObject().get("value").getAsString() : ep.getAsString());
                }
                entrypoints.put(e.getKey(), list);
            }
        }
        return new ModInfo(json.get("id").getAsString(), "fabric", root, props, mixins, entrypoints);
    }
}
