/*
 * Plays boss ground-shake effects and named particle presets on the server. shake builds the tier
 * table, starting from a base array and reading each field from the boss profile's shake.<tier>
 * section with the base as default, then passes radius, magnitude and tick counts to the sink that
 * MobConfig.bossShake currently names. Every sink except none first scatters block crumbs in a
 * ring and may play an explosion sound. The nudge sink also tilts nearby players' views with the
 * hurt animation packet, and the mixin sink sends a ShakePayload to clients that can take it.
 * LAST_NUDGE is static state keyed by player id alone and shared by all levels.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Boss effects: shake tiers (base tables, overridable per boss through the profile
 * sections shake.step|slam|roar|ritual) played through a configurable sink
 * (particles | nudge | mixin | none). Gameplay calls shake(), never the sink.
 */
public final class BossFx {

    private BossFx() {}

    /** A shake actuator: center position + tier params. */
    public interface ShakeSink {
        void shake(ServerLevel level, Vec3 pos, double radius, double magnitude,
                   int fadeTicks, int holdTicks);
    }

    /* Base tiers ([radius, magnitude, fadeTicks, holdTicks]). */
    public static final double[] STEP = {20, 0.03, 10, 0};
    public static final double[] SLAM = {20, 0.3, 20, 0};
    public static final double[] ROAR = {35, 0.3, 60, 0};
    public static final double[] RITUAL = {20, 0.05, 150, 0};

    /** Minimum magnitude for a nudge and minimum tick gap between nudges per player. */
    public static final double NUDGE_MIN = 0.10;
    public static final int NUDGE_GAP = 10;
    /**
     * Game time of each player's last nudge; it is compared against the current level's game time.
     */
    private static final Map<UUID, Long> LAST_NUDGE = new ConcurrentHashMap<>();

    /** Sink: ground crumbs at the stomp point; no screen effect. */
    public static final ShakeSink PARTICLES = BossFx::crumbRing;

    /**
     * Sink: crumbs + a short hurt-tilt pulse on nearby players (vanilla
     * packet), rate-limited per player by NUDGE_MIN and NUDGE_GAP.
     */
    public static final ShakeSink NUDGE = (level, pos, radius, magnitude, fade, hold) -> {
        crumbRing(level, pos, radius, magnitude, fade, hold);
        // Weak shakes, such as STEP at 0.03, get crumbs only and no tilt.
        if (magnitude < NUDGE_MIN) return;
        long now = level.getGameTime();
        for (ServerPlayer p : level.players()) {
            // Squared distances avoid a square root; radius 20 admits players within 400 squared
            // blocks.
            if (p.distanceToSqr(pos) > radius * radius) continue;
            Long last = LAST_NUDGE.get(p.getUUID());
            // With NUDGE_GAP 10, a player nudged at tick 100 can be nudged again at tick 110 at
            // the earliest.
            if (last != null && now - last < NUDGE_GAP) continue;
            LAST_NUDGE.put(p.getUUID(), now);
            double dx = pos.x - p.getX();
            double dz = pos.z - p.getZ();
            // The bearing from the player to the shake center in degrees, minus the player's yaw,
            // is sent as the packet's direction.
            float dir = (float) (Math.toDegrees(Math.atan2(dz, dx)) - p.getYRot());
            p.connection.send(new ClientboundHurtAnimationPacket(p.getId(), dir));
        }
    };

    /** Sink: send ShakePayload to players inside radius that can receive it; also crumbs. */
    public static final ShakeSink CAMERA = (level, pos, radius, magnitude, fade, hold) -> {
        crumbRing(level, pos, radius, magnitude, fade, hold);
        if (magnitude < NUDGE_MIN) return;
        ShakePayload pkt = new ShakePayload(pos.x, pos.y, pos.z,
                (float) radius, (float) magnitude,
                (float) ShakeMath.frequency(fade), hold, fade);
        for (ServerPlayer p : level.players()) {
            // Clients without the payload channel are skipped and see only the crumbs.
            if (p.distanceToSqr(pos) <= radius * radius
                    && MobPlatform.canSend(p, ShakePayload.channel())) {
                MobPlatform.send(p, pkt);
            }
        }
    };

    /**
     * Sink for a strategy name; null or unknown names fall back to particles.
     * "mixin" sends the shake payload to the client.
     */
    public static ShakeSink sink(String strategy) {
        // Null becomes the empty string, because a switch on a null String throws; it then lands
        // on PARTICLES.
        return switch (strategy == null ? "" : strategy) {
            case "nudge" -> NUDGE;
            case "mixin" -> CAMERA;
            case "none" -> (level, pos, radius, magnitude, fade, hold) -> {};
            default -> PARTICLES;
        };
    }

    /** Final table for a tier: base -> [shake.<tier>] override, field by field. */
    public static double[] table(BossProfile profile, String tier) {
        // Unknown tier names, including "step", use STEP, but the override is still looked up
        // under the given name.
        double[] base = switch (tier) {
            case "slam" -> SLAM;
            case "roar" -> ROAR;
            case "ritual" -> RITUAL;
            default -> STEP;
        };
        GoalSpec s = profile == null ? null : profile.section("shake." + tier);
        // Without an override, the shared base array itself is returned, not a copy.
        if (s == null) return base;
        return new double[]{
                s.d("radius", base[0]),
                s.d("magnitude", base[1]),
                s.d("fade", base[2]),
                s.d("hold", base[3])
        };
    }

    public static void shake(ServerLevel level, BossProfile profile, String tier, Vec3 pos) {
        double[] t = table(profile, tier);
        // The sink is looked up from the config on every call, so a config change takes effect on
        // the next shake.
        sink(MobConfig.bossShake())
                .shake(level, pos, t[0], t[1], (int) t[2], (int) t[3]);
    }

    private static void crumbRing(ServerLevel level, Vec3 pos, double radius, double magnitude,
                                  int fade, int hold) {
        // The block half a block below the center is sampled; air there means no crumbs and no
        // sound.
        BlockPos under = BlockPos.containing(pos.x, pos.y - 0.5, pos.z);
        BlockState state = level.getBlockState(under);
        if (state.isAir()) {
            return;
        }
        // The count grows with magnitude and is capped at 48: SLAM at 0.3 gives 6 + 24 = 30, and
        // STEP at 0.03 gives 8 (8.4 truncated).
        int count = (int) Math.min(48, 6 + magnitude * 80);
        // The smaller of a quarter of the radius and 4 + 6 × magnitude: SLAM at radius 20 gives
        // min(5, 5.8) = 5, and STEP gives min(5, 4.18) = 4.18.
        double ring = Math.min(radius * 0.25, 4 + magnitude * 6);
        BlockParticleOption crumb = new BlockParticleOption(ParticleTypes.BLOCK, state);
        for (int i = 0; i < count; i++) {
            double ang = i * (2 * Math.PI / count);
            level.sendParticles(crumb, pos.x + Math.cos(ang) * ring,
                    pos.y + 0.1, pos.z + Math.sin(ang) * ring,
                    1, 0.1, 0.05, 0.1, 0.03);
        }
        // STEP at 0.03 stays silent, while SLAM, ROAR and RITUAL (0.05 and up) play the sound.
        if (magnitude >= 0.05) {
            // Volume rises with magnitude up to 2.0, e.g. 0.3 gives 1.5; pitch 0.5 lowers the
            // sound.
            float volume = (float) Math.min(2.0, 0.6 + magnitude * 3);
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, volume, 0.5f);
        }
    }

    /* ---------- Presets ---------- */

    /** Plays a built-in effect preset by name; other names are tried as a simple particle. */
    public static void preset(ServerLevel level, String name, Vec3 pos, double radius, Vec3 dir) {
        if (name == null || name.isEmpty()) {
            return;
        }
        switch (name) {
            // ring and marker draw evenly spaced circles at the radius, while burst and crumbs
            // scatter particles with a spread of 0.3 times the radius.
            case "ring" -> ring(level, ParticleTypes.CLOUD, pos, radius, 32);
            case "burst" -> level.sendParticles(ParticleTypes.POOF, pos.x, pos.y + 0.5, pos.z,
                    24, radius * 0.3, 0.4, radius * 0.3, 0.05);
            case "gather" -> {
                for (int i = 0; i < 16; i++) {
                    // 16 points spaced PI/8 apart cover the full circle, and the smoke spreads
                    // upward by 0.3.
                    double ang = i * (Math.PI / 8);
                    level.sendParticles(ParticleTypes.SMOKE,
                            pos.x + Math.cos(ang) * radius, pos.y + 0.2, pos.z + Math.sin(ang) * radius,
                            1, 0.0, 0.3, 0.0, 0.02);
                }
            }
            case "marker" -> ring(level, ParticleTypes.FLAME, pos, radius, 16);
            case "streak" -> {
                // A missing direction means straight +z; only the horizontal components are used,
                // placing 10 crits 0.6 apart, out to 6 blocks.
                Vec3 d = dir == null ? new Vec3(0, 0, 1) : dir.normalize();
                for (int i = 1; i <= 10; i++) {
                    level.sendParticles(ParticleTypes.CRIT,
                            pos.x + d.x * i * 0.6, pos.y + 0.5, pos.z + d.z * i * 0.6,
                            1, 0.05, 0.1, 0.05, 0.0);
                }
            }
            case "crumbs" -> {
                BlockState state = level.getBlockState(
                        BlockPos.containing(pos.x, pos.y - 0.5, pos.z));
                if (!state.isAir()) {
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                            pos.x, pos.y + 0.2, pos.z, 20, radius * 0.3, 0.2, radius * 0.3, 0.05);
                }
            }
            default -> {
                // Other names are tried as simple particle types; names that do not resolve draw
                // nothing.
                var ptype = MobGoals.simpleParticle(name);
                if (ptype != null) {
                    level.sendParticles(ptype, pos.x, pos.y + 0.5, pos.z,
                            12, radius * 0.3, 0.3, radius * 0.3, 0.02);
                }
            }
        }
    }

    /** Convenience ring by particle name. */
    public static void ring(ServerLevel level, String particle, Vec3 pos, double radius, int count) {
        var ptype = MobGoals.simpleParticle(particle);
        if (ptype != null) {
            ring(level, ptype, pos, radius, count);
        }
    }

    private static void ring(ServerLevel level, SimpleParticleType type,
                             Vec3 pos, double radius, int count) {
        for (int i = 0; i < count; i++) {
            // Points are spaced evenly, e.g. 32 puts one every 11.25 degrees; a count of 0 draws
            // nothing.
            double ang = i * (2 * Math.PI / count);
            level.sendParticles(type, pos.x + Math.cos(ang) * radius, pos.y + 0.15,
                    pos.z + Math.sin(ang) * radius, 1, 0.03, 0.03, 0.03, 0.0);
        }
    }

    /** Sound by key; unknown key plays nothing. */
    public static void sound(SpecMob mob, String key, float volume, float pitch) {
        // A null excluded player means everyone nearby hears the sound at the mob's position.
        SoundEvent ev = MobTypes.sound(key);
        if (ev != null) {
            mob.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                    ev, SoundSource.HOSTILE, volume, pitch);
        }
    }
}
