/*
 * Maps a normalized growth value, clamped to 0..1, onto ordered stage bands and interpolates body
 * size within each band. stageAt finds the band, stageStart and bandT turn growth into progress t
 * inside it, and the size methods interpolate with t. Scale runs between each stage's own from and
 * to values, while width and height run from the previous stage's size (or the hatch size) to this
 * stage's and are then capped. The stage methods assume at least one stage has been appended, in
 * ascending until order. perTick and feedGain turn days and feed ticks into growth amounts.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;

/**
 * One mob's growth data as a normalized 0-1 curve split into stage bands.
 * Scale, width and height are interpolated across each band.
 */
public final class GrowthSpec {

    /** One stage band; {@link #until} is the growth value where the next stage begins. */
    public static final class Stage {
        public final String id;
        /**
         * Ignored by stageAt for the last stage, where it only ends the band used by bandT.
         */
        public final float until;
        /** Scale band: {@code lerp(scaleFrom, scaleTo, t)} within the stage. */
        public final float scaleFrom, scaleTo;
        public final float width, height;
        public final float healthFactor, damageFactor;
        public final int transitionTicks;

        Stage(String id, float until, float scaleFrom, float scaleTo, float width, float height,
              float healthFactor, float damageFactor, int transitionTicks) {
            this.id = id;
            this.until = until;
            this.scaleFrom = scaleFrom;
            this.scaleTo = scaleTo;
            this.width = width;
            this.height = height;
            this.healthFactor = healthFactor;
            this.damageFactor = damageFactor;
            this.transitionTicks = transitionTicks;
        }
    }

    /** 24000 ticks = one Minecraft day. */
    public static final int TICKS_PER_DAY = 24_000;

    /** Minimum width/height change that counts as a dimension change. */
    public static final float DIMENSION_STEP = 0.02f;

    private final List<Stage> stages = new ArrayList<>();
    public final float daysToAdult, start, hatchWidth, hatchHeight;
    public String feedItem = "";
    public int feedTicks = 0;
    /** Highest stage index still counted as baby, or -1. */
    public int babyUntilStage = -1;
    /**
     * Stored as given by baby(); nothing here reads it.
     */
    public boolean followParent;
    /** Random spawn growth band; unset (-1) => the fixed {@link #start}. */
    public float wildMin = -1, wildMax = -1;
    /** Bounding-box caps and eye height ratio. */
    private float capW = Float.MAX_VALUE, capH = Float.MAX_VALUE, eyeRatio = 0.85f;

    public GrowthSpec(float daysToAdult, float start, float hatchWidth, float hatchHeight) {
        this.daysToAdult = daysToAdult;
        this.start = start;
        this.hatchWidth = hatchWidth;
        this.hatchHeight = hatchHeight;
    }

    /** Append a stage band. */
    public GrowthSpec stage(String id, float until, float scaleFrom, float scaleTo,
                            float width, float height, float healthFactor, float damageFactor,
                            int transitionTicks) {
        // Call order sets the stage indices, and stageAt scans in that order.
        stages.add(new Stage(id, until, scaleFrom, scaleTo, width, height,
                healthFactor, damageFactor, transitionTicks));
        return this;
    }

    public GrowthSpec feed(String foodId, int ticks) {
        this.feedItem = foodId;
        this.feedTicks = ticks;
        return this;
    }

    /** Baby through stage {@code untilStage}; optionally follows a parent. */
    public GrowthSpec baby(int untilStage, boolean followParent) {
        this.babyUntilStage = untilStage;
        this.followParent = followParent;
        return this;
    }

    /** Random spawn growth in {@code [low, high]}, clamped to 0..1. */
    public GrowthSpec wild(float low, float high) {
        // Swaps reversed bounds: wild(0.8, 0.2) stores 0.2..0.8. A NaN bound clamps to 0.
        this.wildMin = clamp(Math.min(low, high));
        this.wildMax = clamp(Math.max(low, high));
        return this;
    }

    /** True when a random spawn growth band is set. */
    public boolean hasWild() {
        return wildMax >= 0;
    }

    /** Spawn growth for a roll in 0..1 (or {@link #start} without a wild band). */
    public float wildStart(float uuidHashFraction) {
        if (!hasWild()) return start;
        // The roll is clamped to 0..0.999999. With a band of 0.2..0.8, a roll of 0.5 gives 0.5 and
        // a roll of 1 gives just under 0.8.
        float t = Math.max(0, Math.min(0.999999f, uuidHashFraction));
        return clamp(wildMin + (wildMax - wildMin) * t);
    }

    /** Bounding-box caps; the eye ratio is {@code eyeHeight / maxHeight}. */
    public GrowthSpec cap(float maxWidth, float maxHeight, float eyeHeight) {
        this.capW = maxWidth;
        this.capH = maxHeight;
        // cap(2, 3, 2.4) gives a ratio of 0.8. A maxHeight of 0 or less keeps 0.85 and avoids a
        // division by zero.
        this.eyeRatio = maxHeight > 0 ? eyeHeight / maxHeight : 0.85f;
        return this;
    }

    /** Growth per tick to reach adulthood in {@link #daysToAdult} days. */
    public float perTick() {
        // 2 days gives 1/48000 ≈ 2.08e-5 per tick. Zero or negative days give 0, so the mob does
        // not grow.
        return daysToAdult <= 0 ? 0 : 1f / (daysToAdult * TICKS_PER_DAY);
    }

    /** Growth gained per feed: {@code feedTicks * perTick()}. */
    public float feedGain() {
        // 2400 feed ticks at 2 days gives 0.05 growth per feed.
        return feedTicks * perTick();
    }

    public static float clamp(float g) {
        // NaN maps to 0 so no growth value escapes 0..1.
        return Float.isNaN(g) ? 0 : Math.max(0, Math.min(1, g));
    }

    public int stageCount() {
        return stages.size();
    }

    /** Stage by index, clamped into the table. */
    public Stage stage(int idx) {
        // Out-of-range indices clamp: -1 gives stage 0 and 99 gives the last stage.
        return stages.get(Math.max(0, Math.min(stages.size() - 1, idx)));
    }

    /** Index of a stage by id, or -1. */
    public int stageIndex(String id) {
        for (int i = 0; i < stages.size(); i++) if (stages.get(i).id.equals(id)) return i;
        return -1;
    }

    /** Stage index for a growth value; the last stage covers everything above. */
    public int stageAt(float growth) {
        float c = clamp(growth);
        // Uses a strict less-than. With until values 0.3, 0.7 and 1.0, growth 0.3 is stage 1, 0.95
        // is stage 2, and 1.5 clamps to 1 and is stage 2.
        for (int i = 0; i < stages.size() - 1; i++) if (c < stages.get(i).until) return i;
        return stages.size() - 1;
    }

    /** The growth value where a stage band begins ({@code 0} for the first stage). */
    public float stageStart(int idx) {
        // Takes the previous stage's until. Math.min keeps an index past the table at the last
        // stage's until; with the table above, index 2 starts at 0.7.
        return idx <= 0 ? 0 : stages.get(Math.min(idx, stages.size()) - 1).until;
    }

    /** Progress 0..1 through the growth's stage band. */
    public float bandT(float growth) {
        float c = clamp(growth);
        int idx = stageAt(c);
        float from = stageStart(idx), to = stages.get(idx).until;
        // Growth 0.5 in the 0.3..0.7 band gives 0.5. An empty or inverted band gives 1, which
        // avoids a division by zero.
        return to <= from ? 1 : Math.max(0, Math.min(1, (c - from) / (to - from)));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Scale: linear across the growth's stage band. */
    public float scaleAt(float growth) {
        Stage s = stages.get(stageAt(growth));
        // scaleFrom 0.5 and scaleTo 1.0 at t 0.5 give 0.75.
        return lerp(s.scaleFrom, s.scaleTo, bandT(growth));
    }

    /** Width: from the previous stage's (or hatch) width to this stage's, capped. */
    public float widthAt(float growth) {
        int idx = stageAt(growth);
        // With hatch width 0.4 and stage 0 width 0.8, the halfway point is 0.6; the cap is applied
        // after interpolation.
        float from = idx == 0 ? hatchWidth : stages.get(idx - 1).width;
        return Math.min(capW, lerp(from, stages.get(idx).width, bandT(growth)));
    }

    public float heightAt(float growth) {
        int idx = stageAt(growth);
        // Same rule as widthAt, starting from the hatch height in stage 0.
        float from = idx == 0 ? hatchHeight : stages.get(idx - 1).height;
        return Math.min(capH, lerp(from, stages.get(idx).height, bandT(growth)));
    }

    /** Eye height: the height times the eye ratio. */
    public float eyeHeightAt(float growth) {
        return heightAt(growth) * eyeRatio;
    }

    /** Keeps the health fraction when the max health changes. */
    public static float healthAfter(float oldHealth, float oldMax, float newMax) {
        if (oldMax > 0 && newMax > 0) {
            // Keeps the fraction: 10 of 20 with a new max of 30 gives 15. The result never goes
            // above newMax or below 0.
            return Math.min(newMax, Math.max(0, oldHealth / oldMax) * newMax);
        }
        // Without a usable old max, health is set to the full new max, or 0 if that is negative.
        return Math.max(0, newMax);
    }

    /** Stage multipliers (health/damage). */
    public float healthFactorAt(float growth) {
        return stages.get(stageAt(growth)).healthFactor;
    }

    public float damageFactorAt(float growth) {
        return stages.get(stageAt(growth)).damageFactor;
    }

    /** Baby at this growth value. */
    public boolean isBaby(float growth) {
        // With the default babyUntilStage of -1, nothing is a baby.
        return babyUntilStage >= 0 && stageAt(growth) <= babyUntilStage;
    }

    /** True when width or height moved by at least {@link #DIMENSION_STEP} or the stage changed. */
    public boolean dimensionsChanged(float fromGrowth, float toGrowth) {
        // A stage change counts even when the sizes match, and size drift under 0.02 alone does
        // not.
        return Math.abs(widthAt(fromGrowth) - widthAt(toGrowth)) >= DIMENSION_STEP
                || Math.abs(heightAt(fromGrowth) - heightAt(toGrowth)) >= DIMENSION_STEP
                || stageAt(fromGrowth) != stageAt(toGrowth);
    }
}
