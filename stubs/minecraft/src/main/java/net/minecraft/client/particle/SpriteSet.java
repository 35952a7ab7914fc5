// Stand-in for Minecraft's SpriteSet (1.21.1, Mojang names), written for this project.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The textures a particle type may show, from its particle description. */
public interface SpriteSet {
    /** The texture for this point of a particle's life: the list is spread over the lifetime. */
    TextureAtlasSprite get(int age, int lifetime);
}
