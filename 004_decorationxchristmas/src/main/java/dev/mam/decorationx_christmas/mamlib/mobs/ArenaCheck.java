/*
 * Judges whether a sampled square of ground is level and open enough for a boss arena, using only
 * plain arrays. For each column the caller supplies a ground height, with NO_GROUND when there is
 * none, a count of free blocks above it and a liquid flag. evaluate counts a column as bad when it
 * has no ground, holds liquid, has too little headroom, sits too far from the median height, or
 * steps too steeply to a neighbour. The arena passes when bad columns stay within a fraction of
 * the total; the result keeps up to eight sample bad columns and a message.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Arena gate: decides from a sampled floor grid whether the ground under an arena
 * is flat and free enough. Pure data (no MC classes).
 */
public final class ArenaCheck {
    /** No walkable block under this column. */
    public static final int NO_GROUND = Integer.MIN_VALUE;

    private ArenaCheck() {}

    /** Tuning for an evaluation. */
    public static final class Params {
        public int size = 16;
        /** Max height step counted as "fits". */
        public int maxStep = 2;
        /** Min free blocks above a ground column (0 = required from boss size). */
        public int clearance;
        /** Max fraction of bad columns still accepted. */
        public double badFraction = 0.10;

        /**
         * Both setters return this so tuning can be chained.
         */
        public Params size(int s, int step) {
            this.size = s;
            this.maxStep = step;
            return this;
        }

        public Params limits(int clear, double bad) {
            this.clearance = clear;
            this.badFraction = bad;
            return this;
        }
    }

    public record Column(int x, int z) {}

    public record Result(boolean ok, int badColumns, int totalColumns,
                         List<Column> firstBad, String message) {}

    /** Clearance (free blocks above ground) a boss of the given height needs. */
    public static int requiredClearance(double bossHeight) {
        return (int) Math.ceil(bossHeight) + 1;
    }

    /** Median ground height - the reference level the height step is measured against. */
    public static double medianGround(int[][] ground) {
        List<Integer> ys = new ArrayList<>();
        for (int[] row : ground) {
            for (int y : row) {
                if (y != NO_GROUND) ys.add(y);
            }
        }
        // An empty or all-missing grid yields 0, but evaluate fails it anyway, because every
        // column is bad or total is 0.
        if (ys.isEmpty()) return 0;
        int[] a = ys.stream().mapToInt(Integer::intValue).toArray();
        Arrays.sort(a);
        int n = a.length;
        // An even count averages the two middle values, e.g. sorted 63, 64, 65, 66 gives 64.5.
        return n % 2 == 1 ? a[n / 2] : (a[n / 2 - 1] + a[n / 2]) / 2.0;
    }

    /**
     * Evaluates the floor grid (x,z): ground height, free space above, liquid.
     */
    public static Result evaluate(int[][] ground, int[][] clearance, boolean[][] liquid, Params p) {
        int sx = ground.length;
        // The grid is read as [x][z] with the z size taken from the first row; clearance, and
        // liquid when given, must be at least as large.
        int sz = sx == 0 ? 0 : ground[0].length;
        int total = sx * sz;
        double median = medianGround(ground);
        // At least one free block above the ground is always required.
        int needClearance = Math.max(1, p.clearance);
        List<Column> bad = new ArrayList<>();
        int badCount = 0;
        for (int x = 0; x < sx; x++) {
            for (int z = 0; z < sz; z++) {
                if (isBad(ground, clearance, liquid, x, z, median, p.maxStep, needClearance)) {
                    badCount++;
                    // Only the first eight bad columns in x-then-z order are kept as examples,
                    // while badCount counts all of them.
                    if (bad.size() < 8) bad.add(new Column(x, z));
                }
            }
        }
        // Compared as a double, e.g. 256 columns at 0.10 allow 25.6, so 25 bad passes and 26
        // fails; the message shows floor(25.6) = 25 as the limit.
        boolean ok = total > 0 && badCount <= p.badFraction * total;
        String message = ok
                ? "ok"
                : badCount + " of " + total + " columns are blocked or uneven (limit "
                + (int) Math.floor(p.badFraction * total) + ")";
        return new Result(ok, badCount, total, List.copyOf(bad), message);
    }

    public static Result evaluate(int[][] ground, int[][] clearance, boolean[][] liquid,
                                  double bossHeight, Params p) {
        // Builds a fresh Params instead of changing p, taking clearance from the boss height only
        // when p.clearance is 0 or below.
        Params resolved = new Params().size(p.size, p.maxStep)
                .limits(p.clearance > 0 ? p.clearance : requiredClearance(bossHeight), p.badFraction);
        return evaluate(ground, clearance, liquid, resolved);
    }

    private static boolean isBad(int[][] ground, int[][] clearance, boolean[][] liquid,
                                 int x, int z, double median, int maxStep, int needClearance) {
        // A null liquid array means no column counts as liquid.
        if (ground[x][z] == NO_GROUND || (liquid != null && liquid[x][z])
                || clearance[x][z] < needClearance) {
            return true;
        }
        int y = ground[x][z];
        // With median 64.5 and maxStep 2, heights 63 to 66 pass, while 62 and 67 are bad.
        if (Math.abs(y - median) > maxStep) return true;
        for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            int nx = x + d[0];
            int nz = z + d[1];
            // Neighbours outside the grid or without ground are skipped, so edges and holes add no
            // steepness to this column.
            if (nx < 0 || nz < 0 || nx >= ground.length || nz >= ground[nx].length) continue;
            if (ground[nx][nz] == NO_GROUND) continue;
            if (Math.abs(y - ground[nx][nz]) > maxStep) return true;
        }
        return false;
    }
}
