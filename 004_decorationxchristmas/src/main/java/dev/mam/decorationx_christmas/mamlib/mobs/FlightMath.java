/*
 * Stateless flight formulas that a per-tick caller chains together. nextState advances an integer
 * state machine, and staminaAfter with exhaustedAfter track the stamina pool with hysteresis.
 * ridden turns raw rider input into a [strafe, vertical, forward, dash] array whose first three
 * entries match air's strafeRight, vertical and forward arguments. air then eases the velocity
 * toward the thrust target, using a Params built by FlightSpec.params. phase picks the animation
 * from the state and the resulting speed; bodyPitchTarget, bodyPitchStep and pitchedSeat then tilt
 * the body and move the rider's seat to match.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/**
 * Pure flight math: state machine, animation phase, stamina, ridden input,
 * air vector, body pitch and pitched seat formulas.
 *
 * Velocity units are blocks/tick.
 */
public final class FlightMath {
    private FlightMath() {}

    // --- flight state ---------------------------------------------------------
    public static final int GROUND = 0, TAKEOFF = 1, AIRBORNE = 2, LANDING = 3;
    // --- animation phase ------------------------------------------------------
    public static final int P_NONE = 0, P_TAKEOFF = 1, P_FLY = 2, P_GLIDE = 3, P_HOVER = 4, P_DIVE = 5, P_LAND = 6;

    /** Speed below which an airborne body counts as hovering. */
    public static final double HOVER_SPEED = 0.05;
    /** Horizontal speed at which an airborne, thrust-less body counts as gliding. */
    public static final double GLIDE_SPEED = 0.15;
    /** Vertical speed below which an airborne body counts as diving. */
    public static final double DIVE_VY = -0.35;
    /** Default air acceleration. */
    public static final double ACCEL = 0.10;
    /** Strafe thrust scale. */
    public static final double STRAFE_SCALE = 0.6;
    /** Default dash multiplier on forward thrust. */
    public static final double DASH_DEFAULT = 1.6;
    /** Pitch in degrees from which forward thrust is raised to the dive ratio. */
    public static final double DIVE_START_DEG = 35.0;
    /** Clamp on the body pitch (degrees). */
    public static final double BODY_PITCH_MAX = 40.0;
    /** Fraction of the body-pitch gap covered per step. */
    public static final double PITCH_SMOOTH = 0.2;

    /** Per-flight tunables for {@link #air}. */
    public static final class Params {
        public double cruise;
        public double climb;
        public double dive;
        /**
         * Same default as ACCEL. Values near 1 snap to the target velocity in one tick, and 0
         * never changes it.
         */
        public double accel = ACCEL;
        public double glideDrag = 0.985;
        public double glideSink = 0.05;
        public double lift;
        public double landRate;
        public boolean hover;

        public Params() {}

        public Params(double cruise, double climb, double dive, double accel, double glideDrag, double glideSink,
                      double lift, double landRate, boolean hover) {
            this.cruise = cruise;
            this.climb = climb;
            this.dive = dive;
            this.accel = accel;
            this.glideDrag = glideDrag;
            this.glideSink = glideSink;
            this.lift = lift;
            this.landRate = landRate;
            this.hover = hover;
        }
    }

    /**
     * If lo is above hi, the result is always lo. A NaN v passes through unchanged, because
     * Math.min and Math.max propagate NaN.
     */
    public static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    // ---------------------------------------------------------------- state machine

    /**
     * Next state of the state machine. Takeoff runs {@code takeoffTicks} ticks
     * unless a landing is wanted; landing ends on ground or in water after the
     * first two ticks.
     */
    public static int nextState(int state, int ticks, boolean onGround, boolean inWater,
                                boolean wantTakeoff, boolean wantLand,
                                boolean cannotTakeoff, boolean outOfStamina, int takeoffTicks) {
        // outOfStamina is checked only in AIRBORNE, so an empty pool does not interrupt a takeoff
        // in progress. wantLand beats takeoff completion in TAKEOFF.
        switch (state) {
            case GROUND:
                return wantTakeoff && !cannotTakeoff ? TAKEOFF : GROUND;
            case TAKEOFF:
                if (wantLand) return LANDING;
                return ticks >= takeoffTicks ? AIRBORNE : TAKEOFF;
            case AIRBORNE:
                return (wantLand || outOfStamina) ? LANDING : AIRBORNE;
            case LANDING:
                // A tick count of 0 to 2 keeps LANDING even when already on ground or in water.
                return (onGround || inWater) && ticks > 2 ? GROUND : LANDING;
            default:
                return GROUND;
        }
    }

    /**
     * The animation phase for this flight state and velocity.
     * {@code thrust} = movement input present.
     */
    public static int phase(int state, double horizontalSpeed, double vy, boolean thrust) {
        switch (state) {
            case GROUND:  return P_NONE;
            case TAKEOFF: return P_TAKEOFF;
            case LANDING: return P_LAND;
            default: // AIRBORNE
                // Checks run in priority order. A body falling at vy -0.4 with horizontal speed
                // 0.01 is P_DIVE, not P_HOVER. A thrust-less speed of 0.1 lies between HOVER_SPEED
                // and GLIDE_SPEED and counts as P_FLY.
                if (vy < DIVE_VY) return P_DIVE;
                if (horizontalSpeed < HOVER_SPEED) return P_HOVER;
                if (!thrust && horizontalSpeed >= GLIDE_SPEED) return P_GLIDE;
                return P_FLY;
        }
    }

    // ---------------------------------------------------------------- stamina

    /** Drain (+ dash drain) while airborne, regen on the ground, clamped to [0, max]. */
    public static double staminaAfter(double s, int state, boolean dash,
                                      double drain, double dashDrain, double regen,
                                      double max, double drainScale) {
        // TAKEOFF and LANDING neither drain nor regenerate. Example: s 100, drain 1, dashing with
        // dashDrain 2 and drainScale 1 gives 97.
        if (state == AIRBORNE) s -= (drain + (dash ? dashDrain : 0)) * drainScale;
        else if (state == GROUND) s += regen;
        return clamp(s, 0.0, max);
    }

    /** Exhausted once empty; recovered at {@code resume} fraction of max. */
    public static boolean exhaustedAfter(boolean exhausted, double s, double max, double resume) {
        // Hysteresis: with max 600 and resume 0.3, a body that hit 0 stays exhausted until stamina
        // climbs back to 180. Between 0 and 180 the previous flag is kept.
        if (s <= 0) return true;
        if (s >= resume * max) return false;
        return exhausted;
    }

    // ---------------------------------------------------------------- ridden (normalized input)

    /**
     * Normalized flight input from raw movement input. Forward is 1, -0.5 or
     * 0; looking down while moving forward descends, jump climbs, and sneak
     * descends when {@code descendSneak} is set. A dash scales forward by
     * {@code dashMult}; from {@link #DIVE_START_DEG} pitch forward is raised
     * to at least {@code diveRatio}.
     *
     * <p>Returns {@code [strafe, vertical -1..1, forward, dash flag 0/1]}.
     */
    public static double[] ridden(double strafeRight, double forward, boolean jumping, boolean sneaking,
                                  boolean sprinting, boolean dashEnabled,
                                  double pitch, double dashMult, double diveRatio,
                                  boolean descendSneak) {
        // Analog input is reduced to three levels; backward is half speed and is never dashed or
        // dive-boosted.
        double fwd = forward > 0.01 ? 1 : forward < -0.01 ? -0.5 : 0;
        double strafe = clamp(strafeRight, -1, 1);
        // Positive pitch (looking down) makes vertical negative. At pitch 30 moving forward,
        // vertical is -0.5; jumping adds 1 to give 0.5, before the clamp to -1..1.
        double vertical = fwd > 0 ? -Math.sin(Math.toRadians(pitch)) : 0;
        if (jumping) vertical += 1;
        if (sneaking && descendSneak) vertical -= 1;
        vertical = clamp(vertical, -1, 1);
        boolean dash = sprinting && dashEnabled && fwd > 0;
        if (dash) fwd *= dashMult;
        // Applied after the dash, so the dive ratio is only a floor. With dashMult 1.6 and
        // diveRatio 1.3, a dashing dive keeps 1.6.
        if (fwd > 0 && pitch >= DIVE_START_DEG) fwd = Math.max(fwd, diveRatio);
        return new double[]{strafe, vertical, fwd, dash ? 1 : 0};
    }

    // ---------------------------------------------------------------- air vector

    /**
     * One airborne tick of the air vector. Takeoff and landing damp the input
     * and replace the vertical input with the lift / landing rate. Without
     * thrust the horizontal speed decays by the glide drag (0.8 when
     * hovering); an idle airborne glider sinks at {@code glideSink}.
     *
     * @return the new {@code [vx, vy, vz]}.
     */
    public static double[] air(int state, double[] v, double yaw,
                               double strafeRight, double vertical, double forward, Params p) {
        if (state == TAKEOFF) {
            forward *= 0.3;
            strafeRight *= 0.3;
            // Chosen so targetVy = vertical * climb equals p.lift exactly. For example lift 4/24 ≈
            // 0.167 with climb 0.3 gives vertical ≈ 0.556. With climb 0 the takeoff gets no
            // vertical target.
            vertical = p.climb > 0 ? p.lift / p.climb : 0;
        } else if (state == LANDING) {
            forward *= 0.35;
            strafeRight *= 0.35;
            // Divides by the same descend cap used for targetVy below, so the landing target is
            // exactly -p.landRate. The 1e-9 floor avoids a division by zero when climb and dive
            // are both 0.
            vertical = -p.landRate / Math.max(1e-9, Math.max(p.climb * 1.2, p.dive * 0.7));
        }

        double h = Math.toRadians(yaw);
        double sinY = Math.sin(h), cosY = Math.cos(h);
        double sSide = strafeRight * STRAFE_SCALE * p.cruise;
        double sFwd  = forward * p.cruise;
        // Rotates local thrust by yaw. At yaw 0 forward maps to +z; at yaw 90 forward maps to -x
        // and strafe right maps to +z.
        double tx = sSide * cosY - sFwd * sinY;
        double tz = sFwd * cosY + sSide * sinY;
        // Uses the already damped takeoff and landing inputs, so a small stick input can fall
        // under 1e-4 and count as no thrust.
        boolean thrust = Math.abs(forward) > 1e-4 || Math.abs(strafeRight) > 1e-4;
        double descendCap = Math.max(p.climb * 1.2, p.dive * 0.7);
        double targetVy = vertical >= 0 ? vertical * p.climb : vertical * descendCap;

        double nx, nz;
        if (thrust) {
            // Moves a fraction accel of the gap each tick: v 0 toward 0.3 with accel 0.1 gives
            // 0.03, then 0.057.
            nx = v[0] + (tx - v[0]) * p.accel;
            nz = v[2] + (tz - v[2]) * p.accel;
        } else {
            double drag = p.hover ? 0.8 : p.glideDrag;
            nx = v[0] * drag;
            nz = v[2] * drag;
        }

        // Only a free airborne non-hover body with zero vertical input glides. A hover flier with
        // no input keeps targetVy 0 and holds altitude while drag 0.8 stops it.
        boolean gliding = !thrust && vertical == 0 && !p.hover && state == AIRBORNE;
        if (gliding) {
            targetVy = -p.glideSink;
        }
        // gliding eases vertically slower than powered flight
        double ay = gliding ? p.accel * 0.5 : p.accel * 1.5;
        // Gliding from vy 0 toward -0.05 with accel 0.1 uses a rate of 0.05, giving -0.0025 on the
        // first tick.
        double ny = v[1] + (targetVy - v[1]) * ay;
        return new double[]{nx, ny, nz};
    }

    // ---------------------------------------------------------------- body tilt

    /**
     * Target body pitch in degrees. Level unless flying, gliding, diving or
     * landing. Ridden, it follows 0.8 of the rider's X rotation; otherwise it
     * follows the velocity direction (halved while landing). Clamped to
     * {@link #BODY_PITCH_MAX}.
     */
    public static double bodyPitchTarget(boolean ridden, double riderXRotDeg,
                                         double vx, double vy, double vz, int bodyPhase) {
        // NONE, TAKEOFF and HOVER stay level; GLIDE, DIVE and LAND tilt.
        if (bodyPhase < P_FLY || bodyPhase == P_HOVER) return 0;
        if (ridden) {
            // 0.8 of a 30 degree look gives 24; a 60 degree look gives 48, which is clamped to 40.
            double aim = 0.8 * riderXRotDeg;
            return clamp(aim, -BODY_PITCH_MAX, BODY_PITCH_MAX);
        }
        double horiz = Math.hypot(vx, vz);
        // Keeps a nearly still body level instead of reading direction from noise.
        if (horiz + Math.abs(vy) < 0.03) return 0;
        // Negated so a descent pitches nose-down as a positive angle. vx 0.3, vy -0.3 gives 45,
        // which is clamped to 40. The 0.05 floor on horizontal speed keeps pure vertical motion
        // from reaching ±90 degrees.
        double t = -Math.toDegrees(Math.atan2(vy, Math.max(horiz, 0.05)));
        if (bodyPhase == P_LAND) t *= 0.5;
        return clamp(t, -BODY_PITCH_MAX, BODY_PITCH_MAX);
    }

    /**
     * One step of body-pitch smoothing toward {@code target}, snapping once
     * within 0.05 degrees so the target is reached.
     */
    public static double bodyPitchStep(double pitch, double target) {
        // Covers 20% of the gap per call: 0 toward 10 gives 2, then 3.6. Without the snap the
        // target would only be approached, never reached.
        double p = pitch + (target - pitch) * PITCH_SMOOTH;
        return Math.abs(target - p) < 0.05 ? target : p;
    }

    /** Rotate a seat offset {@code [x, y, z]} by the body pitch about {@code pivotY}. */
    public static double[] pitchedSeat(double[] seat, double pitchDeg, double pivotY) {
        double rad = Math.toRadians(pitchDeg);
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        double y = seat[1] - pivotY;
        // Rotates in the y-z plane about (y = pivotY, z = 0), leaving x alone. Seat [0, 2, 1] with
        // pivot 1 at 90 degrees becomes [0, 0, 1]; pitch 0 returns the same values.
        return new double[]{seat[0], pivotY + y * cos - seat[2] * sin, seat[2] * cos + y * sin};
    }
}
