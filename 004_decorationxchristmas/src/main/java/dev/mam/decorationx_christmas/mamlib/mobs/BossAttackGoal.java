/*
 * Runs every attack of a boss as one AI goal. While idle it keeps a target, walks to the shortest
 * unlocked reach, and rolls the profile's attacks each tick for one that is unlocked, cooled down
 * and in range. A chosen attack then advances one tick at a time through tracking, yaw lock,
 * telegraph cues, the fire routine for its kind, and recovery, with elapsed as the shared clock.
 * Per-cast fields (hit set, zone points, locked yaw, aim) are reset in begin and read by every
 * fire routine. Cooldowns and the overload meter persist across casts until reset, and finishing a
 * cast may start a timed stagger.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Drives every profile-defined attack of a boss from one place. Each attack
 * walks the same lifecycle — choose, lock-on/track, telegraph, windup, impact
 * (one or more waves), recovery, cooldown — and only the fire step differs by
 * shape kind.
 */
public final class BossAttackGoal extends Goal implements MobGoals.Windup {

    /** How fast the boss may turn while tracking, degrees per tick. */
    public static final float TURN_CAP = 30f;

    /**
     * step sets WINDUP, ACTIVE and RECOVERY by comparing elapsed with windup and active; in
     * STAGGER, tick counts staggerLeft down and then returns to IDLE.
     */
    public enum State { IDLE, WINDUP, ACTIVE, RECOVERY, STAGGER }

    private final SpecMob mob;
    private final BossProfile profile;
    /**
     * Game time at which each attack id may be chosen again; an id with no entry counts as ready
     * from time 0.
     */
    private final Map<String, Long> readyAt = new HashMap<>();
    /**
     * UUIDs already struck in the current cast. strike refuses repeats, so each entity takes one
     * hit per cast, or one per wave for circles that clear this set.
     */
    private final Set<UUID> hit = new HashSet<>();

    private State state = State.IDLE;
    private BossProfile.Attack current;
    /**
     * Ticks since begin. step increments it after fire runs, so the fire routines see the first
     * windup tick as offset t = 0.
     */
    private int elapsed;
    /**
     * Yaw captured when the track window ends. Arcs, rows, zone points, dash direction and
     * knockback fallback are all measured from it, not from the live rotation.
     */
    private float lockedYaw;
    /**
     * Target position taken at lock-on, or the boss's own position when there is no target; it
     * becomes the zone origin and the breath aim point.
     */
    private Vec3 aim = Vec3.ZERO;
    /**
     * Zone impact points as {across, forward} pairs. zoneDone and zoneDropped are parallel arrays
     * of the same length, so each point drops and lands only once.
     */
    private double[][] zone = new double[0][];
    private boolean[] zoneDone = new boolean[0];
    private boolean[] zoneDropped = new boolean[0];
    private Vec3 zoneOrigin = Vec3.ZERO;
    /**
     * Set once plan has run, so zone points are not rolled again on every tick after lock-on.
     */
    private boolean planned;
    private int staggerLeft;
    private double staggerFactor = 1.0;
    /**
     * Counts completed non-finisher attacks. When it reaches the overload section's "at" value,
     * choose returns the finisher, and finishing that finisher sets it back to zero.
     */
    private int overload;
    /**
     * Countdown between navigation requests. It starts at 0, so the first out-of-range idle tick
     * paths at once, and after that a new path is requested every 10 ticks.
     */
    private int repath;
    /** Wall-crash must fire its follow-up zone once per dash, not per tick. */
    private boolean wallCrashFired;
    /**
     * Kept across the ticks of one breath attack. It is rebuilt on the first active tick and
     * cleared by reset.
     */
    private BreathRunner breath;

    public BossAttackGoal(SpecMob mob, BossProfile profile) {
        this.mob = mob;
        this.profile = profile;
        // Claiming MOVE and LOOK keeps other goals with those flags from steering the boss while
        // this goal runs.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public State state() { return state; }
    public BossProfile.Attack currentAttack() { return current; }
    public int attackTick() { return elapsed; }

    @Override public boolean isWindingUp() { return state == State.WINDUP; }

    /**
     * The timelines count single ticks through elapsed, so the goal asks to be ticked on every
     * game tick.
     */
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // With no target but a forced attack pending, the goal picks the nearest valid entity so
        // the forced attack has something to aim at.
        if (target == null && mob.hasForcedAttack() && !mob.isDormant() && !mob.isBusy()) {
            target = forcedTarget();
            if (target != null) {
                mob.setTarget(target);
            }
        }
        return target != null && target.isAlive() && !mob.isDormant() && !mob.isBusy();
    }

    private LivingEntity forcedTarget() {
        // The search box is the boss's bounding box grown 24 blocks each way. Spectator players
        // and entities the boss cannot attack are filtered out.
        var zone = mob.getBoundingBox().inflate(24.0);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity candidate : mob.level().getEntitiesOfClass(LivingEntity.class, zone,
                entity -> entity != mob && entity.isAlive() && !(entity instanceof Player player && player.isSpectator())
                        && mob.canAttack(entity))) {
            // Squared distance is enough for ranking. The first candidate always beats
            // Double.MAX_VALUE, and on a tie the earlier entity is kept.
            double distance = mob.distanceToSqr(candidate);
            if (distance < best) {
                nearest = candidate;
                best = distance;
            }
        }
        return nearest;
    }

    @Override
    public boolean canContinueToUse() {
        if (!mob.isAlive() || mob.isDormant() || mob.isBusy()) return false;
        // A running cast keeps the goal alive even if the target dies or is lost; only an idle
        // goal checks canUse again.
        return state != State.IDLE || canUse();
    }

    @Override
    public void stop() {
        boolean wasBusy = state != State.IDLE;
        // Returns the boss to clip 0 when a cast or stagger is cut short, unless the mob is busy
        // with something else.
        if (wasBusy && !mob.isBusy()) mob.playClip(0);
        state = State.IDLE;
        current = null;
        staggerLeft = 0;
        // Clearing the stagger here means stopping mid-stagger does not leave the mob flagged; 1.0
        // is the same neutral factor used when a stagger runs out.
        mob.setStaggered(false, 1.0);
    }

    // ------------------------------------------------------------------ //
    // Choosing — a pure cool-down / available / in-range / roll pipeline. //
    // ------------------------------------------------------------------ //

    private boolean ready(BossProfile.Attack attack) {
        // An attack that has never finished has no entry, defaults to 0, and so is ready at once.
        return mob.level().getGameTime() >= readyAt.getOrDefault(attack.id, 0L);
    }

    /** The pure choosing rule. */
    public static boolean eligible(BossProfile.Attack attack, boolean unlocked, boolean cooledDown,
                                   double distance) {
        // Both range bounds are inclusive. Example: with rangeMin 0 and rangeMax 4, a distance of
        // 4.0 passes and 4.01 fails.
        return unlocked && cooledDown
                && distance >= attack.rangeMin && distance <= attack.rangeMax;
    }

    private BossProfile.Attack choose(LivingEntity target) {
        // A forced id skips the unlock, cooldown, range and chance checks. An unknown id is still
        // taken and discarded, and choosing then continues normally.
        String forced = mob.takeForcedAttack();
        if (forced != null) {
            BossProfile.Attack direct = profile.attack(forced);
            if (direct != null) return direct;
        }
        GoalSpec over = profile.section("overload");
        // With the default threshold of 3 and per_attack 1, the choice after three completed
        // attacks is the finisher. If the finisher id is missing or unknown, choosing falls
        // through.
        if (over != null && overload >= over.i("at", 3)) {
            BossProfile.Attack finisher = profile.attack(over.s("finisher", ""));
            if (finisher != null) return finisher;
        }
        int phase = mob.phase();
        Set<String> unlocked = profile.unlockedAt(phase);
        double distance = mob.distanceTo(target);
        // Attacks are tested in profile order, and the first to pass its chancePerTick roll wins,
        // so earlier attacks roll first each tick. A null result means nothing fired, and idle
        // keeps approaching.
        for (BossProfile.Attack attack : profile.attacks) {
            if (eligible(attack, unlocked.contains(attack.id), ready(attack), distance)
                    && mob.getRandom().nextDouble() < attack.chancePerTick) {
                return attack;
            }
        }
        return null;
    }

    /** Range the boss tries to walk to before rolling — derived from the shortest unlocked reach. */
    public static double approachDistance(BossProfile profile, int phase) {
        // Takes the smallest rangeMax among unlocked attacks and aims for 80% of it, but never
        // less than 2; with nothing unlocked it returns 3. Example: rangeMax values 5 and 12 give
        // 5 × 0.8 = 4.0, while a rangeMax of 2 gives 1.6, which is raised to 2.0.
        double reach = Double.MAX_VALUE;
        Set<String> unlocked = profile.unlockedAt(phase);
        for (BossProfile.Attack attack : profile.attacks) {
            if (unlocked.contains(attack.id)) reach = Math.min(reach, attack.rangeMax);
        }
        return reach == Double.MAX_VALUE ? 3.0 : Math.max(2.0, reach * 0.8);
    }

    // ------------------------------------------------------------------ //
    // Lifecycle — IDLE approaches/choose; other states run the timeline.  //
    // ------------------------------------------------------------------ //

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        // Only a server level runs the timeline; the bound ServerLevel is passed on to cues and
        // the fire routines.
        if (!(mob.level() instanceof ServerLevel level)) return;
        switch (state) {
            case IDLE -> idle(target);
            case STAGGER -> {
                mob.getNavigation().stop();
                // The counter is decremented before the test. A stagger of 100 ticks ends on the
                // 100th call, and a stagger of 0 or less ends on the first.
                if (--staggerLeft <= 0) {
                    mob.setStaggered(false, 1.0);
                    state = State.IDLE;
                }
            }
            // WINDUP, ACTIVE and RECOVERY all advance the same timeline through step.
            default -> step(level, target);
        }
    }

    /** While idle the boss walks in and rolls for an attack. */
    private void idle(LivingEntity target) {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, TURN_CAP, TURN_CAP);
        BossProfile.Attack chosen = choose(target);
        if (chosen != null) {
            // Returning right after begin skips the approach logic on the cast's first tick, and
            // begin has already stopped navigation.
            begin(chosen);
            return;
        }
        // Out of approach range, the boss repaths every 10 ticks; inside it, it stands still and
        // keeps rolling.
        if (mob.distanceTo(target) > approachDistance(profile, mob.phase())) {
            if (--repath <= 0) {
                repath = 10;
                mob.getNavigation().moveTo(target, 1.0);
            }
        } else {
            mob.getNavigation().stop();
        }
    }

    /**
     * Clears every per-cast field so nothing from the last cast leaks in, such as the hit set,
     * zone arrays or crash flag. aim and lockedYaw start from the boss itself until lock-on
     * replaces them. The cooldown is not set here but only in finish.
     */
    private void begin(BossProfile.Attack attack) {
        current = attack;
        state = State.WINDUP;
        elapsed = 0;
        planned = false;
        wallCrashFired = false;
        hit.clear();
        zone = new double[0][];
        zoneDone = new boolean[0];
        zoneDropped = new boolean[0];
        aim = mob.position();
        lockedYaw = mob.getYRot();
        mob.getNavigation().stop();
        mob.playClip(attack.clip);
        mob.recordUse(attack.id);
    }

    private void step(ServerLevel level, LivingEntity target) {
        BossProfile.Attack attack = current;
        int phase = mob.phase();

        // Track: turn toward the target at capped speed. Past the track window
        // yaw locks, so a sideways dodge during windup avoids the hit.
        if (elapsed < attack.trackUntil && target != null) {
            float toward = BossMath.yawTo(target.getX() - mob.getX(), target.getZ() - mob.getZ());
            setYaw(BossMath.turnStep(mob.getYRot(), toward, TURN_CAP));
        } else if (elapsed == attack.trackUntil) {
            lockedYaw = mob.getYRot();
            aim = target != null ? target.position() : mob.position();
        } else if (elapsed > attack.trackUntil) {
            setYaw(lockedYaw);
        }
        // Planning runs on the first tick at or after lock-on, so zone points are laid around the
        // aim just captured.
        if (!planned && elapsed >= attack.trackUntil) plan(attack, phase);

        cues(level, attack, phase);

        boolean dash = "dash".equals(attack.kind());
        if (elapsed >= attack.windup && elapsed < attack.windup + attack.active) {
            state = State.ACTIVE;
        }
        // fire is called on every tick from windup onward, recovery included; each fire routine
        // limits itself by its offset t.
        if (elapsed >= attack.windup) fire(level, attack, phase, target, dash);

        // elapsed is incremented before the state checks. Example: with windup 20 and active 5,
        // fire runs at elapsed 20 to 24, the increment to 25 switches to RECOVERY, and finish runs
        // once elapsed reaches total().
        elapsed++;
        if (elapsed >= attack.windup + attack.active && state != State.RECOVERY) {
            state = State.RECOVERY;
        }
        if (elapsed >= attack.total()) finish(attack, phase);
    }

    private void setYaw(float yaw) { mob.setYRot(yaw); mob.setYHeadRot(yaw); mob.setYBodyRot(yaw); }

    /** The tick (relative to cast start) this attack's ground markers first show. */
    private int planTick(BossProfile.Attack attack) {
        int markerTicks = (int) attack.num("marker_ticks", 30.0, mob.phase());
        // Markers never start before lock-on, because zone points do not exist until plan runs.
        return Math.max(attack.trackUntil, BossMath.markerStart(attack.windup, markerTicks));
    }

    // ------------------------------------------------------------------ //
    // Telegraph sound, particles and ground markers.                      //
    // ------------------------------------------------------------------ //

    private void cues(ServerLevel level, BossProfile.Attack attack, int phase) {
        int telegraphAt = BossMath.telegraphStart(attack.windup, attack.telegraph.ticks());
        if (elapsed == telegraphAt) {
            BossFx.sound(mob, attack.telegraph.sound(), 1.2f, 0.9f);
        }
        // Telegraph particles appear every 4 ticks from the telegraph start until the windup ends.
        // They face along lockedYaw, which before lock-on is still the yaw taken in begin.
        if (elapsed >= telegraphAt && elapsed < attack.windup && (elapsed - telegraphAt) % 4 == 0) {
            Vec3 facing = new Vec3(BossMath.forwardX(lockedYaw), 0, BossMath.forwardZ(lockedYaw));
            BossFx.preset(level, attack.telegraph.particle(), mob.position(),
                    Math.max(1.5, mob.getBbWidth()), facing);
        }
        String kind = attack.kind();
        // Only zone and line attacks get ground markers, redrawn every 10 ticks from planTick
        // until the windup ends.
        if (("zone".equals(kind) || "line".equals(kind))
                && elapsed >= planTick(attack) && elapsed < attack.windup
                && (elapsed - planTick(attack)) % 10 == 0) {
            markers(level, attack, kind);
        }
    }

    private void markers(ServerLevel level, BossProfile.Attack attack, String kind) {
        int phase = mob.phase();
        if ("zone".equals(kind)) {
            double radius = attack.num("impact_radius", 1.5, phase);
            for (int i = 0; i < zone.length; i++) {
                // Each planned zone point is marked at its impact radius, so the marker matches
                // the area impact later tests.
                BossFx.preset(level, "marker", point(zone[i]), radius, null);
            }
        } else {
            int rows = (int) attack.num("rows", 6.0, phase);
            double spacing = attack.num("spacing", 2.0, phase);
            for (int row = 0; row < rows; row++) {
                // Row markers sit along the locked forward axis, at half the row width, matching
                // the rows fireLine strikes.
                Vec3 anchor = linePoint(BossMath.rowDistance(row, spacing), 0.0);
                BossFx.preset(level, "marker", anchor, attack.num("width", 3.0, phase) * 0.5, null);
            }
        }
    }

    /** local[0] is across the boss, local[1] is forward — around the zone origin. */
    private Vec3 point(double[] local) {
        // The right axis is the forward axis turned 90 degrees, (-fz, fx). Example: forward (0, 1)
        // gives right (-1, 0), so local {2, 3} lands 2 blocks toward -x and 3 toward +z from the
        // origin. Height is always the origin's.
        double fx = BossMath.forwardX(lockedYaw);
        double fz = BossMath.forwardZ(lockedYaw);
        double rx = -fz;
        double rz = fx;
        return new Vec3(zoneOrigin.x + rx * local[0] + fx * local[1],
                zoneOrigin.y, zoneOrigin.z + rz * local[0] + fz * local[1]);
    }

    private Vec3 linePoint(double along, double across) {
        double fx = BossMath.forwardX(lockedYaw);
        double fz = BossMath.forwardZ(lockedYaw);
        // Anchored on the boss's current position, not on zoneOrigin, so rows follow the boss if
        // it moves during the cast.
        return new Vec3(mob.getX() + fx * along - fz * across,
                mob.getY(), mob.getZ() + fz * along + fx * across);
    }

    // ------------------------------------------------------------------ //
    // Shapes — plan once at lock-on, fire one wave per shape kind.        //
    // ------------------------------------------------------------------ //

    private void plan(BossProfile.Attack attack, int phase) {
        planned = true;
        // Only zone attacks need planning; the other kinds work out their geometry while firing.
        if ("zone".equals(attack.kind())) {
            double[] area = attack.shape.doubles("area");
            // A missing area, or a missing entry in it, defaults to 8 blocks wide and 8 deep.
            double width = area != null && area.length > 0 ? area[0] : 8.0;
            double depth = area != null && area.length > 1 ? area[1] : 8.0;
            String pattern = attack.shape.s("pattern", "random");
            zone = BossMath.zonePoints(pattern, (int) attack.num("count", 6.0, phase),
                    width, depth, mob.getRandom().nextLong());
            if ("random".equals(pattern)) {
                // Shift random points back by half the depth along the forward axis.
                for (double[] point : zone) point[1] -= depth * 0.5;
            }
            zoneDone = new boolean[zone.length];
            zoneDropped = new boolean[zone.length];
            // Zone points are placed around the aim captured at lock-on, so a target that moves
            // after lock-on can leave the zone.
            zoneOrigin = aim;
        }
    }

    private void fire(ServerLevel level, BossProfile.Attack attack, int phase,
                      LivingEntity target, boolean dash) {
        // t is the offset from the first windup tick and only grows; each routine decides which
        // offsets strike.
        int t = elapsed - attack.windup;
        switch (attack.kind()) {
            case "arc" -> {
                // The arc tests every active tick, while hit lets each victim be struck once per
                // cast. The reach grows by half the victim's width so large entities at the edge
                // still count.
                if (t < attack.active) {
                    double reach = attack.num("reach", attack.rangeMax, phase);
                    double arc = attack.num("arc", 120.0, phase);
                    for (LivingEntity victim : victims(reach + 1.0)) {
                        if (BossMath.inArc(victim.getX() - mob.getX(), victim.getZ() - mob.getZ(),
                                lockedYaw, arc, reach + victim.getBbWidth() * 0.5)) {
                            strike(level, attack, phase, victim);
                        }
                    }
                    // The hit effects play once, on the first active tick, not on every tick.
                    if (t == 0) hitFx(level, attack, mob.position());
                }
            }
            case "circle" -> fireCircle(level, attack, phase, t);
            case "line" -> fireLine(level, attack, phase, t);
            case "zone" -> fireZone(level, attack, phase, t);
            case "projectile" -> fireProjectile(level, attack, phase, t, target);
            case "dash" -> fireDash(level, attack, phase, t);
            case "breath" -> fireBreath(level, attack, phase, t);
            default -> { }
        }
    }

    private List<LivingEntity> victims(double horizontal) {
        // Vertical reach is fixed at 2.5 blocks above and below the boss's box, whatever the
        // horizontal radius.
        AABB box = mob.getBoundingBox().inflate(horizontal, 2.5, horizontal);
        return mob.level().getEntitiesOfClass(LivingEntity.class, box,
                entity -> MobGoals.isVictim(mob, entity));
    }

    private void fireCircle(ServerLevel level, BossProfile.Attack attack, int phase, int t) {
        int repeatEvery = (int) attack.num("repeat_every", 0.0, phase);
        int repeatTimes = Math.max(1, (int) attack.num("repeat_times", 1.0, phase));
        if (t < 0) return;
        // Example: repeat_every 20, repeat_times 3 and active 4 strike on t 0–3, 20–23 and 40–43;
        // t 45 is wave 2, tick 5 and is skipped; from t 60 the waves are spent. Without
        // repeat_every there is one wave, from t 0 to active − 1.
        int wave = repeatEvery > 0 ? t / repeatEvery : 0;
        int tick = repeatEvery > 0 ? t % repeatEvery : t;
        if (wave >= repeatTimes || tick >= Math.max(1, attack.active)) return;
        if (tick == 0) {
            // Clearing hit at each wave start lets a victim be struck again in every wave.
            hit.clear();
            hitFx(level, attack, mob.position());
        }
        double radius = attack.num("radius", 5.0, phase);
        double height = attack.num("height", 2.0, phase);
        double pull = attack.num("pull", 0.0, phase);
        for (LivingEntity victim : victims(radius + 1.0)) {
            double dx = victim.getX() - mob.getX();
            double dz = victim.getZ() - mob.getZ();
            if (BossMath.inCircle(dx, victim.getY() - mob.getY(), dz, radius + victim.getBbWidth() * 0.5, height + 1.0)
                    && strike(level, attack, phase, victim) && pull > 0) {
                Vec3 inward = mob.position().subtract(victim.position()).normalize().scale(pull);
                victim.push(inward.x, 0.1, inward.z);
                // Setting hurtMarked makes the server send the changed velocity to the client.
                victim.hurtMarked = true;
            }
        }
    }

    private void fireLine(ServerLevel level, BossProfile.Attack attack, int phase, int t) {
        int rows = (int) attack.num("rows", 6.0, phase);
        int rowTicks = Math.max(1, (int) attack.num("row_ticks", 3.0, phase));
        double spacing = attack.num("spacing", 2.0, phase);
        double width = attack.num("width", 3.0, phase);
        // One row fires every rowTicks ticks. Example: rowTicks 3 and rows 6 fire rows 0 to 5 at t
        // 0, 3, …, 15; t 18 gives row 6 and nothing fires.
        if (t < 0 || t % rowTicks != 0) return;
        int row = t / rowTicks;
        if (row >= rows) return;

        Vec3 anchor = linePoint(BossMath.rowDistance(row, spacing), 0.0);
        BossFx.preset(level, attack.fx.s("hit_particle", "crumbs"), anchor, width * 0.5, null);
        double frontFx = BossMath.forwardX(lockedYaw);
        double frontFz = BossMath.forwardZ(lockedYaw);
        // The search box covers the whole line out to the last row plus its width, and each victim
        // is then tested against only the current row.
        for (LivingEntity victim : victims(rows * spacing + width)) {
            double dx = victim.getX() - mob.getX();
            double dz = victim.getZ() - mob.getZ();
            // Projects the offset onto the locked forward and right axes, the same frame linePoint
            // uses.
            double along = dx * frontFx + dz * frontFz;
            double across = dx * -frontFz + dz * frontFx;
            if (BossMath.inRow(along, across, row, spacing, width + victim.getBbWidth())) {
                strike(level, attack, phase, victim);
            }
        }
    }

    private void fireZone(ServerLevel level, BossProfile.Attack attack, int phase, int t) {
        int spread = (int) attack.num("spread_ticks", 20.0, phase);
        double radius = attack.num("impact_radius", 1.5, phase);
        String fallItem = attack.shape.s("fall_item", "");
        double fallHeight = attack.num("fall_height", 14.0, phase);
        // With no fall item there is no falling delay, and each point strikes on its land tick.
        int fall = fallItem.isEmpty() ? 0 : BossMath.fallTicks(fallHeight);

        for (int i = 0; i < zone.length; i++) {
            int land = BossMath.impactTick(i, zone.length, spread);
            // The falling item is dropped on the land tick, and the impact follows fall ticks
            // later, so the damage roughly matches when the item arrives.
            if (fall > 0 && !zoneDropped[i] && t >= land) {
                zoneDropped[i] = true;
                dropFalling(level, fallItem, point(zone[i]), fallHeight);
            }
            if (!zoneDone[i] && t >= land + fall) {
                zoneDone[i] = true;
                impact(level, attack, phase, point(zone[i]), radius);
            }
        }
    }

    private void dropFalling(ServerLevel level, String itemId, Vec3 column, double height) {
        Item item = SpecMob.itemOf(itemId);
        // An item id that does not resolve still drops a visible projectile, using an egg.
        LobbedProjectile proj = new LobbedProjectile(level, mob, new ItemStack(item == null ? Items.EGG : item));
        proj.configure(LobbedProjectile.COSMETIC, 0.0, "", itemId);
        // The projectile starts at rest, fallHeight above the column, and is left to fall.
        proj.setPos(column.x, column.y + height, column.z);
        proj.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(proj);
    }

    private void impact(ServerLevel level, BossProfile.Attack attack, int phase,
                        Vec3 center, double radius) {
        hitFx(level, attack, center);
        // The box reaches 1 block below and 3 above the center; the distance check below turns its
        // square into a circle that grows by half the victim's width.
        AABB box = new AABB(center.x - radius, center.y - 1.0, center.z - radius,
                center.x + radius, center.y + 3.0, center.z + radius);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, box,
                entity -> MobGoals.isVictim(mob, entity))) {
            double dx = victim.getX() - center.x;
            double dz = victim.getZ() - center.z;
            if (dx * dx + dz * dz <= (radius + victim.getBbWidth() * 0.5) * (radius + victim.getBbWidth() * 0.5)) {
                strike(level, attack, phase, victim);
            }
        }
    }

    private void fireProjectile(ServerLevel level, BossProfile.Attack attack, int phase, int t,
                                LivingEntity target) {
        int count = (int) attack.num("count", 1.0, phase);
        int gap = Math.max(1, (int) attack.num("volley_gap", 4.0, phase));
        // One shot every gap ticks until count shots are fired. Example: count 3 and gap 4 fire at
        // t 0, 4 and 8. A missing target fires nothing.
        if (target == null || t < 0 || t % gap != 0 || t / gap >= count) return;
        int index = t / gap;
        Item model = SpecMob.itemOf(attack.shape.s("item", "minecraft:egg"));
        LobbedProjectile proj = new LobbedProjectile(level, mob, new ItemStack(model == null ? Items.EGG : model));
        proj.configure((float) (attack.damageAt(phase) * mob.row().tierDamageOf(mob.row().clampVariant(mob.getVariant()))),
                attack.num("splash", 2.0, phase), attack.fx.s("hit_sound", ""), attack.shape.s("item", ""));
        // Spreads the shots 1.5 blocks apart sideways, centered on the target. Example: count 3
        // gives −1.5, 0 and 1.5; count 1 gives 0.
        double fan = (index - (count - 1) * 0.5) * 1.5;
        double frontFx = BossMath.forwardX(lockedYaw);
        double frontFz = BossMath.forwardZ(lockedYaw);
        // Aims at 40% of the target's height, moved sideways along the locked right axis by the
        // fan offset.
        Vec3 aimAt = new Vec3(target.getX() - frontFz * fan, target.getY(0.4),
                target.getZ() + frontFx * fan);
        Vec3 v = LobbedProjectile.lobVelocity(proj.position(), aimAt, attack.num("speed", 1.1, phase));
        proj.shoot(v.x, v.y, v.z, (float) v.length(), 0.5f);
        level.addFreshEntity(proj);
        BossFx.sound(mob, attack.fx.s("hit_sound", ""), 1f, 1f);
    }

    private void fireBreath(ServerLevel level, BossProfile.Attack attack, int phase, int t) {
        if (t < 0 || t >= attack.active) return;
        // The runner is rebuilt on the first active tick, so each breath uses the current phase's
        // spec and damage, and also when reset has cleared it mid-cast.
        if (t == 0 || breath == null) {
            BreathSpec spec = BreathSpec.from(attack.shape.at(phase), attack.damageAt(phase));
            breath = new BreathRunner(mob, spec, entity -> MobGoals.isVictim(mob, entity), null,
                    () -> mob.row().tierDamageOf(mob.row().clampVariant(mob.getVariant())));
        }
        Vec3 eye = mob.getEyePosition();
        Vec3 dir = aim.add(0, 1, 0).subtract(eye);
        // If the aim point sits at the eye, the direction falls back to the locked forward axis so
        // normalize has a non-zero vector.
        if (dir.lengthSqr() < 1e-4) dir = new Vec3(BossMath.forwardX(lockedYaw), 0, BossMath.forwardZ(lockedYaw));
        dir = dir.normalize();
        breath.pulse(level, breath.mouth(dir), dir, 1.0, t);
    }

    private void fireDash(ServerLevel level, BossProfile.Attack attack, int phase, int t) {
        if (t < 0 || t >= attack.active) return;
        double distance = attack.num("distance", 8.0, phase);
        // The dash speed is spread evenly over the active ticks. Example: distance 8 and active 4
        // move 2 blocks per tick.
        double horizontal = distance / Math.max(1, attack.active);
        double frontFx = BossMath.forwardX(lockedYaw);
        double frontFz = BossMath.forwardZ(lockedYaw);
        // An air dash adds an upward kick of 0.55 on its first tick and then keeps the current
        // vertical speed; a ground dash always keeps it.
        double rise = attack.shape.b("air", false)
                ? (t == 0 ? 0.55 : mob.getDeltaMovement().y)
                : mob.getDeltaMovement().y;
        mob.setDeltaMovement(frontFx * horizontal, rise, frontFz * horizontal);
        double knifeWidth = attack.num("width", 2.5, phase);
        AABB knife = mob.getBoundingBox().inflate(knifeWidth * 0.5, 0.5, knifeWidth * 0.5);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, knife,
                entity -> MobGoals.isVictim(mob, entity))) {
            strike(level, attack, phase, victim);
        }
        String crashAttackId = attack.shape.s("wall_crash_attack", "");
        // t > 1 lets the dash get moving before a wall counts, and wallCrashFired makes the
        // follow-up zone fire once per dash even if the boss stays against the wall.
        if (!crashAttackId.isEmpty() && t > 1 && mob.horizontalCollision && !wallCrashFired) {
            BossProfile.Attack next = profile.attack(crashAttackId);
            if (next != null) {
                wallCrashFired = true;
                crash(level, next, phase);
                // Jumping elapsed to the end of the active window sends the cast straight into
                // recovery after the crash.
                elapsed = attack.windup + attack.active;
                mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0);
            }
        }
    }

    private void crash(ServerLevel level, BossProfile.Attack zoneAttack, int phase) {
        // The crash zone is centered on where the boss hit the wall, not on the aim captured at
        // lock-on.
        zoneOrigin = mob.position();
        double[] area = zoneAttack.shape.doubles("area");
        double width = area != null && area.length > 0 ? area[0] : 8.0;
        double depth = area != null && area.length > 1 ? area[1] : 8.0;
        double[][] impacts = BossMath.zonePoints(zoneAttack.shape.s("pattern", "random"),
                (int) zoneAttack.num("count", 6.0, phase), width, depth, mob.getRandom().nextLong());
        double radius = zoneAttack.num("impact_radius", 1.5, phase);
        for (double[] local : impacts) {
            // Every crash point is shifted back by half the depth, whatever the pattern; plan
            // shifts only random patterns.
            impact(level, zoneAttack, phase, point(new double[]{local[0], local[1] - depth * 0.5}), radius);
        }
        BossFx.shake(level, profile, "slam", mob.position());
    }

    // ------------------------------------------------------------------ //
    // Hits — damage plus the attack's on_hit effects.                     //
    // ------------------------------------------------------------------ //

    private boolean strike(ServerLevel level, BossProfile.Attack attack, int phase, LivingEntity victim) {
        // Returns false for a victim already in hit, so the damage and on-hit effects apply once
        // and callers can tell new hits apart.
        if (!hit.add(victim.getUUID())) return false;
        mob.creditOwner(victim);
        // The attack's phase damage is scaled by the damage of the mob's clamped variant tier.
        float damage = (float) (attack.damageAt(phase)
                * mob.row().tierDamageOf(mob.row().clampVariant(mob.getVariant())));
        victim.hurt(level.damageSources().mobAttack(mob), damage);

        GoalSpec on = attack.onHit;
        double knockback = on.d("knockback", 0.0);
        if (knockback > 0) {
            Vec3 away = victim.position().subtract(mob.position());
            Vec3 flat = new Vec3(away.x, 0, away.z);
            // A victim standing exactly on the boss's axis is pushed along the locked forward axis
            // instead of in no direction.
            Vec3 push = flat.lengthSqr() < 1e-6
                    ? new Vec3(BossMath.forwardX(lockedYaw), 0, BossMath.forwardZ(lockedYaw))
                    : flat.normalize();
            // The upward push grows with knockback. Example: knockback 2 gives a vertical push of
            // 0.25 + 0.2 = 0.45.
            victim.push(push.x * knockback, 0.25 + knockback * 0.1, push.z * knockback);
            victim.hurtMarked = true;
        }
        String effectId = on.s("effect", "");
        if (!effectId.isEmpty()) {
            ResourceLocation id = ResourceLocation.tryParse(effectId);
            // An id that fails to parse or is not a registered effect is skipped quietly.
            Holder.Reference<MobEffect> effect = id == null ? null
                    : BuiltInRegistries.MOB_EFFECT.getHolder(id).orElse(null);
            if (effect != null) {
                victim.addEffect(new MobEffectInstance(effect, on.i("effect_ticks", 60),
                        on.i("effect_amplifier", 0)), mob);
            }
        }
        int freeze = on.i("freeze_ticks", 0);
        // Freeze ticks add to the victim's current frozen time instead of replacing it.
        if (freeze > 0) victim.setTicksFrozen(victim.getTicksFrozen() + freeze);
        double ignite = on.d("ignite_seconds", 0.0);
        if (ignite > 0 && !victim.fireImmune()) victim.igniteForSeconds((float) ignite);
        int disableShield = on.i("disable_shield", 0);
        // Only a player who is blocking at the moment of the hit has the held item put on cooldown
        // and stops using it.
        if (disableShield > 0 && victim instanceof Player player && player.isBlocking()) {
            player.getCooldowns().addCooldown(player.getUseItem().getItem(), disableShield);
            player.stopUsingItem();
        }
        return true;
    }

    private void hitFx(ServerLevel level, BossProfile.Attack attack, Vec3 pos) {
        String particle = attack.fx.s("hit_particle", "");
        if (!particle.isEmpty()) {
            // The particle size uses radius, then impact_radius, then 1.5, so circle and zone
            // attacks each get their own size.
            BossFx.preset(level, particle, pos, attack.num("radius", attack.num("impact_radius", 1.5, mob.phase()), mob.phase()), null);
        }
        BossFx.sound(mob, attack.fx.s("hit_sound", ""), 1.5f, 1f);
        String shake = attack.fx.s("hit_shake", "");
        if (!shake.isEmpty()) BossFx.shake(level, profile, shake, pos);
    }

    // ------------------------------------------------------------------ //
    // Finish: cooldown, overload, and stagger bookkeeping.                //
    // ------------------------------------------------------------------ //

    private void finish(BossProfile.Attack attack, int phase) {
        long now = mob.level().getGameTime();
        // A phase with no entry in the profile uses a cooldown factor of 1.0.
        double cooldownFactor = profile.phase(phase) == null ? 1.0 : profile.phase(phase).cooldownFactor;
        readyAt.put(attack.id, now + mob.row().scaleCooldown(
                attack.cooldownAt(phase, cooldownFactor), mob.level().getDifficulty()));
        mob.playClip(0);
        state = State.IDLE;
        current = null;

        GoalSpec over = profile.section("overload");
        if (over != null) {
            // Finishing the finisher empties the meter and starts the overload stun, glowing, with
            // stun_ticks 100 and factor 1.5 as defaults; the early return skips the attack's own
            // stagger.
            if (attack.id.equals(over.s("finisher", ""))) {
                overload = 0;
                beginStagger(over.i("stun_ticks", 100), over.d("stun_damage_factor", 1.5), true);
                return;
            }
            // Every other attack adds per_attack to the meter, 1 by default.
            overload += over.i("per_attack", 1);
        }
        // The stagger replaces the IDLE state set above, so the boss skips choosing until it runs
        // out.
        if (attack.stagger != null) {
            beginStagger(attack.stagger.ticks(), attack.stagger.factor(), attack.stagger.glow());
        }
    }

    private void beginStagger(int ticks, double factor, boolean glow) {
        state = State.STAGGER;
        staggerLeft = ticks;
        staggerFactor = factor;
        mob.getNavigation().stop();
        mob.setStaggered(glow, factor);
    }

    /** Clears cooldowns, the overload meter and the breath runner. */
    public void reset() {
        // The state and any cast in progress are left alone; only the meter, the cooldowns and the
        // breath runner are cleared.
        overload = 0;
        readyAt.clear();
        breath = null;
    }
}
