// Stand-in for Minecraft's TextureSheetParticle (1.21.1, Mojang names), written for this project.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one square showing a texture from its sprite set. */
public abstract class TextureSheetParticle extends Particle {
    protected float quadSize;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    /** Shows one texture of the set, picked at random; nothing is drawn here, so none is kept. */
    public void pickSprite(SpriteSet sprites) {}
}
