/*
 * Registers the holiday mobs during class initialization. A static block first binds MobTypes to
 * MODID and sets MobConfig defaults; then the lob projectile type, the natural spawn rules and one
 * EntityType per MobRows row are created in declaration order. Every mob uses SpecMob::new and an
 * attribute supplier built from its own row, so mobs differ only through their rows. init() then
 * initializes the registrar, hands the non-null spawn rules to NaturalSpawns and calls
 * MobBuilds.register().
 */
package dev.mam.decorationx_christmas.mobs.generated;

import dev.mam.decorationx_christmas.mamlib.mobs.LobbedProjectile;
import dev.mam.decorationx_christmas.mamlib.mobs.MobConfig;
import dev.mam.decorationx_christmas.mamlib.mobs.MobRegistrar;
import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.NaturalSpawns;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;

import java.util.List;

import net.minecraft.world.entity.EntityType;

/**
 * Java runs static initializers in source order, so the fields are created top to bottom. Moving a
 * spawn rule below the register call that uses it would pass null instead of the rule.
 */
public final class ModMobs {

    /**
     * Every spawn tag and placement id below repeats this namespace as a literal prefix, so
     * changing it means editing those strings as well.
     */
    public static final String MODID = "decorationx_christmas";

    /**
     * Private because the class only serves as a static holder.
     */
    private ModMobs() {}

    /** Bind MobTypes and tune MobConfig before any registration below runs. */
    static { MobTypes.bind(MODID); MobConfig.defaults(true, 3, 4, 0f); MobConfig.bossDefaults("mixin", true, true, true, true); }

    /**
     * Declared after the static block, so MobTypes is already bound when registerLob runs. No row
     * or rule shown here refers to this type directly.
     */
    public static final EntityType<LobbedProjectile> MOB_LOB =
        MobRegistrar.registerLob();

    // natural spawns — one rule per naturally spawning mob
    public static final NaturalSpawns.Rule SNOWMAN_BUDDY_SPAWN = new NaturalSpawns.Rule("snowman_buddy", "decorationx_christmas:snowy_land", 10, 1, 3, 12, new NaturalSpawns.Placement("decorationx_christmas:snow_ground", -1, "", 0, new String[0]));
    /**
     * Each rule names its mob by the same id string as its MobRows row. Snowlet shares the buddy's
     * tag and placement but has larger numbers: 25, 3, 5 against 10, 1, 3.
     */
    public static final NaturalSpawns.Rule SNOWLET_SPAWN = new NaturalSpawns.Rule("snowlet", "decorationx_christmas:snowy_land", 25, 3, 5, 12, new NaturalSpawns.Placement("decorationx_christmas:snow_ground", -1, "", 0, new String[0]));
    /**
     * The only rule tied to frozen water and an ice surface placement instead of snow ground.
     */
    public static final NaturalSpawns.Rule SKATER_SNOWMAN_SPAWN = new NaturalSpawns.Rule("skater_snowman", "decorationx_christmas:frozen_water", 4, 1, 2, 12, new NaturalSpawns.Placement("decorationx_christmas:ice_surface", -1, "", 0, new String[0]));
    public static final NaturalSpawns.Rule GIFT_SNOWMAN_SPAWN = new NaturalSpawns.Rule("gift_snowman", "decorationx_christmas:snow_village", 1, 1, 1, 12, new NaturalSpawns.Placement("decorationx_christmas:snow_ground", -1, "", 0, new String[0]));
    /**
     * The only ground-placed rule whose second Placement argument is 7 rather than -1.
     */
    public static final NaturalSpawns.Rule SNOW_TRICKSTER_SPAWN = new NaturalSpawns.Rule("snow_trickster", "decorationx_christmas:snowy_land", 6, 2, 3, 12, new NaturalSpawns.Placement("decorationx_christmas:snow_ground", 7, "", 0, new String[0]));
    public static final NaturalSpawns.Rule SNOW_ROLLER_SPAWN = new NaturalSpawns.Rule("snow_roller", "decorationx_christmas:snowy_flat", 4, 1, 1, 12, new NaturalSpawns.Placement("decorationx_christmas:snow_ground", -1, "", 0, new String[0]));
    /**
     * Boss rules leave the first Placement string empty and pass a one-element array pairing the
     * mob's own id with a number: 64 here and for blizzard_mage, 96 for old_frostbelly.
     */
    public static final NaturalSpawns.Rule SNOW_BRUISER_SPAWN = new NaturalSpawns.Rule("snow_bruiser", "decorationx_christmas:snowy_flat", 1, 1, 1, 12, new NaturalSpawns.Placement("", -1, "", 0, new String[]{"snow_bruiser:64"}));
    public static final NaturalSpawns.Rule BLIZZARD_MAGE_SPAWN = new NaturalSpawns.Rule("blizzard_mage", "decorationx_christmas:snowy_taiga", 1, 1, 1, 12, new NaturalSpawns.Placement("", -1, "", 0, new String[]{"blizzard_mage:64"}));
    public static final NaturalSpawns.Rule OLD_FROSTBELLY_SPAWN = new NaturalSpawns.Rule("old_frostbelly", "decorationx_christmas:snow_grove", 1, 1, 1, 12, new NaturalSpawns.Placement("", -1, "", 0, new String[]{"old_frostbelly:96"}));

    /**
     * The lambda defers createAttributes until MobRegistrar calls the supplier. It reads the same
     * row passed as the first argument, so keep both pointing at the same MobRows constant.
     */
    public static final EntityType<SpecMob> SNOWMAN_BUDDY = MobRegistrar.register(
        MobRows.SNOWMAN_BUDDY,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SNOWMAN_BUDDY),
        SNOWMAN_BUDDY_SPAWN
    );

    public static final EntityType<SpecMob> SNOWLET = MobRegistrar.register(
        MobRows.SNOWLET,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SNOWLET),
        SNOWLET_SPAWN
    );

    public static final EntityType<SpecMob> SKATER_SNOWMAN = MobRegistrar.register(
        MobRows.SKATER_SNOWMAN,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SKATER_SNOWMAN),
        SKATER_SNOWMAN_SPAWN
    );

    public static final EntityType<SpecMob> GIFT_SNOWMAN = MobRegistrar.register(
        MobRows.GIFT_SNOWMAN,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.GIFT_SNOWMAN),
        GIFT_SNOWMAN_SPAWN
    );

    // No natural spawn rule.
    public static final EntityType<SpecMob> FROSTY_HELPER = MobRegistrar.register(
        MobRows.FROSTY_HELPER,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.FROSTY_HELPER),
        null
    );

    // No natural spawn rule.
    public static final EntityType<SpecMob> GUNNER_SNOWMAN = MobRegistrar.register(
        MobRows.GUNNER_SNOWMAN,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.GUNNER_SNOWMAN),
        null
    );

    public static final EntityType<SpecMob> SNOW_TRICKSTER = MobRegistrar.register(
        MobRows.SNOW_TRICKSTER,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SNOW_TRICKSTER),
        SNOW_TRICKSTER_SPAWN
    );

    public static final EntityType<SpecMob> SNOW_ROLLER = MobRegistrar.register(
        MobRows.SNOW_ROLLER,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SNOW_ROLLER),
        SNOW_ROLLER_SPAWN
    );

    public static final EntityType<SpecMob> SNOW_BRUISER = MobRegistrar.register(
        MobRows.SNOW_BRUISER,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.SNOW_BRUISER),
        SNOW_BRUISER_SPAWN
    );

    public static final EntityType<SpecMob> BLIZZARD_MAGE = MobRegistrar.register(
        MobRows.BLIZZARD_MAGE,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.BLIZZARD_MAGE),
        BLIZZARD_MAGE_SPAWN
    );

    // No natural spawn rule.
    public static final EntityType<SpecMob> FROSTBELLY_BALL = MobRegistrar.register(
        MobRows.FROSTBELLY_BALL,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.FROSTBELLY_BALL),
        null
    );

    /**
     * Last registration. It passes the only rule whose Placement array entry uses 96.
     */
    public static final EntityType<SpecMob> OLD_FROSTBELLY = MobRegistrar.register(
        MobRows.OLD_FROSTBELLY,
        SpecMob::new,
        () -> SpecMob.createAttributes(MobRows.OLD_FROSTBELLY),
        OLD_FROSTBELLY_SPAWN
    );


    /** Initializes the registrar, the natural spawn rules and the mob builds. */
    public static void init() {
        // Calling init first triggers class initialization, so the static block and every register
        // call above have already run when this line starts.
        MobRegistrar.init();
        // Holds only the nine non-null rules. FROSTY_HELPER, GUNNER_SNOWMAN and FROSTBELLY_BALL
        // were registered with null and are left out, and List.of would throw on a null element.
        NaturalSpawns.init(List.of(
            SNOWMAN_BUDDY_SPAWN, SNOWLET_SPAWN, SKATER_SNOWMAN_SPAWN, GIFT_SNOWMAN_SPAWN, SNOW_TRICKSTER_SPAWN, SNOW_ROLLER_SPAWN, SNOW_BRUISER_SPAWN, BLIZZARD_MAGE_SPAWN, OLD_FROSTBELLY_SPAWN));
        // Called last, after the registrar and the spawn rules have been initialized.
        MobBuilds.register();
    }
}
