// Stand-in for Minecraft's EntityModelSet (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The model layers registered for this client, baked on request. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public void register(ModelLayerLocation layer, LayerDefinition definition) { roots.put(layer, definition); }

    public Map<ModelLayerLocation, LayerDefinition> roots() { return roots; }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
