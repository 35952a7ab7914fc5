/*
 * How a pet fights: never, only when it or its owner is attacked, or against any hostile mob.
 * byName reads a saved name back and falls back to DEFENSIVE for anything unknown.
 */
package de.brarirex.tameeverymob.tame;

public enum CombatMode {
    PASSIVE,
    DEFENSIVE,
    AGGRESSIVE;

    public static CombatMode byName(String name) {
        for (CombatMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) return mode;
        }
        return DEFENSIVE;
    }
}
