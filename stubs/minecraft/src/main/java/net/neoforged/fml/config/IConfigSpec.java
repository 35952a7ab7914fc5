// Stand-in for FML's IConfigSpec (NeoForge 21.1), written for this project.
package net.neoforged.fml.config;

import java.nio.file.Path;

/** A config definition whose values can be read from and written to a file. */
public interface IConfigSpec {
    /** Reads values from the file; values it lacks or that are invalid keep their current value. */
    void load(Path file);
}
