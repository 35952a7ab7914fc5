/*
 * Registers the mod's particle types and sends taming-result particles from the server.
 * register(bus) queues suppliers on a deferred register and attaches it to the mod bus. Each
 * supplier both creates a particle type and stores it in a public static field, so the fields stay
 * null until registration has run. result() runs only on a ServerLevel and broadcasts either a
 * burst of hearts or a single failure particle above the mob. successHeartFor picks a heart
 * variant from the mob's entity-type path.
 */
package de.brarirex.tameeverymob.tame;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Server-authoritative particle effects for giant pets, Angry Bird, and tame/upgrade feedback. */
public final class ContentParticles {
    /**
     * Takes the registry key rather than the registry itself; the register resolves the key when
     * the bus fires.
     */
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(
        BuiltInRegistries.PARTICLE_TYPE.key(),
        "tameeverymob"
    );
    /**
     * Guards against a second register(bus) call, which would queue the same names again.
     */
    private static boolean registered;

    public static SimpleParticleType GIANT;
    public static SimpleParticleType ANGRY;
    public static SimpleParticleType HEART;
    public static SimpleParticleType HEART_COW;
    public static SimpleParticleType HEART_PIG;
    public static SimpleParticleType HEART_ZOMBIE;
    public static SimpleParticleType HEART_SKELETON;
    public static SimpleParticleType HEART_SHEEP;
    public static SimpleParticleType HEART_CREEPER;
    public static SimpleParticleType HEART_ENDERMAN;
    public static SimpleParticleType HEART_AXOLOTL;
    public static SimpleParticleType HEART_BEE;
    public static SimpleParticleType HEART_WOLF;
    public static SimpleParticleType HEART_CAT;
    public static SimpleParticleType HEART_SLIME;
    public static SimpleParticleType HEART_BLAZE;
    public static SimpleParticleType HEART_ALLAY;
    public static SimpleParticleType HEART_WARDEN;
    public static SimpleParticleType FAILURE;
    public static SimpleParticleType UPGRADE_SPARK;
    public static SimpleParticleType PET_HEAL;
    public static SimpleParticleType RECALL_SPARK;

    private ContentParticles() {
    }

    public static void register(IEventBus bus) {
        if (registered) {
            return;
        }
        PARTICLES.register("giant_growth", () -> GIANT = simple());
        PARTICLES.register("angry_bird", () -> ANGRY = simple());
        PARTICLES.register("taming_heart", () -> HEART = simple());
        PARTICLES.register("taming_heart_cow", () -> HEART_COW = simple());
        PARTICLES.register("taming_heart_pig", () -> HEART_PIG = simple());
        PARTICLES.register("taming_heart_zombie", () -> HEART_ZOMBIE = simple());
        PARTICLES.register("taming_heart_skeleton", () -> HEART_SKELETON = simple());
        PARTICLES.register("taming_heart_sheep", () -> HEART_SHEEP = simple());
        PARTICLES.register("taming_heart_creeper", () -> HEART_CREEPER = simple());
        PARTICLES.register("taming_heart_enderman", () -> HEART_ENDERMAN = simple());
        PARTICLES.register("taming_heart_axolotl", () -> HEART_AXOLOTL = simple());
        PARTICLES.register("taming_heart_bee", () -> HEART_BEE = simple());
        PARTICLES.register("taming_heart_wolf", () -> HEART_WOLF = simple());
        PARTICLES.register("taming_heart_cat", () -> HEART_CAT = simple());
        PARTICLES.register("taming_heart_slime", () -> HEART_SLIME = simple());
        PARTICLES.register("taming_heart_blaze", () -> HEART_BLAZE = simple());
        PARTICLES.register("taming_heart_allay", () -> HEART_ALLAY = simple());
        PARTICLES.register("taming_heart_warden", () -> HEART_WARDEN = simple());
        PARTICLES.register("taming_failure", () -> FAILURE = simple());
        PARTICLES.register("upgrade_spark", () -> UPGRADE_SPARK = simple());
        PARTICLES.register("pet_heal", () -> PET_HEAL = simple());
        PARTICLES.register("recall_spark", () -> RECALL_SPARK = simple());
        // This call must follow the queued registrations so that every supplier is part of the
        // registration event.
        PARTICLES.register(bus);
        registered = true;
    }

    /**
     * The empty anonymous subclass is what lets this class construct the type. Passing false
     * leaves the override-limiter flag off, so these particles follow the client's normal particle
     * limits.
     */
    private static SimpleParticleType simple() {
        return new SimpleParticleType(false) {
        };
    }

    /**
     * Returns on the client, so only the server decides what is shown, and sendParticles then
     * broadcasts it. Success sends 6 particles centred at 85% of the mob's height, spread
     * 0.28/0.32/0.28 with speed 0.018. Failure sends one particle with no spread or speed, 0.5
     * above the top of the bounding box. For example, a mob 1.95 tall at y=64 gets its failure
     * particle at y=66.45.
     */
    public static void result(Mob mob, boolean success) {
        if (!(mob.level() instanceof ServerLevel level)) return;

        SimpleParticleType particle = success ? successHeartFor(mob) : FAILURE;

        if (success) {
            level.sendParticles(particle, mob.getX(), mob.getY(0.85D), mob.getZ(),
                6, 0.28D, 0.32D, 0.28D, 0.018D);
        } else {
            level.sendParticles(particle, mob.getX(), mob.getY() + mob.getBbHeight() + 0.5D, mob.getZ(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Matches only the path of the entity-type id, ignoring the namespace, so any type whose path
     * is "cow" gets the cow heart. Paths not listed fall back to the generic HEART.
     */
    private static SimpleParticleType successHeartFor(Mob mob) {
        String name = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return switch (name) {
            case "cow" -> HEART_COW;
            case "pig" -> HEART_PIG;
            case "zombie" -> HEART_ZOMBIE;
            case "skeleton" -> HEART_SKELETON;
            case "sheep" -> HEART_SHEEP;
            case "creeper" -> HEART_CREEPER;
            case "enderman" -> HEART_ENDERMAN;
            case "axolotl" -> HEART_AXOLOTL;
            case "bee" -> HEART_BEE;
            case "wolf" -> HEART_WOLF;
            case "cat" -> HEART_CAT;
            case "slime" -> HEART_SLIME;
            case "blaze" -> HEART_BLAZE;
            case "allay" -> HEART_ALLAY;
            case "warden" -> HEART_WARDEN;
            default -> HEART;
        };
    }
}
