// Stand-in for Minecraft's EntityModelSet (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model.geom;

/** The baked entity model layers; the stand-in has no geometry, so it holds none. */
public class EntityModelSet {
}
