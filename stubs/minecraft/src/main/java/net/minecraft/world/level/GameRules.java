// Stand-in for Minecraft's GameRules (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The boolean game rules the parts read, with their vanilla defaults. */
public class GameRules {
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> RULE_DOMOBLOOT = new Key<>("doMobLoot", true);

    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key<BooleanValue> key) { return values.getOrDefault(key, key.defaultValue); }

    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public record Key<T>(String id, boolean defaultValue) {}

    public static final class BooleanValue {}
}
