// Stand-in for Minecraft's MutableComponent (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** A translatable text; two are equal when their keys are. */
public final class class_5250 implements class_2561 {
    private final String key;

    class_5250(String key) {
        this.key = key;
    }

    @Override public String getString() {
        return Lang.TABLE.getOrDefault(key, key);
    }

    /**
     * Equality here looks only at the key, while Minecraft's MutableComponent also compares style
     * and siblings, so two texts with one key but different styles are equal only in this stub.
     */
    @Override public boolean equals(Object o) {
        return o instanceof class_5250 other && key.equals(other.key);
    }

    @Override public int hashCode() { return key.hashCode(); }

    @Override public String toString() { return "translation{key='" + key + "'}"; }

    /** Every assets/<namespace>/lang/en_us.json on the class path (folders and jars), read once. */
    private static final class Lang {
        static final Map<String, String> TABLE = load();

        private static Map<String, String> load() {
            Map<String, String> table = new HashMap<>();
            try {
                for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    if (url.getProtocol().equals("file")) {
                        try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                            for (Path ns : namespaces.toList()) {
                                Path file = ns.resolve("lang/en_us.json");
                                if (Files.isRegularFile(file)) try (InputStream in = Files.newInputStream(file)) { read(in, table); }
                            }
                        }
                    } else if (url.getProtocol().equals("jar")) {
                        Path jarPath = Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
                        try (JarFile jar = new JarFile(jarPath.toFile())) {
                            for (JarEntry e : Collections.list(jar.entries())) {
                                if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) try (InputStream in = jar.getInputStream(e)) { read(in, table); }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            return table;
        }

        private static void read(InputStream in, Map<String, String> table) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                table.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
