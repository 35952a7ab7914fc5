// Stand-in glue for the mod loaders' early start (logging, mod metadata, Mixin, the game class loader), written for this project.
package standin.loader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/**
 * The parent side of the loader. {@link #init()} (once per JVM) points logging at standard output, reads every mod's
 * metadata, starts Mixin with the mods' configs and makes the {@link MixinClassLoader} that defines the game, the mods,
 * the tests and {@code standin.boot}. Only plain Java types cross from here to the game side.
 */
public final class Loader {
    private static MixinClassLoader classLoader;
    private static List<ModInfo> mods = List.of();
    private static List<Map<String, Object>> annotated;

    private Loader() { }

    /**
     * Sets slf4j-simple up to write to standard output, and the log4j API (used by the event bus) to its simple
     * logger on standard output too; must run before any logger exists.
     */
    public static void setUpLogging() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("org.slf4j.simpleLogger.logFile", "System.out");
        p.put("org.slf4j.simpleLogger.showDateTime", "true");
        p.put("org.slf4j.simpleLogger.dateTimeFormat", "HH:mm:ss");
        p.put("org.slf4j.simpleLogger.showThreadName", "true");
        p.put("org.slf4j.simpleLogger.showShortLogName", "true");
        p.put("org.slf4j.simpleLogger.levelInBrackets", "true");
        p.put("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        p.put("org.apache.logging.log4j.simplelog.logFile", "system.out");
        p.put("org.apache.logging.log4j.simplelog.level", "WARN");
        p.forEach((k, v) -> { if (System.getProperty(k) == null) System.setProperty(k, v); });
    }

    /** Starts Mixin and returns the class loader the game must be loaded through. Idempotent. */
    public static synchronized ClassLoader init() {
        if (classLoader != null) return classLoader;
        setUpLogging();
        try {
            ClassLoader parent = Loader.class.getClassLoader();
            mods = List.copyOf(ModMetadata.read(parent));
            MixinClassLoader loader = new MixinClassLoader(parent);
            classLoader = loader;
            MixinBootstrap.init();
            for (ModInfo mod : mods) for (String config : mod.mixinConfigs()) Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            if (StandInMixinService.factory == null) throw new IllegalStateException("Mixin did not offer its transformer factory: is StandInMixinService the active service?");
            loader.setTransformer(StandInMixinService.factory.createTransformer());
            MixinExtrasBootstrap.init();
            applyMixinsNow(loader);
            LoggerFactory.getLogger("Loader").info("Mods found: {}", mods.stream().map(m -> m.id() + " (" + m.loader() + ")").toList());
            return loader;
        } catch (Exception e) {
            classLoader = null;
            throw new IllegalStateException("The stand-in loader could not start Mixin", e);
        }
    }

    /**
     * Loads (without initialising) every class a mixin targets, so that each mixin is applied, and any that
     * cannot be, fails at start rather than when the game first reaches the class; each application is
     * logged ("Mixing ... into ...").
     */
    private static void applyMixinsNow(MixinClassLoader loader) throws java.io.IOException, ClassNotFoundException {
        java.util.Set<String> targets = new java.util.LinkedHashSet<>();
        ClassLoader parent = Loader.class.getClassLoader();
        for (ModInfo mod : mods) {
            for (String config : mod.mixinConfigs()) {
                com.google.gson.JsonObject json;
                try (java.io.InputStream in = parent.getResourceAsStream(config)) {
                    if (in == null) continue;
                    json = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String pkg = json.get("package").getAsString();
                for (String side : new String[] {"mixins", "client", "server"}) {
                    if (!json.has(side)) continue;
                    for (com.google.gson.JsonElement e : json.getAsJsonArray(side)) {
                        String resource = (pkg + "." + e.getAsString()).replace('.', '/') + ".class";
                        try (java.io.InputStream in = parent.getResourceAsStream(resource)) {
                            if (in != null) targets.addAll(MixinTargets.read(in.readAllBytes()));
                        }
                    }
                }
            }
        }
        for (String target : targets) Class.forName(target, false, loader);
        LoggerFactory.getLogger("Loader").info("Mixins applied to {} classes", targets.size());
    }

    /** The game class loader, or null before {@link #init()}. */
    public static MixinClassLoader classLoader() { return classLoader; }

    /** Every mod found on the class path, in class-path order. */
    public static List<ModInfo> mods() { return mods; }

    /**
     * Every class annotated {@code @Mod} or {@code @EventBusSubscriber}, as maps with "class", "root", "annotation"
     * ("Mod" / "EventBusSubscriber") and the annotation's values (strings, enum constant names, lists).
     */
    public static synchronized List<Map<String, Object>> annotatedClasses() {
        if (annotated == null) {
            List<Map<String, Object>> out = new ArrayList<>();
            try {
                for (ModScanner.Found f : ModScanner.scan()) {
                    Map<String, Object> m = new LinkedHashMap<>(f.values());
                    m.put("class", f.className());
                    m.put("root", f.root());
                    m.put("annotation", f.annotation());
                    out.add(m);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Class-path scan failed", e);
            }
            annotated = List.copyOf(out);
        }
        return annotated;
    }
}
