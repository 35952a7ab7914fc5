/*
 * Runs a boss mob's server-side state: the intro countdown, roar holds, phase tracking and
 * transitions, dormancy, leash, minion waves, healing while no player is near, and filtering of
 * incoming damage. The owner builds it, calls restore or onSpawn, then tick once per server tick,
 * filterDamage on each hit and onDeath at the end. The counters introTicks, roarTicks,
 * transitionTicks and invulnerableTicks are shared between tick and filterDamage, and busy() and
 * inTransition() read them. lastPhase is the tracked phase, changed only by updatePhase and
 * restore. With a null profile only the spec's bar, plain roar, fury and alone healing apply.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

/**
 * The boss layer, config driven.
 * <ul>
 *   <li>Health bar and phase thresholds from {@link BossSpec}.</li>
 *   <li>The profile adds: phase transitions, health loss triggered adds,
 *   leash, dormant (sleeping) state, music and damage governance.</li>
 *   <li>Healing while no player is near.</li>
 * </ul>
 */
public final class BossSupport {
    /** Save sentinel of a freshly spawned mob with an intro never ticked. */
    public static final int NOT_SAVED = -1;

    private final SpecMob mob;
    private final BossSpec spec;
    /**
     * Read from the mob's row and possibly null; every profile-driven path checks it before use.
     */
    private final BossProfile profile;
    /**
     * Null exactly when the profile is null, and filterDamage then returns the amount unchanged
     * once the intro and sleep checks pass.
     */
    private final BossGovernance governance;
    /**
     * Null unless the profile has a music section.
     */
    private final BossMusic music;
    /**
     * Null when the spec has no bar; every use checks for that.
     */
    private final ServerBossEvent bar;

    /**
     * Counts down once per tick in tickIntro, while introTotal keeps the starting length so
     * elapsed ticks can be computed as introTotal - introTicks for the bar fill and roar_at.
     */
    private int introTicks;
    private int introTotal;
    /**
     * Makes the opening clip or pose and the plain roar fire once, on the first intro tick.
     */
    private boolean introPoseSent;
    /**
     * Hold counter that keeps busy() true. It serves the plain roar, the transition hold and the
     * wake hold alike.
     */
    private int roarTicks;
    /**
     * Starts at phase 1. Updates move it up one step per tick when a profile is present.
     */
    private int lastPhase = 1;
    private int noPlayerTicks;
    private int transitionTicks;
    /**
     * While positive, filterDamage cancels all damage except the kinds that bypass
     * invulnerability.
     */
    private int invulnerableTicks;
    private double staggerFactor = 1.0;
    private boolean sleeping;       // dormant
    /**
     * Consecutive awake ticks without a target, compared with sleep_after in tickDormant.
     */
    private int noTargetTicks;
    /**
     * -1 means no sample yet, so tickMinions adds no loss on the first profile tick.
     */
    private float lastHealth = -1f;
    private double hpLost;          // loss gauge behind threshold adds
    private Vec3 anchor;            // leash: home spot, set on the first tick
    /**
     * Set once the mob strays past the leash radius. It is cleared within 4 blocks of the anchor,
     * which is when the health reset runs.
     */
    private boolean walkedHome;

    BossSupport(SpecMob mob, BossSpec spec) {
        this.mob = mob;
        this.spec = spec;
        this.profile = mob.row().bossProfile;
        this.governance = profile == null ? null : new BossGovernance(profile.governance);
        // Profile only music: paused during transitions, resumed after.
        GoalSpec musicSpec = profile == null ? null : profile.section("music");
        this.music = musicSpec == null ? null : new BossMusic(mob, musicSpec);
        // Both counters start at the spec's intro length; restore can later replace introTicks but
        // leaves introTotal alone.
        this.introTicks = spec.introTicks;
        this.introTotal = spec.introTicks;
        // Without a bar the intro-hidden check below is skipped, since there is nothing to hide.
        if (!spec.hasBar) { bar = null; return; }
        // The config strings are upper-cased to enum constant names, so "purple" becomes PURPLE. A
        // name that matches no constant makes valueOf throw.
        bar = new ServerBossEvent(mob.getDisplayName(),
            BossEvent.BossBarColor.valueOf(spec.barColor.toUpperCase(Locale.ROOT)),
            BossEvent.BossBarOverlay.valueOf(spec.barOverlay.toUpperCase(Locale.ROOT)));
        // The vanilla bar effects start off. applyPhaseState may turn darkening and fog on later,
        // per phase.
        bar.setDarkenScreen(false).setPlayBossMusic(false).setCreateWorldFog(false);
        GoalSpec introSpec = profile == null ? null : profile.section("intro");
        // Only an explicit "hidden" hides the bar, because a missing key reads as "fills".
        // tickIntro shows the bar again on the intro's last tick.
        if (introSpec != null && introTicks > 0 && "hidden".equals(introSpec.s("bar", "fills"))) {
            bar.setVisible(false);   // shown when the intro ends
        }
    }

    public BossSpec spec() { return spec; }
    public BossProfile profile() { return profile; }
    public ServerBossEvent bar() { return bar; }
    public BossGovernance governance() { return governance; }
    public int introTicks() { return introTicks; }
    public int roarTicks() { return roarTicks; }
    public int noPlayerTicks() { return noPlayerTicks; }
    public boolean introRunning() { return introTicks > 0; }
    public boolean sleeping() { return sleeping; }
    public int trackedPhase() { return lastPhase; }
    public boolean inTransition() { return transitionTicks > 0; }
    public int invulnerableTicks() { return invulnerableTicks; }
    public Vec3 anchor() { return anchor; }
    /** True during the intro, a roar or sleep. */
    public boolean busy() {
        // tickProfile reads this to pause step effects, and tickLeash reads it to hold off pulling
        // during cinematics.
        return introTicks > 0 || roarTicks > 0 || sleeping;
    }

    /**
     * Ends any running intro, roar or transition at once. Marks the intro
     * pose as sent so it never replays.
     */
    public void skipCinematics() {
        introTicks = 0;
        roarTicks = 0;
        transitionTicks = 0;
        invulnerableTicks = 0;
        // Blocks the opening pose from replaying if introTicks becomes positive again without a
        // restore.
        introPoseSent = true;
        mob.clearPose();
        mob.playClip(0); // resting loop
    }

    /** Wakes the boss without the wake roar. */
    public void wakeNow() { sleeping = false; noTargetTicks = 0; }

    /**
     * Runs on load instead of onSpawn. A saved intro with ticks left resets introPoseSent, so
     * tickIntro replays the opening pose.
     */
    void restore(int savedIntroTicks, boolean savedSleeping, Vec3 savedAnchor) {
        this.introTicks = savedIntroTicks;
        this.introPoseSent = savedIntroTicks <= 0;
        if (bar != null && savedIntroTicks <= 0) bar.setVisible(true);
        this.sleeping = savedSleeping;
        this.anchor = savedAnchor;
        // The phase comes straight from current health here, not one step at a time. A boss loaded
        // at low health lands in its matching phase without transitions, roars or shed minions.
        this.lastPhase = spec.phaseFor(mob.getHealth(), mob.getMaxHealth());
        mob.setPhase(lastPhase);
        applyFury(lastPhase);
        // enterPhase does not run on load, so the phase's speed, variant and bar state are applied
        // directly here.
        applyPhaseState(lastPhase);
        // Re-reads the display name, which the constructor captured before the saved state was
        // applied.
        if (bar != null) bar.setName(mob.getDisplayName());
    }

    /** First spawn: assumes dormancy if the profile allows it. */
    void onSpawn(MobSpawnType reason) {
        // Without a profile there is no dormancy and no intro clip, so the spawn keeps the default
        // intro.
        if (profile == null) return;
        if (wakesAsleep(profile.primaryStart,
                profile.section("start.dormant") != null, reason)) {
            // A dormant start drops the intro entirely, so no pose, fill or laugh plays until the
            // wake roar.
            sleeping = true;
            introTicks = 0;
            introPoseSent = true;
            if (bar != null) bar.setVisible(true);
            return;
        }
        if (introTicks > 0 && profile.introClip > 0) {
            // Starts the awakening clip at spawn. tickIntro also plays the same clip on its first
            // tick, because introPoseSent is still false.
            mob.playClip(profile.introClip); // awakening clip
        }
    }

    /** True when no intro state was saved. */
    public static boolean isFreshSpawn(int savedIntroTicks) { return savedIntroTicks == NOT_SAVED; }

    /** Whether a spawn starts asleep. */
    public static boolean wakesAsleep(String primaryStart, boolean hasDormant,
            MobSpawnType reason) {
        // Example: with a dormant section, primaryStart "awake" and a SPAWN_EGG spawn, this gives
        // false. A NATURAL spawn gives true, and TRIGGERED gives false even when primaryStart is
        // "dormant".
        if (!hasDormant) return false;
        if (reason == MobSpawnType.TRIGGERED || reason == MobSpawnType.MOB_SUMMONED) {
            return false; // triggered or summoned spawns start awake
        }
        return "dormant".equals(primaryStart)
            || reason == MobSpawnType.NATURAL
            || reason == MobSpawnType.CHUNK_GENERATION
            || reason == MobSpawnType.SPAWNER
            || reason == MobSpawnType.STRUCTURE;
    }

    /**
     * Incoming damage filter: invulnerability windows, dormant wake and
     * damage governance. -1 means cancelled.
     */
    float filterDamage(ServerLevel level, DamageSource source, float amount) {
        // Damage that bypasses invulnerability always passes.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return amount;
        // Gives only the block sound, without sparks. -1 tells the caller to cancel the hit.
        if (introTicks > 0 || invulnerableTicks > 0) { react(level, false); return -1f; }
        // With ignore_damage the boss stays asleep and the hit is cancelled. Otherwise it wakes
        // with a roar and the same hit goes on through governance.
        if (sleeping) {
            GoalSpec dormant = profile == null ? null : profile.section("start.dormant");
            if (dormant != null && dormant.b("ignore_damage", false)) return -1f;
            wake(level);
        }
        if (governance == null) return amount;
        Entity attacker = source.getEntity();
        // A hit counts as a projectile only while the config enables projectile ignoring. The
        // arrow check also catches arrows whose damage type lacks the tag.
        boolean projectile = MobConfig.bossProjectileIgnore()
            && (source.is(DamageTypeTags.IS_PROJECTILE)
                || source.getDirectEntity() instanceof AbstractArrow);
        // Horizontal distance and height difference to the attacker. Both are 0 when the source
        // has no entity.
        double distance = attacker == null ? 0 : Math.sqrt(
            Math.pow(attacker.getX() - mob.getX(), 2) + Math.pow(attacker.getZ() - mob.getZ(), 2));
        double dy = attacker == null ? 0 : attacker.getY() - mob.getY();
        // Without the damage cap there is no governor: projectiles are still
        // ignored up to the configured phase, and the mercy floor still holds.
        if (!MobConfig.bossDamageCap()) {
            // Example: with projectileIgnorePhase 2, arrows are cancelled in phases 1 and 2, and
            // from phase 3 they pass through stagger and guard like any hit.
            BossGovernance.Params gp = governance.params();
            if (projectile && gp.projectileIgnorePhase > 0
                    && mob.phase() <= gp.projectileIgnorePhase) return -1f;
            return guard(amount * (float) staggerFactor);
        }
        // The governor gets the current phase, the transition flag and the game time along with
        // the hit's geometry.
        BossGovernance.Result result = governance.filter(amount, distance, dy, projectile,
            mob.phase(), inTransition(), level.getGameTime());
        // Sparks and the block sound play on a reacting verdict even when some of the damage still
        // passes.
        if (result.verdict().reaction) react(level, true);
        if (result.ignored()) return -1f;
        // The side step fires before the reduced amount is returned, so it happens on hits that
        // still deal damage.
        if (result.dodge()) dodge(attacker);
        return guard(result.amount() * (float) staggerFactor);
    }

    /**
     * Mercy floor: a hit may never drive the health under the next track
     * threshold, so big hits and stacked hits cannot skip a phase.
     */
    private float guard(float amount) {
        // Fewer than three profile phases means no floor, and the hit passes unchanged.
        if (profile == null || profile.phases.size() < 3) return amount;
        // skipFloor gives a health fraction that is scaled by max health. A result of 0 or less
        // turns the floor off.
        double floor = BossMath.skipFloor(lastPhase, profile.gates())
            * mob.getMaxHealth();
        if (floor <= 0) return amount;
        // Example: floor 0.5 of 400 is 200, with health 230 and a hit of 50. The hit becomes
        // min(50, 29.999), leaving 200.001. At or below the floor the hit is 0.
        return (float) Math.max(0, Math.min(amount, mob.getHealth() - floor - 0.001));
    }

    /** Optional sparks and a shield block sound. */
    private void react(ServerLevel level, boolean sparks) {
        if (sparks) {
            // Eight crit particles at 60% of the body height, spread over 30% of its width.
            level.sendParticles(ParticleTypes.CRIT,
                mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(), 8,
                mob.getBbWidth() * 0.3, 0.3, mob.getBbWidth() * 0.3, 0.2);
        }
        level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
            SoundEvents.SHIELD_BLOCK, SoundSource.HOSTILE, 0.8F, 1.2F);
    }

    /** Side step across the attacker's line. */
    private void dodge(Entity attacker) {
        if (attacker == null) return;
        // The push leaves the attacker's line of approach sideways rather than backing straight
        // off.
        Vec3 away = mob.position().subtract(attacker.position());
        // Rotates the horizontal offset 90 degrees. Example: away (3, y, 4) gives side (-4, 0, 3),
        // normalized (-0.8, 0, 0.6), scaled to (-0.72, 0, 0.54).
        Vec3 side = new Vec3(-away.z, 0, away.x);
        // An attacker straight above or below leaves no sideways direction, so there is no dodge.
        if (side.lengthSqr() < 1e-6) return;
        Vec3 push = side.normalize().scale(0.9);
        mob.push(push.x, 0.2, push.z);
        // Flags the mob so the new velocity is sent to clients.
        mob.hurtMarked = true;
    }

    /** Multiplier applied to damage that passes the filter. */
    void setStaggerFactor(double factor) { this.staggerFactor = factor; }

    void tick(ServerLevel level) {
        // The first tick fixes the home spot used by the leash and the rings. A restored anchor is
        // kept.
        if (anchor == null) anchor = mob.position();
        if (bar != null) bar.setProgress(barProgress());
        tickIntro(level);
        // Transitions set roarTicks too, so this also returns a transitioning boss to its resting
        // loop.
        if (roarTicks > 0 && --roarTicks == 0 && profile != null) {
            mob.playClip(0); // roar or transition done: resting loop
        }
        if (invulnerableTicks > 0) invulnerableTicks--;
        // Music paused by a transition resumes on the same tick the hold ends.
        if (transitionTicks > 0 && --transitionTicks == 0) {
            mob.playClip(0); // transition over, resting loop again
            if (music != null) music.pause(false);
        }
        // Runs after the counters have moved, so a phase entered this tick can start a new hold at
        // once.
        updatePhase(level);
        if (profile != null) tickProfile(level);
        tickAloneHealing(level);
    }

    private float barProgress() {
        // Health fraction clamped to 0..1, so overheal or negative health never leaves the bar's
        // range.
        float hp = Math.max(0f, Math.min(1f, mob.getHealth() / mob.getMaxHealth()));
        GoalSpec introSpec = profile == null ? null : profile.section("intro");
        // True health shows once the intro is over, or when the intro section sets a bar mode
        // other than fills. Without an intro section the fill applies.
        if (introTicks <= 0 || introTotal <= 0
            || (introSpec != null && !"fills".equals(introSpec.s("bar", "fills")))) {
            return hp;
        }
        // Fills alongside the intro, never past current health.
        return Math.min(hp, 1f - (float) introTicks / introTotal);
    }

    // ---- intro / roar ------------------------------------------------------------
    // With an intro section the profile sets the roar time; without it a
    // pose and plain roar sound play at the start. The intro ends with a laugh.

    private void tickIntro(ServerLevel level) {
        // Nothing runs after the intro, and onSpawn zeroes the intro for dormant starts.
        if (introTicks <= 0) return;
        GoalSpec introSpec = profile == null ? null : profile.section("intro");
        // Fires on the first intro tick only, including a resumed intro after a load.
        if (!introPoseSent) {
            introPoseSent = true;
            if (profile != null && profile.introClip > 0) {
                mob.playClip(profile.introClip);
            } else if (spec.introPose > 0) {
                mob.setPose(spec.introPose, 0);
            }
            if (introSpec == null) play("roar", 2.0F, 0.9F); // no intro section: plain roar sound
        }
        // Elapsed ticks are measured before the decrement below, so roar_at 0 fires on the first
        // tick. The default -1 never matches.
        if (introSpec != null && introTotal - introTicks == introSpec.i("roar_at", -1)) {
            roar(level, 1); // roar blast at the configured tick
        }
        // The last tick clears the pose, shows a bar hidden by the intro and plays the laugh. On
        // other ticks dust puffs every fourth tick.
        if (--introTicks == 0) {
            mob.clearPose();
            mob.playClip(0); // resting loop after the awakening pose
            if (bar != null) bar.setVisible(true);
            play("laugh", 2.0F, 1.0F);
        } else if (introTicks % 4 == 0) {
            // Dust clouds while the intro runs.
            level.sendParticles(ParticleTypes.CLOUD, mob.getX(), mob.getY() + 0.2,
                mob.getZ(), 6, 0.8, 0.1, 0.8, 0.05);
        }
    }

    // ---- phases ------------------------------------------------------------------

    private void updatePhase(ServerLevel level) {
        // Raw phase from the spec's thresholds for the current health.
        int phase = spec.phaseFor(mob.getHealth(), mob.getMaxHealth());
        // With a profile, phases rise one step at a time so none is skipped.
        if (profile != null && phase > lastPhase) phase = lastPhase + 1;
        // Example: lastPhase 1 and health fall into phase 3 give phase 2 this tick and phase 3 the
        // next. A fall in phase from healing can drop several steps at once.
        if (phase == lastPhase) return;
        int old = lastPhase;
        lastPhase = phase;
        mob.setPhase(phase);
        applyFury(phase);
        // Profiled bosses take the transition path. The plain roar below is for bosses without a
        // profile.
        if (profile != null) { enterPhase(level, phase, old); return; }
        // Without a profile: plain roar that stops movement.
        if (phase > old && introTicks <= 0 && spec.roarTicks > 0) {
            // The plain roar plays only on a rise after the intro. Drops just update the phase and
            // fury.
            roarTicks = spec.roarTicks;
            mob.getNavigation().stop();
            if (spec.roarPose > 0) mob.setPose(spec.roarPose, spec.roarTicks);
            play("roar", 2.5F, 1.0F);
            level.sendParticles(ParticleTypes.CLOUD, mob.getX(),
                mob.getY() + 2.0, mob.getZ(), 30, 1.0, 0.8, 1.0, 0.1);
        }
    }

    /** Fury: speed bonus and glow from the fury phase on. */
    private void applyFury(int phase) {
        // A fixed id lets addOrUpdateTransientModifier replace the bonus rather than stack it, and
        // lets the non-fury branch remove it.
        ResourceLocation fury = MobTypes.id("boss_fury");
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // furyPhase 0 turns fury off for every phase.
        boolean furious = spec.furyPhase > 0 && phase >= spec.furyPhase;
        if (furious) {
            if (speed != null && spec.furySpeedBonus != 0) {
                speed.addOrUpdateTransientModifier(new AttributeModifier(fury,
                    spec.furySpeedBonus, AttributeModifier.Operation.ADD_VALUE));
            }
            mob.setGlowingTag(true);
        } else {
            if (speed != null) speed.removeModifier(fury);
            mob.setGlowingTag(false);
        }
    }

    /**
     * The state a phase implies, applied on every entry including loads:
     * the speed bonus, the variant, and the bar state the phase asks for.
     */
    private void applyPhaseState(int phase) {
        // Skipped without a profile, or when the profile has no entry for this phase.
        if (profile == null) return;
        BossProfile.Phase p = profile.phase(phase);
        if (p == null) return;
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // This id is separate from the fury one, so a phase bonus and the fury bonus can both
        // apply.
        ResourceLocation bonus = MobTypes.id("phase_speed");
        if (speed != null) {
            // The old phase's bonus comes off first, so bonuses never pile up across phases. A
            // phase with 0 ends up with none.
            speed.removeModifier(bonus);
            if (p.speedBonus != 0) {
                speed.addOrUpdateTransientModifier(new AttributeModifier(bonus,
                    p.speedBonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // Variant 0 keeps the current one, and setVariant runs only when the value differs.
        if (p.variant > 0 && p.variant != mob.getVariant()) mob.setVariant(p.variant);
        // Darkening and fog from the configured phases on.
        GoalSpec barSpec = profile.section("bar");
        if (bar != null && barSpec != null) {
            int darkenFrom = barSpec.i("darken_from", 0);
            int fogFrom = barSpec.i("fog_from", 0);
            // Darkening comes from the phase's own flag or the darken_from threshold. Fog comes
            // only from its threshold, and a 0 threshold turns either off.
            bar.setDarkenScreen(p.darken || (darkenFrom > 0 && phase >= darkenFrom));
            bar.setCreateWorldFog(fogFrom > 0 && phase >= fogFrom);
        }
    }

    // ---- profile systems ---------------------------------------------------------

    private void enterPhase(ServerLevel level, int phase, int old) {
        BossProfile.Phase p = profile.phase(phase);
        // A phase with no profile entry gets no state, cinematics or shed minions.
        if (p == null) return;
        applyPhaseState(phase);
        // A new phase starts its minion gauge at zero, so loss from the last phase never spills
        // into the new one.
        hpLost = 0; // the loss gauge counts from now
        // Only a rise outside the intro plays cinematics. Drops, and changes during the intro,
        // apply phase state only.
        if (phase > old && introTicks <= 0) {
            // Transition: freeze, invulnerability, clip and effects.
            if (p.transition != null) {
                BossProfile.Transition tr = p.transition;
                transitionTicks = tr.ticks;
                invulnerableTicks = tr.invulnerable;
                // Shares the transition length, so busy() holds the boss still and both counters
                // end on the same tick.
                roarTicks = tr.ticks; // holds the boss still
                mob.getNavigation().stop();
                mob.playClip(tr.clip);
                if (tr.roar) roar(level, phase);
                if (!tr.particles.isEmpty()) {
                    BossFx.preset(level, tr.particles, mob.position(),
                        mob.getBbWidth() * 2, null);
                }
                if ("pause".equals(tr.music) && music != null) {
                    music.pause(true);
                }
            }
            // Short roar where there is no transition.
            if (p.transition == null && spec.roarTicks > 0) {
                // Phases without a transition fall back to the spec's short roar hold.
                roarTicks = spec.roarTicks;
                mob.getNavigation().stop();
                if (profile.roarClip > 0) mob.playClip(profile.roarClip);
                roar(level, phase);
            }
            // Shed minions on entering the phase.
            for (Object[] shed : p.shed) {
                // Each shed entry holds a minion id and a count, spawned with a fixed cap of 12
                // and a radius of 3.
                GoalSpec part = GoalSpec.of("summon").with("minion", shed[0])
                    .with("cap", 12).with("radius", 3.0);
                MobGoals.Summon.spawnMinions(mob, part, level, (Integer) shed[1],
                    MobSpawnType.MOB_SUMMONED);
            }
        }
    }

    /** Roar blast, with numbers per phase. */
    void roar(ServerLevel level, int phase) {
        // Defaults scale with the mob's height. Knockback starts from a base of 0.4 scaled by
        // phase.
        GoalSpec scale = profile == null ? null : profile.section("roar_scale");
        double height = mob.getBbHeight();
        double radius = BossMath.roarRadius(height);
        float volume = (float) BossMath.roarVolume(height);
        float pitch = (float) BossMath.roarPitch(height);
        double knock = BossMath.roarKnockback(0.4, phase);
        String effectId = "";
        int effectTicks = 40;
        if (scale != null) {
            double[] radii = scale.doubles("radius_by_phase");
            if (radii != null && radii.length > 0)
                radius = radii[Math.max(0, Math.min(radii.length - 1, phase - 1))];
            double[] knocks = scale.doubles("knockback_by_phase");
            if (knocks != null && knocks.length > 0)
                knock = knocks[Math.max(0, Math.min(knocks.length - 1, phase - 1))];
            else knock = BossMath.roarKnockback(scale.d("knockback", 0.4), phase);
            volume = scale.f("volume", volume);
            pitch = scale.f("pitch", pitch);
            effectId = scale.s("effect", "");
            effectTicks = scale.i("effect_ticks", 40);
        }
        play("roar", volume, pitch);
        // The visual ring is capped at 8 blocks even when the push radius is larger.
        BossFx.preset(level, "ring", mob.position(), Math.min(radius, 8.0), null); // shockwave ring
        BossFx.shake(level, profile, "roar", mob.position());
        for (ServerPlayer player : level.players()) {
            // Squared distance avoids a square root. The reach is measured in 3D, and spectators
            // are never hit.
            if (player.distanceToSqr(mob) > radius * radius || player.isSpectator()) continue;
            Vec3 away = player.position().subtract(mob.position());
            Vec3 flat = new Vec3(away.x, 0, away.z);
            // A player straight above or below has no horizontal direction, so there is no push.
            // The effect still applies.
            if (flat.lengthSqr() > 1e-6 && knock > 0) {
                Vec3 dir = flat.normalize().scale(knock);
                player.push(dir.x, 0.15, dir.z);
                player.hurtMarked = true;
            }
            if (!effectId.isEmpty()) {
                // tryParse gives null for a malformed id, and an unknown id yields no holder. In
                // both cases no effect is applied.
                ResourceLocation effectKey = ResourceLocation.tryParse(effectId);
                Holder.Reference<MobEffect> effect = effectKey == null ? null
                    : BuiltInRegistries.MOB_EFFECT.getHolder(effectKey).orElse(null);
                if (effect != null) player.addEffect(
                    new MobEffectInstance(effect, effectTicks, 0), mob);
            }
        }
    }

    private void tickProfile(ServerLevel level) {
        if (music != null) music.tick(level);
        // Step stomps: sound and a crumb shower on a pace, player shake near.
        // Pauses during cinematics and when stopped.
        GoalSpec step = profile.section("fx.step");
        // Steps fire only when the boss is grounded, moving and not busy. Math.max keeps a zero or
        // negative every from breaking the modulo.
        if (step != null && !busy() && mob.onGround()
                && mob.getDeltaMovement().horizontalDistanceSqr() > 1.0e-4
                && mob.tickCount % Math.max(1, step.i("every", 15)) == 0) {
            // The step sound comes from the row's sound table, and a missing entry just skips the
            // thud.
            SoundEvent thud = MobTypes.sound(mob.row().sounds.get("step"));
            if (thud != null) {
                level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                    thud, SoundSource.HOSTILE, 3.0F,
                    0.8F + mob.getRandom().nextFloat() * 0.2F);
            }
            BossFx.preset(level, "crumbs", mob.position(), mob.getBbWidth(), null);
            BossFx.shake(level, profile, "step", mob.position());
        }
        // Ritual ring around the anchor, once a second.
        GoalSpec ritual = profile.section("start.ritual");
        // ring_radius defaults to 0 here, so a ritual without a radius draws nothing. The 14.0
        // default below is never reached.
        if (ritual != null && anchor != null && mob.tickCount % 20 == 0
                && ritual.d("ring_radius", 0.0) > 0) {
            BossFx.ring(level, ritual.s("ring_particle", "minecraft:flame"),
                anchor, ritual.d("ring_radius", 14.0), 48);
        }
        // Phase ring: the current phase's particle once a second around the
        // anchor. Phases without ring_particle skip it. Sized like the ritual
        // ring if there is one.
        BossProfile.Phase phaseNow = profile.phase(lastPhase);
        // The phase ring uses tick offset 10, so it alternates with the ritual ring every half
        // second.
        if (phaseNow != null && !phaseNow.ringParticle.isEmpty()
                && anchor != null && mob.tickCount % 20 == 10) {
            GoalSpec ringSpec = profile.section("start.ritual");
            double radius = ringSpec == null ? 14.0 : ringSpec.d("ring_radius", 14.0);
            BossFx.ring(level, phaseNow.ringParticle, anchor, radius, 48);
        }
        // tickMinions must run before lastHealth is refreshed below, since it measures loss
        // against the previous tick.
        tickMinions(level);
        tickDormant(level);
        tickLeash(level);
        // Updated on every profile tick, even when tickMinions returns early, so loss during
        // intro, sleep or transitions never counts.
        lastHealth = mob.getHealth();
    }

    /**
     * Threshold triggered adds: health loss is accumulated and shed as waves
     * of the current phase's minions, only with a player near and outside
     * busy windows.
     */
    private void tickMinions(ServerLevel level) {
        BossProfile.Phase phase = profile.phase(lastPhase);
        // No gauge change or spawning during the intro, sleep or a transition.
        if (phase == null || phase.minions == null
                || introTicks > 0 || sleeping || inTransition()) return;
        if (lastHealth >= 0 && mob.getHealth() < lastHealth) {
            hpLost += lastHealth - mob.getHealth();
        }
        BossProfile.Minions m = phase.minions;
        int waves = BossMath.wavesDue(hpLost, m.perHpLost);
        // With no player in range the gauge is kept, and the waves come due once a player arrives.
        if (waves <= 0 || level.getNearestPlayer(mob, m.range) == null) return;
        // Only whole waves are taken off the gauge. If wavesDue gives 2 for 47 lost at 20 per
        // wave, 7 carries over.
        hpLost -= waves * m.perHpLost;
        int alive = mob.minions().size();
        GoalSpec wave = GoalSpec.of("summon").with("minion", m.mob)
            .with("cap", m.cap).with("radius", m.radius);
        // minionsToSpawn weighs living minions against the cap, so waves never push past it.
        int toSpawn = BossMath.minionsToSpawn(alive, waves * m.count, m.cap);
        if (toSpawn > 0) MobGoals.Summon.spawnMinions(mob, wave, level, toSpawn,
            MobSpawnType.MOB_SUMMONED);
    }

    /** Wakes from dormancy with a roar. */
    private void wake(ServerLevel level) {
        // Makes repeat calls on the same tick harmless. filterDamage and tickDormant can both call
        // it.
        if (!sleeping) return;
        sleeping = false;
        noTargetTicks = 0;
        GoalSpec dormant = profile == null ? null : profile.section("start.dormant");
        int ticks = dormant == null ? 100 : dormant.i("wake_ticks", 100);
        // The wake roar is held for wake_ticks, 100 by default. This keeps tickDormant from
        // counting toward sleep until it ends.
        roarTicks = ticks;
        if (profile != null) {
            // Prefers the intro clip for the standing beat, then the roar clip.
            int clip = profile.introClip > 0 ? profile.introClip : profile.roarClip;
            if (clip > 0) mob.playClip(clip); // standing beat
        }
        // Math.max makes the wake roar use at least phase 1 numbers.
        roar(level, Math.max(1, lastPhase));
    }

    /** Dormant: heals while asleep and wakes when a player comes in range. */
    private void tickDormant(ServerLevel level) {
        GoalSpec dormant = profile.section("start.dormant");
        if (dormant == null) return;
        if (sleeping) {
            // The target is cleared every sleeping tick, so the sleeping boss never pursues
            // anything.
            mob.setTarget(null);
            if (mob.getHealth() < mob.getMaxHealth()) {
                // Heals heal_per_tick, 0.3 by default, each tick until full.
                mob.heal((float) dormant.d("heal_per_tick", 0.3));
            }
            double range = dormant.d("wake_range", 8.0);
            // Checks for a player within wake_range only every fifth tick.
            if (level.getNearestPlayer(mob, range) != null && mob.tickCount % 5 == 0) wake(level);
            return;
        }
        // Falls asleep again after a while without a target.
        if (roarTicks != 0 || mob.getTarget() != null || introTicks > 0) {
            noTargetTicks = 0;
            return;
        }
        // Example: sleep_after 1200 puts the boss back to sleep after 60 seconds awake without a
        // target at 20 ticks per second.
        if (++noTargetTicks >= dormant.i("sleep_after", 1200)) {
            sleeping = true;
            noTargetTicks = 0;
            mob.getNavigation().stop();
            mob.playClip(0); // sleep: back to the resting loop
        }
    }

    /** Leash: pulls the mob back to its anchor, teleporting when far out. */
    private void tickLeash(ServerLevel level) {
        GoalSpec leash = profile.section("leash");
        // The leash pulls only an idle boss: awake, untargeted and not busy.
        if (leash == null || anchor == null || sleeping
                || mob.getTarget() != null || busy()) {
            return;
        }
        double radius = leash.d("radius", 48.0);
        double dist = mob.position().distanceTo(anchor);
        if (dist > radius) walkedHome = true;
        // Example: with radius 48, past 72 blocks it teleports home. Between 48 and 72 it paths
        // home once a second.
        if (dist > radius * 1.5) {
            mob.moveTo(anchor.x, anchor.y, anchor.z);
        } else if (dist > radius && mob.tickCount % 20 == 0) {
            mob.getNavigation().moveTo(anchor.x, anchor.y, anchor.z, 1.0);
        }
        // The reset needs a stray past the radius first. Idling near home heals nothing.
        if (walkedHome && dist <= 4.0) {
            walkedHome = false;
            if (leash.b("reset_hp", true)) {
                // Heals up to the current phase's threshold.
                BossProfile.Phase band = profile.phase(lastPhase);
                // atHp is a fraction of max health. Example: 0.6 of 500 is 300, so health 220
                // becomes 300. Health above the band is never lowered.
                float top = (float) ((band == null ? 0.0 : band.atHp) * mob.getMaxHealth());
                if (mob.getHealth() < top) mob.setHealth(top);
            }
        }
    }

    // ---- alone healing ---------------------------------------------------------------

    private void tickAloneHealing(ServerLevel level) {
        // Runs with or without a profile. Any player within aloneRange resets the count.
        if (level.getNearestPlayer(mob, spec.aloneRange) == null) {
            noPlayerTicks++;
            // Healing starts once aloneTicks pass and then repeats every aloneHealInterval ticks.
            // The count keeps rising while the boss stays alone.
            if (noPlayerTicks >= spec.aloneTicks
                    && mob.tickCount % spec.aloneHealInterval == 0) {
                float room = healRoom();
                // A tiny heal room is skipped, which avoids no-op heals at the cap.
                if (room > 1e-4F) mob.heal(room);
            }
        } else noPlayerTicks = 0;
    }

    /**
     * Heal step while no player is near, capped by the current phase's
     * health band when the spec enables it.
     */
    private float healRoom() {
        BossProfile.Phase p = profile == null ? null : profile.phase(lastPhase);
        // The band cap applies only with a profile and the spec's aloneBand flag. A missing phase
        // entry caps at full health.
        boolean band = profile != null && spec.aloneBand;
        return (float) BossMath.aloneHealStep(mob.getHealth(), mob.getMaxHealth(),
            p == null ? 1.0 : p.atHp, band);
    }

    // ---- death ---------------------------------------------------------------------

    void onDeath() {
        // Empties the bar and detaches all viewers, so it does not linger on clients.
        if (bar != null) { bar.setProgress(0f); bar.removeAllPlayers(); }
        // Zeroing every hold and sleep stops death poses from competing with roars or transitions.
        roarTicks = 0;
        introTicks = 0;
        transitionTicks = 0;
        invulnerableTicks = 0;
        sleeping = false;
        mob.setStaggered(false, 1.0);
        // Stops all music rather than pausing it, so nothing resumes after death.
        if (music != null) music.stopAll();
        if (mob.level() instanceof ServerLevel) {
            // The death clip wins over the spec's death pose, and both play only on the server.
            if (profile != null && profile.deathClip > 0) mob.playClip(profile.deathClip);
            else if (spec.deathPose > 0) mob.setPose(spec.deathPose, 0);
            mob.setGlowingTag(false);
        }
    }

    private void play(String slot, float volume, float pitch) {
        // A slot missing from the row, or a sound that does not resolve, plays nothing.
        SoundEvent event = MobTypes.sound(mob.row().sounds.get(slot));
        if (event != null) mob.playSound(event, volume, pitch);
    }
}
