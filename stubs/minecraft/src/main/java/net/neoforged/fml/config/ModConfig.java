// Stand-in for FML's ModConfig (NeoForge 21.1), written for this project.
package net.neoforged.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;

/** A config registered by a mod: its type, spec and file ./config/<modid>-<type>.toml. */
public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = container.getModId() + "-" + type.extension() + ".toml";
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public Path getFullPath() {
        return Path.of("config", fileName);
    }

    /** Reads the file when it exists; otherwise the values keep their defaults. */
    public void load() {
        Path file = getFullPath();
        if (Files.isRegularFile(file)) spec.load(file);
    }
}
