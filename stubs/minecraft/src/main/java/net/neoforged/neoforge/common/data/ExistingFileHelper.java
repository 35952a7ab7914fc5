// Stand-in for NeoForge's ExistingFileHelper (21.1), written for this project.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Answers whether a resource that generated files refer to exists: in a given pack folder or on the class
 * path. When disabled, everything exists.
 */
public class ExistingFileHelper {
    private final List<Path> existingPacks;
    private final boolean enable;

    public ExistingFileHelper(Collection<Path> existingPacks, boolean enable) {
        this.existingPacks = new ArrayList<>(existingPacks);
        this.enable = enable;
    }

    /**
     * Whether {@code <root>/<assets|data>/<namespace>/<prefix>/<path><suffix>} exists.
     */
    public boolean exists(ResourceLocation loc, PackType packType, String suffix, String prefix) {
        if (!enable) return true;
        String file = packType.getDirectory() + "/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
        for (Path pack : existingPacks) if (Files.exists(pack.resolve(file))) return true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null && loader.getResource(file) != null;
    }
}
