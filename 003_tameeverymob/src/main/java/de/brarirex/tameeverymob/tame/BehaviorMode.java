/*
 * How a pet moves when it is not fighting: it follows its owner, stays where it is, or wanders
 * freely. byName reads a saved name back and falls back to FOLLOW for anything unknown.
 */
package de.brarirex.tameeverymob.tame;

public enum BehaviorMode {
    FOLLOW,
    STAY,
    WANDER;

    public static BehaviorMode byName(String name) {
        for (BehaviorMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) return mode;
        }
        return FOLLOW;
    }
}
