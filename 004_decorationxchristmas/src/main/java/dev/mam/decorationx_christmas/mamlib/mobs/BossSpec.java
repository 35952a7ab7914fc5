/*
 * Holds boss-only settings with defaults, plus chainable setters that return this for fluent
 * building. phaseFor turns current health into a 1-based phase using the phaseBelow thresholds.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/**
 * What makes a boss fight instead of just a tough mob.
 *
 * Everything a boss needs that is not an attack lives here. Phases are cut
 * on health fractions and are CUMULATIVE, the mob is always in the latest
 * phase it has crossed.
 */
public final class BossSpec {
    public int introTicks, introPose;
    public int roarTicks, roarPose;
    /**
     * The thresholds are fractions of max health. phaseFor counts each one independently, so their
     * order does not change the result.
     */
    public double[] phaseBelow = new double[0]; // 0.6,0.3 means phases 2,3
    public int furyPhase;                  // 0 = no fury
    public double furySpeedBonus;
    public double aloneRange = 24;
    public int aloneTicks = 200, aloneHealInterval = 20;
    public int deathTicks, deathPose;
    public String barColor = "red", barOverlay = "notched_6";
    public boolean killMinionsOnDeath = true;
    public boolean hasBar = true;
    public boolean aloneBand;

    public BossSpec intro(int t, int pose) { introTicks = t; introPose = pose; return this; }
    public BossSpec roar(int t, int pose) { roarTicks = t; roarPose = pose; return this; }
    /**
     * Stores the passed array itself rather than a copy.
     */
    public BossSpec phases(double... below) { phaseBelow = below; return this; }
    public BossSpec fury(int phase, double bonus) { furyPhase = phase; furySpeedBonus = bonus; return this; }
    public BossSpec alone(double range, int ticks, int interval) {
        aloneRange = range; aloneTicks = ticks; aloneHealInterval = interval; return this;
    }
    public BossSpec death(int ticks, int pose) { deathTicks = ticks; deathPose = pose; return this; }
    public BossSpec bar(String color, String overlay) { barColor = color; barOverlay = overlay; return this; }
    public BossSpec noBar() { hasBar = false; return this; }
    public BossSpec aloneBand() { aloneBand = true; return this; }
    public BossSpec keepMinionsOnDeath() { killMinionsOnDeath = false; return this; }

    /** 1-based phase for a health value. Cumulative, a deep hit still
     *  passes the earlier thresholds. */
    public int phaseFor(float hp, float maxHp) {
        // A max health of zero or less gives fraction 0, which crosses every non-negative
        // threshold. With phases(0.6, 0.3), 25 of 100 health crosses both and gives phase 3.
        // Exactly 60 of 100 counts as crossing 0.6, because the test is "less than or equal", and
        // gives phase 2.
        double f = maxHp <= 0 ? 0 : (double) hp / maxHp;
        int phase = 1;
        for (double t : phaseBelow) if (f <= t) phase++;
        return phase;
    }
}
