/*
 * Turns fractional wheel deltas into single page steps. Partial movement is carried between calls
 * in accumulated, and a direction change or a completed step discards it.
 */
package net.lordevio.petvault.screen;

/**
 * Accumulates scroll-wheel input into discrete one-notch steps, so many small fractional scroll
 * events add up to a single step instead of each counting as one.
 *
 * <p>Minecraft-free.
 */
public final class ScrollAccumulator {

    private double accumulated = 0.0;

    /**
     * Feed one scroll event ({@code scrollY} is positive scrolling up/away, negative down/toward) and
     * return a discrete step: -1 up, +1 down, or 0 when the gesture hasn't accumulated a full notch yet.
     */
    public int consume(double scrollY) {
        // A zero delta is ignored and leaves any pending partial untouched.
        if (scrollY == 0.0) return 0;
        // A direction reversal discards the pending partial so it can't "spend" against the new direction.
        if (Math.signum(scrollY) != Math.signum(this.accumulated)) {
            this.accumulated = 0.0;
        }
        this.accumulated += scrollY;
        // Example: events of 0.4, 0.4 and 0.4 return 0, 0 and then a step once the total reaches
        // 1.2.
        if (Math.abs(this.accumulated) < 1.0) return 0;
        int step = this.accumulated < 0 ? 1 : -1;
        // Any excess is dropped, so a single 2.5 event yields only one step.
        this.accumulated = 0.0;
        return step;
    }

    /** Drop any pending partial. */
    public void reset() {
        this.accumulated = 0.0;
    }
}
