/*
 * Turns GoalSpec entries into vanilla Goal objects for SpecMob entities, and adds the fixed
 * companion, flight and ability goals those mobs also run. A string-keyed registry maps each kind
 * to a factory and a default priority. build looks the kind up, runs the factory and, when the
 * spec sets a minimum growth stage, wraps the result in StageGated. Most ability goals share one
 * cycle: canUse checks target, phase and a game-time ready mark; start stops navigation and
 * telegraphs; tick counts a windup down and acts at zero, then stamps the next ready time from
 * cooldownOf. Goals with a pending swing or cast report it through the Windup interface, and
 * shared helpers resolve row-named sounds, particles and victims.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import dev.mam.decorationx_christmas.port.PortStacks;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The goal kinds for specced mobs: a registry of named goal factories, each with a default priority, plus the built-in
 * companion, flight and ability goals.
 *
 * <p>Kinds: {@code melee_windup} (a telegraphed melee swing), {@code area_pulse} (a ring or blast around the caster),
 * {@code lob} (a thrown projectile), {@code summon} (windup + spawn minions), {@code ward} (a passive field that scares
 * monsters and grows crops), {@code gaze_freeze} (freezes while watched) and {@code restock} (carries items into
 * containers).
 */
public final class MobGoals {

    /**
     * Everything here is static or a nested goal class, so the private constructor keeps the
     * holder from being instantiated.
     */
    private MobGoals() {}

    /** Companion distances: where following and wandering start, stop, and give up. */
    public static final double FOLLOW_START = 10.0, FOLLOW_STOP = 4.0, WANDER_LIMIT = 20.0, TELEPORT_DISTANCE = 30.0;
    /**
     * Squared before use, like the other distances: a baby starts following a parent only once it
     * is at least 5 blocks away, half the owner-follow start distance.
     */
    public static final double BABY_FOLLOW_START = 5.0;

    /** A goal that can report being mid-windup. */
    public interface Windup {
        /**
         * True while a telegraphed action has started but not yet landed or fired; StageGated
         * forwards this question to the goal it wraps.
         */
        boolean isWindingUp();
    }

    // ---- registry: kind -> factory + default priority ----

    /** Kind name to goal factory. */
    private static final Map<String, BiFunction<SpecMob, GoalSpec, Goal>> KINDS = new HashMap<>();

    /**
     * Holds the same keys as KINDS, because register always writes both maps, so a registered kind
     * always has a factory and a priority together.
     */
    private static final Map<String, Integer> PRIORITIES = new HashMap<>();

    static {
        // Vanilla goal selectors try lower numbers first, so gaze_freeze at 0 outranks the
        // abilities at 1, melee at 2, restock at 3 and ward at 4. The melee factory falls back to
        // the row's meleeWindup when the spec gives no windup.
        register("melee_windup", 2, (m, spec) -> new WindupMelee(m, spec.d("speed", 1.0),
            spec.i("windup", m.row().meleeWindup), spec.phaseMin()));
        register("area_pulse", 1, AreaPulse::new);
        register("lob", 1, Lob::new);
        register("summon", 1, Summon::new);
        register("ward", 4, Ward::new);
        register("gaze_freeze", 0, Gaze::new);
        register("restock", 3, Restock::new);
    }

    /** Register (or override) a kind. */
    public static void register(String kind, int defaultPriority, BiFunction<SpecMob, GoalSpec, Goal> factory) {
        // Registering an existing kind replaces both its factory and its priority, so a later call
        // overrides a built-in entry.
        KINDS.put(kind, factory);
        PRIORITIES.put(kind, defaultPriority);
    }

    /**
     * Throws for a kind with no factory, and lists every registered kind in the message so a
     * mistyped row is easy to trace.
     */
    public static Goal build(SpecMob mob, GoalSpec spec) {
        BiFunction<SpecMob, GoalSpec, Goal> factory = KINDS.get(spec.kind);
        if (factory == null) {
            throw new IllegalArgumentException("unknown goal kind '" + spec.kind + "' (known: " + KINDS.keySet() + ")");
        }
        Goal goal = factory.apply(mob, spec);
        // A spec with a minimum growth stage stays gated until the mob has grown that far. Rows without a growth
        // block are unaffected.
        return spec.stageMin() > 0 && mob.row().growth != null ? new StageGated(mob, goal, spec.stageMin()) : goal;
    }

    /**
     * Set.copyOf returns an unmodifiable snapshot: callers cannot add kinds through it, and kinds
     * registered later do not appear in a copy already taken.
     */
    public static Set<String> kinds() {
        return Set.copyOf(KINDS.keySet());
    }

    public static int defaultPriority(String kind) {
        // Kinds with no entry in PRIORITIES fall back to priority 3.
        return PRIORITIES.getOrDefault(kind, 3);
    }

    /**
     * Whether an ability of the caster should hit this entity: its current target, any player, or a monster when the
     * caster guards against monsters.
     */
    public static boolean isVictim(SpecMob caster, LivingEntity entity) {
        // The caster itself, dead entities and anything canAttack rejects are ruled out before the
        // target, player and monster tests run.
        if (entity == caster || !entity.isAlive() || !caster.canAttack(entity)) return false;
        // Java binds && tighter than ||, so a monster counts only together with
        // guardsAgainstMonsters, while the current target and every player count on their own.
        return entity == caster.getTarget() || entity instanceof Player
            || entity instanceof Enemy && caster.guardsAgainstMonsters();
    }

    /** Play a row-named sound ("" = silent; unknown id degrades to silent). */
    static void playAt(SpecMob mob, String soundId, float volume, float pitch) {
        SoundEvent sound = MobTypes.sound(soundId);
        // A null from MobTypes.sound ends the call without any sound.
        if (sound == null) return;
        // A null player argument sends the sound to every nearby listener; it plays at the mob's
        // block position on the hostile channel.
        mob.level().playSound(null, mob.blockPosition(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    /** A row-named simple particle ("" / unknown = none). */
    static SimpleParticleType simpleParticle(String id) {
        if (id == null || id.isEmpty()) return null;
        // Registry entries that exist but are not SimpleParticleType, such as particle types that
        // need extra options, are filtered out and give null, just like an unknown id.
        return BuiltInRegistries.PARTICLE_TYPE.getOptional(ResourceLocation.parse(id))
            .filter(t -> t instanceof SimpleParticleType).map(t -> (SimpleParticleType) t).orElse(null);
    }

    /** A row-named item shown as an item particle ("" / unknown = none). */
    static ItemParticleOption itemParticle(String id) {
        Item item = SpecMob.itemOf(id);
        // Null when SpecMob.itemOf finds no item; otherwise the particle shows a stack made from
        // that item.
        return item == null ? null : new ItemParticleOption(ParticleTypes.ITEM, PortStacks.of(item));
    }

    /** The spec's cooldown (or the row's ability cooldown), scaled by difficulty. */
    static int cooldownOf(SpecMob mob, GoalSpec spec) {
        // The spec's cooldown wins over the row's abilityCooldown, and the chosen tick count is
        // handed to the row together with the level's current difficulty.
        return mob.row().scaleCooldown(spec.i("cooldown", mob.row().abilityCooldown), mob.level().getDifficulty());
    }

    // ======================================================================================
    // kind: melee_windup  (params: speed, windup [row default], phase_min)
    // Vanilla melee with a windup: once in reach the mob telegraphs, counts down, and only then hits.
    // ======================================================================================

    public static class WindupMelee extends MeleeAttackGoal implements Windup {
        private final SpecMob mob;
        private final int windupTicks;
        private final int phaseMin;
        /**
         * Ticks left before the pending blow lands; 0 means no windup is running.
         */
        private int windup;

        public WindupMelee(SpecMob mob, double speed, int windupTicks, int phaseMin) {
            // The true argument is the vanilla flag that keeps chasing the target even while it is
            // out of sight.
            super(mob, speed, true);
            this.mob = mob;
            this.windupTicks = windupTicks;
            this.phaseMin = phaseMin;
        }

        @Override
        public boolean isWindingUp() {
            return windup > 0;
        }

        @Override
        public boolean canUse() {
            // The phase and busy checks come before super.canUse, so a mob in too low a phase
            // never starts the vanilla pathing.
            return mob.phase() >= phaseMin && !mob.isBusy() && super.canUse();
        }

        @Override
        public void stop() {
            super.stop();
            // Clearing the countdown on stop means an interrupted telegraph never lands later,
            // when the goal starts again.
            windup = 0;
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target) {
            // MeleeAttackGoal calls this once per tick of the goal. With windup 10, the blow lands
            // on the tenth call after the telegraph, as long as the target stays in reach the
            // whole time.
            if (windup > 0) {
                if (!mob.isWithinMeleeAttackRange(target)) { // walked out mid-wind-up: reset
                    windup = 0;
                    return;
                }
                if (--windup == 0) {
                    resetAttackCooldown(); // the cooldown starts when the blow lands, not when it is telegraphed
                    mob.doHurtTarget(target);
                }
                return;
            }
            // canPerformAttack is the vanilla test of reach, attack cooldown and sight; passing it
            // starts the countdown instead of hitting at once.
            if (canPerformAttack(target)) {
                windup = windupTicks;
                mob.startAttackTelegraph();
            }
        }
    }

    /** Unowned flyers now and then take off, circle their takeoff point, pick a high perch and land on it. */
    public static class WildFlight extends Goal {
        private final SpecMob mob;

        /**
         * REST is both the idle state and the end signal: once tick sets step back to REST,
         * canContinueToUse fails and the selector runs stop.
         */
        public enum Step {
            REST,
            TAKEOFF,
            CIRCLE,
            PERCH,
            LAND
        }

        private Step step = Step.REST;
        /**
         * Ticks spent in the current step; reset to 0 on every step change and used for the 20-
         * and 400-tick timeouts.
         */
        private int stepTicks;
        /**
         * Length of the CIRCLE step in ticks, drawn fresh in every start.
         */
        private int circleTicks;
        /**
         * Takeoff point; both the circle and the perch search are centred on it.
         */
        private double anchorX;
        private double anchorZ;
        /**
         * Current bearing on the circle in degrees; moveAround advances it.
         */
        private double angle;
        /**
         * Game time before which canUse refuses; stop sets it from the wild spec's perchTicks.
         */
        private long restUntil;
        /**
         * Landing spot chosen when circling ends; null before that.
         */
        private Vec3 perch;
        /**
         * Set by forceStart to skip the random roll once; cleared only after a roll passes.
         */
        private boolean forced;
        /**
         * A positive value replaces the random circle length drawn in start.
         */
        private int circleOverride;

        public WildFlight(SpecMob mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        public Step step() {
            return step;
        }

        public void circleTicksForTest(int ticks) {
            circleOverride = ticks;
        }

        public void forceStart() {
            forced = true;
        }

        private boolean ready() {
            MobFlight flight = mob.flight();
            // Every condition must hold: a wild block exists, the mob is unowned, unridden, able
            // to fly and on the ground, and it has no target and is neither dormant nor busy.
            return flight != null && flight.spec().wild != null && !mob.isOwned() && !mob.isVehicle() && flight.canFly()
                && !flight.inAir() && mob.getTarget() == null && !mob.isDormant() && !mob.isBusy();
        }

        @Override
        public boolean canUse() {
            if (!ready() || mob.level().getGameTime() < restUntil) return false;
            MobFlight flight = mob.flight();
            // Chance per check is 1 in max(1, every / 3): every 300 gives 1 in 100, and every
            // below 3 passes on every check.
            boolean roll = forced || mob.getRandom().nextInt(Math.max(1, flight.spec().wild.every / 3)) == 0;
            if (!roll) return false;
            // The flag is cleared only here, so a forced start still waits until ready() holds and
            // the rest period is over.
            forced = false;
            // The takeoff request decides: if the flight refuses it, the goal does not start.
            return flight.requestTakeoff();
        }

        @Override
        public boolean canContinueToUse() {
            // The goal also ends when the mob gets a target, a rider or an owner mid-flight; stop
            // then lands it.
            return step != Step.REST && mob.isAlive() && !mob.isVehicle() && !mob.isOwned() && mob.getTarget() == null;
        }

        @Override
        public void start() {
            FlightSpec.Wild wild = mob.flight().spec().wild;
            step = Step.TAKEOFF;
            stepTicks = 0;
            anchorX = mob.getX();
            anchorZ = mob.getZ();
            angle = mob.getRandom().nextDouble() * 360.0;
            // The draw is inclusive: circleMin 100 and circleMax 160 give nextInt(61), so 100 to
            // 160 ticks. Math.max keeps nextInt's bound at least 1.
            circleTicks = circleOverride > 0 ? circleOverride
                : wild.circleMin + mob.getRandom().nextInt(Math.max(1, wild.circleMax - wild.circleMin + 1));
            perch = null;
            // Scripted is switched on here and off in stop, bracketing the whole flight.
            mob.flight().setScripted(true);
        }

        @Override
        public void stop() {
            MobFlight flight = mob.flight();
            if (flight != null) {
                flight.setScripted(false);
                // stop always asks to land and starts the rest period, whether the flight ended
                // normally, timed out, or was cut short by a target or rider.
                flight.requestLand();
                restUntil = mob.level().getGameTime() + flight.spec().wild.perchTicks;
            }
            mob.getNavigation().stop();
            step = Step.REST;
        }

        /** Next waypoint on the circle around the anchor, at the configured altitude above the ground. */
        private void moveAround(FlightSpec.Wild wild) {
            // 55 degrees per call gives about 6.5 waypoints per lap of the circle.
            angle += 55.0;
            double rad = Math.toRadians(angle);
            double x = anchorX + Math.cos(rad) * wild.radius;
            double z = anchorZ + Math.sin(rad) * wild.radius;
            // The motion-blocking heightmap is read at each waypoint, so altitude is kept above
            // the local terrain rather than above the takeoff height.
            int ground = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            mob.getNavigation().moveTo(x, ground + wild.altitude, z, 1.0);
        }

        /** The highest solid, dry top among eight random spots in the circle; falls back to the ground below. */
        private void pickPerch(FlightSpec.Wild wild) {
            // MIN_VALUE lets the first spot that passes the checks always win.
            int best = Integer.MIN_VALUE;
            for (int n = 0; n < 8; n++) {
                double rad = mob.getRandom().nextDouble() * Math.PI * 2.0;
                // Distance from the anchor runs from 2 to radius: radius 10 gives 2 to 10 blocks,
                // and any radius up to 3 gives 2 to 3.
                double dist = 2.0 + mob.getRandom().nextDouble() * Math.max(1.0, wild.radius - 2.0);
                int x = Mth.floor(anchorX + Math.cos(rad) * dist);
                int z = Mth.floor(anchorZ + Math.sin(rad) * dist);
                int top = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                // The block just under the top surface must be solid with no fluid, which rules
                // out water and lava surfaces.
                BlockState below = mob.level().getBlockState(new BlockPos(x, top - 1, z));
                // Only a strictly higher top replaces the current choice, so on ties the earlier
                // spot stays.
                if (top > best && below.isSolid() && below.getFluidState().isEmpty()) {
                    best = top;
                    perch = new Vec3(x + 0.5, top, z + 0.5);
                }
            }
            // If all eight spots fail, the mob lands at the ground height straight below itself.
            if (perch == null) {
                perch = new Vec3(mob.getX(),
                    mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, mob.getBlockX(), mob.getBlockZ()),
                    mob.getZ());
            }
        }

        @Override
        public void tick() {
            MobFlight flight = mob.flight();
            FlightSpec.Wild wild = flight.spec().wild;
            // stepTicks rises before the switch, so the first tick of a step sees 1.
            stepTicks++;
            switch (step) {
                case TAKEOFF -> {
                    // Takeoff becomes circling once airborne. If after 20 ticks the mob is neither
                    // airborne nor in the air, REST ends the goal, and stop starts the rest
                    // period.
                    if (flight.isAirborne()) {
                        step = Step.CIRCLE;
                        stepTicks = 0;
                        moveAround(wild);
                    } else if (!flight.inAir() && stepTicks > 20) {
                        step = Step.REST; // the takeoff never happened
                    }
                }
                case CIRCLE -> {
                    // A new waypoint is sent when navigation goes idle and also every 60 ticks, so
                    // the circling does not stall on a waypoint it cannot reach.
                    if (!mob.getNavigation().isInProgress() || stepTicks % 60 == 0) moveAround(wild);
                    if (stepTicks >= circleTicks) {
                        step = Step.PERCH;
                        stepTicks = 0;
                        pickPerch(wild);
                        // The target is one block above the perch, so the mob arrives from above
                        // before the landing request.
                        mob.getNavigation().moveTo(perch.x, perch.y + 1.0, perch.z, 0.9);
                    }
                }
                case PERCH -> {
                    // The move is sent again every 20 ticks in case pathing dropped it.
                    if (stepTicks % 20 == 0) mob.getNavigation().moveTo(perch.x, perch.y + 1.0, perch.z, 0.9);
                    double dx = mob.getX() - perch.x, dz = mob.getZ() - perch.z;
                    // Only horizontal distance is tested: within 2.5 blocks of the perch, or after
                    // 400 ticks, the mob stops and asks to land.
                    if (Math.sqrt(dx * dx + dz * dz) < 2.5 || stepTicks > 400) {
                        mob.getNavigation().stop();
                        flight.requestLand();
                        step = Step.LAND;
                        stepTicks = 0;
                    }
                }
                case LAND -> {
                    // The step ends once the mob is on the ground; after 400 ticks the landing
                    // request is repeated on every tick until it is.
                    if (!flight.inAir()) step = Step.REST;
                    else if (stepTicks > 400) flight.requestLand();
                }
                default -> {
                }
            }
        }
    }

    /** Random stroll that stays put while ridden, flying or sitting, and not too far from an owner. */
    public static class Stroll extends WaterAvoidingRandomStrollGoal {
        private final SpecMob mob;

        public Stroll(SpecMob mob, double speed) {
            super(mob, speed);
            this.mob = mob;
        }

        @Override
        public boolean canUse() {
            // Any of the three states blocks a new stroll; a stroll already running is judged by
            // the superclass's canContinueToUse, not by these checks.
            if (mob.isVehicle() || mob.flightInAir() || mob.isSitting()) return false;
            Player owner = mob.isOwned() ? mob.getOwner() : null;
            // WANDER_LIMIT squared is 400, so an owned mob more than 20 blocks from its owner will
            // not start a stroll.
            if (owner != null && mob.distanceToSqr(owner) > WANDER_LIMIT * WANDER_LIMIT) return false;
            return super.canUse();
        }
    }

    /** Wraps a goal so it only runs once the mob has reached a growth stage. */
    public static class StageGated extends Goal implements Windup {
        private final SpecMob mob;
        private final Goal inner;
        private final int stageMin;

        public StageGated(SpecMob mob, Goal inner, int stageMin) {
            this.mob = mob;
            this.inner = inner;
            this.stageMin = stageMin;
            // Flags are copied once, at construction, so the selector locks the same controls as
            // the wrapped goal would.
            setFlags(inner.getFlags());
        }

        public Goal inner() {
            return inner;
        }

        private boolean grown() {
            return mob.growthStage() >= stageMin;
        }

        @Override
        public boolean canUse() {
            // The stage is checked first, so the inner canUse, which in Restock also moves scan
            // counters, runs only once the mob has grown far enough.
            return grown() && inner.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Falling below the stage again also ends a running inner goal.
            return grown() && inner.canContinueToUse();
        }

        @Override
        public boolean isInterruptable() {
            return inner.isInterruptable();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return inner.requiresUpdateEveryTick();
        }

        @Override
        public void start() {
            inner.start();
        }

        @Override
        public void stop() {
            inner.stop();
        }

        @Override
        public void tick() {
            inner.tick();
        }

        @Override
        public boolean isWindingUp() {
            // An inner goal that is not a Windup always reports false.
            return inner instanceof Windup windup && windup.isWindingUp();
        }
    }

    /** A baby follows its real parent, or else the nearest grown mob of its type. */
    public static class FollowParent extends Goal {
        /**
         * SEARCH is the box reach when looking for any adult; PARENT_RANGE caps how far away the
         * real parent may be.
         */
        private static final double SEARCH = 16.0;
        private static final double PARENT_RANGE = 48.0;
        private final SpecMob mob;
        /**
         * Chosen in canUse and cleared in stop; currentParent exposes it.
         */
        private SpecMob parent;
        private int repathDelay;

        public FollowParent(SpecMob mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            GrowthSpec growth = mob.row().growth;
            // Only rows whose growth block enables followParent, and only unowned babies without a
            // target, follow at all.
            if (growth == null || !growth.followParent || !mob.isBabyGrowth() || mob.isOwned() || mob.getTarget() != null)
                return false;
            SpecMob real = realParent();
            if (real != null) {
                // A real parent within 5 blocks ends the check right there: the baby does not fall
                // back to another adult.
                if (mob.distanceToSqr(real) < BABY_FOLLOW_START * BABY_FOLLOW_START) return false;
                parent = real;
                return true;
            }
            SpecMob best = null;
            double bestDistance = Double.MAX_VALUE;
            // Candidates are other living, grown mobs of the same entity type inside the box grown
            // by 16 blocks on every side.
            for (SpecMob other : mob.level().getEntitiesOfClass(SpecMob.class, mob.getBoundingBox().inflate(SEARCH),
                m -> m != mob && m.getType() == mob.getType() && m.isAlive() && !m.isBabyGrowth())) {
                double d = mob.distanceToSqr(other);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = other;
                }
            }
            // If the nearest adult is already within 5 blocks, nothing needs following.
            if (best == null || bestDistance < BABY_FOLLOW_START * BABY_FOLLOW_START) return false;
            parent = best;
            return true;
        }

        public SpecMob currentParent() {
            return parent;
        }

        private SpecMob realParent() {
            UUID id = mob.getParentId();
            // Entity lookup by UUID needs a ServerLevel, so on any other level there is no real
            // parent.
            if (id == null || !(mob.level() instanceof ServerLevel serverLevel)) return null;
            // The stored parent is rejected when it is the baby itself, of another type, dead, or
            // more than 48 blocks away.
            if (serverLevel.getEntity(id) instanceof SpecMob p && p != mob && p.getType() == mob.getType() && p.isAlive()
                && mob.distanceToSqr(p) <= PARENT_RANGE * PARENT_RANGE)
                return p;
            return null;
        }

        @Override
        public boolean canContinueToUse() {
            if (parent == null || !parent.isAlive() || mob.getTarget() != null || !mob.isBabyGrowth()) return false;
            double distance = mob.distanceToSqr(parent);
            // A parent whose UUID matches getParentId is the real one; a substitute adult is
            // followed only up to 32 blocks.
            boolean real = parent.getUUID().equals(mob.getParentId());
            double range = real ? PARENT_RANGE : 32.0;
            // 16.0 is 4 blocks squared, so following stops within 4 blocks but starts only beyond
            // 5: a baby 6 blocks away starts, then walks until it is within 4.
            return distance > 16.0 && distance <= range * range;
        }

        @Override
        public void start() {
            repathDelay = 0;
        }

        @Override
        public void stop() {
            parent = null;
            mob.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (parent == null) return;
            mob.getLookControl().setLookAt(parent, 10f, mob.getMaxHeadXRot());
            // start zeroes repathDelay, so the first tick paths at once, then every 10 ticks at
            // speed 1.1.
            if (--repathDelay <= 0) {
                repathDelay = 10;
                mob.getNavigation().moveTo(parent, 1.1);
            }
        }
    }

    /** An owned mob follows its owner, teleporting beside them when left far behind. */
    public static class FollowOwner extends Goal {
        private final SpecMob mob;
        private Player owner;
        private int repathDelay;

        public FollowOwner(SpecMob mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Owned mobs only, and not while fighting, ridden, airborne or with following switched
            // off.
            if (!mob.isOwned() || mob.getTarget() != null || mob.isVehicle() || mob.flightInAir() || !mob.followsOwner())
                return false;
            Player found = mob.getOwner();
            // A spectator owner, or one in another level, is not followed.
            if (found == null || found.isSpectator() || found.level() != mob.level()) return false;
            // Following starts beyond 10 blocks and canContinueToUse ends it within 4, so the mob
            // does not start and stop at one edge.
            if (mob.distanceToSqr(found) < FOLLOW_START * FOLLOW_START) return false;
            owner = found;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            return owner != null && owner.isAlive() && owner.level() == mob.level() && mob.getTarget() == null
                && mob.followsOwner() && mob.distanceToSqr(owner) > FOLLOW_STOP * FOLLOW_STOP;
        }

        @Override
        public void start() {
            repathDelay = 0;
        }

        @Override
        public void stop() {
            owner = null;
            mob.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (owner == null) return;
            mob.getLookControl().setLookAt(owner, 10f, mob.getMaxHeadXRot());
            // Past 30 blocks the mob jumps beside the owner instead of pathing; closer than that
            // it repaths every 10 ticks.
            if (mob.distanceToSqr(owner) > TELEPORT_DISTANCE * TELEPORT_DISTANCE) teleportBesideOwner();
            else if (--repathDelay <= 0) {
                repathDelay = 10;
                mob.getNavigation().moveTo(owner, 1.0);
            }
        }

        /** The first of eight spots around the owner where the mob fits. */
        private void teleportBesideOwner() {
            // Two blocks out on each axis first, then the four diagonals.
            int[][] offsets = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, -2}, {2, -2}, {-2, 2}};
            for (int[] o : offsets) {
                double x = owner.getX() + o[0];
                double z = owner.getZ() + o[1];
                double y = owner.getY();
                // The mob's own box is shifted by the offset to the candidate spot, so the
                // collision test uses its real size.
                AABB box = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
                // If no spot fits, nothing happens; the next tick tries again while the owner is
                // still beyond 30 blocks.
                if (mob.level().noCollision(mob, box)) {
                    mob.moveTo(x, y, z, mob.getYRot(), mob.getXRot());
                    mob.getNavigation().stop();
                    return;
                }
            }
        }
    }

    /** Holds a sitting mob in place. */
    public static class SitStill extends Goal {
        private final SpecMob mob;

        public SitStill(SpecMob mob) {
            this.mob = mob;
            // Claiming MOVE and JUMP keeps goals that need them from running while the mob sits.
            setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            return mob.isSitting() && !mob.isVehicle() && !mob.flightInAir();
        }

        @Override
        public boolean canContinueToUse() {
            // Re-checked each tick, so standing up, being mounted or taking off ends the hold.
            return canUse();
        }

        @Override
        public void start() {
            // Navigation stops once, at start; the claimed flags keep new movement goals from
            // starting.
            mob.getNavigation().stop();
        }
    }

    /** Targets whatever last hurt the owner. */
    public static class DefendOwner extends TargetGoal {
        private final SpecMob mob;
        private LivingEntity attacker;
        /**
         * Hurt timestamp already answered; starts at 0.
         */
        private int timestamp;

        public DefendOwner(SpecMob mob) {
            // false is the vanilla mustSee flag, so the attacker need not be in sight.
            super(mob, false);
            this.mob = mob;
            setFlags(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            if (!mob.isOwned() || mob.isSitting()) return false;
            Player owner = mob.getOwner();
            if (owner == null) return false;
            attacker = owner.getLastHurtByMob();
            int stamp = owner.getLastHurtByMobTimestamp();
            // A new timestamp is required, so each hit on the owner triggers at most once and the
            // same attacker is not targeted again after that target is dropped.
            return stamp != timestamp && attacker != null && mob.canAttack(attacker);
        }

        @Override
        public void start() {
            mob.setTarget(attacker);
            Player owner = mob.getOwner();
            // The timestamp is stored on start, marking this hurt event as handled.
            if (owner != null) timestamp = owner.getLastHurtByMobTimestamp();
            super.start();
        }
    }

    /** Shared shape of a targeted ability: stop, telegraph, wind up, fire, then wait out the cooldown. */
    public abstract static class WindupAbility extends Goal implements Windup {
        protected final SpecMob mob;
        protected final GoalSpec spec;
        private final int windupTicks;
        /**
         * Ticks left in the current windup; 0 when idle.
         */
        private int windup;
        /**
         * Game time from which the ability may fire again; 0 at first, so a new goal is ready at
         * once.
         */
        private long readyAt;

        protected WindupAbility(SpecMob mob, GoalSpec spec, int defaultWindup) {
            this.mob = mob;
            this.spec = spec;
            // Subclasses supply the fallback windup, 14 ticks for AreaPulse.
            this.windupTicks = spec.i("windup", defaultWindup);
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        protected abstract boolean wanted();

        protected abstract void fire();

        @Override
        public boolean isWindingUp() {
            return windup > 0;
        }

        public boolean isReady() {
            return mob.level().getGameTime() >= readyAt;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = mob.getTarget();
            // wanted() comes last, so a subclass's costlier test, such as AreaPulse's entity scan,
            // runs only once the cheap checks pass.
            return target != null && target.isAlive() && !mob.isDormant() && !mob.isBusy()
                && mob.phase() >= spec.phaseMin() && !mob.isWindingUp() && isReady() && wanted();
        }

        @Override
        public boolean canContinueToUse() {
            // The goal lives only while counting down; once tick fires and zeroes windup, it ends.
            return windup > 0 && mob.isAlive() && !mob.isDormant();
        }

        @Override
        public void start() {
            windup = windupTicks;
            mob.getNavigation().stop();
            mob.startAbilityTelegraph();
            playAt(mob, spec.s("sound_windup", ""), 1.0f, 0.9f);
        }

        @Override
        public void stop() {
            windup = 0;
        }

        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            if (target != null) mob.getLookControl().setLookAt(target, 30f, 30f);
            // Pre-decrement: a 14-tick windup fires on the 14th tick after start.
            if (--windup <= 0) {
                windup = 0;
                fire();
                // The cooldown is stamped after firing, so it counts from the release, not from
                // the telegraph.
                readyAt = mob.level().getGameTime() + cooldownOf(mob, spec);
                mob.recordUse(spec.kind);
            }
        }
    }

    // ======================================================================================
    // kind: area_pulse  (params: radius, shape [sphere|disc], half_height, damage, ignite_seconds,
    //   effect, effect_ticks, effect_amplifier, cooldown, windup, crowd_min, low_health, phase_min,
    //   sound_windup, sound, ring_particle, burst_particle, item_particle)
    // A telegraphed pulse around the caster, opened when at least {@code crowd_min} victims are inside, or when
    // any victim is inside and health is below {@code low_health}. "disc" is a flat cylinder, "sphere" a blast.
    // ======================================================================================

    /** Hits every victim in range with damage, fire and/or an effect, then shows its particles and sound. */
    public static class AreaPulse extends WindupAbility {
        private final double radius;
        private final double halfHeight;
        private final boolean disc;
        private final float damage;
        private final float igniteSeconds;
        private final int crowdMin;
        private final float lowHealth;
        private final Holder<MobEffect> effect;
        private final int effectTicks;
        private final int effectAmplifier;

        public AreaPulse(SpecMob mob, GoalSpec spec) {
            super(mob, spec, 14);
            this.radius = spec.d("radius", 3.0);
            // Any shape value other than "disc" is treated as a sphere.
            this.disc = "disc".equals(spec.s("shape", "sphere"));
            this.halfHeight = spec.d("half_height", 2.0);
            this.damage = spec.f("damage", 0f);
            this.igniteSeconds = spec.f("ignite_seconds", 0f);
            this.crowdMin = spec.i("crowd_min", 1);
            this.lowHealth = spec.f("low_health", 0f);
            String id = spec.s("effect", "");
            // An effect id with no registry entry leaves effect null, and the pulse then applies
            // no effect.
            this.effect = id.isEmpty() ? null
                : BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(id)).orElse(null);
            this.effectTicks = spec.i("effect_ticks", 60);
            this.effectAmplifier = spec.i("effect_amplifier", 0);
        }

        public List<LivingEntity> victims() {
            // The box is only a coarse pre-filter; the predicate below applies the exact shape.
            AABB box = disc
                ? mob.getBoundingBox().inflate(radius, halfHeight, radius)
                : mob.getBoundingBox().inflate(radius);
            return mob.level().getEntitiesOfClass(LivingEntity.class, box, e -> {
                if (!isVictim(mob, e)) return false;
                // Sphere: distance between the two positions, with half the victim's width as
                // slack, so radius 3 reaches a 0.6-wide target at up to 3.3.
                if (!disc) return mob.distanceTo(e) <= radius + e.getBbWidth() * 0.5;
                double dx = e.getX() - mob.getX(), dz = e.getZ() - mob.getZ();
                // Disc: horizontal distance with half-width slack, and height difference within
                // halfHeight plus half the victim's height.
                return Math.sqrt(dx * dx + dz * dz) <= radius + e.getBbWidth() * 0.5
                    && Math.abs(e.getY() - mob.getY()) <= halfHeight + e.getBbHeight() * 0.5;
            });
        }

        @Override
        protected boolean wanted() {
            int near = victims().size();
            // Example: crowd_min 3 and low_health 0.3 on a mob with 40 max health: three victims
            // always trigger it, and under 12 health one victim is enough.
            return near >= crowdMin
                || lowHealth > 0f && near >= 1 && mob.getHealth() < mob.getMaxHealth() * lowHealth;
        }

        @Override
        protected void fire() {
            // Effects and particles are applied only on the server level.
            if (!(mob.level() instanceof ServerLevel level)) return;
            for (LivingEntity e : victims()) {
                // The default damage of 0 skips hurting entirely; owner credit is given just
                // before each hit.
                if (damage > 0f) {
                    mob.creditOwner(e);
                    e.hurt(level.damageSources().mobAttack(mob), damage);
                }
                // Fire-immune victims are never ignited.
                if (igniteSeconds > 0f && !e.fireImmune()) e.igniteForSeconds(igniteSeconds);
                if (effect != null) e.addEffect(new MobEffectInstance(effect, effectTicks, effectAmplifier), mob);
            }
            // Three optional particle layers: items, a burst, and a ring on the ground at the pulse radius.
            double ry = mob.getY() + mob.getBbHeight() * 0.55;
            ItemParticleOption flying = itemParticle(spec.s("item_particle", ""));
            if (flying != null)
                level.sendParticles(flying, mob.getX(), ry, mob.getZ(), 70, radius * 0.35, 0.6, radius * 0.35, 0.12);
            SimpleParticleType burst = simpleParticle(spec.s("burst_particle", "minecraft:cloud"));
            if (burst != null)
                level.sendParticles(burst, mob.getX(), ry, mob.getZ(), 24, radius * 0.3, 0.5, radius * 0.3, 0.04);
            SimpleParticleType ring = simpleParticle(spec.s("ring_particle", ""));
            // 32 points on a circle of the pulse radius, 11.25 degrees apart, 0.2 above the
            // caster's feet.
            if (ring != null) for (int i = 0; i < 32; i++) {
                double a = i * Math.PI * 2 / 32;
                level.sendParticles(ring,
                    mob.getX() + Math.cos(a) * radius, mob.getY() + 0.2, mob.getZ() + Math.sin(a) * radius,
                    1, 0.05, 0.05, 0.05, 0.01);
            }
            playAt(mob, spec.s("sound", ""), 1.3f, 1.0f);
        }
    }

    // ======================================================================================
    // kind: lob  (params: windup, release_tick, cooldown, range_min, range_max, melee_range, magazine,
    //   reload_ticks, reload_pose, speed, damage, splash, item, sound_windup, sound, sound_splat, splash_particle)
    // ======================================================================================

    /**
     * Throws an item as a projectile on an arc at a target between {@code range_min} and {@code range_max}, yielding
     * to melee inside {@code melee_range}.
     *
     * <p>Without a {@code magazine} it fires on the ability cooldown. With one, every {@code magazine} shots start a
     * reload of {@code reload_ticks}, optionally held in {@code reload_pose}.</p>
     */
    public static class Lob extends Goal implements Windup {
        private final SpecMob mob;
        private final GoalSpec spec;
        private final int windupTicks, releaseTick;
        private final double rangeMin, rangeMax;
        private final double meleeRange;
        private final int magazine, reloadTicks;

        /**
         * Ticks left until the throw; 0 when no windup is running.
         */
        private int windup;
        /**
         * Game time of the next allowed windup, stamped by throwAt.
         */
        private long readyAt;
        /**
         * Game time the reload ends; isReloading compares against it.
         */
        private long reloadUntil;
        /**
         * Throws over the goal's lifetime; magazine reloads key off its multiples.
         */
        private int shots;

        public Lob(SpecMob mob, GoalSpec spec) {
            this.mob = mob;
            this.spec = spec;
            this.windupTicks = spec.i("windup", 14);
            this.releaseTick = spec.i("release_tick", 10);
            this.rangeMin = spec.d("range_min", 6.0);
            this.rangeMax = spec.d("range_max", 16.0);
            this.meleeRange = spec.d("melee_range", 3.0);
            this.magazine = spec.i("magazine", 0);
            this.reloadTicks = spec.i("reload_ticks", 100);
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean isWindingUp() {
            return windup > 0;
        }

        /** Is the magazine dry and the refill timer running? */
        public boolean isReloading() {
            return mob.level().getGameTime() < reloadUntil;
        }

        public int shots() {
            return shots;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = mob.getTarget();
            if (target == null || !target.isAlive() || mob.isDormant() || mob.isBusy()) return false;
            if (mob.phase() < spec.phaseMin()) return false;
            double dist = mob.distanceTo(target);
            if (dist < meleeRange) return false; // closer than this is melee's
            // While reloading, tick only returns, so holding the goal keeps the mob standing still
            // through the reload.
            if (isReloading()) return true; // reloading needs no range or line of sight
            return dist >= rangeMin && dist <= rangeMax && mob.getSensing().hasLineOfSight(target);
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = mob.getTarget();
            if (target == null || !target.isAlive()) return false;
            if (mob.distanceTo(target) < meleeRange) return false; // closed to melee: yield to the attack goal
            // A windup in progress finishes even if range or line of sight is lost, but not once
            // the target closes to melee range.
            return windup > 0 || canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            // The mob stops moving on start; the goal claims MOVE, so walking goals cannot run
            // alongside.
            mob.getNavigation().stop();
        }

        @Override
        public void stop() {
            // An interrupted windup is dropped with no throw and no cooldown.
            windup = 0;
        }

        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            if (target == null) return;
            mob.getLookControl().setLookAt(target, 30f, 30f);
            // With windup 14 and release_tick 10, the telegraph starts 4 ticks in and the throw
            // happens at 0.
            if (windup > 0) {
                windup--;
                if (windup == releaseTick) mob.startAbilityTelegraph();
                if (windup == 0) throwAt(target);
                return;
            }
            // The next windup starts as soon as both the reload and the cooldown are over; the
            // first throw needs no wait because readyAt starts at 0.
            if (isReloading() || mob.level().getGameTime() < readyAt) return;
            windup = windupTicks;
            playAt(mob, spec.s("sound_windup", ""), 0.8f, 0.9f);
        }

        /** Throws one projectile at the target and starts the cooldown (and the reload when the magazine runs dry). */
        public LobbedProjectile throwAt(LivingEntity target) {
            // An item id that resolves to nothing falls back to an egg.
            Item item = SpecMob.itemOf(spec.s("item", "minecraft:egg"));
            ItemStack stack = new ItemStack(item != null ? item : Items.EGG);
            LobbedProjectile shot = new LobbedProjectile(mob.level(), mob, stack);
            // Impact damage scales with the mob's variant tier.
            shot.configure((float) (spec.d("damage", 5.0) * mob.row().tierDamageOf(
                    mob.row().clampVariant(mob.getVariant()))),
                spec.d("splash", 2.0), spec.s("sound_splat", ""), spec.s("splash_particle", spec.s("item", "")));
            // The aim point is 40% of the way up the target's body.
            Vec3 aim = new Vec3(target.getX(), target.getY(0.4), target.getZ());
            Vec3 v = LobbedProjectile.lobVelocity(shot.position(), aim, spec.d("speed", 1.1));
            // The 0.5 inaccuracy still adds a slight random scatter to the solved direction.
            shot.shoot(v.x, v.y, v.z, (float) v.length(), 0.5f); // lobVelocity already solved the arc; keep the vector
            mob.level().addFreshEntity(shot);
            playAt(mob, spec.s("sound", ""), 1.0f, 1.0f);
            shots++;
            readyAt = mob.level().getGameTime() + cooldownOf(mob, spec);
            mob.recordUse(spec.kind);
            // Without a magazine (absent/0) there is no reload, only the cooldown above.
            if (magazine > 0 && shots % magazine == 0) {
                reloadUntil = mob.level().getGameTime() + reloadTicks;
                int pose = spec.i("reload_pose", 0);
                // The pose is held for exactly the reload length.
                if (pose > 0) mob.setPose(pose, reloadTicks);
            }
            return shot;
        }
    }

    // ======================================================================================
    // kind: restock  (params: pickup [item csv], into [block-id csv], radius, carry, speed, scan_interval, box_rescan,
    //   pose_pickup, pose_load)
    // Pick the nearest wanted item up, carry it in the main hand, walk to the nearest listed container with room,
    // deposit, and start again. Only items nobody threw, or that the mob's owner threw, are taken.
    // ======================================================================================

    /** The pickup-and-deposit loop as one goal: an empty hand hunts an item, a full hand walks to a box. */
    public static class Restock extends Goal {
        private final SpecMob mob;
        private final GoalSpec spec;
        /**
         * Built from the pickup list; ids that resolve to no item are dropped.
         */
        private final Set<Item> pickup = new HashSet<>();
        /**
         * Block types that count as deposit boxes; ids with no registry entry are skipped.
         */
        private final Set<Block> into = new HashSet<>();
        private final double radius;
        private final int carryMax;
        private final double speed;
        private final int scanInterval, boxRescan;

        /**
         * Item being walked to while the hand is empty.
         */
        private ItemEntity targetItem;
        /**
         * Container being walked to while carrying.
         */
        private BlockPos targetBox;
        /**
         * Last box found, reused by findBox while it stays valid.
         */
        private BlockPos cachedBox;
        /**
         * Counted down on canUse calls; while positive, no new box search runs.
         */
        private int boxCooldown;
        /**
         * repath spaces move orders 10 ticks apart; scanDelay spaces plan() calls.
         */
        private int repath, scanDelay;
        /**
         * deposits counts container visits, deposited counts items moved in.
         */
        private int deposits, deposited;

        public Restock(SpecMob mob, GoalSpec spec) {
            this.mob = mob;
            this.spec = spec;
            this.radius = spec.d("radius", 12.0);
            // At least 1, so a pickup always takes something.
            this.carryMax = Math.max(1, spec.i("carry", 16));
            this.speed = spec.d("speed", 1.1);
            this.scanInterval = Math.max(1, spec.i("scan_interval", 20));
            // 0 disables the back-off after a failed box search.
            this.boxRescan = Math.max(0, spec.i("box_rescan", 100));
            for (String id : spec.s("pickup", "").split(",")) {
                Item item = SpecMob.itemOf(id.trim());
                if (item != null) pickup.add(item);
            }
            // Blank entries are skipped before parsing.
            for (String id : spec.s("into", "").split(",")) if (!id.trim().isEmpty())
                BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id.trim())).ifPresent(into::add);
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public int deposits() {
            return deposits;
        }

        public int deposited() {
            return deposited;
        }

        /** The carried stack: whatever is in the main hand. */
        public ItemStack carried() {
            return mob.getItemBySlot(EquipmentSlot.MAINHAND);
        }

        /** Equipping the carry makes it visible; guaranteed-drop keeps it from being lost if the mob dies. */
        private void setCarried(ItemStack stack) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, stack);
            // Set again on every change, including when the hand is cleared.
            mob.setGuaranteedDrop(EquipmentSlot.MAINHAND);
        }

        @Override
        public boolean canUse() {
            if (mob.getTarget() != null || mob.isDormant() || mob.isBusy() || mob.isNoAi()) return false;
            // Both counters move on canUse calls, not on game ticks, so timing follows how often
            // the selector asks.
            if (boxCooldown > 0) boxCooldown--;
            // scanDelay starts at 0, so the first call plans at once; after that, plan runs once
            // every scanInterval calls.
            if (--scanDelay > 0) return false;
            scanDelay = scanInterval;
            return plan();
        }

        @Override
        public boolean canContinueToUse() {
            if (mob.getTarget() != null || mob.isBusy()) return false;
            // With an empty hand the job lasts while the item exists; after pickUp the hand is
            // full and the box branch takes over.
            if (carried().isEmpty()) return targetItem != null && targetItem.isAlive();
            // While carrying, the job lasts while the box still has room.
            return targetBox != null && roomIn(targetBox);
        }

        /** Items are worth nothing without a box, so a job needs a box, plus an item when the hand is empty. */
        private boolean plan() {
            // A mob already holding something skips the item search and goes straight to finding a
            // box.
            if (carried().isEmpty()) {
                targetItem = nearestItem();
                if (targetItem == null) return false;
            }
            targetBox = findBox();
            if (targetBox == null) {
                targetItem = null; // carry nothing we cannot put down
                return false;
            }
            return true;
        }

        @Override
        public void start() {
            repath = 0;
        }

        @Override
        public void stop() {
            targetItem = null;
            targetBox = null;
            mob.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (carried().isEmpty()) {
                if (targetItem == null || !targetItem.isAlive()) return;
                mob.getLookControl().setLookAt(targetItem, 30f, 30f);
                // Pickup happens within 2 blocks of the item, since 4.0 is a squared distance.
                if (mob.distanceToSqr(targetItem) < 4.0) pickUp();
                else if (--repath <= 0) {
                    repath = 10;
                    mob.getNavigation().moveTo(targetItem, speed);
                }
                return;
            }
            if (targetBox == null) return;
            Vec3 box = Vec3.atCenterOf(targetBox);
            mob.getLookControl().setLookAt(box.x, box.y, box.z);
            if (mob.position().distanceToSqr(box) < 6.25) deposit(); // within 2.5 blocks of the box centre
            else if (--repath <= 0) {
                repath = 10;
                mob.getNavigation().moveTo(box.x, box.y, box.z, speed);
            }
        }

        private void pickUp() {
            ItemStack ground = targetItem.getItem();
            // Ownership is checked again at pickup, since the item was chosen up to a scan
            // earlier.
            if (!mayTake(targetItem)) {
                targetItem = null;
                return;
            }
            // Example: carry 16 and 40 items on the ground: 16 go in the hand and the ground
            // entity keeps 24.
            int take = Math.min(ground.getCount(), carryMax);
            setCarried(ground.copyWithCount(take));
            ground.shrink(take);
            // An emptied ground entity is removed; otherwise the shrunk stack is written back to
            // it.
            if (ground.isEmpty()) targetItem.discard();
            else targetItem.setItem(ground);
            targetItem = null;
            mob.level().playSound(null, mob.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6f, 1.0f);
            int pick = spec.i("pose_pickup", 0);
            // pose_pickup 0 means no pose; any other value is held for 14 ticks.
            if (pick > 0) mob.setPose(pick, 14);
        }

        private void deposit() {
            // Works on a copy; the hand is set to whatever is left only after the loop.
            ItemStack load = carried().copy();
            if (targetBox != null && mob.level().getBlockEntity(targetBox) instanceof Container boxInv) {
                for (int s = 0; s < boxInv.getContainerSize() && !load.isEmpty(); s++) {
                    ItemStack slot = boxInv.getItem(s);
                    // Empty slot: places as much as both the container's and the item's stack
                    // limits allow.
                    if (slot.isEmpty() && boxInv.canPlaceItem(s, load)) {
                        int put = Math.min(load.getCount(), Math.min(boxInv.getMaxStackSize(), load.getMaxStackSize()));
                        boxInv.setItem(s, load.copyWithCount(put));
                        load.shrink(put);
                        deposited += put;
                    } else if (ItemStack.isSameItemSameComponents(slot, load) && boxInv.canPlaceItem(s, load)) {
                        int room = Math.min(boxInv.getMaxStackSize(), slot.getMaxStackSize()) - slot.getCount();
                        int put = Math.min(room, load.getCount());
                        if (put > 0) {
                            slot.grow(put);
                            load.shrink(put);
                            deposited += put;
                        }
                    }
                }
                // The container is marked changed once, after all slots are filled.
                boxInv.setChanged();
                // A visit counts even if nothing fitted, as long as the block is still a
                // Container.
                deposits++;
                mob.recordUse("restock");
                mob.level().playSound(null, targetBox, SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.5f, 1.4f);
                int pose = spec.i("pose_load", 0);
                if (pose > 0) mob.setPose(pose, 14);
            }
            // If the block is no longer a container, the whole load stays in hand.
            setCarried(load.isEmpty() ? ItemStack.EMPTY : load); // overflow stays in the hand: the next box takes it
            targetBox = null;
            targetItem = null;
        }

        /** Only items nobody threw, or that the mob's owner threw. */
        private boolean mayTake(ItemEntity item) {
            Entity thrower = item.getOwner();
            // Items with no thrower are free to take; others only when the thrower's UUID matches
            // the mob's owner id.
            return thrower == null || mob.getOwnerId() != null && mob.getOwnerId().equals(thrower.getUUID());
        }

        private ItemEntity nearestItem() {
            // Search reaches radius horizontally and 4 blocks vertically.
            AABB area = mob.getBoundingBox().inflate(radius, 4.0, radius);
            ItemEntity best = null;
            double bestD = Double.MAX_VALUE;
            for (ItemEntity e : mob.level().getEntitiesOfClass(ItemEntity.class, area,
                e -> e.isAlive() && !e.getItem().isEmpty() && pickup.contains(e.getItem().getItem()) && mayTake(e))) {
                double d = mob.distanceToSqr(e);
                if (d < bestD) {
                    bestD = d;
                    best = e;
                }
            }
            return best;
        }

        /** A found box is kept until it fills or goes out of range; failed searches back off for {@code box_rescan}. */
        private BlockPos findBox() {
            // A cached box is kept while its block is still a listed type, it has room, and it
            // lies within radius plus 2 blocks.
            if (cachedBox != null && into.contains(mob.level().getBlockState(cachedBox).getBlock())
                && roomIn(cachedBox) && cachedBox.distSqr(mob.blockPosition()) <= (radius + 2) * (radius + 2))
                return cachedBox;
            cachedBox = null;
            // While backing off, no fresh search runs even though the cache was just dropped.
            if (boxCooldown > 0) return null;
            cachedBox = nearestBox();
            // A failed search starts the back-off of box_rescan canUse calls.
            if (cachedBox == null) boxCooldown = boxRescan;
            return cachedBox;
        }

        private BlockPos nearestBox() {
            // The scan covers a cube 2r+1 wide and 7 high: radius 12 checks 25 × 25 × 7 = 4375
            // positions.
            int r = (int) Math.ceil(radius);
            BlockPos center = mob.blockPosition();
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            for (BlockPos p : BlockPos.betweenClosed(center.offset(-r, -3, -r), center.offset(r, 3, r))) {
                if (!into.contains(mob.level().getBlockState(p).getBlock()) || !roomIn(p)) continue;
                double d = p.distSqr(center);
                if (d < bestD) {
                    bestD = d;
                    // betweenClosed reuses one mutable position, so the winner must be copied
                    // before the loop moves on.
                    best = p.immutable();
                }
            }
            return best;
        }

        /** Room for something we pick up: an empty slot, or a partially filled stack of a wanted item. */
        private boolean roomIn(BlockPos pos) {
            if (!(mob.level().getBlockEntity(pos) instanceof Container boxInv)) return false;
            for (int s = 0; s < boxInv.getContainerSize(); s++) {
                ItemStack slot = boxInv.getItem(s);
                if (slot.isEmpty()) return true;
                // A partial stack of any wanted item counts as room, not only of the item being
                // carried.
                if (pickup.contains(slot.getItem()) && slot.getCount() < Math.min(boxInv.getMaxStackSize(), slot.getMaxStackSize()))
                    return true;
            }
            return false;
        }
    }

    // ======================================================================================
    // kind: summon  (params: windup, release_tick, cooldown, range, count, cap, radius, minion, y_offset, pose,
    //   sound_windup)
    // Winds up and spawns minions around the caster. {@link #spawnMinions} is public so other code can reuse it.
    // ======================================================================================

    public static class Summon extends Goal implements Windup {
        private final SpecMob mob;
        private final GoalSpec spec;
        /**
         * Ticks left in the cast; 0 when idle.
         */
        private int windup;
        /**
         * Game time from which a new cast may begin.
         */
        private long readyAt;

        public Summon(SpecMob mob, GoalSpec spec) {
            this.mob = mob;
            this.spec = spec;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean isWindingUp() {
            return windup > 0;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = mob.getTarget();
            double range = spec.d("range", 24.0);
            // The cap check leaves room for a full batch: cap 4 and count 2 allow a cast only with
            // 2 or fewer minions alive.
            return target != null && target.isAlive() && !mob.isDormant() && !mob.isBusy()
                && mob.phase() >= spec.phaseMin()
                && mob.level().getGameTime() >= readyAt
                && mob.minions().size() <= spec.i("cap", 4) - spec.i("count", 2)
                && mob.distanceToSqr(target) <= range * range
                && mob.getSensing().hasLineOfSight(target);
        }

        @Override
        public boolean canContinueToUse() {
            return windup > 0 && mob.isAlive() && !mob.isBusy();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            windup = spec.i("windup", 20);
            mob.getNavigation().stop();
            playAt(mob, spec.s("sound_windup", ""), 1.0f, 0.8f);
            int summonPose = spec.i("pose", 0);
            // The pose length equals the windup, so it ends as the minions appear.
            if (summonPose > 0) mob.setPose(summonPose, windup); // held for the whole casting
        }

        @Override
        public void stop() {
            windup = 0;
        }

        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            if (target != null) mob.getLookControl().setLookAt(target, 30f, 30f);
            windup--;
            // Without a pose, the generic ability telegraph marks the release; with one, the pose does.
            if (windup == spec.i("release_tick", 10) && spec.i("pose", 0) == 0) mob.startAbilityTelegraph();
            if (windup > 0) return;
            windup = 0;
            // Minions are spawned only on a ServerLevel; the cooldown is stamped either way.
            if (mob.level() instanceof ServerLevel level)
                spawnMinions(mob, spec, level, spec.i("count", 2), MobSpawnType.MOB_SUMMONED);
            readyAt = mob.level().getGameTime() + cooldownOf(mob, spec);
            mob.recordUse(spec.kind);
        }

        /**
         * Raise up to {@code count} minions in a ring around the caster, honouring {@code cap}; spots without room are
         * skipped. Returns how many spawned.
         */
        public static int spawnMinions(SpecMob caster, GoalSpec spec, ServerLevelAccessor level, int count,
                                       MobSpawnType spawnType) {
            // Live minions are counted only on a ServerLevel; any other accessor starts from 0.
            int alive = level instanceof ServerLevel ? caster.minions().size() : 0;
            int cap = spec.i("cap", 4);
            double radius = spec.d("radius", 2.5);
            String id = spec.s("minion", "");
            int spawned = 0;
            // Stops after count attempts or once the cap is reached; a spot without room still
            // uses up an attempt. With 3 alive, cap 4 and count 2, only one spawns.
            for (int i = 0; i < count && alive + spawned < cap; i++) {
                SpecMob minion = MobTypes.typeOf(id).create(level.getLevel());
                // If the type cannot create an entity, the remaining attempts are abandoned.
                if (minion == null) break;
                // Each new minion sits 0.9π (162 degrees) further round than the last, starting
                // from the caster's facing.
                double angle = (alive + spawned) * Math.PI * 0.9 + caster.getYRot() * Math.PI / 180.0;
                minion.moveTo(caster.getX() + Math.cos(angle) * radius,
                    caster.getY() + spec.d("y_offset", 0.0),
                    caster.getZ() + Math.sin(angle) * radius, caster.getYRot(), 0);
                // Skipped before any setup, so a minion without room is never added to the level.
                if (!level.getLevel().noCollision(minion)) continue; // no room here
                minion.setSummoner(caster);
                // A persistent caster passes persistence on to its minions.
                if (caster.isPersistenceRequired()) minion.setPersistenceRequired();
                minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()), spawnType, null);
                // Minions start on the caster's current target.
                minion.setTarget(caster.getTarget());
                level.addFreshEntity(minion);
                minion.wake(600);
                spawned++;
            }
            return spawned;
        }
    }

    // ======================================================================================
    // kind: ward  (params: interval, radius, max_target_health, flee_speed, clip_ticks, ring_particle,
    //   crop_interval, crop_radius [0 = off], crop_chance, farm_heal_interval)
    // Passive. Every {@code interval} ticks each monster in {@code radius} that the mob can see loses its target
    // and is sent running away. Every {@code crop_interval} ticks one random block in {@code crop_radius} is probed
    // and, if it is a crop, may grow a stage. Standing on farmland heals every {@code farm_heal_interval} ticks.
    // ======================================================================================

    public static class Ward extends Goal {
        private final SpecMob mob;
        private final GoalSpec spec;
        /**
         * Ticks since the goal started; all intervals are taken modulo this.
         */
        private int ticks;
        /**
         * Ticks until the next telegraph and ring may show.
         */
        private int clipCooldown;
        private int scaredTotal;
        private int cropBoosts;

        public Ward(SpecMob mob, GoalSpec spec) {
            this.mob = mob;
            this.spec = spec;
            // No flags, so the ward runs alongside movement and attack goals.
            setFlags(EnumSet.noneOf(Flag.class));
        }

        /** Monsters scared off so far. */
        public int scaredTotal() {
            return scaredTotal;
        }

        /** Crop stages advanced so far. */
        public int cropBoosts() {
            return cropBoosts;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            return mob.isAlive() && !mob.isDormant();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        /** Monsters outside the mob's own family, up to {@code max_target_health}. */
        public boolean isWardTarget(LivingEntity e) {
            // Only monsters of another family, at or below max_target_health (default 100), are
            // scared.
            return e != mob && e.isAlive() && e instanceof Monster && !mob.sameFamily(e)
                && e.getMaxHealth() <= spec.f("max_target_health", 100f);
        }

        @Override
        public void tick() {
            if (!(mob.level() instanceof ServerLevel level)) return;
            ticks++;
            if (clipCooldown > 0) clipCooldown--;
            // A sweep runs every interval ticks, 5 by default.
            if (ticks % spec.i("interval", 5) == 0) ward(level);
            // crop_radius defaults to 0 here, so crop boosting is off unless the spec sets it.
            if (spec.d("crop_radius", 0) > 0 && ticks % spec.i("crop_interval", 20) == 0)
                boostCrops(level, spec.d("crop_chance", 0.25));
            // Heals 1 health per farm_heal_interval ticks, only when hurt and on farmland; 0 turns
            // this off.
            if (spec.i("farm_heal_interval", 0) > 0 && ticks % spec.i("farm_heal_interval", 0) == 0
                    && mob.getHealth() < mob.getMaxHealth() && standsOnFarmland())
                mob.heal(1f);
        }

        /** On farmland, or inside a farmland block's space. */
        public boolean standsOnFarmland() {
            return mob.level().getBlockState(mob.blockPosition().below()).is(Blocks.FARMLAND)
                || mob.level().getBlockState(mob.blockPosition()).is(Blocks.FARMLAND);
        }

        /** One sweep: scare every eligible monster in range; returns how many. */
        public int ward(ServerLevel level) {
            double radius = spec.d("radius", 16.0);
            AABB box = mob.getBoundingBox().inflate(radius);
            // Box pre-filter, then true distance and line of sight.
            List<Monster> scared = level.getEntitiesOfClass(Monster.class, box,
                e -> isWardTarget(e) && mob.distanceTo(e) <= radius && mob.hasLineOfSight(e));
            for (Monster monster : scared) {
                monster.setTarget(null);
                // Both the target and the revenge target are cleared, so the monster has no one to
                // turn back on.
                monster.setLastHurtByMob(null);
                // Run straight away from the mob: extend the monster's own horizontal offset by 10 blocks, or fall
                // back to a random away-position when it stands exactly on the mob.
                Vec3 off = new Vec3(monster.getX() - mob.getX(), 0.0, monster.getZ() - mob.getZ());
                // Example: a monster 3 blocks east of the mob is sent to a point 13 blocks east.
                Vec3 away = off.lengthSqr() > 1.0E-4
                    ? monster.position().add(off.normalize().scale(10.0))
                    : DefaultRandomPos.getPosAway(monster, 12, 6, mob.position());
                // A new path is sent only when the old one is done, or on every 20th tick, which
                // with interval 5 is every fourth sweep.
                if (away != null && (monster.getNavigation().isDone() || ticks % 20 == 0)) {
                    monster.getNavigation().moveTo(away.x, away.y, away.z, spec.d("flee_speed", 1.3));
                }
            }
            if (!scared.isEmpty()) {
                scaredTotal += scared.size();
                // Telegraph and ring at most once per clip_ticks.
                if (clipCooldown <= 0) {
                    // clip_ticks defaults to 30.
                    clipCooldown = spec.i("clip_ticks", 30);
                    mob.startAbilityTelegraph();
                    SimpleParticleType ring = simpleParticle(spec.s("ring_particle", "minecraft:happy_villager"));
                    if (ring != null) for (int i = 0; i < 24; i++) {
                        double a = i * Math.PI * 2 / 24;
                        // The ring has a fixed 3-block radius and 24 points, independent of the
                        // ward radius.
                        level.sendParticles(ring, mob.getX() + Math.cos(a) * 3.0, mob.getY() + 0.2, mob.getZ() + Math.sin(a) * 3.0,
                            1, 0, 0.1, 0, 0.0);
                    }
                }
            }
            return scared.size();
        }

        /** Probe ONE random block in the crop radius; returns whether a crop grew. */
        public boolean boostCrops(ServerLevel level, double chance) {
            // The int cast truncates, so a radius of 8.5 probes within 8.
            int r = (int) spec.d("crop_radius", 8.0);
            // x and z offsets run from -r to r, y from -1 to 1.
            BlockPos pos = mob.blockPosition().offset(
                mob.getRandom().nextInt(2 * r + 1) - r,
                mob.getRandom().nextInt(3) - 1,
                mob.getRandom().nextInt(2 * r + 1) - r);
            return boostCropAt(level, pos, chance);
        }

        /** Grow the crop at one spot by a stage with the given chance, if it is in range and not fully grown. */
        public boolean boostCropAt(ServerLevel level, BlockPos pos, double chance) {
            double r = spec.d("crop_radius", 8.0);
            BlockState state = level.getBlockState(pos);
            // The square probe area has corners outside the circle: offset (8, 0, 8) has squared
            // distance 128, above 64 for radius 8, so it is rejected.
            if (!(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)
                || pos.distSqr(mob.blockPosition()) > r * r || mob.getRandom().nextDouble() >= chance)
                return false;
            // UPDATE_CLIENTS sends the new state to clients without neighbour updates.
            level.setBlock(pos, crop.getStateForAge(crop.getAge(state) + 1), Block.UPDATE_CLIENTS);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5,
                4, 0.2, 0.1, 0.2, 0.0);
            cropBoosts++;
            return true;
        }
    }

    // ======================================================================================
    // kind: gaze_freeze  (params: interval, viewers_min, view_cos, solo, beat)
    // Every {@code interval} ticks the players looking at the mob (within follow range, inside the view cone, with
    // line of sight) are counted. With at least {@code viewers_min} watchers the mob freezes in place. With fewer
    // but at least one, {@code solo} = [on, period] freezes it for {@code on} ticks of every {@code period}. Once
    // unwatched it still holds still for {@code beat} ticks before moving again.
    // ======================================================================================

    public static class Gaze extends Goal {
        private final SpecMob mob;
        private final GoalSpec spec;
        /**
         * Ticks since the goal started; used for the sweep interval and the solo phase.
         */
        private int ticks;
        private int unseenTicks = 1000; // starts high so a fresh mob is not held still by the beat

        public Gaze(SpecMob mob, GoalSpec spec) {
            this.mob = mob;
            this.spec = spec;
            setFlags(EnumSet.noneOf(Flag.class));
        }

        /**
         * One sweep's verdict: frozen when at least {@code viewersMin} (and at least one) are watching, or when some
         * are watching and {@code tick % solo[1] < solo[0]}. A null or malformed {@code solo} never freezes.
         */
        public static boolean frozenBy(int watchers, int viewersMin, int[] solo, int tick) {
            // Even with viewers_min 0, at least one watcher is needed.
            if (watchers >= viewersMin && watchers >= 1) return true;
            if (watchers >= 1 && solo != null && solo.length == 2 && solo[1] > 0)
                return tick % solo[1] < solo[0];
            return false;
        }

        /** Ticks since the mob was last frozen. */
        public int unseenTicks() {
            return unseenTicks;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            // Kept running for the mob's whole life, so the freeze and beat logic never pauses.
            return mob.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return mob.isAlive();
        }

        /** The view cone: {@code viewCos} is the cosine of its half-angle (0.57 is about 55 degrees). */
        public static boolean inViewCone(Vec3 look, Vec3 toTarget, double viewCos) {
            double len = toTarget.length();
            // A watcher at the mob's exact position always counts.
            if (len < 1.0E-4) return true; // standing on it
            // Compares the cosine of the angle between the look direction and the direction to the
            // mob against viewCos.
            return look.normalize().dot(toTarget.scale(1.0 / len)) >= viewCos;
        }

        public static boolean isWatchedBy(net.minecraft.world.entity.player.Player watcher, LivingEntity mob,
                                          double range, double viewCos) {
            if (watcher.isSpectator() || !watcher.isAlive()) return false;
            // Vector from the watcher's eyes to the mob's eyes; the range test compares squared
            // lengths.
            Vec3 eyes = mob.getEyePosition().subtract(watcher.getEyePosition());
            if (eyes.lengthSqr() > range * range) return false;
            return inViewCone(watcher.getViewVector(1.0F), eyes, viewCos) && watcher.hasLineOfSight(mob);
        }

        @Override
        public void tick() {
            if (!(mob.level() instanceof ServerLevel level)) return;
            ticks++;
            // Later lookups in tick use this phase spec; the field stays untouched.
            GoalSpec spec = this.spec.at(mob.phase()); // the spec for the current phase
            int interval = spec.i("interval", 5);
            // Never stay frozen while busy.
            if (mob.isBusy()) mob.setFrozenByGaze(false);
            if (ticks % interval == 0) {
                // The range is the mob's follow-range attribute.
                double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
                double cos = spec.d("view_cos", 0.57);
                int watchers = 0;
                for (net.minecraft.world.entity.player.Player player : level.players())
                    if (isWatchedBy(player, mob, range, cos)) watchers++;
                // Freeze state changes only on sweep ticks and otherwise keeps its last value.
                mob.setFrozenByGaze(frozenBy(watchers, spec.i("viewers_min", 1), spec.ints("solo"), ticks));
            }
            if (mob.isFrozenByGaze()) {
                unseenTicks = 0;
                mob.getNavigation().stop();
                // Horizontal motion is zeroed and upward motion clipped to 0, so a frozen mob can
                // still fall but cannot rise.
                mob.setDeltaMovement(0.0, Math.min(0.0, mob.getDeltaMovement().y), 0.0);
                return;
            }
            // After the gaze lapses, hold still for beat ticks before moving again.
            if (++unseenTicks < spec.i("beat", 20)) mob.getNavigation().stop();
        }
    }
}
