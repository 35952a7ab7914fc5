/*
 * Holds one mob's definition as public mutable fields with defaults, filled through chained
 * setters that each assign fields and return the same row so calls can be strung together.
 * Subsystems such as boss, flight, ride, taming, bond, breath, morph and growth stay null unless
 * set, and goals and sounds collect in insertion-ordered collections. The accessors at the end
 * read the per-variant tables: maxVariant and clampVariant bound a variant index, tierHealthOf and
 * tierDamageOf look one up with the last entry reused past the end, and scaleCooldown applies the
 * Hard factor. profile also copies the profile's tier, so call order between profile and tier
 * matters.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.MobCategory;

/**
 * One declarative entry per mob: stats, size, flags, goals and optional
 * subsystems. Attributes start at small defaults that the chained setters
 * override, so a mob definition only states what makes it unique.
 */
public final class MobRow {

    /**
     * Row id; MobTypes keys its id lookup on it, so a second row put with the same id replaces the
     * first there.
     */
    public final String id;

    // --- core stats ---
    public MobCategory category = MobCategory.MONSTER;
    /**
     * Defaults a mob keeps unless stats() replaces all six together; there is no setter for a
     * single stat, so a partial change means writing the field directly.
     */
    public double health = 20, damage = 2, speed = 0.25, armor = 0, knockbackResistance = 0,
            followRange = 24;
    public float width = 0.6f, height = 1.8f, eyeHeight = 1.6f;

    // --- behavior flags ---
    public boolean hostileToPlayers = true; // targets players
    public boolean notInPeaceful = true;
    public boolean fireImmune = false;
    public boolean ownable = false;

    // --- dormancy: by day and/or in rain ---
    public boolean dormantByDay = false;
    public boolean rainDormant = false;

    /**
     * No initializer, so it starts false like the other flags; set through guards().
     */
    public boolean guardsMonsters;

    // --- mischief floor (0 = none) ---
    public float mischiefFloor = 0f;

    // --- resistances ---
    public float fireWeakness = 1f;
    public float projectileResist = 1f;

    // --- combat pacing (ticks): melee wind-up, ability cooldown ---
    public int meleeWindup = 14, abilityCooldown = 100;

    // --- loot defaults ---
    public int xp = -1;

    // --- tiers and Hard-difficulty tuning ---
    /** family id ("" = none). */
    public String family = "";

    /** health per variant index. */
    public double[] tierHealth = {1};

    /** melee damage per variant index. */
    public double[] tierDamage = {1};

    /** health bonus on Hard. */
    public double hardHealthBonus = 0;

    /** ability cooldown multiplier on Hard. */
    public double hardCooldownFactor = 1;

    // --- collapse on death ---
    /** the creature collapses on death */
    public boolean collapses = false;

    /** particle item id of the collapse */
    public String collapseParticleItem = "";
    /** item id dropped by the collapse */
    public String collapseDropItem = "";

    /** how many of the drop item the collapse yields */
    public int collapseDropCount = 0;

    // --- recovery: napping and repair ---
    /** ticks of napping; 0 = no nap */
    public int napTicks = 0;

    /** health fraction that the nap is tied to */
    public float napBelow = 0.333f;

    /** item ids used for repair */
    public String[] repairItems = new String[0];

    /** health fraction restored per repair item */
    public float repairFraction = 0.2f;

    // --- sound slots: slot name -> sound event id ---
    public final Map<String, String> sounds = new LinkedHashMap<String, String>();

    // --- goals & subsystems ---
    public final List<GoalSpec> goals = new ArrayList<GoalSpec>();
    /** boss presentation */
    public BossSpec boss;

    /** the typed boss tuning table (null = an untuned boss) */
    public BossProfile bossProfile;

    /** tier name */
    public String tier = "regular";

    public GrowthSpec growth;

    /** free flight; null = none */
    public FlightSpec flight;

    /** rideable; null = not rideable */
    public RideSpec ride;

    /** the taming layer; null = untameable */
    public TamingSpec taming;

    public BondSpec bond;

    /** breath attack; null = none */
    public BreathSpec breath;

    /** morph; null = none */
    public MobMorph morph;

    /**
     * Only the id is fixed at construction; everything else starts at the field defaults above.
     */
    public MobRow(String id) {
        this.id = id;
    }

    // --- fluent setters (each returns this) ---
    public MobRow category(MobCategory c) {
        this.category = c;
        return this;
    }

    /**
     * Assigns all six stats in the order health, damage, speed, armor, knockback resistance,
     * follow range; since all are doubles, arguments passed out of order are swapped without any
     * error.
     */
    public MobRow stats(double health, double damage, double speed, double armor, double kbResist,
            double followRange) {
        this.health = health;
        this.damage = damage;
        this.speed = speed;
        this.armor = armor;
        this.knockbackResistance = kbResist;
        this.followRange = followRange;
        return this;
    }

    /**
     * Width, height, eye height, in that order.
     */
    public MobRow size(float w, float h, float eye) {
        this.width = w;
        this.height = h;
        this.eyeHeight = eye;
        return this;
    }

    /**
     * Sets the four flags by position: hostile to players, kept out of Peaceful, fire immune,
     * ownable.
     */
    public MobRow flags(boolean hostile, boolean notInPeaceful, boolean fireImmune,
            boolean ownable) {
        this.hostileToPlayers = hostile;
        this.notInPeaceful = notInPeaceful;
        this.fireImmune = fireImmune;
        this.ownable = ownable;
        return this;
    }

    public MobRow timing(int meleeWindup, int abilityCooldown) {
        this.meleeWindup = meleeWindup;
        this.abilityCooldown = abilityCooldown;
        return this;
    }

    /** the two resistances (see the fields) */
    public MobRow resist(float fireWeakness, float projectileResist) {
        this.fireWeakness = fireWeakness;
        this.projectileResist = projectileResist;
        return this;
    }

    /** dormancy by day and/or in rain */
    public MobRow dormancy(boolean byDay, boolean inRain) {
        this.dormantByDay = byDay;
        this.rainDormant = inRain;
        return this;
    }

    /** the mischief floor (see the field) */
    public MobRow mischief(float floor) {
        this.mischiefFloor = floor;
        return this;
    }

    public MobRow guards(boolean on) {
        this.guardsMonsters = on;
        return this;
    }

    public MobRow family(String family) {
        this.family = family;
        return this;
    }

    public MobRow xp(int xp) {
        this.xp = xp;
        return this;
    }

    // --- tiers and Hard-difficulty tuning ---
    /** per-variant stat tables */
    public MobRow tiers(double[] health, double[] damage) {
        this.tierHealth = health;
        this.tierDamage = damage;
        return this;
    }

    /** the Hard scaling constants (health bonus, ability-cooldown multiplier) */
    public MobRow hard(double healthBonus, double cooldownFactor) {
        this.hardHealthBonus = healthBonus;
        this.hardCooldownFactor = cooldownFactor;
        return this;
    }

    /**
     * Also turns collapses on; no setter turns it off again, and a row that never calls this keeps
     * collapses false with empty item ids and a count of 0.
     */
    public MobRow collapse(String particleItem, String dropItem, int drops) {
        this.collapses = true;
        this.collapseParticleItem = particleItem;
        this.collapseDropItem = dropItem;
        this.collapseDropCount = drops;
        return this;
    }

    /** napping: {@code ticks} of nap, tied to the {@code safeBelow} health fraction */
    public MobRow nap(int ticks, float safeBelow) {
        this.napTicks = ticks;
        this.napBelow = safeBelow;
        return this;
    }

    /** repair: {@code items} restore {@code fraction} of the health bar each */
    public MobRow repair(float fraction, String... items) {
        this.repairFraction = fraction;
        this.repairItems = items;
        return this;
    }

    /** binds one sound slot to a sound event id */
    public MobRow sound(String slot, String eventId) {
        // A repeated slot replaces the earlier id but keeps the slot's first position in the map's
        // order.
        this.sounds.put(slot, eventId);
        return this;
    }

    public MobRow goal(GoalSpec g) {
        // Goals keep call order and duplicates are kept; goalOf later returns the first one of a
        // kind.
        goals.add(g);
        return this;
    }

    public MobRow boss(BossSpec b) {
        this.boss = b;
        return this;
    }

    /** a boss profile; the row takes over its tier */
    public MobRow profile(BossProfile b) {
        this.bossProfile = b;
        // Copies the profile's tier string, so a tier() call made afterwards overrides it, while
        // one made before is lost.
        this.tier = b.tier;
        return this;
    }

    public MobRow morph(MobMorph m) {
        this.morph = m;
        return this;
    }

    public MobRow growth(GrowthSpec g) {
        this.growth = g;
        return this;
    }

    public MobRow flight(FlightSpec f) {
        this.flight = f;
        return this;
    }

    public MobRow ride(RideSpec r) {
        this.ride = r;
        return this;
    }

    public MobRow taming(TamingSpec t) {
        this.taming = t;
        return this;
    }

    public MobRow bond(BondSpec b) {
        this.bond = b;
        return this;
    }

    public MobRow breath(BreathSpec b) {
        this.breath = b;
        return this;
    }

    public MobRow tier(String tier) {
        this.tier = tier;
        return this;
    }

    // --- accessors ---
    /** highest variant index the tables know */
    public int maxVariant() {
        // The longer table decides: health {1, 2, 3} with damage {1, 2} gives 2; the defaults {1}
        // and {1} give 0.
        return Math.max(tierHealth.length, tierDamage.length) - 1;
    }

    public int clampVariant(int variant) {
        // With a max variant of 2: -1 becomes 0, 5 becomes 2, 1 stays 1.
        return Math.max(0, Math.min(maxVariant(), variant));
    }

    /** on Hard: cooldown × {@link #hardCooldownFactor}, floor 1 tick */
    public int scaleCooldown(int ticks, net.minecraft.world.Difficulty difficulty) {
        // Example: 100 ticks with factor 0.5 gives 50; 1 tick with factor 0.4 rounds to 0 and is
        // lifted to 1. Every other difficulty returns ticks unchanged, whatever the factor.
        return difficulty == net.minecraft.world.Difficulty.HARD
                ? Math.max(1, (int) Math.round(ticks * hardCooldownFactor))
                : ticks;
    }

    public double tierHealthOf(int variant) {
        // An index past the end reuses the last entry, so tables of different lengths still answer
        // every index up to maxVariant: health {10, 20} at variant 3 reads 20.
        return tierHealth[Math.min(variant, tierHealth.length - 1)];
    }

    public double tierDamageOf(int variant) {
        return tierDamage[Math.min(variant, tierDamage.length - 1)];
    }

    public GoalSpec goalOf(String kind) {
        // Linear scan in insertion order; returns null when no goal has this kind.
        for (GoalSpec g : goals) {
            if (g.kind.equals(kind)) {
                return g;
            }
        }
        return null;
    }

}
