// Stand-in for Minecraft's ResourceManager (1.21.1, Mojang names), written for this project.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/**
 * The files of one pack type. A file "data/ns/some/path.json" has the id "ns:some/path.json".
 * When several packs hold the same file, the last one wins; the stack lists them all.
 */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    /** The files under path ("recipe", "tags/entity_type") whose id passes the filter, the top one of each. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
