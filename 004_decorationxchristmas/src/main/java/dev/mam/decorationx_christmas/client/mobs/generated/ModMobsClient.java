/*
 * Registers the client-side look of every mob in ModMobs: for each one it builds a MobLook from a
 * name, the body-layer factory of its Geo class, an array of names, a float and a positional run
 * of animation clips, then optionally chains clips, scaled, glow and shed on it. Each finished
 * MobLook is passed to MobClientPlatform twice. It goes once to register its model layer through
 * its layer and bodyLayer fields, and once inside a renderer factory that wraps it in a
 * SpecMobRenderer. The only state these steps share is the MobLook local that each pair of calls
 * reads. The last registration gives MOB_LOB a ThrownItemRenderer instead of a MobLook-based
 * renderer.
 */
package dev.mam.decorationx_christmas.client.mobs.generated;

import dev.mam.decorationx_christmas.client.mob.anim.BlizzardMageAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.FrostbellyBallAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.FrostyHelperAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.GiftSnowmanAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.GunnerSnowmanAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.OldFrostbellyAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SkaterSnowmanAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SnowBruiserAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SnowRollerAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SnowTricksterAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SnowletAnimation;
import dev.mam.decorationx_christmas.client.mob.anim.SnowmanBuddyAnimation;
import dev.mam.decorationx_christmas.client.mob.generated.BlizzardMageGeo;
import dev.mam.decorationx_christmas.client.mob.generated.FrostbellyBallGeo;
import dev.mam.decorationx_christmas.client.mob.generated.FrostyHelperGeo;
import dev.mam.decorationx_christmas.client.mob.generated.GiftSnowmanGeo;
import dev.mam.decorationx_christmas.client.mob.generated.GunnerSnowmanGeo;
import dev.mam.decorationx_christmas.client.mob.generated.OldFrostbellyGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SkaterSnowmanGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SnowBruiserGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SnowRollerGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SnowTricksterGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SnowletGeo;
import dev.mam.decorationx_christmas.client.mob.generated.SnowmanBuddyGeo;
import dev.mam.decorationx_christmas.mamlib.mobs.client.MobClientPlatform;
import dev.mam.decorationx_christmas.mamlib.mobs.client.MobLook;
import dev.mam.decorationx_christmas.mamlib.mobs.client.SpecMobRenderer;
import dev.mam.decorationx_christmas.mobs.generated.ModMobs;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/** Client-side registration for all mobs (generated). */
public final class ModMobsClient {
    /**
     * The constructor is private and the class holds only the static init, so no instance is ever
     * created.
     */
    private ModMobsClient() {}

    /**
     * Builds every MobLook locally and keeps no reference to it afterwards except inside the
     * renderer lambdas. The final call wires MOB_LOB to the library's ThrownItemRenderer with a
     * scale of 2.0F and full-bright off. Its raw EntityRenderer cast drops generic checking on the
     * returned renderer's entity type.
     */
    public static void init() {
        // The animation arguments are positional: IDLE and MOVE come first, three nulls follow,
        // and so WAVE lands in the sixth clip slot. Removing a null would shift every later clip
        // into a different slot. The result of glow is assigned to a MobLook, so the chain still
        // yields the look used below.
        MobLook snowmanBuddy = new MobLook("snowman_buddy", SnowmanBuddyGeo::createBodyLayer, new String[]{"head"}, 0.8f,
                SnowmanBuddyAnimation.IDLE, SnowmanBuddyAnimation.MOVE, null, null, null, SnowmanBuddyAnimation.WAVE, SnowmanBuddyAnimation.SHAKE_SNOW, SnowmanBuddyAnimation.DANCE, SnowmanBuddyAnimation.HUG, SnowmanBuddyAnimation.MELT, SnowmanBuddyAnimation.REGROW)
                .glow("snowman_buddy_glow", false);
        // Registers the model layer from the same MobLook object that the renderer factory on the
        // next line captures.
        MobClientPlatform.layer(snowmanBuddy.layer, snowmanBuddy.bodyLayer);
        // The supplier reads ModMobs.SNOWMAN_BUDDY only when it is called, not while init runs.
        // Each call of the ctx lambda builds a new SpecMobRenderer, and every such renderer shares
        // the one captured snowmanBuddy look.
        MobClientPlatform.renderer(() -> ModMobs.SNOWMAN_BUDDY,
                ctx -> new SpecMobRenderer(ctx, snowmanBuddy));

        // This follows the same pattern with nine clip arguments, and the three nulls again keep
        // ROLL in the sixth slot.
        MobLook snowlet = new MobLook("snowlet", SnowletGeo::createBodyLayer, new String[]{"body"}, 0.4f,
                SnowletAnimation.IDLE, SnowletAnimation.HOP, null, null, null, SnowletAnimation.ROLL, SnowletAnimation.SCATTER, SnowletAnimation.JOY, SnowletAnimation.SQUEAK)
                .glow("snowlet_glow", false);
        MobClientPlatform.layer(snowlet.layer, snowlet.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.SNOWLET,
                ctx -> new SpecMobRenderer(ctx, snowlet));

        MobLook skaterSnowman = new MobLook("skater_snowman", SkaterSnowmanGeo::createBodyLayer, new String[]{"head"}, 0.8f,
                SkaterSnowmanAnimation.IDLE, SkaterSnowmanAnimation.GLIDE, null, null, null, SkaterSnowmanAnimation.SPIN, SkaterSnowmanAnimation.BOW, SkaterSnowmanAnimation.FALL, SkaterSnowmanAnimation.STAND_UP, SkaterSnowmanAnimation.DANCE)
                .glow("skater_snowman_glow", false);
        MobClientPlatform.layer(skaterSnowman.layer, skaterSnowman.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.SKATER_SNOWMAN,
                ctx -> new SpecMobRenderer(ctx, skaterSnowman));

        MobLook giftSnowman = new MobLook("gift_snowman", GiftSnowmanGeo::createBodyLayer, new String[]{"head"}, 0.9f,
                GiftSnowmanAnimation.IDLE, GiftSnowmanAnimation.MOVE, null, null, null, GiftSnowmanAnimation.GIVE, GiftSnowmanAnimation.RESTOCK, GiftSnowmanAnimation.RATTLE, GiftSnowmanAnimation.CHEER)
                .glow("gift_snowman_glow", false);
        MobClientPlatform.layer(giftSnowman.layer, giftSnowman.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.GIFT_SNOWMAN,
                ctx -> new SpecMobRenderer(ctx, giftSnowman));

        // This is the first look with a filled third slot, where ATTACK sits between MOVE and the
        // two nulls. No glow is chained, so the look keeps whatever glow state the constructor
        // leaves.
        MobLook frostyHelper = new MobLook("frosty_helper", FrostyHelperGeo::createBodyLayer, new String[]{"belly", "chest", "head"}, 0.8f,
                FrostyHelperAnimation.IDLE, FrostyHelperAnimation.MOVE, FrostyHelperAnimation.ATTACK, null, null, FrostyHelperAnimation.PICKUP, FrostyHelperAnimation.LOAD, FrostyHelperAnimation.SIT, FrostyHelperAnimation.CHEER, FrostyHelperAnimation.DEATH);
        MobClientPlatform.layer(frostyHelper.layer, frostyHelper.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.FROSTY_HELPER,
                ctx -> new SpecMobRenderer(ctx, frostyHelper));

        // The third slot is left null here, unlike frostyHelper and snowTrickster, and RELOAD, AIM
        // and FIRE fill the slots from the sixth on.
        MobLook gunnerSnowman = new MobLook("gunner_snowman", GunnerSnowmanGeo::createBodyLayer, new String[]{"belly", "chest", "head"}, 0.8f,
                GunnerSnowmanAnimation.IDLE, GunnerSnowmanAnimation.MOVE, null, null, null, GunnerSnowmanAnimation.RELOAD, GunnerSnowmanAnimation.AIM, GunnerSnowmanAnimation.FIRE, GunnerSnowmanAnimation.CHEER, GunnerSnowmanAnimation.DEATH);
        MobClientPlatform.layer(gunnerSnowman.layer, gunnerSnowman.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.GUNNER_SNOWMAN,
                ctx -> new SpecMobRenderer(ctx, gunnerSnowman));

        MobLook snowTrickster = new MobLook("snow_trickster", SnowTricksterGeo::createBodyLayer, new String[]{"belly", "chest", "head"}, 0.7f,
                SnowTricksterAnimation.IDLE, SnowTricksterAnimation.MOVE, SnowTricksterAnimation.ATTACK, null, null, SnowTricksterAnimation.STEAL, SnowTricksterAnimation.LAUGH, SnowTricksterAnimation.FLEE, SnowTricksterAnimation.DEATH);
        MobClientPlatform.layer(snowTrickster.layer, snowTrickster.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.SNOW_TRICKSTER,
                ctx -> new SpecMobRenderer(ctx, snowTrickster));

        // The name array is {"grow", "face"}. SLAM fills the third slot, GROW, BAT and SHATTER
        // follow the nulls, and no glow is chained.
        MobLook snowRoller = new MobLook("snow_roller", SnowRollerGeo::createBodyLayer, new String[]{"grow", "face"}, 0.8f,
                SnowRollerAnimation.IDLE, SnowRollerAnimation.ROLL, SnowRollerAnimation.SLAM, null, null, SnowRollerAnimation.GROW, SnowRollerAnimation.BAT, SnowRollerAnimation.SHATTER);
        MobClientPlatform.layer(snowRoller.layer, snowRoller.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.SNOW_ROLLER,
                ctx -> new SpecMobRenderer(ctx, snowRoller));

        // This is the first look to chain clips and scaled as well as glow. BELLY_FLOP is passed
        // both in the third positional slot and as the first clips argument. The second argument
        // of glow is true, as it is for every look here that also calls clips.
        MobLook snowBruiser = new MobLook("snow_bruiser", SnowBruiserGeo::createBodyLayer, new String[]{"body", "chest", "head"}, 1.5f,
                SnowBruiserAnimation.IDLE, SnowBruiserAnimation.WALK, SnowBruiserAnimation.BELLY_FLOP, null, null, SnowBruiserAnimation.WAVE, SnowBruiserAnimation.LAUGH, SnowBruiserAnimation.SHAKE)
                .clips(SnowBruiserAnimation.BELLY_FLOP, SnowBruiserAnimation.BARRAGE, SnowBruiserAnimation.CHARGE_WINDUP, SnowBruiserAnimation.RISE, SnowBruiserAnimation.DEATH)
                .scaled(1.0f, 0.75f)
                .glow("snow_bruiser_glow", true);
        MobClientPlatform.layer(snowBruiser.layer, snowBruiser.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.SNOW_BRUISER,
                ctx -> new SpecMobRenderer(ctx, snowBruiser));

        // ICE_BALL is likewise passed both in the third slot and among the clips, while FLURRY,
        // STAFF_BREAK, RISE and DEATH appear only in clips.
        MobLook blizzardMage = new MobLook("blizzard_mage", BlizzardMageGeo::createBodyLayer, new String[]{"body", "chest", "head"}, 0.8f,
                BlizzardMageAnimation.IDLE, BlizzardMageAnimation.WALK, BlizzardMageAnimation.ICE_BALL, null, null, BlizzardMageAnimation.TELEPORT_OUT, BlizzardMageAnimation.TELEPORT_IN, BlizzardMageAnimation.LAUGH, BlizzardMageAnimation.STANCE_BROKEN)
                .clips(
                        BlizzardMageAnimation.FLURRY,
                        BlizzardMageAnimation.ICE_BALL,
                        BlizzardMageAnimation.STAFF_BREAK,
                        BlizzardMageAnimation.RISE,
                        BlizzardMageAnimation.DEATH)
                .scaled(1.0f, 0.4f)
                .glow("blizzard_mage_glow", true);
        MobClientPlatform.layer(blizzardMage.layer, blizzardMage.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.BLIZZARD_MAGE,
                ctx -> new SpecMobRenderer(ctx, blizzardMage));

        // ROLL_CHARGE, STAGGER and SPAWN each appear both in the positional run and in clips,
        // while DEATH appears only in clips.
        MobLook frostbellyBall = new MobLook("frostbelly_ball", FrostbellyBallGeo::createBodyLayer, new String[]{"face"}, 1.8f,
                FrostbellyBallAnimation.IDLE, FrostbellyBallAnimation.ROLL, FrostbellyBallAnimation.ROLL_CHARGE, null, null, FrostbellyBallAnimation.ROLL_FAST, FrostbellyBallAnimation.WALL_CRASH, FrostbellyBallAnimation.STAGGER, FrostbellyBallAnimation.SPAWN)
                .clips(
                        FrostbellyBallAnimation.ROLL_CHARGE,
                        FrostbellyBallAnimation.STAGGER,
                        FrostbellyBallAnimation.SPAWN,
                        FrostbellyBallAnimation.DEATH)
                .scaled(1.0f, 0.9f)
                .glow("frostbelly_ball_glow", true);
        MobClientPlatform.layer(frostbellyBall.layer, frostbellyBall.bodyLayer);
        MobClientPlatform.renderer(() -> ModMobs.FROSTBELLY_BALL,
                ctx -> new SpecMobRenderer(ctx, frostbellyBall));

        // This is the only look with a non-null fifth slot: the fourth stays null and WAKE fills
        // the fifth. WAKE and SUMMON also reappear in clips. Both shed calls take paths that start
        // with "rig", one of the names in the array, and the second lists "rig/belly" together
        // with "rig/torso".
        MobLook oldFrostbelly = new MobLook("old_frostbelly", OldFrostbellyGeo::createBodyLayer, new String[]{"rig", "head"}, 2.6f,
                OldFrostbellyAnimation.IDLE, OldFrostbellyAnimation.WALK, OldFrostbellyAnimation.STAMP, null, OldFrostbellyAnimation.WAKE, OldFrostbellyAnimation.SUMMON, OldFrostbellyAnimation.STANCE_TOP, OldFrostbellyAnimation.STANCE_HEAD)
                .clips(
                        OldFrostbellyAnimation.BELLY_FLOP,
                        OldFrostbellyAnimation.VOLLEY,
                        OldFrostbellyAnimation.STAMP,
                        OldFrostbellyAnimation.SUMMON,
                        OldFrostbellyAnimation.HEAD_BOUNCE,
                        OldFrostbellyAnimation.SHED_BELLY,
                        OldFrostbellyAnimation.SHED_TORSO,
                        OldFrostbellyAnimation.WAKE,
                        OldFrostbellyAnimation.ROAR,
                        OldFrostbellyAnimation.DEATH)
                .scaled(1.0f, 1.6f)
                .glow("old_frostbelly_glow", true)
                .shed(2, 6, 2, "rig/belly")
                .shed(3, 7, 3, "rig/belly", "rig/torso");
        // This runs after the full builder chain, so the fields read here come from the look
        // returned by the last shed call.
        MobClientPlatform.layer(oldFrostbelly.layer, oldFrostbelly.bodyLayer);
        // As with the other mobs, this renderer factory captures the same oldFrostbelly look whose
        // layer was registered above.
        MobClientPlatform.renderer(() -> ModMobs.OLD_FROSTBELLY,
                ctx -> new SpecMobRenderer(ctx, oldFrostbelly));

        // Thrown projectiles: rendered as a flat item sprite.
        MobClientPlatform.renderer(() -> ModMobs.MOB_LOB,
                ctx -> (EntityRenderer) new ThrownItemRenderer(ctx, 2.0F, false));
    }
}
