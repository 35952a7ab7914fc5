/*
 * Holds one mob kind's flight tuning. The five values passed to the constructor are final, while
 * the others start at defaults and are changed by chained setters that return the same object.
 * params turns the current values into a fresh FlightMath.Params for each call, deriving per-tick
 * lift and landing rate from the takeoff and landing heights and tick counts. A setter called
 * after params takes effect only for Params built later.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/**
 * Per-kind flight tunables consumed by {@link FlightMath}.
 */
public final class FlightSpec {
    /** Hovering flier (stronger drag when idle). */
    public final boolean hover;
    /** Growth stage required for flight. */
    public final int stageMin;
    /** Forward flight speed (blocks/tick). */
    public final double cruise;
    /** Max climb velocity (blocks/tick). */
    public final double climb;
    /** Max dive velocity (blocks/tick). */
    public final double dive;
    /** Forward flight speed while ridden; defaults to {@code cruise}. */
    public double rideCruise;
    /** Horizontal velocity retention per tick when thrust-less. */
    public double glideDrag = 0.985;
    /** Glide sink rate (blocks/tick). */
    public double glideSink = 0.05;
    /** Takeoff ticks. */
    public int takeoffTicks = 24;
    /** Height gained by takeoff (blocks). */
    public double takeoffHeight = 4;
    /** Min clearance to take off. */
    public double takeoffClear = 4;
    /** Landing ticks. */
    public int landTicks = 24;
    /** Descent distance during landing (blocks). */
    public double landApproach = 5;
    /** Flight stamina pool. */
    public double staminaMax = 600;
    /** Stamina regained per ground tick. */
    public double staminaRegen = 3;
    /** Stamina drained per airborne tick. */
    public double staminaDrain = 1;
    /** Extra stamina drained per tick while dashing. */
    public double dashDrain = 2;
    /** Exhaustion ends once recovered to this fraction. */
    public double resume = 0.3;
    /** Stamina charged by a takeoff. */
    public double takeoffCost = 30;
    /** Dash multiplier. */
    public double dashMult = FlightMath.DASH_DEFAULT;
    /** Turn rate. */
    public double turnRate = 0.1;
    /** Wild flight behaviour, or null. */
    public Wild wild;

    /** Wild flight behaviour: circle, then perch. */
    public static final class Wild {
        /** Takeoff period in ticks. */
        public final int every;
        /** Circle radius. */
        public final double radius;
        public final double altitude;
        /** Lap count range. */
        public final int circleMin, circleMax;
        /** Perch ticks after landing. */
        public final int perchTicks;

        /**
         * Package-private, so code outside the package gets a Wild only through wild(...).
         */
        Wild(int every, double radius, double altitude, int circleMin, int circleMax, int perchTicks) {
            this.every = every;
            this.radius = radius;
            this.altitude = altitude;
            this.circleMin = circleMin;
            this.circleMax = circleMax;
            this.perchTicks = perchTicks;
        }
    }

    public FlightSpec(boolean hover, int stageMin, double cruise, double climb, double dive) {
        this.hover = hover;
        this.stageMin = stageMin;
        this.cruise = cruise;
        this.climb = climb;
        this.dive = dive;
        // Ridden and unridden speeds match until rideCruise(v) is called.
        this.rideCruise = cruise;
    }

    /**
     * Setters overwrite without validation; for example a resume above 1 or negative ticks are
     * stored as given.
     */
    public FlightSpec rideCruise(double v) {
        rideCruise = v;
        return this;
    }

    public FlightSpec glide(double drag, double sink) {
        glideDrag = drag;
        glideSink = sink;
        return this;
    }

    public FlightSpec takeoff(int ticks, double height, double minClear) {
        takeoffTicks = ticks;
        takeoffHeight = height;
        takeoffClear = minClear;
        return this;
    }

    public FlightSpec land(int ticks, double approach) {
        landTicks = ticks;
        landApproach = approach;
        return this;
    }

    /**
     * Argument order is max, regen, drain, dashDrain, resume, takeoffCost; resume is a fraction of
     * max.
     */
    public FlightSpec stamina(double max, double regen, double drain, double dashDrain, double resume, double takeoffCost) {
        staminaMax = max;
        staminaRegen = regen;
        staminaDrain = drain;
        this.dashDrain = dashDrain;
        this.resume = resume;
        this.takeoffCost = takeoffCost;
        return this;
    }

    public FlightSpec dash(double mult, double turnRate) {
        dashMult = mult;
        this.turnRate = turnRate;
        return this;
    }

    public FlightSpec wild(int every, double radius, double altitude, int circleMin, int circleMax, int perchTicks) {
        // Replaces any earlier Wild; wild stays null until this is called.
        wild = new Wild(every, radius, altitude, circleMin, circleMax, perchTicks);
        return this;
    }

    /** Takeoff lift per tick ({@link #takeoffHeight} / {@link #takeoffTicks}). */
    public double lift() {
        // 4 blocks over 24 ticks gives about 0.167 per tick. A tick count of 0 or less divides by
        // 1, so the whole height becomes one tick's lift.
        return takeoffHeight / Math.max(1, takeoffTicks);
    }

    /** Landing descent per tick ({@link #landApproach} / {@link #landTicks}). */
    public double landRate() {
        // 5 blocks over 24 ticks gives about 0.208 per tick, with the same floor of 1 tick.
        return landApproach / Math.max(1, landTicks);
    }

    /** Params for {@link FlightMath#air}. */
    public FlightMath.Params params(boolean ridden) {
        // Acceleration is always FlightMath.ACCEL; no field here changes it.
        return new FlightMath.Params(ridden ? rideCruise : cruise, climb, dive,
                FlightMath.ACCEL, glideDrag, glideSink, lift(), landRate(), hover);
    }
}
