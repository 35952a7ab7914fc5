/*
 * Stateless helpers for breath attacks, taking plain doubles and arrays. World access goes through
 * the Clip callback, which raycasts to the first solid block. wallDistance calls Clip repeatedly,
 * passing through cells that overlap a soft hitbox. cloudCentre, seen, cloudHits and coneHits
 * build on it. The remaining methods handle charge scaling, particle shapes, throttling and
 * knockback.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure geometry and policy for breathing, so none of it needs a running
 * game to be tested. This decides WHERE and HOW MUCH.
 *
 * Everything takes plain arrays and plain doubles. The caller gathers the
 * world facts (walls found by ray cast, bodies standing in the cloud) and
 * hands over plain descriptions.
 */
public final class BreathMath {
    private BreathMath() {}

    /* ---------- charge ---------- */

    /** Multiplier for a stage, clamped to the table. */
    public static double scaleAt(double[] table, int stage) {
        // A null or empty table gives 1.0, the stage is clamped to the table, and negative entries
        // become 0. For the table {1, 1.5, 2}, stage 5 gives 2.0 and stage -1 gives 1.0.
        if (table == null || table.length == 0) return 1.0;
        int i = Math.max(0, Math.min(table.length - 1, stage));
        return Math.max(0.0, table[i]);
    }

    /** A duration or radius stretched by scale. Never rounds a real effect
     *  down to nothing: scale>0 gives at least one tick. */
    public static int scaledTicks(int base, double scale) {
        if (scale <= 0) return 0;
        // Rounds half up, with a floor of 1. For example, base 10 at scale 0.04 rounds 0.4 to 0,
        // which is lifted to 1.
        return Math.max(1, (int) Math.floor(base * scale + 0.5));
    }

    /** Particle count. Same shape as ticks, named so call sites read right. */
    public static int particleCount(int base, double scale) {
        return scaledTicks(base, scale);
    }

    /** @return whether bond passes the gate. Unowned mobs pass unconditionally. */
    public static boolean gateOpen(boolean owned, double bond, double bondMin) {
        // A bondMin of 0 or less disables the gate. The 1e-9 slack lets a bond that lands just
        // under the minimum through rounding still pass.
        if (!owned || bondMin <= 0) return true;
        return bond >= bondMin - 1e-9;
    }

    /* ---------- wall clipping ----------
     * A ray stops where it starts being blocked. The cloud sits at the
     * stopping point, so a wall two metres out means a two-metre cloud,
     * not one that passes through the wall to fill the room behind.
     */

    /** @param wallDist distance to the first solid block along the aim
     *  ray, or -1 for a clear line */
    public static double reach(double range, double wallDist) {
        if (wallDist < 0) return range;
        // Stop half a block shy so the cloud does not start inside the wall.
        return Math.min(range, Math.max(0, wallDist - WALL_MARGIN));
    }

    /** @return whether anything is seen, given line-of-sight to the body
     *  centre and to the eyes. Either one is enough. */
    public static boolean sees(boolean sightToBody, boolean sightToEyes) {
        return sightToBody || sightToEyes;
    }

    private static double dist3(double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1], dz = b[2] - a[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /* ---------- blocks overlapping a hitbox ----------
     * The clip returns the first solid block its ray hits as a distance and
     * the cell's minimum corner, or null for a clear line. Cells that
     * overlap the given hitbox can be passed through instead of stopping
     * the ray.
     */

    /** Does the unit cell with minimum corner (bx, by, bz) overlap the box
     *  {minX, minY, minZ, maxX, maxY, maxZ}, with a small tolerance? */
    public static boolean cellTouches(double bx, double by, double bz, double[] hitbox) {
        // The tolerance means a cell that only shares a face or edge with the box does not count
        // as touching it.
        final double e = 1e-6;
        return bx < hitbox[3] - e && bx + 1 > hitbox[0] + e
            && by < hitbox[4] - e && by + 1 > hitbox[1] + e
            && bz < hitbox[5] - e && bz + 1 > hitbox[2] + e;
    }

    /**
     * @param eye   mouth
     * @param aim   where the beam was pointed
     * @param range longest the beam may travel
     * @param size  cloud radius; the cloud backs off a wall by at most
     *              half a block
     * @param soft  hitbox whose blocks do not stop the cloud, or null
     * @return where the cloud should sit, never past a real wall
     */
    public static double[] cloudCentre(double[] eye, double[] aim, double range,
                                       double size, double[] soft, Clip clip) {
        double d = dist3(eye, aim);
        // When the eye and aim points coincide, there is no direction, so the cloud stays at a
        // copy of the eye.
        if (d < 1e-6) return eye.clone();
        double[] dir = {(aim[0] - eye[0]) / d, (aim[1] - eye[1]) / d, (aim[2] - eye[2]) / d};
        // The cloud is placed at the aim point, clamped to at most range and at least 0 along the
        // aim line.
        double off = Math.max(0, Math.min(d, range));
        double[] far = {eye[0] + dir[0] * off, eye[1] + dir[1] * off, eye[2] + dir[2] * off};
        double wall = wallDistance(eye, far, soft, clip);
        // Backs off from a wall by the smaller of size and 0.5. With a wall at 4, size 2 gives 3.5
        // and size 0.2 gives 3.8.
        if (wall >= 0) off = Math.max(0, wall - Math.min(size, WALL_MARGIN));
        return new double[] {eye[0] + dir[0] * off, eye[1] + dir[1] * off, eye[2] + dir[2] * off};
    }

    /** Distance from eye toward aim to the first block that stops the ray,
     *  or -1 when the line is clear. Blocks touching soft are walked rather
     *  than rested on: the ray is moved past the cell and asked again. */
    public static double wallDistance(double[] eye, double[] aim, double[] soft, Clip clip) {
        double total = 0;
        double len = dist3(eye, aim);
        if (len < 1e-9) return -1;
        double[] dir = {(aim[0] - eye[0]) / len, (aim[1] - eye[1]) / len, (aim[2] - eye[2]) / len};
        double[] from = eye.clone();
        // The cap allows 32 soft cells to be passed. If the ray is still inside soft cells after
        // that, the line is reported clear.
        for (int n = 0; n < 32; n++) {                         // at most 32 passed blocks
            double[] h = clip.first(from, aim);
            if (h == null) return -1;                          // nothing left: the whole way
            // h[0] is measured from the current start point, so the distance already travelled is
            // added.
            double reached = total + h[0];
            if (soft == null || !cellTouches(h[1], h[2], h[3], soft)) return reached;
            // This block overlaps the soft box: step to the far side of
            // the hit cell along the ray.
            double out = Double.MAX_VALUE;
            double[] cell = {h[1], h[2], h[3]};
            for (int ax = 0; ax < 3; ax++) {
                if (Math.abs(dir[ax]) < 1e-12) continue;
                // For each axis the ray moves along, this finds the distance from the hit point to
                // the cell's far face. The smallest of these is where the ray leaves the cell.
                double edge = from[ax] + dir[ax] * h[0];       // where we hit on this axis
                double far = (dir[ax] > 0 ? cell[ax] + 1 : cell[ax]) - edge;
                out = Math.min(out, Math.max(0, far / dir[ax]));
            }
            if (out == Double.MAX_VALUE) out = 0;
            // A little extra so the block is not found again from exactly
            // its own far edge.
            total = reached + out + 1e-4;
            // Passing the aim point means nothing solid lies before it.
            if (total >= len) return -1;
            from = new double[] {eye[0] + dir[0] * total,
                                 eye[1] + dir[1] * total,
                                 eye[2] + dir[2] * total};
        }
        return -1;
    }

    /** The wall finder run twice, once to the body centre and once to the
     *  eyes; a clear line to either counts as seen. */
    public static boolean seen(double[] eye, double[] centre, double[] eyes,
                               double[] body, Clip clip) {
        // The target's own box is passed as soft, so blocks it overlaps do not hide it from the
        // eye.
        return wallDistance(eye, centre, body, clip) < 0
            || wallDistance(eye, eyes, body, clip) < 0;
    }

    public interface Clip {
        /** Raycast from a to b. Returns {distance, hitMinX, hitMinY, hitMinZ}
         *  of the first solid block, or null if the line is clear. */
        double[] first(double[] a, double[] b);
    }

    /** How far in front of a wall hit a cloud comes to rest. */
    public static final double WALL_MARGIN = 0.5;

    // ---------- shared shape mathematics ----------

    /** A particle budget split into core, sparks and the rest. Any budget
     *  of two or more gets at least one spark. The total is always exact. */
    public static int[] particleSplit(int budget) {
        // Core takes 60% and sparks 25%, rounded half up, and rest gets what remains. Budget 10
        // splits as 6, 3, 1. Budget 2 splits as 1, 1, 0. Budget 1 splits as 1, 0, 0, and 0 gives
        // all zeros.
        int total = Math.max(0, budget);
        final double sparkShare = 0.25;
        int core = total == 0 ? 0 : Math.max(1, (int) Math.floor(total * 0.6 + 0.5));
        core = Math.min(core, total);
        int sparks = Math.min(total - core, (int) Math.floor(total * sparkShare + 0.5));
        if (total >= 2 && sparks == 0) { sparks = 1; if (core + sparks > total) core = total - sparks; }
        int rest = total - core - sparks;      // never negative, the parts sum to total
        return new int[] {core, sparks, rest};
    }

    /** Where along a stream path to place particle i of n, spread over
     *  [0, reach] and animated by phase. Phase is taken mod 1 so it loops
     *  smoothly. */
    public static double streamAlong(int i, int n, double reach, double phase) {
        if (n <= 0) return 0;
        // Wraps the phase into [0, 1), negative values included, so -0.25 becomes 0.75.
        double p = phase - Math.floor(phase);
        // For n 4 and reach 8, phase 0 places particles at 0, 2, 4 and 6, and phase 0.5 places
        // them at 1, 3, 5 and 7. No particle reaches exactly reach.
        return Math.max(0, reach) * ((i + p) / n);
    }

    /** Lateral spread of a stream at a given distance, for a full cone
     *  angle in degrees (capped at 170): tan of the half angle times the
     *  distance, times a factor. */
    public static double streamSpread(double along, double coneDeg, double factor) {
        // A 60 degree cone at distance 4 with factor 1 spreads 4 times tan 30, about 2.31.
        return Math.max(0, along) * Math.tan(Math.toRadians(Math.min(coneDeg, 170.0)) * 0.5) * factor;
    }

    /* ---------- touch tests ----------
     * The caller gathers the world facts and calls these with plain
     * doubles, so they can be tested without Minecraft.
     */

    /** Angle test for a cone. Counts anything within the aperture widened
     *  by the angle the target's half width covers at its distance. */
    public static boolean inCone(double dx, double dy, double dz,
                                 double ax, double ay, double az,
                                 double range, double coneDeg, double halfWidth) {
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist > range + halfWidth) return false;
        double alen = Math.sqrt(ax * ax + ay * ay + az * az);
        // A target at the origin, one closer than its own half width, or a zero-length axis counts
        // as inside.
        if (dist < 1e-6 || dist <= halfWidth || alen < 1e-9) return true;
        double cos = (dx * ax + dy * ay + dz * az) / (dist * alen);
        double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
        // Widens the aperture by the angle the half width covers. For half width 0.5 at distance
        // 5, that is asin 0.1, about 5.7 degrees, so a 60 degree cone accepts up to about 35.7
        // degrees off axis.
        double width = Math.asin(Math.min(1, halfWidth / dist));
        return angle <= Math.toRadians(coneDeg) * 0.5 + width;
    }

    /** Cloud test: a hit when the nearest point of the box is inside the
     *  ball. */
    public static boolean inCloud(double nearestSq, double radius) {
        return nearestSq <= radius * radius;
    }

    /** Squared distance from a point to an axis-aligned box, 0 inside. */
    public static double boxDistanceSq(double[] eye, double[] box) {
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double c = eye[i];
            double lo = box[i], hi = box[i + 3];
            // This axis contributes its distance outside the box, or 0 when the point lies within
            // the box's span on it.
            double d = Math.max(Math.max(lo - c, 0), c - hi);
            sum += d * d;
        }
        return sum;
    }

    /** Cloud touches the box: its nearest point is within the radius and
     *  the box centre or the eyes are visible from the cloud centre. */
    public static boolean cloudHits(double[] cloudCentre, double radius,
                                    double[] box, double[] bodyEyes, boolean bodyAim, Clip clip) {
        if (!inCloud(boxDistanceSq(cloudCentre, box), radius)) return false;
        // bodyAim decides whether the target's own box is passed as soft, and so whether blocks it
        // overlaps can hide it.
        double[] c = {(box[0] + box[3]) * 0.5, (box[1] + box[4]) * 0.5, (box[2] + box[5]) * 0.5};
        return seen(cloudCentre, c, bodyEyes, bodyAim ? box : null, clip);
    }

    /** Cone touches the box: box centre inside the aperture and a clear
     *  sight line to it. */
    public static boolean coneHits(double[] eye, double[] axis, double range, double coneDeg,
                                   double[] box, double[] bodyEyes, boolean bodyAim, Clip clip) {
        double[] c = {(box[0] + box[3]) * 0.5, (box[1] + box[4]) * 0.5, (box[2] + box[5]) * 0.5};
        // The half width comes from the x extent of the box only.
        double width = (box[3] - box[0]) * 0.5;
        if (!inCone(c[0] - eye[0], c[1] - eye[1], c[2] - eye[2],
                    axis[0], axis[1], axis[2], range, coneDeg, width)) return false;
        return seen(eye, c, bodyEyes, bodyAim ? box : null, clip);
    }

    /* ---------- throttling ---------- */

    /** True when enough ticks have passed since last (negative = never). */
    public static boolean due(long last, long now, int interval) {
        // A negative last means it has never fired, so it is always due.
        return last < 0 || now - last >= interval;
    }

    /**
     * Who gets the next hit, nearest first. At most cap per call.
     *
     * @param dist    distance of each candidate
     * @param due     whether each candidate's interval has come round
     * @return        indices chosen, nearest first
     */
    public static int[] pick(double[] dist, boolean[] due, int cap) {
        List<Integer> idx = new ArrayList<>();
        // Only candidates whose due flag is set are kept. due must be at least as long as dist.
        for (int i = 0; i < dist.length; i++) if (due[i]) idx.add(i);
        idx.sort((a, b) -> Double.compare(dist[a], dist[b]));
        // A cap of 0 or less returns an empty array.
        int n = Math.max(0, Math.min(cap, idx.size()));
        int[] out = new int[n];
        for (int i = 0; i < n; i++) out[i] = idx.get(i);
        return out;
    }

    /* ---------- knockback ----------
     * Returned as a delta so the test can check direction and size without
     * needing an entity to exist.
     */

    /**
     * @param dx,dz      horizontal vector from source to target; the pair
     *                   is normalised here
     * @param strength   base force
     * @param resistance 0..1 how much of it is resisted
     * @param px,pz      direction used when the target is on top of the source
     * @return {dx, dy, dz} velocity add (dy is a gentle rise)
     */
    public static double[] knockback(double dx, double dz, double strength,
                                     double resistance, double px, double pz) {
        if (strength <= 0) return new double[] {0, 0, 0};
        double len = Math.sqrt(dx * dx + dz * dz);
        double kx, kz;
        // Source and target overlap horizontally, so the fallback direction px, pz is used and
        // normalised. If that is zero too, only the rise remains.
        if (len < 1e-6) {                 // inside or underneath the source
            kx = px; kz = pz;
        } else {
            kx = dx / len; kz = dz / len;
        }
        double n = Math.sqrt(kx * kx + kz * kz);
        if (n > 1e-9) { kx /= n; kz /= n; }
        double keep = Math.max(0, 1.0 - resistance);
        // For strength 1 and resistance 0.25, keep is 0.75. That gives a horizontal push of 0.75
        // and a rise of 0.225, and full resistance gives all zeros.
        return new double[] {kx * strength * keep, (0.2 + 0.1 * strength) * keep, kz * strength * keep};
    }

    /** Ticks from seconds, never silently zero. */
    public static int secondsToTicks(double seconds, double scale) {
        if (seconds <= 0 || scale <= 0) return 0;
        // Uses 20 ticks per second with rounding half up and a floor of 1. For example, 0.01
        // seconds still gives 1 tick.
        return Math.max(1, (int) Math.floor(seconds * 20 * scale + 0.5));
    }

    /** Whole breath cycle: wind-up, active and cooldown. */
    public static int cycleTicks(int windupTicks, int activeTicks, int cooldownTicks) {
        return windupTicks + activeTicks + cooldownTicks;
    }
}
