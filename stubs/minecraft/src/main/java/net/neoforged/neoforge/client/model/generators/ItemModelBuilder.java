// Stand-in for NeoForge's ItemModelBuilder (21.1), written for this project.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** One item model being generated: its parent model and its texture layers. */
public class ItemModelBuilder {
    private final ResourceLocation location;
    private String parent;
    private final Map<String, String> textures = new LinkedHashMap<>();

    public ItemModelBuilder(ResourceLocation location) {
        this.location = location;
    }

    public ItemModelBuilder parent(String parent) {
        this.parent = parent;
        return this;
    }

    public ItemModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return this;
    }
}
