// Stand-in for Minecraft's ModelLayerLocation (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The name of one baked model layer. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override
    public String toString() { return model + "#" + layer; }
}
