// Stand-in for Minecraft's PackOutput (1.21.1, Mojang names), written for this project.
package net.minecraft.data;

import java.nio.file.Path;

/** Where data generation writes a pack: {@code <root>/data/...} and {@code <root>/assets/...}. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(this, target, kind);
    }

    /** The two halves of a pack. */
    public enum Target {
        DATA_PACK("data"),
        RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    /** Turns an id into {@code <root>/<data|assets>/<namespace>/<kind>/<path>.json}. */
    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(PackOutput output, Target target, String kind) {
            this.root = output.getOutputFolder(target);
            this.kind = kind;
        }
    }
}
