/*
 * Holds one MobRow description per holiday mob, each built once when the class initializes by
 * chaining calls onto a new MobRow named by its string id, and gathers all twelve in ALL. Passive
 * rows use MobCategory.CREATURE, and hostile and boss rows use MobCategory.MONSTER. Boss rows add
 * a BossSpec and a BossProfiles entry, and worker and fighter rows add GoalSpec goals whose keys
 * and values are plain strings and numbers. ModMobs reads these constants when it registers each
 * entity type, so every field here must be initialized before ModMobs uses it.
 */
package dev.mam.decorationx_christmas.mobs.generated;

import dev.mam.decorationx_christmas.mamlib.mobs.BossSpec;
import dev.mam.decorationx_christmas.mamlib.mobs.GoalSpec;
import dev.mam.decorationx_christmas.mamlib.mobs.MobRow;

import java.util.List;

import net.minecraft.world.entity.MobCategory;

/**
 * Only static constants; nothing in the class is computed beyond building the rows.
 */
public final class MobRows {

    /**
     * Private so the class is never instantiated; callers use the static fields.
     */
    private MobRows() {}

    /**
     * In every row the third size argument is 0.85 times the second, for example 1.5f × 0.85 =
     * 1.275f here, so keep that ratio when changing a size. The three snow_golem sound keys repeat
     * unchanged on all rows.
     */
    public static final MobRow SNOWMAN_BUDDY    = new MobRow("snowman_buddy").category(MobCategory.CREATURE).stats(10.0, 2.0, 0.220000, 0.000000, 0.000000, 16.0).size(0.8f, 1.5f, 1.275000f).flags(false, false, false, false).timing(14, 100).resist(2.000000f, 1.000000f).family("snowman").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").tier("ambient");
    /**
     * Here the third size value is 0.6f × 0.85 = 0.51f. The id string "snowlet" is what
     * OLD_FROSTBELLY's summon goal names as its minion, so renaming it breaks that link.
     */
    public static final MobRow SNOWLET          = new MobRow("snowlet").category(MobCategory.CREATURE).stats(4.0, 2.0, 0.280000, 0.000000, 0.000000, 10.0).size(0.4f, 0.6f, 0.510000f).flags(false, false, false, false).timing(14, 100).resist(2.000000f, 1.000000f).family("snowman").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").tier("ambient");
    /**
     * Differs from SNOWMAN_BUDDY only in the first and third stats values. Its spawn rule in
     * ModMobs places it on ice rather than snow ground.
     */
    public static final MobRow SKATER_SNOWMAN   = new MobRow("skater_snowman").category(MobCategory.CREATURE).stats(12.0, 2.0, 0.290000, 0.000000, 0.000000, 16.0).size(0.8f, 1.5f, 1.275000f).flags(false, false, false, false).timing(14, 100).resist(2.000000f, 1.000000f).family("snowman").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").tier("ambient");
    /**
     * Slightly larger box than the buddy: 1.6f × 0.85 = 1.36f.
     */
    public static final MobRow GIFT_SNOWMAN     = new MobRow("gift_snowman").category(MobCategory.CREATURE).stats(14.0, 2.0, 0.200000, 0.000000, 0.000000, 16.0).size(0.9f, 1.6f, 1.360000f).flags(false, false, false, false).timing(14, 100).resist(2.000000f, 1.000000f).family("snowman").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").tier("ambient");
    /**
     * One of only two rows with the fourth flag true and with collapse and repair entries. The
     * restock pickup value is a single comma-separated string of item ids, and into names
     * decorationx_christmas:snowball_turret, so every id in both must stay valid. The first timing
     * value, 12, equals its melee_windup windup, as in every row with that goal.
     */
    public static final MobRow FROSTY_HELPER    = new MobRow("frosty_helper").category(MobCategory.CREATURE).stats(24.0, 2.0, 0.260000, 0.000000, 0.000000, 24.0).size(0.8f, 1.5f, 1.275000f).flags(false, false, false, true).timing(12, 100).resist(2.000000f, 1.000000f).family("snowman").collapse("minecraft:snowball","minecraft:snowball", 3).repair(0.250000f, "minecraft:snow_block","minecraft:snowball").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").goal(GoalSpec.of("melee_windup").with("windup", 12)).goal(GoalSpec.of("restock").with("pickup", "minecraft:snowball,decorationx_christmas:giant_snowball,decorationx_christmas:frost_snowball,decorationx_christmas:confetti_snowball,decorationx_christmas:glow_snowball,decorationx_christmas:snowdrift_snowball").with("into", "decorationx_christmas:snowball_turret").with("radius", 14).with("carry", 16).with("pose_pickup", 1).with("pose_load", 2));
    /**
     * Its lob goal adds magazine, reload_ticks and reload_pose, keys the trickster's lob lacks. It
     * also has a range band of 4 to 20, against the trickster's 4 to 14, and its release_tick of 8
     * falls inside its 14-tick windup.
     */
    public static final MobRow GUNNER_SNOWMAN   = new MobRow("gunner_snowman").category(MobCategory.CREATURE).stats(24.0, 2.0, 0.240000, 0.000000, 0.000000, 28.0).size(0.8f, 1.5f, 1.275000f).flags(false, false, false, true).timing(14, 100).resist(2.000000f, 1.000000f).family("snowman").collapse("minecraft:snowball","minecraft:snowball", 3).repair(0.250000f, "minecraft:snow_block","minecraft:snowball").sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").goal(GoalSpec.of("lob").with("windup", 14).with("release_tick", 8).with("range_min", 4).with("range_max", 20).with("melee_range", 2).with("damage", 2).with("splash", 1.0).with("item", "minecraft:snowball").with("cooldown", 30).with("magazine", 6).with("reload_ticks", 100).with("reload_pose", 1));
    /**
     * Hostile row with two goals, lob then melee_windup; the melee windup of 10 matches its first
     * timing value. Its collapse uses minecraft:red_dye where the helper rows use
     * minecraft:snowball.
     */
    public static final MobRow SNOW_TRICKSTER   = new MobRow("snow_trickster").category(MobCategory.MONSTER).stats(14.0, 1.0, 0.300000, 0.000000, 0.000000, 24.0).size(0.7f, 1.4f, 1.190000f).flags(true, true, false, false).timing(10, 100).resist(2.000000f, 1.000000f).mischief(2.000000f).family("snowman").collapse("minecraft:red_dye","minecraft:snowball", 1).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").goal(GoalSpec.of("lob").with("windup", 12).with("release_tick", 8).with("range_min", 4).with("range_max", 14).with("melee_range", 2).with("speed", 1.100000).with("damage", 1).with("splash", 1.0).with("item", "minecraft:snowball").with("cooldown", 40)).goal(GoalSpec.of("melee_windup").with("windup", 10));
    /**
     * Square 0.8f box, so the third size value is 0.8f × 0.85 = 0.68f. mischief(2.0f) appears only
     * here and on the trickster.
     */
    public static final MobRow SNOW_ROLLER      = new MobRow("snow_roller").category(MobCategory.MONSTER).stats(10.0, 2.0, 0.300000, 0.000000, 0.200000, 20.0).size(0.8f, 0.8f, 0.680000f).flags(true, true, false, false).timing(14, 100).resist(2.000000f, 1.000000f).mischief(2.000000f).family("snowman").collapse("minecraft:snowball","minecraft:snow_block", 1).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").goal(GoalSpec.of("melee_windup").with("windup", 14));
    /**
     * First boss row: BossSpec intro and death both take 60, and noBar() leaves it without the bar
     * OLD_FROSTBELLY configures. It sets a roar sound although its spec has no roar() call. As in
     * every boss row, profile points at the BossProfiles constant with the row's own name.
     */
    public static final MobRow SNOW_BRUISER     = new MobRow("snow_bruiser").category(MobCategory.MONSTER).stats(120.0, 8.0, 0.260000, 2.000000, 0.500000, 32.0).size(1.5f, 2.6f, 2.210000f).flags(true, true, false, false).timing(14, 100).resist(1.500000f, 1.000000f).family("snowman").xp(30).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").sound("roar","minecraft:entity.polar_bear.warning").boss(new BossSpec().intro(60, 0).alone(24.000000, 200, 20).aloneBand().death(60, 0).noBar()).profile(BossProfiles.SNOW_BRUISER);
    /**
     * The only boss besides OLD_FROSTBELLY with phases, and it is given one threshold, 0.5, where
     * the larger boss has two.
     */
    public static final MobRow BLIZZARD_MAGE    = new MobRow("blizzard_mage").category(MobCategory.MONSTER).stats(80.0, 4.0, 0.240000, 0.000000, 0.200000, 32.0).size(0.8f, 2.0f, 1.700000f).flags(true, true, false, false).timing(14, 100).resist(1.500000f, 1.000000f).family("snowman").xp(25).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").boss(new BossSpec().intro(50, 0).phases(0.500000).alone(24.000000, 200, 20).aloneBand().death(50, 0).noBar()).profile(BossProfiles.BLIZZARD_MAGE);
    /**
     * Boss row that ModMobs registers without a natural spawn rule. Its 1.8f cube gives 1.8f ×
     * 0.85 = 1.53f.
     */
    public static final MobRow FROSTBELLY_BALL  = new MobRow("frostbelly_ball").category(MobCategory.MONSTER).stats(120.0, 8.0, 0.300000, 4.000000, 0.800000, 40.0).size(1.8f, 1.8f, 1.530000f).flags(true, true, false, false).timing(14, 100).resist(1.500000f, 1.000000f).family("snowman").xp(20).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").boss(new BossSpec().intro(40, 0).alone(24.000000, 200, 20).aloneBand().death(40, 0).noBar()).profile(BossProfiles.FROSTBELLY_BALL);
    /**
     * Largest row, and the only one with hard(), a roar() timing, a step sound and a named bar.
     * Its summon goal asks for 3 snowlets with a cap of 6 and a phase_min of 3, next to two phases
     * thresholds, 0.66 and 0.33. alone uses 32.0 and 300 where the other bosses use 24.0 and 200.
     */
    public static final MobRow OLD_FROSTBELLY   = new MobRow("old_frostbelly").category(MobCategory.MONSTER).stats(450.0, 14.0, 0.200000, 8.000000, 1.000000, 48.0).size(2.6f, 5.0f, 4.250000f).flags(true, true, false, false).timing(14, 100).resist(1.500000f, 1.000000f).family("snowman").xp(50).hard(0.200000, 0.850000).sound("ambient","minecraft:entity.snow_golem.ambient").sound("hurt","minecraft:entity.snow_golem.hurt").sound("death","minecraft:entity.snow_golem.death").sound("step","minecraft:block.snow.step").sound("roar","minecraft:entity.polar_bear.warning").goal(GoalSpec.of("summon").with("minion", "snowlet").with("count", 3).with("cap", 6).with("windup", 50).with("release_tick", 20).with("cooldown", 240).with("pose", 1).with("phase_min", 3)).boss(new BossSpec().intro(100, 0).roar(76, 0).phases(0.660000, 0.330000).alone(32.000000, 300, 20).aloneBand().death(100, 0).bar("white", "notched_6")).profile(BossProfiles.OLD_FROSTBELLY);

    /** Every mob row in this holiday set. */
    public static final List<MobRow> ALL = List.of(
        SNOWMAN_BUDDY, SNOWLET, SKATER_SNOWMAN, GIFT_SNOWMAN, FROSTY_HELPER, GUNNER_SNOWMAN, SNOW_TRICKSTER, SNOW_ROLLER, SNOW_BRUISER, BLIZZARD_MAGE, FROSTBELLY_BALL, OLD_FROSTBELLY);
}
