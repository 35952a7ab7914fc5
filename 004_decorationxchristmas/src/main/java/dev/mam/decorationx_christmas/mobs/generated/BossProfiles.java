/*
 * Builds four boss and miniboss configurations as public constants. Each constant is assembled
 * once, at class initialization, by its own private builder. The builder chains calls on a fresh
 * BossProfile: body and start settings, governance limits, phases that unlock attacks by name, the
 * attacks themselves, and then named sections that hold GoalSpec key/value bags. The builders
 * share no state. Attack names in phase unlock lists, and references such as a dash's
 * wall_crash_attack, match attacks declared in the same builder. Ritual sections name build
 * recipes registered in MobBuilds.register.
 */
package dev.mam.decorationx_christmas.mobs.generated;

import dev.mam.decorationx_christmas.mamlib.mobs.BossProfile;
import dev.mam.decorationx_christmas.mamlib.mobs.GoalSpec;

/** Declarative boss profiles. */
public final class BossProfiles {
	/**
	 * Private because the class only holds the constants below and is never instantiated.
	 */
	private BossProfiles() {}

	/**
	 * Each constant is filled by its builder when the class is first initialized. No builder reads
	 * another constant, so these four lines can be reordered without effect.
	 */
	public static final BossProfile SNOW_BRUISER = buildSnowBruiser();
	public static final BossProfile BLIZZARD_MAGE = buildBlizzardMage();
	public static final BossProfile FROSTBELLY_BALL = buildFrostbellyBall();
	public static final BossProfile OLD_FROSTBELLY = buildOldFrostbelly();

	private static BossProfile buildSnowBruiser() {
		BossProfile b = new BossProfile()
				.tier("miniboss").body(2.6, 1.0f).start("ritual").clips(4, 0, 5, 50).advancement(false);
		// Governance is configured through the profile's own field rather than the main chain. The
		// first value of cap and bucket differs per profile (14 here, then 10, 12 and 22), while
		// every other governance number is the same in all four.
		b.governance.cap(14.0, 18.0, 24.0).bucket(14.0, 0.10).reach(36.0, 4.0).cooldown(30, 0, 0.5);
		// The single phase unlocks all four attacks declared below, and each name here equals an
		// Attack name in this builder.
		b.phase(new BossProfile.Phase(1, "base", 1.0).unlocks("belly_flop", "barrage", "charge", "thorn_wave").look(0.0, 1.0f, 0, 1.0));

		// The third constructor argument counts 0, 1, 2, 3 in declaration order within each
		// profile.
		b.attack(new BossProfile.Attack("belly_flop", "heavy", 0, 30, 2, 24)
				.clip(1, 15).gate(0.0, 5.0, 0.08, 80)
				.shape(GoalSpec.of("circle").with("radius", 4).with("height", 2))
				.damage(10.0, GoalSpec.of("on_hit").with("knockback", 0.7).with("freeze_ticks", 40))
				.telegraph(20, "gather", "").fx(GoalSpec.of("fx").with("hit_shake", "step")).stagger(60, 1.5, true));
		b.attack(new BossProfile.Attack("barrage", "light", 1, 30, 16, 18)
				.clip(2, 18).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("projectile").with("count", 3).with("volley_gap", 8).with("item", "minecraft:snowball").with("splash", 1.5).with("speed", 1.2))
				.damage(5.0, GoalSpec.of("on_hit"))
				.telegraph(20, "gather", "").fx(GoalSpec.of("fx")));
		b.attack(new BossProfile.Attack("charge", "light", 2, 16, 2, 6)
				.clip(3, 8).gate(0.0, 12.0, 0.15, 30)
				.shape(GoalSpec.of("dash").with("distance", 10).with("width", 2))
				.damage(12.0, GoalSpec.of("on_hit").with("knockback", 0.9))
				.telegraph(16, "streak", "").fx(GoalSpec.of("fx")));
		// Shares belly_flop's constructor timings and clip (1, 15), but its gate ends with 0.03
		// and 140 instead of 0.08 and 80.
		b.attack(new BossProfile.Attack("thorn_wave", "heavy", 3, 30, 2, 24)
				.clip(1, 15).gate(0.0, 12.0, 0.03, 140)
				.shape(GoalSpec.of("line").with("length", 12).with("rows", 6).with("spacing", 2).with("row_ticks", 3).with("width", 2).with("marker_ticks", 30))
				.damage(6.0, GoalSpec.of("on_hit").with("freeze_ticks", 40))
				.telegraph(30, "marker", "").fx(GoalSpec.of("fx")));

		b.section("intro", GoalSpec.of("intro").with("bar", "hidden"));
		// The build value "bruiser_stack" matches the first argument of a StructureCraft entry in
		// MobBuilds.register. Only this profile and OLD_FROSTBELLY carry a start.ritual section,
		// in step with their start("ritual") setting.
		b.section("start.ritual", GoalSpec.of("ritual").with("build", "bruiser_stack").with("ticks", 60).with("min_difficulty", "normal"));
		b.section("leash", GoalSpec.of("leash").with("radius", 48.0).with("reset_hp", true));
		// Each by_phase array holds one entry per declared phase, so this one-phase profile uses
		// arrays of length one, as every profile here does.
		b.section("roar_scale", GoalSpec.of("roar_scale").with("radius_by_phase", new double[]{24.0}).with("knockback", 0.4)
				.with("knockback_by_phase", new double[]{0.4}).with("volume", 2.08).with("pitch", 1.0));
		b.section("fx.step", GoalSpec.of("step").with("every", 20).with("shake", "step"));
		return b;
	}

	private static BossProfile buildBlizzardMage() {
		BossProfile b = new BossProfile()
				.tier("miniboss").body(2.0, 1.0f).start("wild").clips(4, 0, 5, 40).advancement(false);
		b.governance.cap(10.0, 18.0, 24.0).bucket(10.0, 0.10).reach(36.0, 4.0).cooldown(30, 0, 0.5);
		b.phase(new BossProfile.Phase(1, "calm", 1.0).unlocks("flurry", "ice_ball").look(0.0, 1.0f, 0, 1.0));
		// Phase 2's unlock list names only frenzy_ball; the calm phase's attacks are not repeated
		// in it.
		b.phase(new BossProfile.Phase(2, "enraged", 0.5).unlocks("frenzy_ball").look(0.30, 1.0f, 1, 0.8)
				.transition(new BossProfile.Transition(3, 54, 40).effects(true, "", "")));

		b.attack(new BossProfile.Attack("flurry", "heavy", 0, 20, 8, 22)
				.clip(1, 10).gate(0.0, 7.0, 0.08, 80)
				.shape(GoalSpec.of("circle").with("radius", 6).with("height", 3).with("repeat_every", 4).with("repeat_times", 2))
				.damage(2.0, GoalSpec.of("on_hit").with("freeze_ticks", 40))
				.telegraph(20, "ring", "").fx(GoalSpec.of("fx")).stagger(50, 1.5, true));
		b.attack(new BossProfile.Attack("ice_ball", "light", 1, 36, 1, 13)
				.clip(2, 20).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("projectile").with("count", 1).with("item", "minecraft:snowball").with("splash", 1.5).with("speed", 1.4))
				.damage(3.0, GoalSpec.of("on_hit").with("freeze_ticks", 60))
				.telegraph(24, "gather", "").fx(GoalSpec.of("fx")));
		// Identical to ice_ball except for the name, the index and a three-shot shape with
		// volley_gap 4.
		b.attack(new BossProfile.Attack("frenzy_ball", "light", 2, 36, 1, 13)
				.clip(2, 20).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("projectile").with("count", 3).with("volley_gap", 4).with("item", "minecraft:snowball").with("splash", 1.5).with("speed", 1.4))
				.damage(3.0, GoalSpec.of("on_hit").with("freeze_ticks", 60))
				.telegraph(24, "gather", "").fx(GoalSpec.of("fx")));

		b.section("intro", GoalSpec.of("intro").with("bar", "hidden"));
		b.section("leash", GoalSpec.of("leash").with("radius", 48.0).with("reset_hp", true));
		b.section("roar_scale", GoalSpec.of("roar_scale").with("radius_by_phase", new double[]{24.0, 24.0}).with("knockback", 0.4)
				.with("knockback_by_phase", new double[]{0.4, 0.46}).with("volume", 1.6).with("pitch", 1.0));
		b.section("fx.step", GoalSpec.of("step").with("every", 20).with("shake", "step"));
		return b;
	}

	private static BossProfile buildFrostbellyBall() {
		BossProfile b = new BossProfile()
				.tier("miniboss").body(1.8, 1.0f).start("wild").clips(3, 0, 4, 30).advancement(false);
		b.governance.cap(12.0, 18.0, 24.0).bucket(12.0, 0.10).reach(36.0, 4.0).cooldown(30, 0, 0.5);
		b.phase(new BossProfile.Phase(1, "rolling", 1.0).unlocks("roll", "crash_icicles").look(0.0, 1.0f, 0, 1.0));

		// wall_crash_attack names crash_icicles, the attack declared next, so renaming either one
		// means renaming the other to match.
		b.attack(new BossProfile.Attack("roll", "light", 0, 13, 8, 22)
				.clip(1, 10).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("dash").with("distance", 14).with("width", 3).with("wall_crash_attack", "crash_icicles"))
				.damage(16.0, GoalSpec.of("on_hit").with("knockback", 1.0))
				.telegraph(12, "streak", "").fx(GoalSpec.of("fx")).stagger(60, 1.5, true));
		// Its gate ends with 0.0 and 0, unlike every other attack in this class.
		b.attack(new BossProfile.Attack("crash_icicles", "light", 1, 36, 4, 20)
				.clip(2, 18).gate(0.0, 16.0, 0.0, 0)
				.shape(GoalSpec.of("zone").with("area", new int[]{8, 8}).with("count", 6).with("spread_ticks", 20).with("impact_radius", 1.5).with("pattern", "random").with("marker_ticks", 30))
				.damage(10.0, GoalSpec.of("on_hit"))
				.telegraph(30, "marker", "").fx(GoalSpec.of("fx")));

		b.section("intro", GoalSpec.of("intro").with("bar", "hidden"));
		b.section("leash", GoalSpec.of("leash").with("radius", 48.0).with("reset_hp", true));
		b.section("roar_scale", GoalSpec.of("roar_scale").with("radius_by_phase", new double[]{24.0}).with("knockback", 0.4)
				.with("knockback_by_phase", new double[]{0.4}).with("volume", 1.44).with("pitch", 1.0));
		b.section("fx.step", GoalSpec.of("step").with("every", 12).with("shake", "step"));
		return b;
	}

	/**
	 * The only profile with tier "boss", advancement(true), three phases, and bar, dormant and
	 * music sections.
	 */
	private static BossProfile buildOldFrostbelly() {
		BossProfile b = new BossProfile()
				.tier("boss").body(5.0, 1.0f).start("ritual").clips(8, 9, 10, 80).advancement(true);
		b.governance.cap(22.0, 18.0, 24.0).bucket(22.0, 0.10).reach(36.0, 4.0).cooldown(30, 0, 0.5);

		b.phase(new BossProfile.Phase(1, "whole", 1.0).unlocks("belly_flop", "volley", "stamp_ring").look(0.0, 1.0f, 0, 1.0));

		// shed names "frostbelly_ball", the lowercase form of the FROSTBELLY_BALL constant's name.
		b.phase(new BossProfile.Phase(2, "rolling", 0.66).unlocks("ring_trap").look(0.0, 1.0f, 1, 1.0)
				.transition(new BossProfile.Transition(6, 80, 60).effects(true, "minecraft:snowflake", ""))
				.minions(new BossProfile.Minions("snow_roller", 60.0, 2, 6).place(50.0, 6.0, 0))
				.shed("frostbelly_ball", 1));
		b.phase(new BossProfile.Phase(3, "the_head", 0.33).unlocks("head_slam", "blizzard").look(0.0, 1.0f, 2, 1.0)
				.transition(new BossProfile.Transition(7, 80, 60).effects(true, "minecraft:snowflake", "")));

		// Distinct from SNOW_BRUISER's belly_flop: radius 5 instead of 4 and damage 14 instead of
		// 10. Each builder creates its own Attack objects, so changing one leaves the other
		// untouched.
		b.attack(new BossProfile.Attack("belly_flop", "heavy", 0, 30, 2, 24)
				.clip(1, 15).gate(0.0, 6.0, 0.08, 80)
				.shape(GoalSpec.of("circle").with("radius", 5).with("height", 2))
				.damage(14.0, GoalSpec.of("on_hit").with("knockback", 0.9).with("freeze_ticks", 60))
				.telegraph(20, "gather", "").fx(GoalSpec.of("fx").with("hit_shake", "slam")).stagger(60, 1.5, true));

		b.attack(new BossProfile.Attack("volley", "light", 1, 18, 8, 10)
				.clip(2, 9).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("projectile").with("count", 3).with("volley_gap", 3).with("item", "minecraft:snowball").with("splash", 2).with("speed", 1.2))
				.damage(7.0, GoalSpec.of("on_hit").with("freeze_ticks", 60))
				.telegraph(18, "gather", "").fx(GoalSpec.of("fx")));

		// The trailing phase(2, "radius", 7) pairs phase 2 with the shape key radius and the value
		// 7, against the base radius of 6 in the shape.
		b.attack(new BossProfile.Attack("stamp_ring", "light", 2, 24, 2, 14)
				.clip(3, 12).gate(0.0, 7.0, 0.15, 30)
				.shape(GoalSpec.of("circle").with("radius", 6).with("height", 1.5))
				.damage(11.0, GoalSpec.of("on_hit").with("knockback", 0.8).with("freeze_ticks", 60))
				.telegraph(20, "crumbs", "").fx(GoalSpec.of("fx").with("hit_shake", "slam"))
				.phase(2, "radius", 7));

		b.attack(new BossProfile.Attack("ring_trap", "light", 3, 30, 7, 13)
				.clip(4, 18).gate(0.0, 16.0, 0.15, 30)
				.shape(GoalSpec.of("zone").with("area", new int[]{16, 16}).with("count", 8).with("spread_ticks", 8).with("impact_radius", 2).with("pattern", "ring").with("marker_ticks", 30))
				.damage(12.0, GoalSpec.of("on_hit").with("freeze_ticks", 80))
				.telegraph(30, "marker", "").fx(GoalSpec.of("fx")));

		// head_slam and blizzard are the two attacks unlocked by phase 3, and both use clip (5,
		// 10).
		b.attack(new BossProfile.Attack("head_slam", "heavy", 4, 20, 2, 18)
				.clip(5, 10).gate(0.0, 5.0, 0.08, 80)
				.shape(GoalSpec.of("circle").with("radius", 4).with("height", 2))
				.damage(12.0, GoalSpec.of("on_hit").with("knockback", 0.8).with("freeze_ticks", 100))
				.telegraph(20, "crumbs", "").fx(GoalSpec.of("fx").with("hit_shake", "slam")).stagger(60, 1.5, true));

		b.attack(new BossProfile.Attack("blizzard", "light", 5, 20, 8, 12)
				.clip(5, 10).gate(0.0, 11.0, 0.03, 200)
				.shape(GoalSpec.of("circle").with("radius", 10).with("height", 3).with("repeat_every", 4).with("repeat_times", 3))
				.damage(5.0, GoalSpec.of("on_hit").with("freeze_ticks", 100))
				.telegraph(20, "ring", "").fx(GoalSpec.of("fx")));

		b.section("intro", GoalSpec.of("intro").with("roar_at", 40).with("bar", "fills"));
		b.section("bar", GoalSpec.of("bar").with("color", "white").with("overlay", "notched_6").with("darken_from", 3)
				.with("fog_from", 0).with("hidden_during_intro", true));
		// Builds from "frost_stack", the four-aisle recipe in MobBuilds.register. Its leash of 48
		// equals the radius of the leash section below.
		b.section("start.ritual", GoalSpec.of("ritual").with("ticks", 100).with("min_difficulty", "normal")
				.with("arena_size", 16).with("arena_max_step", 2).with("arena_bad_fraction", 0.10)
				.with("ring_radius", 14).with("ring_particle", "minecraft:snowflake").with("leash", 48).with("cancel_on_break", true)
				.with("build", "frost_stack"));
		b.section("start.dormant", GoalSpec.of("dormant").with("wake_range", 8).with("wake_ticks", 100)
				.with("sleep_after", 1200).with("heal_per_tick", 0.30).with("ignore_damage", false));
		b.section("leash", GoalSpec.of("leash").with("radius", 48.0).with("reset_hp", true));
		// Three entries per array, one for each of the three phases. knockback_by_phase rises by
		// 0.06 per phase (0.4, 0.46, 0.52), and its first entry equals the plain knockback value.
		b.section("roar_scale", GoalSpec.of("roar_scale").with("radius_by_phase", new double[]{30.0, 60.0, 60.0})
				.with("knockback", 0.4).with("knockback_by_phase", new double[]{0.4, 0.46, 0.52})
				.with("volume", 4.0).with("pitch", 0.9).with("effect", "slowness").with("effect_ticks", 40));
		b.section("fx.step", GoalSpec.of("step").with("every", 15).with("shake", "step"));
		b.section("music", GoalSpec.of("music").with("event", "minecraft:music.overworld.snowy_slopes").with("volume", 0.5).with("range", 100));
		return b;
	}
}
