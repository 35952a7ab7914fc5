/*
 * Registers a client particle provider for each of the mod's particle types, all backed by one
 * translucent Effect particle. The type fixed at registration decides lifetime, size and starting
 * velocity, and heart and failure types are marked as taming results, which changes their
 * defaults. Each tick the particle fades and, near the end of its life, shrinks.
 */
package de.brarirex.tameeverymob.client;

import static de.brarirex.tameeverymob.tame.ContentParticles.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

public final class ContentParticleClient {
    private ContentParticleClient() {}

    public static void register(RegisterParticleProvidersEvent event) {
        for (SimpleParticleType type : new SimpleParticleType[]{
                GIANT, ANGRY, HEART, HEART_COW, HEART_PIG, HEART_ZOMBIE, HEART_SKELETON, HEART_SHEEP, HEART_CREEPER,
                HEART_ENDERMAN, HEART_AXOLOTL, HEART_BEE, HEART_WOLF, HEART_CAT, HEART_SLIME, HEART_BLAZE, HEART_ALLAY,
                HEART_WARDEN, FAILURE, UPGRADE_SPARK, PET_HEAL, RECALL_SPARK
        }) {
            // Computed once per type, so each provider lambda captures a fixed flag instead of
            // rechecking on every spawn.
            boolean result = isTamingResult(type);
            event.registerSpriteSet(type, sprites -> (options, world, x, y, z, dx, dy, dz) -> new Effect(world, x, y, z, dx, dy, dz, sprites, type, result));
        }
    }

    /**
     * True for every heart variant and FAILURE; GIANT, ANGRY and the two spark types and PET_HEAL
     * give false.
     */
    private static boolean isTamingResult(SimpleParticleType type) {
        return type == HEART || type == HEART_COW || type == HEART_PIG || type == HEART_ZOMBIE
                || type == HEART_SKELETON || type == HEART_SHEEP || type == HEART_CREEPER || type == HEART_ENDERMAN
                || type == HEART_AXOLOTL || type == HEART_BEE || type == HEART_WOLF || type == HEART_CAT
                || type == HEART_SLIME || type == HEART_BLAZE || type == HEART_ALLAY || type == HEART_WARDEN
                || type == FAILURE;
    }

    private static final class Effect extends TextureSheetParticle {
        Effect(ClientLevel world, double x, double y, double z, double dx, double dy, double dz,
               SpriteSet sprites, SimpleParticleType type, boolean result) {
            super(world, x, y, z);
            pickSprite(sprites);
            // Without physics the particle passes through blocks instead of stopping on them.
            this.hasPhysics = false;
            if (type == UPGRADE_SPARK) {
                this.lifetime = 22;
                this.quadSize = 0.22F;
                this.xd = dx * 0.45D;
                // The rise is floored at 0.018: dy of -0.1 gives -0.045 + 0.018 = -0.027, so yd
                // becomes 0.018 and the spark still drifts up.
                this.yd = Math.max(0.018D, dy * 0.45D + 0.018D);
                this.zd = dz * 0.45D;
            } else if (type == PET_HEAL) {
                this.lifetime = 28;
                this.quadSize = 0.24F;
                this.xd = dx * 0.30D;
                this.yd = Math.max(0.012D, dy * 0.30D + 0.012D);
                this.zd = dz * 0.30D;
            } else if (type == RECALL_SPARK) {
                this.lifetime = 20;
                this.quadSize = 0.20F;
                this.xd = dx * 0.55D;
                this.yd = dy * 0.55D;
                this.zd = dz * 0.55D;
            } else {
                // Taming results live 32 ticks at size 0.35 and drift up at a fixed 0.006,
                // ignoring dy; GIANT and ANGRY live 18 ticks at 0.16 with the velocity as given.
                this.lifetime = result ? 32 : 18;
                this.quadSize = result ? 0.35F : 0.16F;
                this.xd = dx;
                this.yd = result ? 0.006D : dy;
                this.zd = dz;
            }
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        @Override
        public void tick() {
            super.tick();
            // life runs from 1 to 0 over the lifetime; with lifetime 32 and age 16 it is 0.5, so
            // alpha is 0.825. Alpha stays at 1 until life falls below about 0.61, and below 0.35
            // the quad shrinks by 4% each tick.
            float life = Math.max(0.0F, (float)(this.lifetime - this.age) / (float)this.lifetime);
            this.alpha = Math.min(1.0F, life * 1.65F);
            if (life < 0.35F) {
                this.quadSize *= 0.96F;
            }
        }
    }
}
