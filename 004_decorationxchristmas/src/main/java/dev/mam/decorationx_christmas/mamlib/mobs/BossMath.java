/*
 * Stateless helpers for a boss fight. They cover the windup/active/recovery clock with its
 * telegraph and marker offsets, HP-gate phase lookup, one tick of regen, minion wave counts and
 * height-scaled roar values. They also cover hit tests for arc, circle and row shapes, zone drop
 * layouts with landing and fall times, and capped turning. Every input arrives as a plain number,
 * and the yaw helpers follow Minecraft's convention, so forwardX/forwardZ and yawTo are inverses
 * of each other.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.Random;

/**
 * Pure boss logic: the attack clock, phase gating, the shapes (arc/circle/row/
 * zone), turning, minion waves, roar scaling, telegraph timing.
 * No Minecraft state - everything here is directly testable.
 */
public final class BossMath {
    private BossMath() {}

    // --- the attack clock -------------------------------------------------

    public static int total(int windup, int active, int recovery) {
        return windup + active + recovery;
    }

    /** Where the telegraph window starts for telegraphTicks of warning. */
    public static int telegraphStart(int windup, int telegraphTicks) {
        // Counts back from the end of windup: a 30-tick windup with 20 ticks of warning starts the
        // telegraph at tick 10. A warning longer than the windup starts at 0.
        return Math.max(0, windup - telegraphTicks);
    }

    /** Where the impact marker starts for markerTicks of warning. */
    public static int markerStart(int windup, int markerTicks) {
        return Math.max(0, windup - markerTicks);
    }

    public static double hitPercent(int windup, int total) {
        // The share of the attack spent before the hit, as a percent: a 15-tick windup in a
        // 60-tick attack gives 25.
        return total <= 0 ? 0 : 100.0 * windup / total;
    }

    /** HP gates: each crossing (at or below) starts the next phase. */
    public static int phaseFor(double hpFraction, double[] gates) {
        int phase = 1;
        // Counts every gate at or below the fraction, so the gates need not be sorted. With gates
        // [0.6, 0.3], a fraction of 0.25 crosses both and gives phase 3.
        for (double gate : gates) if (hpFraction <= gate) phase++;
        return phase;
    }

    /** At most one phase forward per call, no matter how much damage. */
    public static int nextPhase(int currentPhase, double hpFraction, double[] gates) {
        // Same example starting from phase 1: phaseFor says 3, but the result is capped at 2. The
        // max keeps a healed boss from dropping back a phase.
        return Math.min(currentPhase + 1, Math.max(currentPhase, phaseFor(hpFraction, gates)));
    }

    /** HP fraction at or below which a hit would skip past the next phase (0 past the last gate). */
    public static double skipFloor(int p, double[] gates) {
        // gates[p] is the gate two phases past p, because gates[0] starts phase 2: with gates
        // [0.6, 0.3], phase 1 gets 0.3.
        return p < gates.length ? gates[p] : 0.0;
    }

    // --- regen while alone ------------------------------------------------

    /** One tick of regen: at most 1 HP, never above maxHp, and while
     *  in-band never up to bandTop of max. */
    public static double aloneHealStep(double hp, double maxHp, double bandTop, boolean inBand) {
        double ceiling = maxHp - hp;
        // The 0.001 margin keeps in-band regen just under bandTop * maxHp. A boss already at or
        // above that level gets a negative ceiling, which is clamped to 0 below.
        if (inBand) ceiling = Math.min(ceiling, bandTop * maxHp - hp - 0.001);
        return Math.max(0, Math.min(1.0, ceiling));
    }

    // --- minions ----------------------------------------------------------

    public static int wavesDue(double hpLost, double perHpLost) {
        // Waves are counted in whole multiples of perHpLost: 95 HP lost at 40 per wave gives 2. A
        // rate of zero or less disables waves.
        return perHpLost <= 0 ? 0 : (int) Math.floor(hpLost / perHpLost);
    }

    public static int minionsToSpawn(int alive, int count, int cap) {
        // Example: 4 alive, 3 per wave and a cap of 6 spawns 2; at or above the cap it spawns
        // none.
        return Math.max(0, Math.min(count, cap - alive));
    }

    // --- roar ---------------------------------------------------------------

    /** Radius, volume and pitch scale with the mob's height; knockback
     *  grows with the phase. */
    public static double roarRadius(double height) { return Math.max(24, Math.min(60, 6.0 * height)); }
    /**
     * Volume reaches its 4.0 cap at 5 blocks of height. Pitch stays at 1.0 up to about 4.2 blocks
     * and reaches its 0.6 floor at 7.5 blocks.
     */
    public static double roarVolume(double height) { return Math.min(4.0, 0.8 * height); }
    public static double roarPitch(double height) { return Math.max(0.6, Math.min(1.0, 1.5 - 0.12 * height)); }
    public static double roarKnockback(double base, int bossPhase) {
        // Phase 1 keeps the base knockback; each later phase adds 15%, so phase 3 knocks back 1.3
        // times the base.
        return base * (1.0 + 0.15 * (bossPhase - 1));
    }

    // --- shapes ---------------------------------------------------------------

    /** Minecraft yaw (0 = south/+Z, -90 = east/+X). */
    public static double forwardX(double yawDeg) { return -Math.sin(Math.toRadians(yawDeg)); }
    /**
     * Together with forwardX this gives a unit vector: yaw 0 gives (0, 1) and yaw -90 gives (1,
     * 0).
     */
    public static double forwardZ(double yawDeg) { return Math.cos(Math.toRadians(yawDeg)); }

    /** Is the offset (dx,dz) from the boss inside an arc of arcDeg, range
     *  reach, facing yawDeg? */
    public static boolean inArc(double dx, double dz, double yawDeg, double arcDeg, double reach) {
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist > reach) return false;
        // The boss's own position counts as inside any arc, which also avoids dividing by a zero
        // distance.
        if (dist < 1.0e-6) return true;
        double dot = (dx * forwardX(yawDeg) + dz * forwardZ(yawDeg)) / dist;
        // dot is the cosine of the angle between the offset and the facing. A 90-degree arc
        // accepts cosines down to cos 45 ≈ 0.707, so arcDeg is the full width of the arc, not the
        // half-angle.
        return dot >= Math.cos(Math.toRadians(arcDeg * 0.5));
    }

    public static boolean inCircle(double dx, double dy, double dz, double range, double dyCap) {
        // Range is measured horizontally only; height is checked separately against dyCap.
        return dx * dx + dz * dz <= range * range && Math.abs(dy) <= dyCap;
    }

    /** The rows: row i sits this far out from the start. */
    public static double rowDistance(int row, double rowGap) { return (row + 1) * rowGap; }

    public static boolean inRow(double forward, double side, int row, double rowGap, double rowWidth) {
        // Each row is a band rowGap deep, centred at (row + 1) * rowGap, so neighbouring rows
        // touch without gaps. Row 0 with a gap of 3 covers forward distances 1.5 to 4.5.
        return Math.abs(forward - rowDistance(row, rowGap)) <= rowGap * 0.5
                && Math.abs(side) <= rowWidth * 0.5;
    }

    /** Rows fire in sequence, rowTicks apart. */
    public static int rowTick(int row, int rowTicks) { return row * rowTicks; }

    /** Zone drop points as 2D offsets. ring / cross = fixed patterns; anything
     *  else = seeded-random over the width x depth rect. */
    public static double[][] zonePoints(String pattern, int count, double width, double depth, long seed) {
        // The array always has count entries; a count of zero or less gives an empty array.
        double[][] points = new double[Math.max(0, count)][2];
        if (count <= 0) return points;
        switch (pattern) {
            case "ring" -> {
                // The ring's radius is half the smaller of width and depth, with points spaced
                // evenly starting on the positive first axis.
                double radius = Math.min(width, depth) * 0.5;
                for (int i = 0; i < count; i++) {
                    double a = i * (2 * Math.PI / count);
                    points[i][0] = Math.cos(a) * radius;
                    points[i][1] = Math.sin(a) * radius;
                }
            }
            case "cross" -> {
                for (int i = 0; i < count; i++) {
                    int arm = i % 4;
                    // Points cycle through the four arms and step outward every four points. With
                    // count 8 the divisor is 3, so the first four points sit at a third of the
                    // radius and the next four at two thirds; none reaches the full radius.
                    double fraction = (double) (i / 4 + 1) / (count / 4 + 1);
                    double r = Math.min(width, depth) * 0.5 * fraction;
                    points[i][0] = arm == 0 ? r : (arm == 1 ? -r : 0);
                    points[i][1] = arm == 2 ? r : (arm == 3 ? -r : 0);
                }
            }
            default -> { // scatter
                var random = new Random(seed);
                for (int i = 0; i < count; i++) {
                    // The first coordinate spans the width centred on zero and the second runs
                    // from 0 to depth. The same seed always gives the same layout.
                    points[i][0] = (random.nextDouble() - 0.5) * width;
                    points[i][1] = random.nextDouble() * depth;
                }
            }
        }
        return points;
    }

    /** Tick at which drop `index` lands when `count` drops are spread evenly over `spreadTicks`. */
    public static int impactTick(int index, int count, int spreadTicks) {
        // Spreads landings from 0 to spreadTicks inclusive: 5 drops over 40 ticks land at ticks 0,
        // 10, 20, 30 and 40. A single drop lands at 0.
        return count <= 1 ? 0 : (int) Math.floor((double) spreadTicks * index / (count - 1));
    }

    /** Ticks a falling drop needs for `height` blocks (at most 400). */
    public static int fallTicks(double height) {
        double drop = 0, velocity = 0;
        for (int tick = 1; tick <= 400; tick++) {
            drop += velocity;
            // Velocity is added before it grows, so the first tick moves nothing; each tick then
            // keeps 99% of the old speed and adds 0.03. A height of 0 or less returns 1.
            velocity = velocity * 0.99 + 0.03;
            if (drop >= height) return tick;
        }
        return 400;
    }

    // --- movement ---------------------------------------------------------

    /** One tick of a limited turn toward a target yaw: the shortest way
     *  round, at most maxStep degrees. */
    public static float turnStep(float current, float wanted, float maxStep) {
        // Java's % keeps the sign of the left operand, so diff lies in (-360, 360) and is then
        // folded into -180..180. Turning from 170 to -170, the raw -340 becomes +20, the short way
        // round.
        float diff = (wanted - current) % 360f;
        if (diff > 180f) diff -= 360f;
        else if (diff < -180f) diff += 360f;
        return current + Math.max(-maxStep, Math.min(maxStep, diff));
    }

    /** Yaw that faces the +X/+Z offset to the target (from the source). */
    public static float yawTo(double dx, double dz) {
        // The inverse of forwardX/forwardZ: an offset of (1, 0) gives atan2(-1, 0) = -90, the east
        // yaw.
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

}
