// Stand-in glue for the mod loaders' mod metadata (neoforge.mods.toml / fabric.mod.json), written for this project.
package standin.loader;

import java.util.List;
import java.util.Map;

/**
 * One mod found on the class path. Plain Java types only, so classes on both sides of the class-loader line can read it.
 * @param loader "neoforge" or "fabric"
 * @param root the class-path root (URL string) the metadata file was found in
 * @param properties the mod's own keys (version, displayName, description, ...)
 * @param entrypoints Fabric entrypoints by name ("main", "client"); empty for NeoForge
 */
public record ModInfo(String id, String loader, String root, Map<String, String> properties, List<String> mixinConfigs,
                      Map<String, List<String>> entrypoints) {
}
