// Stand-in for Minecraft's TextureAtlasSprite (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One texture on an atlas; the stand-in keeps only its name (no pixels are loaded). */
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    /** Glue: the texture's name, e.g. "minecraft:generic_0". */
    public ResourceLocation name() { return name; }
}
