/*
 * Reads one breath attack's settings out of a GoalSpec bag, once, when the object is built. Each
 * value gets a default, and several get a lower bound, before it is stored in a final field.
 * Callers get a growth scale for a stage from scaleAt and pass that same number to rangeAt,
 * radiusAt, durationAt and damageAt. Nothing is read from the bag after construction, so later
 * changes to the bag's values do not reach an existing spec.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;

/**
 * Breath attack recipe: one shape covering stream, blast and cloud forms.
 * Every number is a tunable default read from a {@link GoalSpec}.
 *
 * <p>{@code stage_scale} is an optional per-stage scale curve; range, radius,
 * duration and damage are scaled via {@link #scaleAt(int)}. An empty curve
 * leaves everything at the value {@link BreathMath#scaleAt} gives for it.
 */
public final class BreathSpec {

    /** Breath form names. */
    public static final String STREAM = "stream";
    public static final String BLAST  = "blast";
    public static final String CLOUD  = "cloud";

    /** Default attack keys. */
    public static final String ATTACK_KEY = "attack_key";
    public static final String USE_KEY = "use_key";

    /** Number of effect slots read ({@code effect0..3}). */
    public static final int MAX_EFFECTS = 4;

    /** A potion effect applied on hit. */
    public record Effect(String id, int ticks, int amplifier) {}

    /** Form ({@link #STREAM} / {@link #BLAST} / {@link #CLOUD}). */
    public final String form;
    /** Range at scale 1. */
    public final double range;
    /** Cone angle in degrees. */
    public final double coneDeg;
    /** Effect radius at scale 1. */
    public final double radius;
    /** Breath length in ticks (at least 1). */
    public final int duration;
    /** Cooldown in ticks. */
    public final int cooldown;
    /** Windup in ticks before the breath starts. */
    public final int windup;
    /**
     * Base damage at scale 1. {@link #from(GoalSpec)} reads the {@code damage}
     * param; {@link #from(GoalSpec, double)} overrides it.
     */
    public final double damage;
    /** Knockback strength. */
    public final double knockback;
    /** Seconds to ignite on hit. 0 = no ignite. */
    public final double igniteSeconds;
    /** Ticks between damage checks (at least 1). */
    public final int hitInterval;
    /** Max targets hit per check (at least 1). */
    public final int hitCap;
    /** Potion effects applied on hit (slots {@code effect0..3}). */
    public final Effect[] effects;
    /** Particle id ("" = none). */
    public final String particle;
    /** Particle density (at least 1). */
    public final int density;
    /** Optional per-stage scale table; empty when unset. */
    public final double[] stageScale;
    /** Minimum bond for the breath. */
    public final double bondMin;
    /** Riding trigger key; empty = not ridable. */
    public final String rideTrigger;
    /** Whether untamed mobs may use the breath on their own. */
    public final boolean wildUse;
    /** Chance for a wild breath. */
    public final double wildChance;
    /** Whether the breath sets blocks on fire. */
    public final boolean blockFire;
    /** Pose index during the breath (0 = none). */
    public final int pose;
    /** Pose index during the windup (0 = none). */
    public final int windupPose;
    /** Breath sound ("" = silent). */
    public final String sound;

    /**
     * A NaN damageOverride means no override, and the bag's damage param is used instead. Any
     * other value, including 0 or a negative number, replaces it. For example, from(bag) reads
     * damage, while from(bag, 5.0) stores 5.0 whatever the bag holds.
     */
    private BreathSpec(GoalSpec goal, double damageOverride) {
        this.form = goal.s("form", STREAM);
        this.range = goal.d("range", 8.0);
        this.coneDeg = goal.d("cone_deg", 24.0);
        this.radius = goal.d("radius", 0.0);
        // Only the tick counts and hit and density values are floored here. A duration of 0 or -3
        // becomes 1 and a cooldown of -5 becomes 0, while range, radius, damage and the chances
        // are stored exactly as read.
        this.duration = Math.max(1, goal.i("duration", 40));
        this.cooldown = Math.max(0, goal.i("cooldown", 120));
        this.windup = Math.max(0, goal.i("windup", 14));
        this.damage = Double.isNaN(damageOverride) ? goal.d("damage", 0.0) : damageOverride;
        this.knockback = goal.d("knockback", 0.0);
        this.igniteSeconds = goal.d("ignite_seconds", 0.0);
        this.hitInterval = Math.max(1, goal.i("hit_interval", 10));
        this.hitCap = Math.max(1, goal.i("hit_cap", 4));
        List<Effect> effects = new ArrayList<>();
        // Empty slots are skipped, so the array is compacted. Setting only effect0 and effect2
        // gives a two-element array whose second entry holds effect2's id, ticks and amplifier.
        for (int n = 0; n < MAX_EFFECTS; n++) {
            String id = goal.s("effect" + n, "");
            if (!id.isEmpty()) {
                effects.add(new Effect(id,
                        goal.i("effect" + n + "_ticks", 100),
                        goal.i("effect" + n + "_amp", 0)));
            }
        }
        // Yields an empty array, never null, when no slot is set.
        this.effects = effects.toArray(new Effect[0]);
        this.particle = goal.s("particle", "");
        this.density = Math.max(1, goal.i("density", 6));
        double[] curve = goal.doubles("stage_scale");
        // GoalSpec.doubles returns null when stage_scale is absent or of another type; an empty
        // array replaces it so scaleAt always receives a non-null table. A double[] stored in the
        // bag is kept as the same array, not copied.
        this.stageScale = curve == null ? new double[0] : curve;
        this.bondMin = goal.d("bond_min", 0.0);
        this.rideTrigger = goal.s("ride_trigger", "");
        this.wildUse = goal.b("wild_use", false);
        this.wildChance = goal.d("wild_chance", 0.04);
        this.blockFire = goal.b("block_fire", false);
        this.pose = goal.i("pose", 0);
        this.windupPose = goal.i("windup_pose", 0);
        this.sound = goal.s("sound", "");
    }

    /** Build from a goal bag; damage uses the spec {@code damage} param. */
    public static BreathSpec from(GoalSpec bag) {
        // NaN is the sentinel the constructor checks for to fall back to the bag's damage param.
        return new BreathSpec(bag, Double.NaN);
    }

    /** Build from a goal bag with an explicit base damage. */
    public static BreathSpec from(GoalSpec bag, double damage) {
        return new BreathSpec(bag, damage);
    }

    /** Scale for the given stage from the stage scale table. */
    public double scaleAt(int stage) {
        return BreathMath.scaleAt(stageScale, stage);
    }

    /** True when this spec has a {@code ride_trigger}. */
    public boolean ridable() {
        return !rideTrigger.isEmpty();
    }

    // --- scaled shape values ---------------------------------------------------

    public double rangeAt(double scale) {
        // Linear in scale: range 8 at scale 1.5 gives 12. A scale of 0 collapses the breath to
        // zero range.
        return range * scale;
    }

    public double radiusAt(double scale) {
        return radius * scale;
    }

    public int durationAt(double scale) {
        // Tick scaling is delegated to BreathMath rather than multiplied inline like the
        // double-valued shapes.
        return BreathMath.scaledTicks(duration, scale);
    }

    public double damageAt(double scale) {
        return damage * scale;
    }
}
