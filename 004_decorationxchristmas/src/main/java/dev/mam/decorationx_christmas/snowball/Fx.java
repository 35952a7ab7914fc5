/*
 * Holds the direct-hit and impact effects of each Snowball Fun variant. All of them run on the
 * server with the projectile as the first argument, since they read its owner, charge, motion and
 * position. The shared helpers sit under the effects: mayAffect is the friendly-fire gate for
 * every effect, near() picks living targets around a point, shove() applies knockback, and
 * findSpot() with addLayers() places snow. The TNT impact takes its block interaction from
 * tntInteraction, which checks the world and owner before it consults FunConfig.
 */
package dev.mam.decorationx_christmas.snowball;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hit and impact effects of the Snowball Fun ammo variants, plus the helpers they share.
 */
final class Fx {
    /** The confetti impact's colors. */
    static final int[] CONFETTI_COLORS = {0xE53935, 0x2E9E4F, 0xFFC83D, 0xFFFFFF};

    /** Highest snow layer count the snowdrift builds up. */
    static final int DRIFT_MAX_LAYERS = 4;

    private Fx() {}

    /**
     * Shove helper: scaled by knockback resistance, halves the current horizontal motion and
     * adds a push along the normalized direction; lifts slightly when on the ground.
     */
    static void shove(LivingEntity e, double strength, double dirX, double dirZ) {
        // Knockback resistance scales the strength: resistance 0.6 turns 1.0 into 0.4, and a
        // resistance of 1 or more means no shove at all.
        strength *= 1.0 - e.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) {
            return;
        }
        double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
        // A direction close to zero gives no horizontal push; the target's motion is still halved
        // and it may still be lifted.
        if (len < 1.0e-4) {
            dirX = 0.0;
            dirZ = 0.0;
        } else {
            dirX /= len;
            dirZ /= len;
        }
        Vec3 m = e.getDeltaMovement();
        // On the ground the target gets lift, capped at 0.4: strength 0.7 from rest gives 0.35,
        // and strength 1.0 gives 0.4. In the air the vertical motion is kept.
        double up = e.onGround() ? Math.min(0.4, m.y / 2.0 + strength * 0.5) : m.y;
        // Example: motion x of 0.2 with direction x 1 and strength 0.7 gives 0.1 + 0.7 = 0.8.
        e.setDeltaMovement(m.x / 2.0 + dirX * strength, up, m.z / 2.0 + dirZ * strength);
        e.hurtMarked = true; // sync the new motion to the client
    }

    /** Friendly-fire gate: a player shooter affects another player only if the team rules allow it. */
    static boolean mayAffect(FunSnowball p, Entity target) {
        // True for any target that is not a player, for a shooter that is not a player, for a
        // player hitting themselves, or when canHarmPlayer allows it.
        return !(target instanceof Player victim)
            || !(p.getOwner() instanceof Player thrower)
            || thrower == victim || thrower.canHarmPlayer(victim);
    }

    /** Records the living shooter as the target's last attacker. */
    static void credit(FunSnowball p, LivingEntity e) {
        // The shooter is never recorded as its own attacker, and an owner that is not living
        // records nothing.
        if (p.getOwner() instanceof LivingEntity thrower && thrower != e) {
            e.setLastHurtByMob(thrower);
        }
    }

    /**
     * Living targets around an impact point, except the shooter and spectators, whose body
     * center is within the radius (widened by half their width).
     */
    static List<LivingEntity> near(FunSnowball p, ServerLevel level, Vec3 at, double radius) {
        // The box, widened by radius + 1, is only a coarse search. The filter below then measures
        // from each body center, and a target with width 0.6 counts within radius 2.5 up to 2.8
        // blocks away.
        AABB box = new AABB(at, at).inflate(radius + 1.0);
        return level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && e != p.getOwner() && !e.isSpectator() && Fx.mayAffect(p, e)).stream()
            .filter(e -> e.position().add(0.0, e.getBbHeight() * 0.5, 0.0).distanceTo(at)
                <= radius + e.getBbWidth() * 0.5)
            .toList();
    }

    private static void sound(ServerLevel level, Vec3 at, SoundEvent event, float volume, float pitch) {
        // A null player means every nearby player hears the sound.
        level.playSound(null, at.x, at.y, at.z, event, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Giant, direct hit: shoves the target along the flight direction, scaled by the charge. */
    static void giantEntity(FunSnowball p, ServerLevel level, Entity target) {
        if (!(target instanceof LivingEntity e) || !Fx.mayAffect(p, e)) {
            return;
        }
        Vec3 m = p.getDeltaMovement();
        // Strength is 0.7 × (0.5 + 0.5 × charge): 0.525 at the default charge of 0.5 and 0.7 at
        // full charge, pushed along the flight's horizontal direction.
        Fx.shove(e, 0.7 * (0.5 + 0.5 * p.charge()), m.x, m.z);
    }

    /** Giant, impact: pushes nearby entities away with falloff, plus snow particles and sound. */
    static void giantImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        double radius = 2.5;
        for (LivingEntity e : Fx.near(p, level, at, radius)) {
            Vec3 center = e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
            // Falloff is 1 at the point of impact and 0 at the radius. A target at distance 1.0
            // gets 0.6, so at full charge its shove is 0.9 × 0.6 = 0.54. Targets that near() lets
            // in past the radius get 0 and are not moved.
            double falloff = 1.0 - Math.min(1.0, center.distanceTo(at) / radius);
            Fx.shove(e, 0.9 * falloff * (0.5 + 0.5 * p.charge()),
                center.x - at.x, center.z - at.z);
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                Blocks.SNOW_BLOCK.defaultBlockState()), at.x, at.y, at.z, 30, 0.6, 0.5, 0.6, 0.15);
        level.sendParticles(ParticleTypes.SNOWFLAKE, at.x, at.y, at.z, 20, 0.7, 0.5, 0.7, 0.1);
        // Low-pitched snow break for the giant ball.
        sound(level, at, SoundEvents.SNOW_BREAK, 1.2F, 0.6F);
    }

    /** TNT explosion power: 2.5 for a (nearly) full charge, otherwise 2.0. */
    static float tntPower(FunSnowball p) {
        // Only charges of 0.9 or more reach 2.5, so the default charge of 0.5 gives 2.0.
        return p.charge() >= 0.9F ? 2.5F : 2.0F;
    }

    /**
     * Block interaction of the TNT explosion. None in water, for an owner player who may not
     * build, or where the owner may not interact (without owner: the mob-griefing gamerule);
     * otherwise the mode from {@link FunConfig}.
     */
    static Level.ExplosionInteraction tntInteraction(FunSnowball p, ServerLevel level) {
        // Checks run in order and the first refusal wins: water, then an owner player who may not
        // build, then authorization, then the configured mode.
        if (p.isInWater()) {
            return Level.ExplosionInteraction.NONE;
        }
        if (p.getOwner() instanceof Player player && !player.getAbilities().mayBuild) {
            return Level.ExplosionInteraction.NONE;
        }
        // An ownerless projectile follows the mob-griefing gamerule; with an owner, the
        // projectile's mayInteract at its own block position decides.
        boolean authorized = p.getOwner() == null
            ? level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)
            : p.mayInteract(level, p.blockPosition());
        if (!authorized) {
            return Level.ExplosionInteraction.NONE;
        }
        // The dedicated-server flag turns AUTO into NONE or ALL. ALL still needs the mob-griefing
        // gamerule, while WEAK gives mob-style interaction.
        return switch (FunConfig.tntBlockDamage().resolve(level.getServer().isDedicatedServer())) {
            case ALL -> level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)
                ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE;
            case WEAK -> Level.ExplosionInteraction.MOB;
            // resolve never returns AUTO; the case is there because a switch expression must cover
            // every constant.
            case NONE, AUTO -> Level.ExplosionInteraction.NONE;
        };
    }

    /** TNT, impact: an explosion credited to the projectile, plus snow and poof particles. */
    static void tntImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        // Nudge the center slightly off the hit face.
        Vec3 center = at;
        // On a block hit the center moves 0.05 along the face normal, so a hit on the top face
        // raises it by 0.05. An entity hit leaves the center unchanged.
        if (hit != null) {
            Direction side = hit.getDirection();
            center = at.add(side.getStepX() * 0.05, side.getStepY() * 0.05, side.getStepZ() * 0.05);
        }
        // The projectile is passed as the explosion's source.
        level.explode(p, center.x, center.y, center.z, tntPower(p), tntInteraction(p, level));
        level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y, center.z, 24, 0.8, 0.6, 0.8, 0.12);
        level.sendParticles(ParticleTypes.POOF, center.x, center.y, center.z, 12, 0.9, 0.4, 0.9, 0.05);
    }

    /** Frost, direct hit: slowness, and freezing (credited to the shooter) if the target can freeze. */
    static void frostEntity(FunSnowball p, ServerLevel level, Entity target) {
        if (!(target instanceof LivingEntity e) || !Fx.mayAffect(p, e)) {
            return;
        }
        // Slowness amplifier 1 (level II) lasts 80 ticks and is attributed to the owner.
        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1), p.getOwner());
        if (e.canFreeze()) {
            // Sets the frozen ticks 160 above the freeze threshold, whatever the target's current
            // value, then credits the shooter.
            e.setTicksFrozen(e.getTicksRequiredToFreeze() + 160);
            Fx.credit(p, e);
        }
    }

    /** Frost, impact: short slowness in a small radius, plus particles and chime. */
    static void frostImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        double radius = 1.5;
        for (LivingEntity e : Fx.near(p, level, at, radius)) {
            // Weaker than a direct hit: amplifier 0 for 60 ticks, for every target near() returns
            // within 1.5.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0), p.getOwner());
        }
        level.sendParticles(ParticleTypes.SNOWFLAKE, at.x, at.y, at.z, 24, 0.5, 0.4, 0.5, 0.08);
        sound(level, at, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6F, 1.8F);
    }

    /** Glow, direct hit: makes the target glow. */
    static void glowEntity(FunSnowball p, ServerLevel level, Entity target) {
        if (target instanceof LivingEntity e && Fx.mayAffect(p, e)) {
            // Glowing for 200 ticks, the same as the area version in glowImpact.
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0), p.getOwner());
        }
    }

    /** Glow, impact: makes every entity in range glow, plus particles and chime. */
    static void glowImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        double radius = 3.0;
        for (LivingEntity e : Fx.near(p, level, at, radius)) {
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0), p.getOwner());
        }
        level.sendParticles(ParticleTypes.GLOW, at.x, at.y, at.z, 16, 0.6, 0.5, 0.6, 0.05);
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 10, 0.5, 0.5, 0.5, 0.08);
        sound(level, at, SoundEvents.AMETHYST_BLOCK_CHIME, 0.7F, 1.2F);
    }

    /** Confetti, impact: colored dust, firework and end rod particles with firework sounds; no entity effects. */
    static void confettiImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        // Sends 15 dust particles per listed color, 60 in all, at size 1.0.
        for (int color : Fx.CONFETTI_COLORS) {
            level.sendParticles(new DustParticleOptions(Vec3.fromRGB24(color).toVector3f(), 1.0F),
                at.x, at.y, at.z, 15, 0.5, 0.5, 0.5, 0.15);
        }
        level.sendParticles(ParticleTypes.FIREWORK, at.x, at.y, at.z, 12, 0.3, 0.3, 0.3, 0.12);
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 6, 0.4, 0.4, 0.4, 0.1);
        sound(level, at, SoundEvents.FIREWORK_ROCKET_BLAST, 0.7F, 1.0F);
        sound(level, at, SoundEvents.FIREWORK_ROCKET_TWINKLE, 0.8F, 1.0F);
    }

    /** Snowdrift, direct hit: short slowness for living targets and one snow layer at the target's position. */
    static void snowdriftEntity(FunSnowball p, ServerLevel level, Entity target) {
        // The gate is checked for any entity. Only living targets get slowness, but a snow layer
        // is tried for every target that passes.
        if (!Fx.mayAffect(p, target)) {
            return;
        }
        if (target instanceof LivingEntity e) {
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0), p.getOwner());
        }
        BlockPos spot = Fx.findSpot(level, target.blockPosition());
        if (spot != null) {
            Fx.addLayers(p, level, spot, 1);
        }
    }

    /**
     * Snowdrift, impact: on a block hit, snow layers in a 3×3 area in front of the hit face —
     * two in the center, one around it — plus particles and sound.
     */
    static void snowdriftImpact(FunSnowball p, ServerLevel level, Vec3 at, BlockHitResult hit) {
        if (hit != null) {
            // The grid starts at the block in front of the hit face and always spreads
            // horizontally. findSpot then moves each cell up or down to a usable height.
            BlockPos base = hit.getBlockPos().relative(hit.getDirection());
            for (int ox = -1; ox <= 1; ox++) {
                for (int oz = -1; oz <= 1; oz++) {
                    BlockPos spot = Fx.findSpot(level, base.offset(ox, 0, oz));
                    if (spot != null) {
                        // The center cell gets 2 layers and the other eight get 1, each capped by
                        // addLayers at DRIFT_MAX_LAYERS.
                        Fx.addLayers(p, level, spot, ox == 0 && oz == 0 ? 2 : 1);
                    }
                }
            }
        }
        level.sendParticles(ParticleTypes.ITEM_SNOWBALL, at.x, at.y, at.z, 14, 0.6, 0.3, 0.6, 0.05);
        level.sendParticles(ParticleTypes.SNOWFLAKE, at.x, at.y, at.z, 14, 0.6, 0.3, 0.6, 0.05);
        sound(level, at, SoundEvents.SNOW_PLACE, 1.0F, 1.0F);
    }

    /**
     * A spot for snow near {@code from}: checks the same height, up to three below, then one above;
     * returns the first snow block below the layer cap, or free non-fluid space, where snow can survive.
     */
    static BlockPos findSpot(ServerLevel level, BlockPos from) {
        // Search order: same height, then 1, 2 and 3 below, then 1 above. The first usable
        // position wins.
        int[] dys = {0, -1, -2, -3, 1};
        for (int dy : dys) {
            BlockPos at = from.above(dy);
            if (!level.isInWorldBounds(at)) {
                continue;
            }
            BlockState state = level.getBlockState(at);
            // Existing snow can take more layers only while it has fewer than DRIFT_MAX_LAYERS.
            // openAir excludes snow, so a full stack is never treated as free space.
            boolean stacking = state.is(Blocks.SNOW)
                && state.getValue(SnowLayerBlock.LAYERS) < DRIFT_MAX_LAYERS;
            boolean openAir = (state.isAir() || state.canBeReplaced())
                && state.getFluidState().isEmpty() && !state.is(Blocks.SNOW);
            // Either case also needs a plain snow layer to be able to survive there; if no height
            // passes, the result is null.
            if ((stacking || openAir) && Blocks.SNOW.defaultBlockState().canSurvive(level, at)) {
                return at;
            }
        }
        return null;
    }

    /** Adds {@code add} snow layers at {@code pos}, up to {@link #DRIFT_MAX_LAYERS}, if the projectile may interact there. */
    static void addLayers(FunSnowball p, ServerLevel level, BlockPos pos, int add) {
        // A position where the projectile may not interact is left untouched.
        if (!p.mayInteract(level, pos)) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        // A block that is not snow counts as 0 layers and is replaced by snow. Example: 3 layers
        // plus 2 gives min(4, 5) = 4, and a full stack gives next == current, so nothing is
        // written.
        int current = state.is(Blocks.SNOW) ? state.getValue(SnowLayerBlock.LAYERS) : 0;
        int next = Math.min(DRIFT_MAX_LAYERS, current + add);
        if (next > current) {
            level.setBlockAndUpdate(pos, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, next));
        }
    }
}
