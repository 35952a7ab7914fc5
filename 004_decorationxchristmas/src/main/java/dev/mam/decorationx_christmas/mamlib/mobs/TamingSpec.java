/*
 * Immutable taming settings for one mob: the method string, the chance per attempt, the health
 * fraction for weakening, the minimum stage, a particle flag and the items that count.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/** How a mob is tamed. */
public final class TamingSpec {
    /** Tamed by feeding. */
    public static final String FEED = "feed";
    /** Weakened first, then fed. */
    public static final String WEAKEN_THEN_FEED = "weaken_then_feed";
    /** Not tamed by hand. */
    public static final String EGG_ONLY = "egg_only";

    /** feed / weaken_then_feed / egg_only */
    public final String method;
    /** The chance per attempt. */
    public final double chance;
    /** The health fraction under which it can be fed (weaken first). */
    public final double weakenBelow;
    public final int minStage;
    public final boolean particles;
    /** The items that count for taming. */
    public final String[] items;

    public TamingSpec(String method, double chance, double weakenBelow, int minStage,
                      boolean particles, String... items) {
        this.method = method;
        this.chance = chance;
        this.weakenBelow = weakenBelow;
        this.minStage = minStage;
        this.particles = particles;
        this.items = items;
    }

    /**
     * True for any method other than egg_only, including strings that are not one of the three
     * constants.
     */
    public boolean byHand() { return !EGG_ONLY.equals(method); }

    /**
     * Only the exact weaken_then_feed string counts as a weakening method.
     */
    public boolean weakens() { return WEAKEN_THEN_FEED.equals(method); }
}
