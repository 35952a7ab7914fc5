/*
 * Turns guard settings given as plain strings, ints, sets and offsets into decisions, with no
 * entity or world access. Text fields go in through stateOf, triggersOf and eggsOf, and come back
 * out through nameOf, csvOf and eggsCsv. The egg-break gate is built from has, eggMatches,
 * eggInReach and countsAsIntruder. eggBreakWhyNot must test those same checks in the same order as
 * eggBreakTriggers, so that it returns null exactly when the gate passes. Geometry helpers compare
 * squared distances so they never take a square root. yawTo and turnToward compute facing and how
 * far to turn toward it.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Pure, constant-only guard decisions - states, trigger masks, the egg list and the
 * mirrored break gate ({@link #eggBreakWhyNot}, kept in lockstep with
 * {@link #eggBreakTriggers}). Everything takes plain ints/strings/sets; no entities
 * or registries in the decision bodies.
 */
public final class GuardLogic {

    // -- states -------------------------------------------------------------
    public static final int NONE = 0;
    /**
     * State values and trigger bits reuse the same small ints (WATCH equals ATTACK, ENRAGED equals
     * EGG_TAKEN), so a state must never be passed where a trigger mask is expected.
     */
    public static final int WATCH = 1;
    public static final int ENRAGED = 2;

    // -- trigger bits ---------------------------------------------------------
    /** Hostile once a player strikes it. */
    public static final int ATTACK = 1;
    /** Hostile once one of its eggs is broken. */
    public static final int EGG_TAKEN = 2;
    /** Hostile once a player walks into its watch radius. */
    public static final int PLAYER_NEAR = 4;

    /** Watch/enrage reach when no radius was set. */
    public static final double DEFAULT_RANGE = 8.0;
    /** Roam cap when no leash was set. */
    public static final double DEFAULT_LEASH = 6.0;
    /** Default reach for egg-triggered hostility. */
    public static final double DEFAULT_EGG_RADIUS = 24.0;
    /** Hard cap on the egg reach. */
    public static final double MAX_EGG_RADIUS = 64.0;

    private GuardLogic() {}

    /**
     * Matching is exact and case-sensitive, so null, "", "Watch" or any unknown name all give
     * NONE.
     */
    public static int stateOf(String name) {
        if ("watch".equals(name)) return WATCH;
        if ("enraged".equals(name)) return ENRAGED;
        return NONE;
    }

    /**
     * NONE and any unknown int both map to "", which stateOf turns back into NONE, so names
     * round-trip for all three states.
     */
    public static String nameOf(int state) {
        return state == WATCH ? "watch" : state == ENRAGED ? "enraged" : "";
    }

    /**
     * Parses the "triggers" field - a comma list of attack / egg_taken /
     * player_near. A blank or unrecognised list falls back to {@link #ATTACK}
     * (hostile once struck).
     */
    public static int triggersOf(String csv) {
        // Each comma part is trimmed and ORed in, so "attack, player_near" gives 1|4 = 5; repeated
        // or unknown words add nothing.
        int mask = 0;
        if (csv != null) {
            for (String part : csv.split(",")) {
                switch (part.trim()) {
                    case "attack" -> mask |= ATTACK;
                    case "egg_taken" -> mask |= EGG_TAKEN;
                    case "player_near" -> mask |= PLAYER_NEAR;
                    default -> { }
                }
            }
        }
        // A zero mask is never returned, so the text "" reads back as 1, not 0.
        return mask == 0 ? ATTACK : mask;
    }

    /**
     * Bits are written in a fixed order with commas only between them; 5 gives
     * "attack,player_near", and 0 or unknown bits give "".
     */
    public static String csvOf(int mask) {
        StringBuilder out = new StringBuilder();
        if ((mask & ATTACK) != 0) out.append("attack");
        if ((mask & EGG_TAKEN) != 0) out.append(out.length() > 0 ? "," : "").append("egg_taken");
        if ((mask & PLAYER_NEAR) != 0) out.append(out.length() > 0 ? "," : "").append("player_near");
        return out.toString();
    }

    public static boolean has(int mask, int trigger) {
        return (mask & trigger) != 0;
    }

    // -- egg list ------------------------------------------------------------

    /** Splits the comma list into egg block ids, skipping blank entries. */
    public static Set<String> eggsOf(String csv) {
        // The blank test runs before trimming, so " a , ,b" keeps "a" and "b" and drops the
        // all-space part; the linked set drops duplicates and keeps the first-seen order for
        // eggsCsv.
        Set<String> out = new LinkedHashSet<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.isBlank()) out.add(part.trim());
            }
        }
        return out;
    }

    public static String eggsCsv(Set<String> eggs) {
        return eggs == null ? "" : String.join(",", eggs);
    }

    public static boolean eggMatches(Set<String> eggs, String blockId) {
        return eggs != null && blockId != null && eggs.contains(blockId);
    }

    // -- geometry ---------------------------------------------------------------

    /**
     * Whether the offset lies beyond the leash. A non-positive leash never counts
     * as outside.
     */
    public static boolean outsideLeash(double dx, double dy, double dz, double leash) {
        // Squared distance is compared to the squared leash; with leash 6 the offset (4,0,5) gives
        // 41 > 36, which is outside.
        return leash > 0.0 && dx * dx + dy * dy + dz * dz > leash * leash;
    }

    /**
     * Is this egg close enough to the altar? {@code dx/dy/dz} is the egg's offset
     * from the altar; the radius is clamped to 0..{@link #MAX_EGG_RADIUS}.
     */
    public static boolean eggInReach(double dx, double dy, double dz, double radius) {
        // A radius of 100 is cut to 64, and a negative radius becomes 0, so only a zero offset is
        // then in reach.
        double r = Math.min(Math.max(radius, 0.0), MAX_EGG_RADIUS);
        return dx * dx + dy * dy + dz * dz <= r * r;
    }

    /** Creative and spectator players never count as intruders. */
    public static boolean countsAsIntruder(boolean creative, boolean spectator) {
        return !creative && !spectator;
    }

    /**
     * The egg-break half of the mirrored gate: hostile only when the guard declares
     * {@code egg_taken}, the broken block is one of its eggs, it broke within reach
     * of the altar, and by an intruder (not creative/spectator).
     * {@link #eggBreakWhyNot} mirrors this decision.
     */
    public static boolean eggBreakTriggers(int triggers, Set<String> eggs, String blockId,
            double dx, double dy, double dz, double radius, boolean creative, boolean spectator) {
        // The && chain stops at the first false check; eggBreakWhyNot tests the same four checks
        // in the same order.
        return has(triggers, EGG_TAKEN) && eggMatches(eggs, blockId)
                && eggInReach(dx, dy, dz, radius) && countsAsIntruder(creative, spectator);
    }

    /** The blame line of {@link #eggBreakTriggers}: {@code null} when the break wakes it. */
    public static String eggBreakWhyNot(int triggers, Set<String> eggs, String blockId,
            double dx, double dy, double dz, double radius, boolean creative, boolean spectator) {
        // Because the checks run in gate order, the returned reason is always the first check that
        // failed, and later checks are not evaluated.
        if (!has(triggers, EGG_TAKEN)) return "egg_taken is not in the guard's triggers (mask " + triggers + ")";
        if (!eggMatches(eggs, blockId)) return "block " + blockId + " is not in the guard's egg list " + eggsCsv(eggs);
        if (!eggInReach(dx, dy, dz, radius)) {
            return "egg is outside the egg radius " + radius + " (offset " + dx + "," + dy + "," + dz + ")";
        }
        if (!countsAsIntruder(creative, spectator)) return "the breaker counts as creative or spectator";
        return null;
    }

    /** May the guard strike at this player right now? Watch guards never do. */
    public static boolean mayAttackPlayer(int state) {
        // Only WATCH blocks attacks; NONE and ENRAGED both return true.
        return state != WATCH;
    }

    // -- motion ----------------------------------------------------------------

    /** Facing yaw for a horizontal offset. */
    public static float yawTo(double dx, double dz) {
        // The offset's angle from +x is shifted by 90 degrees, so an offset along +z gives 0 and
        // one along +x gives -90.
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }

    /** Turns {@code current} toward {@code target} by at most {@code maxStep} degrees. */
    public static float turnToward(float current, float target, float maxStep) {
        float delta = target - current;
        // wrap into -180..180 so the turn takes the short way round
        delta = (float) (delta - 360.0 * Math.floor((delta + 180.0) / 360.0));
        // Example: current 170, target -170 gives a raw delta of -340; the floor term is -1, so
        // the delta becomes 20, and the turn is 20 degrees, capped at maxStep.
        return current + Math.max(-maxStep, Math.min(maxStep, delta));
    }

    /** A positive configured value, else {@code fallback} (the "unset means default" rule). */
    public static double orDefault(double value, double fallback) {
        // Zero and negative values both count as unset, so orDefault(0, DEFAULT_RANGE) returns 8.
        return value > 0.0 ? value : fallback;
    }
}
