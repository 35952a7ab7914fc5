/*
 * Describes a tameable mob's bond: ascending point thresholds for each level, the points that
 * feeding, a minute of riding and fighting add, perks that change stamina regeneration or unlock
 * traits from a level upward, the commands the mob accepts, and the items that feed it. It is set
 * up with chained setters after the constructor and then only answers queries; the level for a
 * point total comes from TamingMath.levelAt over the same thresholds.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bond settings: level thresholds, point gains, perks per level, commands and
 * feed items. Pure math like TamingMath.
 */
public final class BondSpec {

    public static final String SIT = "sit";
    public static final String FOLLOW = "follow";
    public static final String WANDER = "wander";

    /**
     * max reads the last entry, so at least one threshold is needed.
     */
    public final double[] levels;
    public double feedGain;
    public double rideGainPerMinute;
    public double fightGain;
    public boolean protectOwner = true;
    public String[] commands = new String[0];
    public String[] feedItems = new String[0];

    public record Perk(int level, double staminaRegen, String[] unlocks) {}

    /**
     * Order of addition matters to regenAt, where the last matching perk wins.
     */
    private final List<Perk> perks = new ArrayList<>();

    public BondSpec(double... levels) {
        this.levels = levels;
    }

    public BondSpec gain(double feed, double rideMinute, double fight) {
        this.feedGain = feed;
        this.rideGainPerMinute = rideMinute;
        this.fightGain = fight;
        return this;
    }

    public BondSpec perk(int level, double staminaRegen, String... unlocks) {
        perks.add(new Perk(level, staminaRegen, unlocks));
        return this;
    }

    public BondSpec protect(boolean on) {
        this.protectOwner = on;
        return this;
    }

    public BondSpec commands(String... names) {
        this.commands = names;
        return this;
    }

    public BondSpec feedItems(String... ids) {
        this.feedItems = ids;
        return this;
    }

    /**
     * Throws on an empty levels array.
     */
    public double max() {
        return levels[levels.length - 1];
    }

    /** Ride-gain per tick (1200 ticks = 1 minute). */
    public double ridePerTick() {
        // e.g. 60 points per minute gives 0.05 per tick.
        return rideGainPerMinute / TamingMath.TICKS_PER_MINUTE;
    }

    public int levelAt(double points) {
        return TamingMath.levelAt(levels, points);
    }

    /** Stamina regen multiplier at a level (last matching perk with level <= level), default 1. */
    public double regenAt(int level) {
        double f = 1.0;
        for (Perk pk : perks) {
            // Later perks overwrite earlier ones regardless of their level, and a regen of 0 or
            // below is ignored, e.g. perks at 1 (1.5) and 3 (2.0) give 2.0 at level 4 and 1.0 at
            // level 0.
            if (pk.level() <= level && pk.staminaRegen() > 0) f = pk.staminaRegen();
        }
        return f;
    }

    public boolean unlocked(int level, String trait) {
        // A trait from any perk at or below the level counts, so unlocks are never lost at higher
        // levels.
        for (Perk pk : perks) {
            if (pk.level() <= level && Arrays.asList(pk.unlocks()).contains(trait)) return true;
        }
        return false;
    }

    /**
     * Returns the index of follow, else 0, which is also what an empty command list gives.
     */
    public int defaultCommand() {
        for (int i = 0; i < commands.length; i++) {
            if (FOLLOW.equals(commands[i])) return i;
        }
        return 0;
    }

    public boolean hasCommand(String command) {
        return Arrays.asList(commands).contains(command);
    }

    public boolean hasCommands() {
        return commands.length > 0;
    }

    public boolean feeds(String itemId) {
        return Arrays.asList(feedItems).contains(itemId);
    }
}
