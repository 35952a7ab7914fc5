/*
 * A string-keyed parameter bag with a base map and a sorted map from stage key to override maps.
 * Callers chain of, with and phase to fill it, then call at(stage) to get a flattened bag. The
 * typed accessors and has read only the base map, so phase overrides are seen only through the bag
 * returned by at.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generic goal-parameter bag: a base parameter set plus optional per-phase
 * overrides that apply at that phase and above.
 */
public final class GoalSpec {

    /** The goal kind this spec configures. */
    public final String kind;
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Sorted by stage key so headMap can take every band up to a stage, ascending.
     */
    private final TreeMap<Integer, Map<String, Object>> byPhase = new TreeMap<>();

    private GoalSpec(String kind) {
        this.kind = kind;
    }

    public static GoalSpec of(String kind) {
        return new GoalSpec(kind);
    }

    /** Set a base parameter (overwrites). */
    public GoalSpec with(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Override a parameter from the given phase on. */
    public GoalSpec phase(int stageKey, String key, Object value) {
        // Setting the same key twice for one phase keeps the later value.
        byPhase.computeIfAbsent(stageKey, k -> new LinkedHashMap<>()).put(key, value);
        return this;
    }

    /** Resolve the effective values at {@code stageKey}: base overlaid by every override &le; it. */
    public GoalSpec at(int stageKey) {
        // Returns this instance, not a copy, when no override applies. With overrides at 2 and 4,
        // at(1) is the receiver itself.
        if (byPhase.isEmpty() || byPhase.firstKey() > stageKey) return this;
        GoalSpec r = new GoalSpec(kind);
        r.params.putAll(params);
        // Ascending order lets a higher band win. With range 10 at phase 1 and 14 at phase 3,
        // at(2) gives 10 and at(5) gives 14. The result has no phase bands, so calling at on it
        // again returns it unchanged.
        for (Map<String, Object> band : byPhase.headMap(stageKey, true).values()) {
            r.params.putAll(band);
        }
        return r;
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    // --- typed accessors with defaults ------------------------------------
    public int i(String k, int def) {
        // A value of the wrong type falls back to the default, so "8" stored as a String reads as
        // def. A double 2.9 read by i becomes 2.
        return params.get(k) instanceof Number n ? n.intValue() : def;
    }

    public double d(String k, double def) {
        return params.get(k) instanceof Number n ? n.doubleValue() : def;
    }

    public float f(String k, float def) {
        return params.get(k) instanceof Number n ? n.floatValue() : def;
    }

    public boolean b(String k, boolean def) {
        return params.get(k) instanceof Boolean v ? v : def;
    }

    public String s(String k, String def) {
        return params.get(k) instanceof String v ? v : def;
    }

    public int[] ints(String k) {
        // Returns the stored array itself; writes to it change the bag.
        return params.get(k) instanceof int[] a ? a : null;
    }

    /** A double array, converting an int array; null when absent. */
    public double[] doubles(String k) {
        Object v = params.get(k);
        // A double[] is returned as stored; an int[] is copied into a new array. Any other type
        // gives null.
        if (v instanceof double[] a) return a;
        if (v instanceof int[] ints) {
            double[] out = new double[ints.length];
            for (int j = 0; j < ints.length; j++) out[j] = ints[j];
            return out;
        }
        return null;
    }

    /** Minimum stage at which the goal runs (default 0). */
    public int stageMin() {
        return i("stage_min", 0);
    }

    /** Minimum phase at which the goal runs (default 1). */
    public int phaseMin() {
        // Defaults differ: a missing phase_min means 1, while a missing stage_min means 0.
        return i("phase_min", 1);
    }
}
