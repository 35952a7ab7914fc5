/*
 * Pure helpers for taming: probability rolls, seeded attempt counts, health thresholds, bond
 * points and levels, and cycling through commands. They hold no state.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.Random;

/** Pure arithmetic behind taming: rolls, weakening, bond levels and command cycling. */
public final class TamingMath {
    private TamingMath() {}

    public static final int TICKS_PER_MINUTE = 1200;

    /** Ticks between two feedings. */
    public static final int FEED_COOLDOWN_TICKS = 20 * 30;

    /** Ticks a hit is remembered. */
    public static final int FIGHT_COOLDOWN_TICKS = 20 * 10;

    /** How close counts as fighting it. */
    public static final double FIGHT_RANGE = 24.0;

    /** One roll. */
    public static boolean hit(float roll, double chance) {
        return roll < chance;
    }

    /** How many seeded rolls it takes to hit. Returns -1 when it never lands within the cap. */
    public static int attemptsUntilHit(long seed, double chance, int cap) {
        // The same seed always replays the same rolls. A cap below 1 returns -1 at once.
        Random rng = new Random(seed);
        for (int n = 1; n <= cap; n++) {
            if (hit(rng.nextFloat(), chance)) return n;
        }
        return -1;
    }

    /** Whether the health fraction is below the given threshold. */
    public static boolean weakened(float health, float maxHealth, double below) {
        return maxHealth > 0 && health / maxHealth < below;
    }

    /** The highest level whose threshold is met. */
    public static int levelAt(double[] levels, double points) {
        // Keeps the last index whose threshold is met, and 0 if none is met. Example: levels {0,
        // 10, 30} with 15 points gives 1.
        int level = 0;
        for (int i = 0; i < levels.length; i++) {
            if (points >= levels[i]) level = i;
        }
        return level;
    }

    /** Bond points, clamped to {@code [0, max]}. */
    public static double addBond(double points, double gain, double max) {
        return Math.max(0.0, Math.min(max, points + gain));
    }

    /** The next command index, wrapping around. */
    public static int nextCommand(int current, int count) {
        // Example: current 2 of count 3 wraps to 0. A count of zero or less gives 0.
        return count <= 0 ? 0 : (current + 1) % count;
    }
}
