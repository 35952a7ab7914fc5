// Stand-in for Minecraft's Language (1.21.1, Mojang names), written for this project.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClassPathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/** Translations of keys (en_us). The instance is loaded on first use from every assets/<ns>/lang/en_us.json on the class path. */
public abstract class Language {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static volatile Language instance;

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /** Glue: reads every assets/<ns>/lang/en_us.json on the class path. */
    public static Language loadDefault() {
        return load(new ClassPathResourceManager(PackType.CLIENT_RESOURCES));
    }

    /** Reads every <ns>:lang/en_us.json of the given assets; later files override earlier ones. */
    public static Language load(ResourceManager assets) {
        Map<String, String> map = new HashMap<>();
        assets.listResourceStacks("lang", id -> id.getPath().equals("lang/en_us.json")).forEach((id, stack) -> {
            for (Resource r : stack) {
                try (Reader reader = r.openAsReader()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        map.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to load translations {} from {}", id, r.sourcePackId(), e);
                }
            }
        });
        Map<String, String> storage = Map.copyOf(map);
        return new Language() {
            @Override public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
        };
    }

    public abstract String getOrDefault(String key, String fallback);

    /** The translation of key, or the key itself. */
    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }
}
