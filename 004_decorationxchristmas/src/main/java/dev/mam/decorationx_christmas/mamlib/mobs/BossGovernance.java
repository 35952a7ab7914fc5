/*
 * Turns one raw hit on the boss into the damage it actually takes, plus a verdict and a
 * panic-dodge flag. filter first drains the hit bucket to the current tick. It then rejects
 * projectiles in early phases, attackers too far above or below, attackers past the reject range,
 * and hits inside the hurt cooldown. Only a hit that clears those checks changes the cooldown,
 * bucket or dodge state. That hit is clamped to the per-hit cap, scaled by range falloff and the
 * transition factor, then poured into the bucket, where any surplus is cut to fullFactor; ticks
 * passed in should not go backwards, and reset starts a fresh fight.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayDeque;

/**
 * The boss fairness layer for damage the boss takes: a per-hit cap, range
 * falloff, a draining hit bucket, a hurt cooldown, projectile and high-ground
 * immunity, and reduced damage while a transition is pending.
 */
public final class BossGovernance {
    /**
     * ignored marks the verdicts that filter returns with zero damage. A hit that gets through
     * keeps the first reduction that applied, with CLAMPED taking precedence over RANGE_FALLOFF
     * and RANGE_FALLOFF over FULL_BUCKET.
     */
    public enum Verdict {
        PASS(false, false), CLAMPED(false, true), FULL_BUCKET(false, true),
        RANGE_FALLOFF(false, true),
        IGNORED_PROJECTILE(true, true), IGNORED_HIGH_GROUND(true, true),
        IGNORED_COOLDOWN(true, false), IGNORED_RANGE(true, true);
        public final boolean ignored;
        public final boolean reaction;
        Verdict(boolean ignored, boolean reaction) { this.ignored = ignored; this.reaction = reaction; }
    }

    /** Tuning values with their defaults. */
    public static final class Params {
        public double perHit = 22.0;        // one hit never exceeds this
        public double dps = 18.0;           // per-second drain rate of the hit bucket
        public double rangeCutoff = 24.0;   // blocks: full damage inside
        public double bucket = 0.0;         // 0 = perHit
        public double fullFactor = 0.1;     // surplus taken once the bucket is full
        public double rejectRange = 0.0;    // 0 = rangeCutoff * 1.5
        public double highGround = 4.0;     // |dy| above which attacks are ignored
        public int hurtCooldown = 30;
        public int projectileIgnorePhase = 0; // ignore projectiles up to this phase
        public double transitionFactor = 0.5; // damage factor while a transition is pending
        // Panic-dodge: damage >= dodgeBurst inside dodgeWindow trips a trigger.
        public double dodgeBurst = 0.0;     // 0 = off
        public int dodgeWindow = 7;
        public int dodgeCooldown = 200;

        // Builder-style setters.
        public Params cap(double perHit, double dps, double rangeCutoff) {
            this.perHit = perHit; this.dps = dps; this.rangeCutoff = rangeCutoff; return this;
        }
        public Params bucket(double value, double fullFactor) {
            this.bucket = value; this.fullFactor = fullFactor; return this;
        }
        public Params reach(double rejectRange, double highGround) {
            this.rejectRange = rejectRange; this.highGround = highGround; return this;
        }
        public Params cooldown(int hurt, int projectilePhase, double transitionFactor) {
            this.hurtCooldown = hurt;
            this.projectileIgnorePhase = projectilePhase;
            this.transitionFactor = transitionFactor;
            return this;
        }
        public Params dodge(double burst, int window, int cooldown) {
            this.dodgeBurst = burst; this.dodgeWindow = window; this.dodgeCooldown = cooldown;
            return this;
        }

        /**
         * A bucket of zero or less falls back to perHit, so with the defaults a single capped hit
         * of 22 fills the bucket.
         */
        public double capacity() { return bucket > 0 ? bucket : perHit; }
        /**
         * With the defaults the reject range is 24 * 1.5 = 36 blocks; range falloff runs from the
         * cutoff out to this distance.
         */
        public double reject() { return rejectRange > 0 ? rejectRange : rangeCutoff * 1.5; }
    }

    public record Result(float amount, Verdict verdict, boolean dodge) {
        public boolean ignored() { return verdict.ignored; }
    }

    private final Params params;
    private double bucketLevel;
    /**
     * Long.MIN_VALUE means no tick has been seen yet, so the first drain only records the tick and
     * drains nothing.
     */
    private long bucketTick = Long.MIN_VALUE;
    /**
     * Tick of the last hit that cleared every ignore check; the hurt cooldown counts from here.
     */
    private long lastAccepted = Long.MIN_VALUE;
    /** Dodge throttle: the earliest tick another trigger may fire. */
    private long nextDodge = Long.MIN_VALUE;
    /** Recent hits inside the dodge window: tick + amount, oldest first. */
    private final ArrayDeque<Long> recentTicks = new ArrayDeque<>();
    /**
     * Kept in lockstep with recentTicks: every add and every removal touches both deques, so the
     * same position refers to the same hit.
     */
    private final ArrayDeque<Double> recentAmounts = new ArrayDeque<>();

    public BossGovernance(Params params) { this.params = params; }

    public Params params() { return params; }
    /**
     * Drains first, so the level returned is the level at the given tick, not the level after the
     * last hit.
     */
    public double bucketAt(long tick) { drain(tick); return bucketLevel; }
    public boolean bucketFull(long tick) {
        // The 1e-9 slack counts a level that reached capacity through floating-point sums as full.
        return bucketAt(tick) >= params.capacity() - 1e-9;
    }

    private void drain(long tick) {
        if (bucketTick != Long.MIN_VALUE && tick > bucketTick) {
            // Drains dps points per second at 20 ticks a second: with dps 18, a 10-tick gap
            // removes 10 * 18 / 20 = 9 points, and the level is floored at zero.
            double drained = (tick - bucketTick) * params.dps / 20.0;
            bucketLevel = Math.max(0, bucketLevel - drained);
        }
        // Taking the max means an older tick never moves the reference back, so the same span is
        // never drained twice.
        bucketTick = Math.max(bucketTick, tick);
    }

    public void reset() {
        bucketLevel = 0;
        bucketTick = Long.MIN_VALUE;
        lastAccepted = Long.MIN_VALUE;
        nextDodge = Long.MIN_VALUE;
        recentTicks.clear();
        recentAmounts.clear();
    }

    /**
     * Filter one incoming hit. {@code distance}/{@code attackerDy} describe the
     * attacker (distance, vertical delta); {@code transitionPending} is true
     * while the boss takes reduced damage; {@code phase} gates projectile
     * immunity.
     */
    public Result filter(float amount, double distance, double attackerDy, boolean projectile,
                         int phase, boolean transitionPending, long tick) {
        // Drains before any early return, so even an ignored hit advances the bucket clock.
        drain(tick);
        Params p = params;
        // A projectileIgnorePhase of 0 turns projectile immunity off; otherwise phases 1 through
        // that value ignore projectiles.
        if (projectile && p.projectileIgnorePhase > 0 && phase <= p.projectileIgnorePhase) {
            return new Result(0f, Verdict.IGNORED_PROJECTILE, false);
        }
        if (p.highGround > 0 && Math.abs(attackerDy) > p.highGround) {
            return new Result(0f, Verdict.IGNORED_HIGH_GROUND, false);
        }
        // The comparison is strict, so a hit from exactly the reject distance still passes, but
        // range falloff then scales it to 0.
        if (distance > p.reject()) return new Result(0f, Verdict.IGNORED_RANGE, false);
        // The ignore checks above return before lastAccepted is set, so rejected hits never
        // restart the cooldown. With a cooldown of 30, an accepted hit at tick 100 blocks ticks
        // 101 to 129, and tick 130 is accepted again.
        if (p.hurtCooldown > 0 && lastAccepted != Long.MIN_VALUE
                && tick - lastAccepted < p.hurtCooldown) {
            return new Result(0f, Verdict.IGNORED_COOLDOWN, false);
        }
        Verdict verdict = Verdict.PASS;
        double value = amount;
        if (value > p.perHit) { value = p.perHit; verdict = Verdict.CLAMPED; }
        if (distance > p.rangeCutoff) {
            // With the defaults (cutoff 24, reject 36), a hit from 30 blocks keeps 1 - 6 / 12 =
            // 0.5 of its value. The 1e-9 floor avoids dividing by zero when the reject range
            // equals the cutoff.
            double span = Math.max(1e-9, p.reject() - p.rangeCutoff);
            value *= Math.max(0, 1.0 - (distance - p.rangeCutoff) / span);
            if (verdict == Verdict.PASS) verdict = Verdict.RANGE_FALLOFF;
        }
        if (transitionPending) value *= p.transitionFactor;
        // Only the room left in the bucket passes at full value. Example: capacity 22 and a level
        // of 10 after draining; an incoming 22 fits 12 and overflows 10, so it lands as 12 + 10 *
        // 0.1 = 13.
        double fit = Math.max(0, Math.min(value, p.capacity() - bucketLevel));
        double overflow = value - fit;
        // The level rises by the whole reduced value but is capped at capacity, so in the example
        // above it tops out at 22.
        bucketLevel = Math.min(p.capacity(), bucketLevel + value);
        if (overflow > 1e-9) {
            value = fit + overflow * p.fullFactor;
            if (verdict == Verdict.PASS) verdict = Verdict.FULL_BUCKET;
        }
        lastAccepted = tick;
        // The dodge check sees the final reduced amount, after the cap, falloff, transition factor
        // and bucket have all applied.
        return new Result((float) value, verdict, dodgeCheck(value, tick));
    }

    /** The dodge decision from the reduced amount, throttled by the dodge cooldown. */
    private boolean dodgeCheck(double value, long tick) {
        Params p = params;
        // With dodgeBurst at 0 nothing is recorded, so the window deques stay empty.
        if (p.dodgeBurst <= 0) return false;
        recentTicks.addLast(tick);
        recentAmounts.addLast(value);
        // Drops hits older than dodgeWindow ticks; a hit exactly dodgeWindow ticks back still
        // counts.
        while (!recentTicks.isEmpty() && tick - recentTicks.peekFirst() > p.dodgeWindow) {
            recentTicks.removeFirst();
            recentAmounts.removeFirst();
        }
        double sum = 0;
        for (double a : recentAmounts) sum += a;
        // Example: burst 30 and window 7; hits of 13 at tick 100 and 18 at tick 105 sum to 31 and
        // fire. The window is then emptied and nextDodge moves 200 ticks on, so the same hits
        // cannot fire twice.
        if (sum >= p.dodgeBurst && (nextDodge == Long.MIN_VALUE || tick >= nextDodge)) {
            nextDodge = tick + p.dodgeCooldown;
            recentTicks.clear();
            recentAmounts.clear();
            return true;
        }
        return false;
    }
}
