// Stand-in glue for FML's annotation scan of the class path, written for this project.
package standin.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Finds the classes annotated {@code @Mod} and {@code @EventBusSubscriber} by reading class files with ASM (nothing
 * is loaded). Scans every class-path directory and every jar that holds a mod metadata file.
 */
final class ModScanner {
    static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final byte[][] MARKERS = {MOD.getBytes(StandardCharsets.ISO_8859_1), SUBSCRIBER.getBytes(StandardCharsets.ISO_8859_1)};

    private ModScanner() { }

    /**
     * One annotated class. Annotation values: strings as String, enums as their constant name, arrays as List.
     */
    record Found(String className, String root, String annotation, Map<String, Object> values) { }

    static List<Found> scan() throws IOException {
        List<Found> found = new ArrayList<>();
        // FML scans only the files of mods, but this scans every class-path directory, whether it
        // holds a mod or not, along with any jar that holds a metadata file.
        for (Path root : classPath()) {
            if (Files.isDirectory(root)) {
                String rootUrl = root.toUri().toURL().toString();
                List<Path> files;
                try (Stream<Path> s = Files.walk(root)) {
                    files = s.filter(p -> p.toString().endsWith(".class")).sorted().toList();
                }
                for (Path p : files) read(Files.readAllBytes(p), rootUrl, found);
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    if (jar.getEntry(ModMetadata.NEOFORGE) == null && jar.getEntry(ModMetadata.FABRIC) == null) continue;
                    String rootUrl = root.toUri().toURL().toString();
                    for (JarEntry e : java.util.Collections.list(jar.entries())) {
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) { read(in.readAllBytes(), rootUrl, found); }
                    }
                }
            }
        }
        return found;
    }

    /**
     * The class path: the directory roots and the mod-metadata roots the loader's class loader sees (which also
     * covers a class loader that is not the system one, as under a build tool's in-process runner), plus
     * java.class.path, with the Class-Path of manifest-only jars (as test runners use) spelled out.
     */
    static Set<Path> classPath() {
        Set<Path> out = new LinkedHashSet<>();
        ClassLoader cl = ModScanner.class.getClassLoader();
        try {
            for (String res : new String[] {"", ModMetadata.NEOFORGE, ModMetadata.FABRIC}) {
                for (java.net.URL url : java.util.Collections.list(cl.getResources(res))) {
                    String root = MixinClassLoader.rootOf(url, res);
                    if (root.startsWith("file:")) add(Paths.get(URI.create(root)).toAbsolutePath().normalize(), out);
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // fall back to the class-path property below
        }
        String extra = System.getProperty("surefire.test.class.path");
        for (String cp : new String[] {System.getProperty("java.class.path", ""), extra == null ? "" : extra}) {
            for (String s : cp.split(File.pathSeparator)) if (!s.isBlank()) add(Paths.get(s).toAbsolutePath().normalize(), out);
        }
        return out;
    }

    private static void add(Path p, Set<Path> out) {
        if (!out.add(p) || !Files.isRegularFile(p) || !p.toString().endsWith(".jar")) return;
        try (JarFile jar = new JarFile(p.toFile())) {
            Manifest mf = jar.getManifest();
            String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
            if (cp == null) return;
            for (String s : cp.trim().split("\\s+")) {
                if (s.isEmpty()) continue;
                try {
                    URI u = p.getParent().toUri().resolve(s);
                    add(Paths.get(u).toAbsolutePath().normalize(), out);
                } catch (RuntimeException ignored) { }
            }
        } catch (IOException ignored) { }
    }

    private static boolean mentions(byte[] bytes) {
        for (byte[] m : MARKERS) {
            for (int i = 0; i + m.length <= bytes.length; i++) {
                int j = 0;
                while (j < m.length && bytes[i + j] == m[j]) j++;
                if (j == m.length) return true;
            }
        }
        return false;
    }

    private static void read(byte[] bytes, String root, List<Found> found) {
        if (!mentions(bytes)) return;
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;
            @Override public void visit(int v, int access, String name, String sig, String superName, String[] itf) { this.name = name.replace('/', '.'); }
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!desc.equals(MOD) && !desc.equals(SUBSCRIBER)) return null;
                Map<String, Object> values = new LinkedHashMap<>();
                found.add(new Found(name, root, desc.equals(MOD) ? "Mod" : "EventBusSubscriber", values));
                return new Values(values, null);
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static final class Values extends AnnotationVisitor {
        private final Map<String, Object> map;
        private final List<Object> list;
        Values(Map<String, Object> map, List<Object> list) { super(Opcodes.ASM9); this.map = map; this.list = list; }
        private void put(String name, Object v) { if (list != null) list.add(v); else map.put(name, v); }
        @Override public void visit(String name, Object value) { put(name, value instanceof Type t ? t.getClassName() : value); }
        @Override public void visitEnum(String name, String desc, String value) { put(name, value); }
        @Override public AnnotationVisitor visitArray(String name) {
            List<Object> l = new ArrayList<>();
            put(name, l);
            return new Values(null, l);
        }
        @Override public AnnotationVisitor visitAnnotation(String name, String desc) { return null; }
    }
}
