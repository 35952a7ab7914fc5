// Stand-in for Minecraft's TextureSheetParticle (1.21.1, Mojang names), written for this project.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A particle drawn as one square showing a texture from its sprite set. */
public abstract class TextureSheetParticle extends Particle {
    protected float quadSize;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** Shows one texture of the set, picked at random. */
    public void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(random.nextInt(1024), 1023));
    }

    /** Glue: the texture shown. */
    public TextureAtlasSprite sprite() { return sprite; }
}
