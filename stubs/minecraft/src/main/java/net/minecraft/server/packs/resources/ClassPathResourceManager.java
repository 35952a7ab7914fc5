// Stand-in glue for Minecraft's resource loading (1.21.1), written for this project.
package net.minecraft.server.packs.resources;

import com.mojang.logging.LogUtils;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import org.slf4j.Logger;

/**
 * A ResourceManager over the class path: every class-path directory or jar holding "data/" (or "assets/")
 * is one pack. The roots are found through the class loader (getResources) and java.class.path, and
 * indexed once when the manager is made.
 */
public class ClassPathResourceManager implements ResourceManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final PackType type;
    private final Map<ResourceLocation, List<Resource>> files = new TreeMap<>();

    public ClassPathResourceManager(PackType type) {
        this(type, Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ClassPathResourceManager.class.getClassLoader());
    }

    public ClassPathResourceManager(PackType type, ClassLoader loader) {
        this.type = type;
        for (File root : roots(loader)) {
            try {
                if (root.isDirectory()) indexDirectory(root.toPath());
                else indexJar(root);
            } catch (IOException e) {
                LOGGER.warn("Could not read class-path root {}: {}", root, e.toString());
            }
        }
    }

    /** Class-path directories and jars that contain the pack type's directory, in class-path order. */
    private Set<File> roots(ClassLoader loader) {
        Set<File> roots = new LinkedHashSet<>();
        String dir = type.getDirectory();
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                File f = rootOf(urls.nextElement(), dir);
                if (f != null) roots.add(canonical(f));
            }
        } catch (IOException e) {
            LOGGER.warn("Could not list class-path roots: {}", e.toString());
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            File f = new File(entry).getAbsoluteFile();
            if (f.isDirectory() ? new File(f, dir).isDirectory() : f.isFile() && jarHas(f, dir + "/")) roots.add(canonical(f));
        }
        return roots;
    }

    private static File rootOf(URL url, String dir) {
        try {
            String s = URLDecoder.decode(url.toString(), StandardCharsets.UTF_8);
            if (s.startsWith("file:")) {
                return Paths.get(url.toURI()).getParent().toFile().getAbsoluteFile();
            }
            if (s.startsWith("jar:file:")) {
                String jar = s.substring("jar:file:".length(), s.indexOf("!/"));
                return new File(jar).getAbsoluteFile();
            }
        } catch (Exception e) {
            LOGGER.warn("Unusable class-path root {}: {}", url, e.toString());
        }
        return null;
    }

    private static File canonical(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }

    private static boolean jarHas(File jar, String prefix) {
        try (JarFile jf = new JarFile(jar)) {
            return jf.stream().anyMatch(e -> e.getName().startsWith(prefix));
        } catch (IOException e) {
            return false;
        }
    }

    private void indexDirectory(Path root) throws IOException {
        Path base = root.resolve(type.getDirectory());
        String pack = root.toString();
        try (Stream<Path> walk = Files.walk(base)) {
            for (Iterator<Path> it = walk.iterator(); it.hasNext(); ) {
                Path p = it.next();
                if (!Files.isRegularFile(p)) continue;
                String rel = base.relativize(p).toString().replace(File.separatorChar, '/');
                add(rel, pack, () -> Files.newInputStream(p));
            }
        }
    }

    private void indexJar(File jar) throws IOException {
        String prefix = type.getDirectory() + "/";
        String pack = jar.toString();
        try (JarFile jf = new JarFile(jar)) {
            for (Iterator<JarEntry> it = jf.entries().asIterator(); it.hasNext(); ) {
                JarEntry e = it.next();
                if (e.isDirectory() || !e.getName().startsWith(prefix)) continue;
                String name = e.getName();
                add(name.substring(prefix.length()), pack, () -> {
                    try (JarFile f = new JarFile(jar); InputStream in = f.getInputStream(f.getEntry(name))) {
                        return new ByteArrayInputStream(in.readAllBytes());
                    }
                });
            }
        }
    }

    /** rel is "namespace/path..." below the pack type's directory. */
    private void add(String rel, String pack, Resource.IoSupplier<InputStream> stream) {
        int slash = rel.indexOf('/');
        if (slash <= 0) return;
        String ns = rel.substring(0, slash), path = rel.substring(slash + 1);
        if (!ResourceLocation.validNamespace(ns) || !ResourceLocation.validPath(path)) {
            LOGGER.warn("Ignoring {}/{} in {}: not a valid resource location", type.getDirectory(), rel, pack);
            return;
        }
        files.computeIfAbsent(ResourceLocation.fromNamespaceAndPath(ns, path), k -> new ArrayList<>()).add(new Resource(pack, stream));
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        // The last pack in a location's stack wins. Packs stack in the order their roots were
        // found: class-loader resources first, then java.class.path entries. In Minecraft the
        // order comes from the selected pack list instead.
        List<Resource> stack = files.get(id);
        return stack == null ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        listResourceStacks(path, filter).forEach((id, stack) -> out.put(id, stack.get(stack.size() - 1)));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        String prefix = path.endsWith("/") ? path : path + "/";
        Map<ResourceLocation, List<Resource>> out = new LinkedHashMap<>();
        files.forEach((id, stack) -> {
            if (id.getPath().startsWith(prefix) && filter.test(id)) out.put(id, List.copyOf(stack));
        });
        return out;
    }
}
