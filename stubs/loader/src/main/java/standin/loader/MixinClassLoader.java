// Stand-in glue for the mod loaders' transforming class loader, written for this project.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines the game, the mods and the tests itself, each class passed through the Mixin transformer. Only the JDK,
 * the libraries (which never see game classes), Mixin, ASM, MixinExtras, JUnit and {@code standin.loader} come from
 * the parent, so there is one copy of every game class and its static state.
 */
public class MixinClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.",
        "org.spongepowered.", "org.objectweb.", "com.llamalad7.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
        "standin.loader.",
        "org.slf4j.", "org.apache.logging.", "com.google.", "it.unimi.", "org.joml.", "io.netty.", "net.jodah.",
        "org.jetbrains.annotations.", "org.intellij.", "org.checkerframework.", "javax.annotation.",
        "net.neoforged.bus.", "org.lwjgl.",
    };
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    private final ClassLoader parent;
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();
    private volatile IMixinTransformer transformer;

    public MixinClassLoader(ClassLoader parent) {
        super("standin-mixin", parent);
        this.parent = parent;
    }

    void setTransformer(IMixinTransformer transformer) { this.transformer = transformer; }

    static boolean parentFirst(String name) {
        if (name.startsWith(SYNTHETIC)) return false;
        for (String p : PARENT_FIRST) if (name.startsWith(p)) return true;
        return false;
    }

    boolean isLoaded(String name) { return findLoadedClass(name) != null; }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Unlike the default ClassLoader order, which asks the parent first for every name, only
        // PARENT_FIRST prefixes go to the parent here, and the resolve flag is not passed on;
        // every other class is defined by this loader from bytes the parent finds, even when the
        // parent could load it itself.
        if (parentFirst(name)) return parent.loadClass(name);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = parent.getResource(path);
        byte[] bytes;
        IMixinTransformer t = transformer;
        if (name.startsWith(SYNTHETIC)) {
            bytes = t == null ? null : t.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
        } else {
            if (url == null) throw new ClassNotFoundException(name);
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (t != null) bytes = t.transformClassBytes(name, name, bytes);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String pkg = name.substring(0, dot);
            if (getDefinedPackage(pkg) == null) {
                try { definePackage(pkg, null, null, null, null, null, null, null); } catch (IllegalArgumentException ignored) { }
            }
        }
        return defineClass(name, bytes, 0, bytes.length, domain(url, path));
    }

    private ProtectionDomain domain(URL url, String path) {
        if (url == null) return null;
        String root = rootOf(url, path);
        return domains.computeIfAbsent(root, r -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(r), (Certificate[]) null), null, this, null);
            } catch (MalformedURLException e) {
                return null;
            }
        });
    }

    /** The class-path root (directory or jar file URL) a resource was found in. */
    static String rootOf(URL url, String path) {
        try {
            if ("jar".equals(url.getProtocol())) return ((JarURLConnection) url.openConnection()).getJarFileURL().toString();
        } catch (IOException ignored) { }
        String s = url.toString();
        return s.endsWith(path) ? s.substring(0, s.length() - path.length()) : s;
    }

    static byte[] readClassBytes(ClassLoader from, String name) throws IOException {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
