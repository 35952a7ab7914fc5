/*
 * Runs one kind of data-driven monster: every stat, goal and optional feature (growth, flight,
 * riding, taming, bond, breath, guard duty, boss support, procedural morph) comes from the MobRow
 * that MobTypes returns for the entity type. The constructor builds the optional helpers from that
 * row. Synced data fields carry variant, ownership, dormancy, growth, flight, bond and command to
 * clients, and onSyncedDataUpdated turns them into dimensions and animation states there. On the
 * server, aiStep runs the pose timer, dormancy, guard watch, periodic stat scaling and the growth,
 * bond, flight, breath and summoner ticks in a fixed order. Right-clicks pass through
 * mobInteract's chain, and saving and loading round-trip the same state, restoring health only
 * after the scaling modifiers are back.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import dev.mam.decorationx_christmas.port.PortStacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Runtime body shared by all data-spec mobs.
 *
 * <p>Behavior is data: variant tiers scale stats; goals attach from
 * {@link MobRow#goals}; growth, flight, riding, taming, bond, breath and
 * boss support are optional attachments. Everything defaults off so a
 * row that declares none of them behaves like a plain monster.
 */
public class SpecMob extends Monster {

    /**
     * Client-side attack telegraph: broadcast when a goal's windup begins;
     * clients start {@link #attackAnimationState}. Pure cosmetics, nothing
     * server-authoritative.
     */
    public static final byte ATTACK_EVENT = 0x29;
    /**
     * Client-side ability cue fired at the effect of a long ability windup;
     * clients start the dedicated {@link #abilityAnimationState}. Distinct from
     * {@link #ATTACK_EVENT} so the melee telegraph stays untouched.
     */
    public static final byte ABILITY_EVENT = 0x2A;
    /**
     * Named-pose cues are {@code POSE_EVENT_BASE + poseId}. Ids {@code 1..8}
     * (events {@code 0x65..0x6C}) start a pose; the base event itself clears it.
     * A client event rather than a synced field.
     */
    public static final byte POSE_EVENT_BASE = 0x64;
    /** How long a player interaction keeps a mob awake. */
    public static final int WAKE_TICKS = 600;
    /** Forced-rest length of a sleeping guard: effectively until woken. */
    public static final int GUARD_SLEEP_TICKS = 2_000_000_000;
    /** Rain makes rain-dormant species nap for this long after every soak. */
    public static final int RAIN_DORMANT_TICKS = 100;
    /** Radius around an owned mob in which golems targeting it are calmed. */
    public static final double GOLEM_CALM_RANGE = 16.0;
    /** Ticks between growth accruals. Every second. */
    public static final int GROWTH_INTERVAL = 20;

    /**
     * Tier index. setVariant and loading always store it through row().clampVariant, so
     * applyScaling and the breath damage lookup never see an out-of-range tier.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /**
     * Client-visible ownership flag. The owner's UUID itself lives only in the server field
     * ownerId, so client code can ask whether a mob is owned but not by whom. setOwner and
     * inheritOwner are the only places that set it true.
     */
    private static final EntityDataAccessor<Boolean> DATA_OWNED =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.BOOLEAN);
    /**
     * Raw sleep flag, written only by setDormantState. isDormant combines it with the gaze flag,
     * so code that needs "asleep" rather than "stopped for any reason" must read this field
     * directly, as isStatueWatched and aiStep do.
     */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.BOOLEAN);
    /**
     * Gaze freeze flag. setFrozenByGaze refuses to set it while a boss ability is busy, and every
     * isDormant check treats a frozen mob as dormant.
     */
    private static final EntityDataAccessor<Boolean> DATA_FROZEN =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.BOOLEAN);
    /** Boss encounter phase; starts at 1. */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /**
     * Stage-driven clip: 0 = none, positive = play the clip (1 during a growth
     * stage transition). Synced so every tracker plays it.
     */
    private static final EntityDataAccessor<Integer> DATA_CLIP =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /** Stagger flag, synced to clients. */
    private static final EntityDataAccessor<Boolean> DATA_STAGGERED =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.BOOLEAN);
    /**
     * Growth progress 0..1, synced to every tracker so both sides compute the
     * same dimensions.
     */
    private static final EntityDataAccessor<Float> DATA_GROWTH =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.FLOAT);
    /** Packed flight state the client animates from; bits 4–7 carry the phase. */
    private static final EntityDataAccessor<Integer> DATA_FLIGHT =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /** The flyer's stamina fraction in permille (0..1000). */
    private static final EntityDataAccessor<Integer> DATA_STAMINA =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /** Bond points (0..max), mirrored so clients can read them. */
    private static final EntityDataAccessor<Float> DATA_BOND =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.FLOAT);
    /** Active command index into {@link BondSpec#commands}. */
    private static final EntityDataAccessor<Integer> DATA_COMMAND =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);
    /**
     * The procedural-morph genome, synced: {@code 0} until rolled (see
     * {@link MobMorph#roll}).
     */
    private static final EntityDataAccessor<Integer> DATA_MORPH =
            SynchedEntityData.defineId(SpecMob.class, EntityDataSerializers.INT);

    /** Started on clients by {@link #ATTACK_EVENT}. */
    public final AnimationState attackAnimationState = new AnimationState();
    /**
     * The long-ability play-once state: started by {@link #ABILITY_EVENT}. Its
     * own state (not the melee {@link #attackAnimationState}).
     */
    public final AnimationState abilityAnimationState = new AnimationState();
    /**
     * The running named-pose state: started for {@link #getPoseId()} by the
     * pose event that {@link #setPose} sends, stopped when the pose is cleared.
     */
    public final AnimationState poseAnimationState = new AnimationState();
    /** Started while {@link #DATA_CLIP} is positive, stopped otherwise. */
    public final AnimationState clipAnimationState = new AnimationState();
    /** Restarted whenever the synced flight phase in {@link #DATA_FLIGHT} changes. */
    public final AnimationState flightAnimationState = new AnimationState();
    /**
     * Per-ability counters keyed by ability name. recordUse adds one with merge, and usesOf
     * returns 0 for a name never recorded. They are not saved, so they restart at zero after a
     * reload.
     */
    private final Map<String, Integer> uses = new HashMap<>();

    /**
     * Owner's UUID. It is saved under "Owner" but not synced, so on clients it is null unless set
     * locally. isOwnedBy, getOwner and isAllyOfOwner all compare against it.
     */
    private UUID ownerId;
    /**
     * UUID of the mob that summoned this one. While it is non-null, aiStep runs checkSummoner
     * every 20 ticks, and the summoner's minions() finds this mob by comparing it against its own
     * UUID.
     */
    private UUID summonerId;
    private UUID parentId;
    /**
     * Set on the server by setPose and on clients by handleEntityEvent, always within 0..8.
     */
    private int poseId; // clip the client plays on this mob
    private int poseClearIn; // ticks until the pose returns to idle (0 = untimed)
    /**
     * Awake grant counting down once per server tick. While it is positive, wantsToBeDormant's
     * day-sleep rule cannot put the mob to sleep. wake(0) revokes it.
     */
    private int awakeTicks;
    /**
     * Forced-rest countdown. forceDormant only ever raises it, rain lifts it to at least
     * RAIN_DORMANT_TICKS, and wakeGuard and setAwakeGuard zero it. While it is positive,
     * wantsToBeDormant returns true.
     */
    private int forcedDormantTicks;
    /**
     * Notice radius of a sleeping guard. Any positive value marks the mob as a sleeping guard
     * (isGuarding), and aiStep checks every five ticks for a player inside it.
     */
    private double guardWake;
    private int guardState; // 0 none, 1 watch, 2 guard
    /**
     * Trigger set built by GuardLogic.triggersOf. hurt tests it with GuardLogic.has(…, ATTACK) on a
     * player hit, and tickAwakeGuard tests it with GuardLogic.has(…, PLAYER_NEAR) when a player is
     * within guardRange. Block-break checks pass the whole set to GuardLogic.
     */
    private int guardTriggers;
    /**
     * Watch radius used by tickAwakeGuard's nearest-player search. setAwakeGuard and enrageSleeper
     * pass it through GuardLogic.orDefault with 8.
     */
    private double guardRange;
    /**
     * Distance from the anchor beyond which a watch guard with no player near walks back.
     * setAwakeGuard substitutes 6 for any value that is not positive.
     */
    private double guardLeash;
    /**
     * Radius around the anchor within which a broken egg block counts. GuardLogic.orDefault with
     * 24 fills it in wherever it is read or set.
     */
    private double guardEggRadius;
    private Set<String> guardEggs;
    /**
     * Post of an awake guard. It stays null until the first tickAwakeGuard, so block-break checks
     * fall back to the mob's current position until then.
     */
    private BlockPos guardAnchor;
    /**
     * True while tickAwakeGuard found a player inside guardRange. updateControlFlags reads it to
     * keep goals from moving or turning the watcher.
     */
    private boolean guardTracking;
    /**
     * Time in ticks the summoner has been missing. It rises by 20 per check and resets to 0
     * whenever the summoner is found alive.
     */
    private int summonerMissingTicks;
    /** One-shot forced attack id; consumed by {@link #takeForcedAttack}. */
    private String forcedAttack;
    // The kill that rolls the loot table, held between the start of the death
    // animation and its end when the boss profile delays the drops (see
    // dropAllDeathLoot / tickDeath). Null the rest of the time.
    private DamageSource pendingLootSource;
    /**
     * Current growth, 0..1. The server writes it and pushes it to DATA_GROWTH. Clients copy it
     * back from DATA_GROWTH in onSyncedDataUpdated, so both sides size the mob from the same
     * value.
     */
    private float growthCache;
    /**
     * Growth value at the last refreshDimensions. GrowthSpec.dimensionsChanged compares against
     * it, so small accrual steps do not refresh the bounding box every time.
     */
    private float dimensionsGrowth;
    /**
     * Ticks left in a stage-transition clip. tickGrowth counts it down and stops the clip when it
     * reaches zero.
     */
    private int transitionLeft;
    private int flightPhaseSeen; // last synced flight phase seen
    /**
     * Null for rows without a BossSpec. Every boss call in this class checks for null first.
     */
    private BossSupport boss;
    /**
     * Null for ground-only rows. Travel, fall damage, seat placement and save data all branch on
     * it.
     */
    private MobFlight flight;
    // bond — points live here on the server and are pushed to DATA_BOND on change
    private double bondPoints;
    /**
     * Feeding cooldown set to 600 ticks by bondFed. While it is positive, both bond feeding paths
     * refuse.
     */
    private int feedCooldown;
    /**
     * Fight cooldown set to 200 ticks whenever bondFight awards bond.
     */
    private int fightCooldown;
    private Random tameRng; // taming chance roll — seedable for tests
    private long tameSeed; // the seed given, saved as TameSeed
    /**
     * Null without a BreathSpec. aiStep only ticks it when present, and every breath entry point
     * checks it.
     */
    private BreathRunner breath;
    private boolean riderSwinging; // swing edge detection for rider-triggered breath
    private String breathRequest = ""; // pending breath order; "repeat" keeps it after use
    /**
     * Set by finalizeSpawn for naturally spawned bosses. It is cleared by setOwner, engage, and
     * hurt from a player. While set, requiresCustomPersistence lets the boss despawn.
     */
    private boolean roaming;

    /**
     * The Mob superclass constructor has already defined the synced data and (on the server)
     * registered goals before this body runs, so goal constructors see only the row, with boss,
     * flight and breath still null.
     */
    public SpecMob(EntityType<? extends SpecMob> type, Level level) {
        super(type, level);
        BossSpec boss = row().boss;
        if (boss != null) this.boss = new BossSupport(this, boss);
        GrowthSpec growth = row().growth;
        // A new growing mob starts at the row's clamped start value. Dimensions are forced because
        // dimensionsGrowth is still 0. Scaling runs without keeping the health fraction, and
        // health is then filled to the new max. For example, with base health 20 and a growth
        // health factor of 0.5 at the start value, max health becomes 10 and health is set to 10.
        if (growth != null) {
            growthCache = GrowthSpec.clamp(growth.start);
            // This set already fires onSyncedDataUpdated, which is why that handler checks flight
            // for null: flight is only assigned further down.
            entityData.set(DATA_GROWTH, growthCache);
            updateGrowthDimensions(true);
            applyScaling(false);
            setHealth(getMaxHealth()); // the hearts you see match this baby's max
        }
        FlightSpec fly = row().flight;
        if (fly != null) {
            this.flight = new MobFlight(this, fly);
            if (fly.hover) this.swapControls(true); // hover flyers start with air controls
        }
        BreathSpec breath = row().breath;
        if (breath != null) {
            // The three callbacks are evaluated at each use, not captured once. The victim filter
            // goes through MobGoals.isVictim, cooldowns are scaled by the current difficulty, and
            // damage uses the tier at the time of the breath, so later setVariant calls and
            // difficulty changes reach the runner.
            this.breath = new BreathRunner(this, breath,
                    e -> MobGoals.isVictim(this, e),
                    ticks -> this.row().scaleCooldown(ticks, this.level().getDifficulty()),
                    () -> this.row().tierDamageOf(this.row().clampVariant(this.getVariant())));
        }
    }

    /**
     * Looked up from the entity type on every call rather than cached. All row-driven decisions in
     * this class go through it.
     */
    public MobRow row() {
        return MobTypes.rowOf(getType());
    }

    public static AttributeSupplier.Builder createAttributes(MobRow row) {
        // Builds the base attribute values from the row. Tier, hard-difficulty and growth
        // multipliers are not baked in here; applyScaling layers them on as modifiers.
        var builder = Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, row.health)
                .add(Attributes.ATTACK_DAMAGE, row.damage)
                .add(Attributes.MOVEMENT_SPEED, row.speed)
                .add(Attributes.ARMOR, row.armor)
                .add(Attributes.KNOCKBACK_RESISTANCE, row.knockbackResistance)
                .add(Attributes.FOLLOW_RANGE, row.followRange);
        // Flying speed is registered only for rows with flight, so non-flyers have no FLYING_SPEED
        // attribute at all.
        if (row.flight != null) {
            builder.add(Attributes.FLYING_SPEED, row.flight.cruise);
        }
        return builder;
    }

    /**
     * Produces the ids "tier", "hard" and "growth" used by applyScaling. Because each id is fixed,
     * addOrUpdateTransientModifier replaces the previous modifier instead of stacking a new one.
     */
    private static ResourceLocation modifierId(String suffix) {
        return MobTypes.id(suffix);
    }

    // ── Accessors (synced data) ──

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults hold until the server sets a value: phase 1, full stamina (1000
        // permille), no clip, and morph 0, which MobMorph.rolled treats as not yet rolled.
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_OWNED, false);
        builder.define(DATA_DORMANT, false);
        builder.define(DATA_FROZEN, false);
        builder.define(DATA_PHASE, 1);
        builder.define(DATA_CLIP, 0);
        builder.define(DATA_STAGGERED, false);
        builder.define(DATA_GROWTH, 0f);
        builder.define(DATA_FLIGHT, 0);
        builder.define(DATA_STAMINA, 1000);
        builder.define(DATA_BOND, 0f);
        builder.define(DATA_COMMAND, 0);
        builder.define(DATA_MORPH, 0);
    }

    /** Stage-driven clip: 0 = none, positive = playing. */
    public int getClipId() {
        return entityData.get(DATA_CLIP);
    }

    public void playClip(int clip) {
        // Writes only on change, so repeating the same clip neither resends the value nor restarts
        // clipAnimationState on clients.
        if (entityData.get(DATA_CLIP) != clip) entityData.set(DATA_CLIP, clip);
    }

    public boolean isStaggered() {
        return entityData.get(DATA_STAGGERED);
    }

    public void setStaggered(boolean value, double factor) {
        // The flag is synced, but the factor goes only to the boss helper. Rows without a boss
        // simply drop it.
        entityData.set(DATA_STAGGERED, value);
        if (boss != null) boss.setStaggerFactor(factor);
    }

    /** Arm the one-shot forced attack ({@link #takeForcedAttack}). Blank cancels. */
    public void forceAttack(String attack) {
        // An empty or null id clears any armed attack instead of storing a blank one.
        forcedAttack = attack == null || attack.isEmpty() ? null : attack;
    }

    /** True only between {@link #forceAttack} and the order being consumed/replaced. */
    public boolean hasForcedAttack() {
        return forcedAttack != null;
    }

    /** Hand out the forced attack once and clear it. */
    String takeForcedAttack() {
        // Returns null when nothing was armed. Either way the field is null afterwards, so a
        // second call always returns null.
        String attack = forcedAttack;
        forcedAttack = null;
        return attack;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // SynchedEntityData calls this on both sides whenever a value changes, so the server also
        // passes through the growth and clip branches below.
        super.onSyncedDataUpdated(key);
        if (DATA_GROWTH.equals(key)) {
            growthCache = entityData.get(DATA_GROWTH);
            // Clients recompute the bounding box from the synced growth. The server already did
            // this in setGrowth, and a second call finds nothing changed.
            updateGrowthDimensions(false);
        }
        if (DATA_FLIGHT.equals(key) && flight != null) {
            // Only clients adopt the packed state and the current stamina.
            int packedFlight = entityData.get(DATA_FLIGHT);
            if (level().isClientSide()) {
                flight.applySynced(packedFlight, entityData.get(DATA_STAMINA));
            }
            // restart the flight clip whenever the phase bits change
            if (flightPhaseSeen != packedFlight >> 4) {
                flightPhaseSeen = packedFlight >> 4;
                this.flightAnimationState.start(this.tickCount);
            }
        }
        if (DATA_CLIP.equals(key)) {
            if (getClipId() > 0) this.clipAnimationState.start(this.tickCount);
            else this.clipAnimationState.stop();
        }
    }

    /** This mob's procedural-morph genome (0 until the server rolls it — see {@link #rollMorph}). */
    public int getMorph() {
        return entityData.get(DATA_MORPH);
    }

    public void setMorph(int morph) {
        // Silently ignored for rows without a morph spec, so their genome stays 0.
        if (row().morph != null) entityData.set(DATA_MORPH, morph);
    }

    /** Roll this mob's morph genome from {@code seed} (no-op for rows without one). */
    public void rollMorph(long seed) {
        MobMorph spec = row().morph;
        // The same seed always produces the same genome through spec.roll. aiStep and
        // finalizeSpawn call this only while MobMorph.rolled reports the genome unset.
        if (spec != null) entityData.set(DATA_MORPH, spec.roll(seed));
    }

    /** Growth progress 0..1; 1 for every mob without a GrowthSpec. */
    public float getGrowth() {
        return row().growth == null ? 1f : growthCache;
    }

    /** Current growth stage index; 0 without a GrowthSpec. */
    public int growthStage() {
        GrowthSpec growth = row().growth;
        return growth == null ? 0 : growth.stageAt(growthCache);
    }

    /** Has not grown past the baby stage. */
    public boolean isBabyGrowth() {
        GrowthSpec growth = row().growth;
        return growth != null && growth.isBaby(growthCache);
    }

    /** Set growth progress (0..1): accrual and feeding funnel here. */
    public void setGrowth(float value) {
        // Every growth change funnels through here. The value is clamped, stages are compared
        // before and after, and the change is synced and resized. Only on the server is scaling
        // reapplied, keeping the health fraction, and enterStage runs only when the stage rises.
        // Shrinking never replays effects, and jumping two stages at once plays only the final
        // stage's transition.
        GrowthSpec growth = row().growth;
        if (growth == null) return;
        float clamped = GrowthSpec.clamp(value);
        int oldStage = growth.stageAt(growthCache);
        int newStage = growth.stageAt(clamped);
        growthCache = clamped;
        entityData.set(DATA_GROWTH, clamped);
        updateGrowthDimensions(false);
        if (level() instanceof ServerLevel sl) {
            applyScaling(true);
            if (newStage > oldStage) enterStage(sl, growth, newStage);
        }
    }

    /** Advance accrual by {@code ticks} of time at once. */
    public void advanceGrowth(long ticks) {
        GrowthSpec growth = row().growth;
        // Accrual is linear in time. For example, with perTick 0.0001, a call with 1200 ticks adds
        // 0.12 before setGrowth clamps it.
        if (growth != null) setGrowth(growthCache + growth.perTick() * ticks);
    }

    private void updateGrowthDimensions(boolean force) {
        GrowthSpec growth = row().growth;
        // Forced on construction, spawn and load, where dimensionsGrowth is stale. Otherwise
        // GrowthSpec decides whether the change is large enough to resize.
        if (growth != null && (force || growth.dimensionsChanged(dimensionsGrowth, growthCache))) {
            dimensionsGrowth = growthCache;
            refreshDimensions();
        }
    }

    private void enterStage(ServerLevel level, GrowthSpec growth, int stage) {
        GrowthSpec.Stage next = growth.stage(stage);
        // Stages without transition ticks skip the clip but still get the cloud burst and the grow
        // sound.
        if (next.transitionTicks > 0) {
            transitionLeft = next.transitionTicks;
            playClip(1); // transition clip runs until transitionLeft lapses
        }
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + getBbHeight() * 0.5, getZ(),
                12, getBbWidth() * 0.4, getBbHeight() * 0.3, getBbWidth() * 0.4, 0.02);
        // The sound is played only when the row names a "grow" sound that MobTypes resolves.
        SoundEvent growSound = MobTypes.sound(row().sounds.get("grow"));
        if (growSound != null) playSound(growSound, 1f, 1f);
    }

    private void tickGrowth() {
        // Counts down once per tick. When the countdown reaches zero it sets clip 0, which stops
        // clipAnimationState on every tracker.
        if (transitionLeft > 0 && --transitionLeft == 0) playClip(0);
        GrowthSpec growth = row().growth;
        // Growth is added in one step every 20 ticks, worth 20 ticks of perTick, and stops once
        // growth reaches 1 or the row has no rate. For example, perTick 0.00005 adds 0.001 per
        // second, taking about 1000 seconds from 0 to full.
        if (growthCache < 1f && growth.perTick() > 0f && tickCount % GROWTH_INTERVAL == 0) {
            setGrowth(growthCache + growth.perTick() * GROWTH_INTERVAL);
        }
    }

    /** Feeding path: true only when {@code stack} was actually fed (both sides). */
    public boolean tryFeedGrowth(Player player, ItemStack stack) {
        GrowthSpec growth = row().growth;
        // Feeding requires a row with a positive feedTicks, a non-empty feed item and a mob still
        // below full growth. An unknown item id makes itemOf return null and the feed refuses.
        if (growth == null || growth.feedTicks <= 0 || growth.feedItem.isEmpty()
                || growthCache >= 1f) return false;
        var feedItem = itemOf(growth.feedItem);
        if (feedItem == null || !stack.is(feedItem)) return false;
        // The client only reports success so the hand swings. The server applies growth, consumes
        // one item and shows particles.
        if (level() instanceof ServerLevel sl) {
            setGrowth(growthCache + growth.feedGain());
            stack.consume(1, player);
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight() * 0.8,
                    getZ(), 5, getBbWidth() * 0.3, 0.2, getBbWidth() * 0.3, 0.02);
        }
        return true;
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        GrowthSpec growth = row().growth;
        if (growth == null) return super.getDefaultDimensions(pose);
        // Width, height and eye height all follow the current growth, so the box changes whenever
        // refreshDimensions runs.
        return EntityDimensions.scalable(
                        growth.widthAt(growthCache), growth.heightAt(growthCache))
                .withEyeHeight(growth.eyeHeightAt(growthCache));
    }

    public int getVariant() {
        return entityData.get(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        // Out-of-range ids are clamped before storing, and stats are rescaled right away with the
        // health fraction kept.
        entityData.set(DATA_VARIANT, row().clampVariant(variant));
        applyScaling(true);
    }

    public boolean isOwned() {
        return entityData.get(DATA_OWNED);
    }

    public boolean isDormant() {
        // Gaze freeze counts as dormancy, so a frozen mob also loses movement goals, targeting and
        // its ambient sound through the same checks.
        return entityData.get(DATA_DORMANT) || isFrozenByGaze();
    }

    /** Awake but gaze-frozen. */
    public boolean isStatueWatched() {
        return isFrozenByGaze() && !entityData.get(DATA_DORMANT);
    }

    /** Set while a gaze keeps this mob frozen. */
    public boolean isFrozenByGaze() {
        return entityData.get(DATA_FROZEN);
    }

    void setFrozenByGaze(boolean frozen) {
        // A busy mob cannot be frozen. A request to freeze during a boss ability becomes an
        // unfreeze instead.
        if (frozen && isBusy()) frozen = false; // never freeze mid-ability
        if (entityData.get(DATA_FROZEN) != frozen) {
            entityData.set(DATA_FROZEN, frozen);
            if (frozen) {
                // Navigation stops and horizontal motion is zeroed, but vertical motion is kept so
                // a frozen mob in the air still falls.
                getNavigation().stop();
                setDeltaMovement(0, getDeltaMovement().y, 0);
            }
        }
    }

    /** Boss encounter phase ({@link BossSupport}); 1 until the species has phases. */
    public int phase() {
        return entityData.get(DATA_PHASE);
    }

    void setPhase(int value) {
        entityData.set(DATA_PHASE, value);
    }

    /** Boss machinery — null for non-boss species. */
    public BossSupport bossSupport() {
        return boss;
    }

    public boolean isBusy() {
        // Always false for non-boss rows.
        return boss != null && boss.busy();
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public void setOwner(Player player) {
        BondSpec bond = row().bond;
        // The default command is applied only on the first taming. Re-owning an already owned mob
        // keeps its current command.
        if (bond != null && !isOwned()) entityData.set(DATA_COMMAND, bond.defaultCommand());
        ownerId = player.getUUID();
        entityData.set(DATA_OWNED, true);
        roaming = false;
        // wake(0) revokes any awake grant. The target is cleared so the new pet does not keep
        // fighting, and on the server the owned-mob ledger starts tracking it.
        setPersistenceRequired();
        wake(0);
        setTarget(null);
        if (level() instanceof ServerLevel sl) {
            OwnedMobs.of(sl.getServer()).track(ownerId, getUUID(),
                    sl.dimension().toString(), blockPosition());
        }
    }

    /** A naturally spawned boss that has not been engaged or tamed yet. */
    public boolean isRoaming() {
        return roaming;
    }

    public void engage() {
        roaming = false;
    }

    public static boolean roamsAfterSpawn(boolean boss, MobSpawnType reason) {
        // Only bosses spawned naturally or during chunk generation roam. Bosses from spawners,
        // eggs or commands persist at once.
        return boss && (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION);
    }

    public Player getOwner() {
        // Returns null while the owner is offline or in another dimension, because the lookup
        // searches only this level.
        return ownerId == null ? null : level().getPlayerByUUID(ownerId);
    }

    /** An owned summoner's minions are owned by the same player. */
    public void inheritOwner(SpecMob summoner) {
        // Copies the owner only. It does not reset the command, mark the minion persistent or add
        // it to the owned-mob ledger as setOwner does.
        if (summoner.isOwned() && summoner.getOwnerId() != null) {
            ownerId = summoner.getOwnerId();
            entityData.set(DATA_OWNED, true);
        }
    }

    /** Family parent, persisted. */
    public UUID getParentId() {
        return parentId;
    }

    public void setParent(SpecMob parent) {
        parentId = parent == null ? null : parent.getUUID();
    }

    public UUID getSummonerId() {
        return summonerId;
    }

    /** Minion tether — persisted; checked every second (see aiStep). */
    public void setSummoner(SpecMob summoner) {
        // A null summoner throws, because its UUID is read straight away.
        summonerId = summoner.getUUID();
        inheritOwner(summoner);
    }

    /** Flight capability ({@link MobFlight}); null for ground-only species. */
    public MobFlight flight() {
        return flight;
    }

    /** Synced flight phase (bits 4–7 of the packed flight int), 0 without flight. */
    public int flightPhase() {
        // Bits 4–7 only: packed 0x25 gives 2, and 0x125 also gives 2 because the mask drops higher
        // bits.
        return flight == null ? 0 : (entityData.get(DATA_FLIGHT) >> 4) & 0xf;
    }

    /** Airborne per the flight state. */
    public boolean flightInAir() {
        return flight != null && flight.inAir();
    }

    /** Server publishes the packed phase + stamina; clients adopt via onSyncedDataUpdated. */
    void publishFlight(int packed, int staminaPerMille) {
        // Only changed values are written, so an unchanged state is not resent every tick.
        if (entityData.get(DATA_FLIGHT) != packed) entityData.set(DATA_FLIGHT, packed);
        // resync stamina only on a meaningful change (every ~1%) so the synched
        // data isn't flooded every tick
        if (Math.abs(entityData.get(DATA_STAMINA) - staminaPerMille) >= 10) {
            entityData.set(DATA_STAMINA, staminaPerMille);
        }
    }

    /**
     * Flying mobs move through FlyingMoveControl + FlyingPathNavigation;
     * ground mobs take the vanilla pair back.
     */
    void swapControls(boolean flying) {
        // Replaces both controllers outright, so any path the old navigation was following is
        // dropped.
        if (flying) {
            this.moveControl = new FlyingMoveControl(this, 20, true);
            this.navigation = new FlyingPathNavigation(this, level());
        } else {
            this.moveControl = new MoveControl(this);
            this.navigation = new GroundPathNavigation(this, level());
        }
    }

    /** The species' wild-flight goal, if registered. */
    public MobGoals.WildFlight wildFlight() {
        // Scans every registered goal and returns the first WildFlight. Only rows with wild flight
        // that do not hover register one in registerGoals.
        for (WrappedGoal goal : goalSelector.getAvailableGoals()) {
            if (goal.getGoal() instanceof MobGoals.WildFlight wf) return wf;
        }
        return null;
    }

    /** Start the wild flight now; {@code minTicks > 0} sets the circling length for tests. */
    void startWildFlightNow(int minTicks) {
        // Does nothing when the row has no WildFlight goal.
        MobGoals.WildFlight wf = wildFlight();
        if (wf != null) {
            if (minTicks > 0) wf.circleTicksForTest(minTicks);
            wf.forceStart();
        }
    }

    /** The controlling passenger when it is a player, else null. */
    public Player riderPlayer() {
        // Any player counts; ownership is not checked here, so a non-owner in the driver seat is
        // still returned when getControllingPassenger admits them.
        return getControllingPassenger() instanceof Player player ? player : null;
    }

    /** True when {@code player} owns this mob. */
    public boolean isOwnedBy(Player player) {
        return ownerId != null && ownerId.equals(player.getUUID());
    }

    /** Riding is allowed at the current growth stage (stage ≥ ride.minStage). */
    public boolean rideStageOk() {
        RideSpec ride = row().ride;
        return ride != null && growthStage() >= ride.minStage;
    }

    /**
     * Server-authoritative riding: only the owner steers a saddled,
     * grown-enough mount; other passengers ride without steering.
     */
    @Override
    public LivingEntity getControllingPassenger() {
        // The owner check runs only on the server, since ownerId is not synced. The client trusts
        // any player in the first seat, and the server's answer is what counts.
        if (row().ride != null && isAlive() && isSaddled() && rideStageOk()
                && getFirstPassenger() instanceof Player player
                && (level().isClientSide() || isOwnedBy(player))) {
            return player;
        }
        return super.getControllingPassenger();
    }

    /** The body (saddle) slot is usable only on owned, rideable, grown-enough mobs. */
    @Override
    public boolean canUseSlot(EquipmentSlot slot) {
        // Other slots keep the vanilla rules. An unowned, dead, non-rideable or too-young mob
        // cannot have the body slot used.
        if (slot == EquipmentSlot.BODY) {
            return row().ride != null && isAlive() && isOwned() && rideStageOk();
        }
        return super.canUseSlot(slot);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        RideSpec ride = row().ride;
        // Boarding needs the ride stage and a free seat. Rows without a RideSpec refuse every
        // passenger.
        return ride != null && rideStageOk() && getPassengers().size() < ride.seatCount();
    }

    /** Unmount tells the flight that its rider is gone. */
    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Also runs after the seat is freed, so the flight can react to the mount no longer having
        // a rider.
        if (flight != null) flight.onRiderGone();
    }

    /** Seat positions scale with growth and follow the body's pitch in flight. */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        RideSpec ride = row().ride;
        if (ride == null) return super.getPassengerAttachmentPoint(passenger, dims, scale);
        // The seat index is clamped to the declared seats. A passenger that is not in the list
        // (indexOf gives -1) takes seat 0, and extra passengers share the last seat.
        int seat = Math.max(0, Math.min(ride.seatCount() - 1, getPassengers().indexOf(passenger)));
        double[] s = ride.seats[seat];
        GrowthSpec growth = row().growth;
        double growthScale = growth == null ? 1.0 : growth.scaleAt(growthCache);
        // Seat offsets scale with growth. For example, a seat at (0, 2, -1) on a mob at growth
        // scale 0.5 sits at (0, 1, -0.5) before pitch and yaw are applied.
        double[] pos = {s[0] * growthScale, s[1] * growthScale, s[2] * growthScale};
        if (flight != null) {
            // rotate the seat with the body's pitch around half its height
            pos = FlightMath.pitchedSeat(pos, flight.bodyPitch(1f), dims.height() * 0.5);
        }
        // The seat offset is turned with the body yaw in radians, so seats stay in place as the
        // mount turns.
        return new Vec3(pos[0], pos[1], pos[2]).yRot(-yBodyRot * Mth.DEG_TO_RAD);
    }

    // No fall damage while the flight reports a safe landing.
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (flight != null && flight.fallSafe()) {
            // Clearing the fall distance stops a safe landing from being counted again by later
            // fall checks.
            resetFallDistance();
            return;
        }
        super.checkFallDamage(y, onGround, state, pos);
    }

    @Override
    public boolean causeFallDamage(float distance, float damageModifier, DamageSource source) {
        if (flight != null && flight.fallSafe()) return false;
        return super.causeFallDamage(distance, damageModifier, source);
    }

    /** Airborne travel is handled by the flight, not vanilla fall physics. */
    @Override
    public void travel(Vec3 travelVector) {
        // While airborne the flight helper moves the mob instead of vanilla travel, so gravity and
        // ground friction do not apply.
        if (flight != null && flight.inAir()) {
            flight.travelAir(travelVector);
            return;
        }
        super.travel(travelVector);
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        // Mounted ground movement halves strafing and quarters backward input. For example, xxa 1
        // and zza -1 become (0.5, 0, -0.25), while forward input passes through unchanged.
        if (flight != null && flight.inAir() && row().ride != null) {
            return flight.riddenIntent(player);
        }
        double side = player.xxa * 0.5;
        double forward = player.zza < 0f ? player.zza * 0.25 : player.zza;
        return new Vec3(side, 0d, forward);
    }

    /**
     * Airborne the nose follows the rider's look: yaw turns at the flight's
     * turn rate, pitch follows the rider's at half. Grounded the mount takes
     * the rider's yaw with level pitch.
     */
    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        boolean air = flight != null && flight.inAir();
        float yaw = player.getYRot();
        // In the air the yaw closes the gap to the rider's yaw by the turn-rate fraction each
        // tick. For example, at mount yaw 0, rider yaw 90 and turnRate 0.2 the mount turns to 18.
        // On the ground it snaps straight to the rider's yaw.
        if (air) yaw = getYRot() + Mth.wrapDegrees(player.getYRot() - getYRot()) * (float) flight.spec().turnRate;
        setRot(yaw, air ? player.getXRot() * 0.5f : 0f);
        // Old, body and head yaw all take the new yaw, so the model does not interpolate a spin
        // between ticks.
        yRotO = yaw;
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        RideSpec ride = row().ride;
        // Rows with a RideSpec use its fixed ground speed instead of the vanilla ridden speed.
        return ride == null ? super.getRiddenSpeed(player) : ride.groundSpeed;
    }

    /**
     * Right-click riding: a bare hand boards a free seat on a saddled mount
     * (owner, or anyone while the owner steers); non-owners holding the saddle
     * item are told off. Null falls through to the other interactions.
     */
    private InteractionResult rideInteract(Player player, ItemStack stack) {
        RideSpec ride = row().ride;
        // Sneaking players, rows without riding and mounts below the ride stage fall through at
        // once, leaving the click to the other handlers.
        if (ride == null || player.isSecondaryUseActive() || !rideStageOk()) return null;
        var saddleItem = itemOf(ride.saddleItem);
        boolean holdingSaddle = saddleItem != null && stack.is(saddleItem);
        if (level().isClientSide()) {
            // The client predicts success only for a boarding click: no saddle in hand and a mount
            // already saddled. Everything else is left to the server.
            return !holdingSaddle && isSaddled() ? InteractionResult.SUCCESS : null;
        }
        // With the saddle in hand, a saddled mount or an owner falls through so vanilla equipment
        // handling can act. A non-owner trying to saddle gets the hint and the click is used up.
        if (holdingSaddle) {
            if (isSaddled()) return null;
            if (!isOwnedBy(player)) {
                notYours(player);
                return InteractionResult.CONSUME;
            }
            return null;
        }
        // A mount without a saddle or with every seat taken lets the click fall through.
        if (!isSaddled() || getPassengers().size() >= ride.seatCount()) return null;
        boolean owner = isOwnedBy(player);
        // A non-owner may board only while the owner is the one steering. A mount that is not
        // being steered by its owner refuses them.
        boolean vouched = !owner
                && getControllingPassenger() instanceof Player driver && isOwnedBy(driver);
        if (!owner && !vouched) {
            notYours(player);
            return InteractionResult.CONSUME;
        }
        player.startRiding(this);
        return InteractionResult.SUCCESS;
    }

    /** Owner-only rides get an action-bar hint, not a silent shrug. */
    private void notYours(Player player) {
        // Non-server players get nothing. The message shows on the action bar (true) rather than
        // in chat.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.displayClientMessage(Component.translatable(
                    "message." + MobTypes.modid() + ".mob_not_owner"), true);
        }
    }

    /**
     * Server half of riding, driven without a client: runs the ridden input,
     * rotation, speed and travel steps for one tick.
     */
    public void driveRiddenForTest(Player player) {
        // Runs the same steps the game uses for a ridden mount, in the same order (input,
        // rotation, speed, travel), using the player's raw movement fields.
        Vec3 travel = getRiddenInput(player, new Vec3(player.xxa, player.yya, player.zza));
        tickRidden(player, travel);
        setSpeed(getRiddenSpeed(player));
        travel(travel);
    }

    // ── Taming (item) ──

    /** Resource-location string of a stack's item — the taming matcher's input. */
    private static String itemKey(ItemStack stack) {
        // Produces "namespace:path", so declared taming and bond items must be written in that
        // full form to match.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /** True when {@code stack}'s id matches any declared item string. */
    private static boolean stackIsOneOf(ItemStack stack, String[] items) {
        // An empty stack never matches. The comparison is exact string equality, so ids without a
        // namespace or with different case never match.
        if (stack.isEmpty()) return false;
        String key = itemKey(stack);
        for (String item : items) if (key.equals(item)) return true;
        return false;
    }

    /** Lazy RNG, created on first use. */
    private Random tameRng() {
        // Seeded once from the entity's own random. seedTamingForTest or a saved TameSeed replace
        // it with a fixed sequence.
        if (tameRng == null) tameRng = new Random(getRandom().nextLong());
        return tameRng;
    }

    /** Fix the chance-roll sequence for deterministic game tests. */
    public void seedTamingForTest(long seed) {
        tameSeed = seed;
        tameRng = new Random(seed);
    }

    /**
     * Right-click taming branch: returns true when this interaction was a
     * taming attempt. The item is consumed only when the chance is rolled.
     */
    public boolean tryTame(Player player, ItemStack stack) {
        TamingSpec taming = row().taming;
        // Only hand-taming rows that are ownable, on an unowned mob, with one of the declared
        // items continue. Any other click is not treated as a taming attempt.
        if (taming == null || !taming.byHand() || isOwned() || !row().ownable
                || !stackIsOneOf(stack, taming.items)) return false;
        // Returning true on the client stops the click from reaching other handlers. The server
        // decides the outcome.
        if (level().isClientSide()) return true; // eat the interaction client-side
        // The too-young and too-strong refusals return before the item is consumed, so only a real
        // chance roll costs an item.
        if (growthStage() < taming.minStage) {
            tamingMessage(player, "too_young");
            return true;
        }
        // a mob that must be weakened first refuses while still too healthy
        if (taming.weakens() && !TamingMath.weakened(getHealth(), getMaxHealth(), taming.weakenBelow)) {
            tamingMessage(player, "too_strong");
            tameParticles(ParticleTypes.ANGRY_VILLAGER, 3);
            return true;
        }
        stack.consume(1, player);
        // One item is spent on every roll, successful or not. On success setOwner also resets the
        // command and wakes the mob.
        if (TamingMath.hit(tameRng().nextFloat(), taming.chance)) {
            setOwner(player);
            tameParticles(ParticleTypes.HEART, 7);
            playSound(SoundEvents.PLAYER_LEVELUP, 0.6f, 1.3f);
            tamingMessage(player, "success");
        } else {
            tameParticles(ParticleTypes.SMOKE, 5);
            tamingMessage(player, "failed");
        }
        return true;
    }

    private void tameParticles(SimpleParticleType type, int count) {
        TamingSpec taming = row().taming;
        // Runs only on the server. A row with taming particles turned off shows nothing, but a row
        // with no taming spec at all still shows particles, which lets bond feeding reuse this for
        // hearts.
        if (!(level() instanceof ServerLevel sl) || (taming != null && !taming.particles)) return;
        sl.sendParticles(type, getX(), getY() + getBbHeight() * 0.8, getZ(),
                count, getBbWidth() * 0.3, 0.2, getBbWidth() * 0.3, 0.02);
    }

    private void tamingMessage(Player player, String key) {
        // The mob's display name is passed as the first argument of the translation.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.displayClientMessage(Component.translatable(
                    "message." + MobTypes.modid() + ".taming." + key, getDisplayName()), true);
        }
    }

    // ── Bond ──

    /** The bond ladder ({@link #row()} {@code .bond}); null = no bonding. */
    public BondSpec bondSpec() {
        return row().bond;
    }

    /**
     * The live bond points. The server reads its own value; the client reads the
     * synced {@link #DATA_BOND} mirror.
     */
    public double getBond() {
        // Client values are float mirrors and can trail the server's by up to 0.25 between level
        // changes.
        return level().isClientSide() ? entityData.get(DATA_BOND) : bondPoints;
    }

    /** Current level index from the ladder; 0 without a bond spec. */
    public int bondLevel() {
        BondSpec bond = row().bond;
        return bond == null ? 0 : bond.levelAt(getBond());
    }

    /** Stamina-regen multiplier at the current bond level. */
    public double bondStaminaRegen() {
        BondSpec bond = row().bond;
        return bond == null ? 1.0 : bond.regenAt(bondLevel());
    }

    /** True once the ladder unlocks {@code unlock} at the current level. */
    public boolean hasBondUnlock(String unlock) {
        BondSpec bond = row().bond;
        return bond != null && bond.unlocked(bondLevel(), unlock);
    }

    /** Server-authoritative bond gain; fires level-up FX. */
    public void addBond(double delta) {
        BondSpec bond = row().bond;
        // Only the server gains bond, and zero or negative deltas are ignored, so bond never goes
        // down here.
        if (bond == null || delta <= 0d || level().isClientSide()) return;
        int before = bond.levelAt(bondPoints);
        bondPoints = TamingMath.addBond(bondPoints, delta, bond.max());
        int after = bond.levelAt(bondPoints);
        // Mirror to the synced data. On a level change always resync; otherwise
        // throttle so continuous riding doesn't flood the synched data.
        if (after != before || Math.abs(entityData.get(DATA_BOND) - bondPoints) >= 0.25) {
            entityData.set(DATA_BOND, (float) bondPoints);
        }
        // Level-up feedback plays only when the level rises. The action-bar message goes to the
        // owner only when that owner is online in this level.
        if (after > before && level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight() * 0.8,
                    getZ(), 8, getBbWidth() * 0.3, 0.3, getBbWidth() * 0.3, 0.02);
            playSound(SoundEvents.PLAYER_LEVELUP, 0.5f, 1.0f);
            if (getOwner() instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable(
                        "message." + MobTypes.modid() + ".bond.level_up", getDisplayName(), after), true);
            }
        }
    }

    /** Dev/test knob: set the bond points directly (bypasses rates + cooldowns). */
    public void setBondForTest(double points) {
        BondSpec bond = row().bond;
        if (bond == null) return;
        // Points are clamped into 0..max and pushed straight to the mirror, with no level-up
        // effects.
        bondPoints = Math.max(0d, Math.min(bond.max(), points));
        entityData.set(DATA_BOND, (float) bondPoints);
    }

    /** Dev/test knob: drop the feed + fight cooldowns so a demo can gain repeatedly. */
    public void clearBondCooldownsForTest() {
        feedCooldown = 0;
        fightCooldown = 0;
    }

    /** Ride bond for {@code durationTicks} of riding. */
    public void bondRideTicks(int durationTicks) {
        BondSpec bond = row().bond;
        if (bond == null || bond.rideGainPerMinute <= 0d) return;
        // Gains ridePerTick for each tick of riding. tickBond calls this with 1 every tick the
        // owner rides.
        addBond(bond.ridePerTick() * durationTicks);
    }

    /** Per-tick bookkeeping: cooldown decay + ride bond for the riding owner. */
    private void tickBond() {
        if (feedCooldown > 0) feedCooldown--;
        if (fightCooldown > 0) fightCooldown--;
        // Ride bond accrues only while the owner is the controlling rider. Passengers and
        // non-owner drivers earn nothing.
        if (isOwned() && riderPlayer() != null && isOwnedBy(riderPlayer())) bondRideTicks(1);
    }

    /** True when the owner holds one of the ladder's bond food items. */
    private boolean isBondFood(Player player, ItemStack stack) {
        BondSpec bond = row().bond;
        // Counts only for the owner, a row with positive feed gain, and a stack matching one of
        // the declared bond foods.
        return bond != null && bond.feedGain > 0d && isOwnedBy(player)
                && stackIsOneOf(stack, bond.feedItems);
    }

    /** Feeding bond gain: hearts + cooldown, skipped on cooldown or at the cap. */
    private void bondFed(Player player) {
        BondSpec bond = row().bond;
        // Cooldown and cap checks come first, so a refused feed neither resets the 600-tick
        // cooldown nor shows hearts. It is also called after repair or growth feeding has already
        // used the item.
        if (level().isClientSide() || feedCooldown > 0 || bondPoints >= bond.max()) return;
        feedCooldown = TamingMath.FEED_COOLDOWN_TICKS;
        addBond(bond.feedGain);
        tameParticles(ParticleTypes.HEART, 3);
    }

    /** Bond-feed branch: returns true when this interaction fed (item consumed). */
    private boolean feedBond(Player player, ItemStack stack) {
        BondSpec bond = row().bond;
        // The client predicts from the mirrored points alone. The server also checks the cooldown,
        // so a client may predict a feed the server then refuses.
        if (level().isClientSide()) return getBond() < bond.max(); // consume if it'd feed
        if (feedCooldown > 0 || bondPoints >= bond.max()) return false;
        stack.consume(1, player);
        // heal(4) restores four health, two hearts, on every successful bond feed.
        heal(4); // feeding heals a little too
        bondFed(player);
        return true;
    }

    /** PvE bond gain for fighting {@code attackTarget}; returns true when this attack won bond. */
    public boolean bondFight(LivingEntity attackTarget) {
        BondSpec bond = row().bond;
        // Owned rows with a positive fight gain earn bond at most once per 200-tick cooldown.
        if (bond == null || bond.fightGain <= 0d || fightCooldown > 0 || !isOwned()) return false;
        if (attackTarget instanceof Player || isAllyOfOwner(attackTarget)) return false;
        Player owner = getOwner();
        // 576 is 24 squared, so the owner must be in the same level and within 24 blocks of the
        // mob.
        if (owner == null || owner.level() != level() || distanceToSqr(owner) > TamingMath.FIGHT_RANGE * TamingMath.FIGHT_RANGE) return false;
        fightCooldown = TamingMath.FIGHT_COOLDOWN_TICKS;
        addBond(bond.fightGain);
        return true;
    }

    /** True when {@code other} is the owner or another mob the owner controls. */
    public boolean isAllyOfOwner(LivingEntity other) {
        // Never true for unowned mobs or for the mob itself. Other SpecMobs and vanilla ownable
        // entities count as allies when they share the owner's UUID.
        if (!isOwned() || ownerId == null || other == this) return false;
        if (ownerId.equals(other.getUUID())) return true;
        if (other instanceof SpecMob spec) return spec.isOwned() && ownerId.equals(spec.ownerId);
        if (other instanceof OwnableEntity ownable) {
            UUID theirs = ownable.getOwnerUUID();
            return theirs != null && ownerId.equals(theirs);
        }
        return false;
    }

    // ── Commands ──

    /** True unless the species opts out of defending its owner (bond.protect_owner). */
    public boolean protectsOwner() {
        BondSpec bond = row().bond;
        return bond == null || bond.protectOwner;
    }

    /** The active command token (clamped to the ladder); "follow" when unbonded. */
    public String commandName() {
        BondSpec bond = row().bond;
        if (bond == null || !bond.hasCommands()) return "follow";
        // An out-of-range stored index is clamped to the ends of the list. For example, index 5
        // with three commands reads the third.
        return bond.commands[Math.max(0, Math.min(bond.commands.length - 1, entityData.get(DATA_COMMAND)))];
    }

    /** True when owned and the active command is sit. */
    public boolean isSitting() {
        return isOwned() && "sit".equals(commandName());
    }

    /** True when the active command is follow. */
    public boolean followsOwner() {
        return "follow".equals(commandName());
    }

    /**
     * Owner shift+right-click: cycle the command while nobody rides the mob.
     * Returns true when consumed (both sides).
     */
    public boolean tryCommand(Player player) {
        BondSpec bond = row().bond;
        // Only the owner of a commandable mob that nobody rides can cycle it. Anyone else's
        // shift-click falls through to the next handler.
        if (bond == null || !bond.hasCommands() || !isOwned() || !isOwnedBy(player) || isVehicle()) return false;
        if (level().isClientSide()) return true;
        cycleCommand(player);
        return true;
    }

    /** Cycle the command server-side. Returns the new command name. */
    public String cycleCommand(Player player) {
        BondSpec bond = row().bond;
        // Picks the next index through TamingMath.nextCommand. A switch to sit stops navigation
        // and drops the target immediately, rather than waiting for the sit goal.
        int index = TamingMath.nextCommand(entityData.get(DATA_COMMAND), bond.commands.length);
        entityData.set(DATA_COMMAND, index);
        if (isSitting()) {
            getNavigation().stop();
            setTarget(null);
        }
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.displayClientMessage(Component.translatable(
                    "message." + MobTypes.modid() + ".taming.command", getDisplayName(),
                    Component.translatable("message." + MobTypes.modid() + ".command." + commandName()),
                    bondLevel()), true);
        }
        // Reads back the clamped name, so the value returned matches what commandName will report
        // afterwards.
        return commandName();
    }

    /** Owner inspect (empty hand, on foot): action-bar bond status. Returns true when shown. */
    private boolean showBond(Player player) {
        BondSpec bond = row().bond;
        if (bond == null || !isOwnedBy(player)) return false;
        if (player instanceof ServerPlayer serverPlayer) {
            // Bond points and max are floored for display. For example, 12.7 of 50.0 shows as 12
            // of 50.
            serverPlayer.displayClientMessage(Component.translatable(
                    "message." + MobTypes.modid() + ".bond.status", getDisplayName(),
                    bondLevel(), (int) Math.floor(getBond()), (int) Math.floor(bond.max())), true);
        }
        return true;
    }

    // ── Breath ──

    /** The breath runner ({@link BreathRunner}); null without a spec. */
    public BreathRunner breath() {
        return breath;
    }

    /** Stage scale of the next breath (0 without a breath spec). */
    public double breathScale() {
        BreathSpec spec = row().breath;
        // Depends on the growth stage, so a stage at which the spec scales to 0 disables breath
        // entirely through canBreathe.
        return spec == null ? 0.0 : spec.scaleAt(growthStage());
    }

    /** True when the species can breathe now: growth gate + bond gate + not busy. */
    public boolean canBreathe() {
        BreathSpec spec = row().breath;
        // Needs a live, non-dormant, non-busy mob whose stage scale is positive and whose bond
        // gate, checked by BreathMath.gateOpen with ownership and bond points, is open.
        return spec != null && breath != null && isAlive() && !isDormant() && !isBusy()
                && breathScale() > 0.0
                && BreathMath.gateOpen(isOwned(), getBond(), spec.bondMin);
    }

    /**
     * AI breath at a victim: starts the runner aimed at it and plays the pose.
     * Returns false when it can't breathe or isn't ready.
     */
    public boolean breatheAt(LivingEntity target) {
        // Only the server starts a breath, and only when the runner reports ready.
        if (breath == null || level().isClientSide() || !canBreathe() || !breath.ready()) return false;
        double scale = breathScale();
        // The direction supplier is evaluated each time the runner asks, so the aim follows a
        // moving target.
        if (!breath.start(scale,
                () -> target.getBoundingBox().getCenter().subtract(getEyePosition()),
                target.getBoundingBox().getCenter(), target)) return false;
        // The pose and sound are staged only after the runner accepted the start.
        breathStarted(scale);
        return true;
    }

    /**
     * Rider-triggered breath: aims along the driver's look. Returns false when
     * the driver isn't the owning controller or the breath isn't ready.
     */
    public boolean breatheForRider(Player driver) {
        BreathSpec spec = row().breath;
        // The driver must be the current controlling rider and must also own the mob, so even a
        // controlling non-owner cannot fire.
        if (spec == null || breath == null || level().isClientSide()
                || driver == null || !spec.ridable()
                // server-authoritative: only the controlling owner channels breath
                || driver != riderPlayer() || !isOwnedBy(driver)
                || !canBreathe() || !breath.ready()) return false;
        double scale = breathScale();
        // focus on what the driver looks at, within the breath's reach
        if (!breath.start(scale, driver::getLookAngle,
                () -> breath.lookFocus((ServerLevel) level(), driver,
                        row().breath.rangeAt(scale) + distanceTo(driver) + 1.0))) return false;
        breathStarted(scale);
        return true;
    }

    /** Use-key trigger hook: only use_key mounts answer. */
    public boolean onRiderUse(Player driver) {
        BreathSpec spec = row().breath;
        // Mounts configured for the attack key ignore the use key. Those are driven by
        // tickRiderBreath instead.
        return spec != null && "use_key".equals(spec.rideTrigger) && breatheForRider(driver);
    }

    private void breathStarted(double scale) {
        BreathSpec spec = row().breath;
        // A windup pose is held for windup + 1 ticks. Otherwise a plain pose covers windup +
        // duration + 2 ticks. For example, windup 10 with duration 40 holds it for 52 ticks.
        if (spec.windupPose > 0) {
            setPose(spec.windupPose, spec.windup + 1);
        } else if (spec.pose > 0) {
            setPose(spec.pose, spec.windup + spec.durationAt(scale) + 2);
        }
        BossFx.sound(this, spec.sound, 1f, 1f);
    }

    /** Swing edge on the driver hand → breath (attack_key mounts). */
    public void tickRiderBreath() {
        Player rider = riderPlayer();
        // Only the tick when swinging starts counts, so holding the attack key fires once per
        // swing, not every tick.
        boolean swinging = rider != null && rider.swinging;
        boolean edge = swinging && !riderSwinging;
        riderSwinging = swinging;
        BreathSpec spec = row().breath;
        if (edge && spec != null && "attack_key".equals(spec.rideTrigger)) breatheForRider(rider);
    }

    /** Per tick: abort when dormant or busy, rider trigger, pending order, then the runner. */
    private void tickBreath(ServerLevel level) {
        // A breath in progress is cut off when the mob falls asleep or a boss ability takes over,
        // before any new trigger is considered.
        if (breath.isBreathing() && (isDormant() || isBusy())) breath.abort();
        tickRiderBreath();
        tickBreathRequest();
        breath.tick(level);
    }

    /** Pending breath order: breathe at the nearest attackable entity within 24 blocks. */
    private void tickBreathRequest() {
        // Orders wait for the mob's first 10 ticks and for the runner to be ready. The search box
        // extends 24 blocks on each side, so corners reach further than 24.
        if (!breathRequest.isEmpty() && tickCount >= 10 && breath.ready() && canBreathe()) {
            LivingEntity nearest = null;
            double best = Double.MAX_VALUE;
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(24), e -> e != this && e.isAlive()
                            && !(e instanceof Player p && p.isSpectator()) && canAttack(e))) {
                double d = distanceToSqr(e);
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
            if (nearest != null) {
                // The target is set even when the breath then fails to start. The order is cleared
                // only after a successful one-shot breath.
                setTarget(nearest);
                if (breatheAt(nearest)) { // "repeat" keeps the order; one-shot clears it
                    if (!"repeat".equals(breathRequest)) breathRequest = "";
                }
            }
        }
    }

    // ── Goals & combat ──

    @Override
    protected void registerGoals() {
        // Priorities: floating 0, owner follow, sit, boss attacks and breath 1, parent follow 2,
        // wild flight 4, strolling 5, looking 6 and 7. Row goals use their own "priority" or
        // MobGoals' default for their kind.
        MobRow row = row();
        goalSelector.addGoal(0, new FloatGoal(this));
        if (row.ownable) goalSelector.addGoal(1, new MobGoals.FollowOwner(this));
        if (row.ownable && row.bond != null && row.bond.hasCommand("sit")) {
            goalSelector.addGoal(1, new MobGoals.SitStill(this));
        }
        if (row.growth != null && row.growth.followParent) {
            goalSelector.addGoal(2, new MobGoals.FollowParent(this));
        }
        for (GoalSpec spec : row.goals) {
            Goal goal = MobGoals.build(this, spec);
            // A row goal without an explicit priority falls back to the default for its kind.
            goalSelector.addGoal(spec.i("priority", MobGoals.defaultPriority(spec.kind)), goal);
        }
        // boss profile attacks
        if (row.bossProfile != null && !row.bossProfile.attacks.isEmpty()) {
            goalSelector.addGoal(1, new BossAttackGoal(this, row.bossProfile));
        }
        if (row.breath != null && row.breath.wildUse) {
            goalSelector.addGoal(1, new BreathGoal(this));
        }
        // Hover flyers get no wild-flight goal, so wildFlight() returns null for them.
        if (row.flight != null && row.flight.wild != null && !row.flight.hover) {
            goalSelector.addGoal(4, new MobGoals.WildFlight(this));
        }
        goalSelector.addGoal(5, new MobGoals.Stroll(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Owner defense outranks retaliation, which outranks hunting players. Monsters come last
        // and are picked only when guardsAgainstMonsters allows it and the monster is not from the
        // same family.
        if (row.ownable && protectsOwner()) targetSelector.addGoal(1, new MobGoals.DefendOwner(this));
        targetSelector.addGoal(2, new HurtByTargetGoal(this));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Monster.class, 5,
                true, false, target -> guardsAgainstMonsters() && !sameFamily(target)));
    }

    /** Runtime goal selector — test-harness seam. */
    public GoalSelector goalSelectorForTest() {
        return goalSelector;
    }

    /** Test seam: drop every target goal. */
    public void removeTargetGoalsForTest() {
        targetSelector.removeAllGoals(goal -> true);
    }

    /** Owned mobs, and rows that opt in, hunt monsters. */
    public boolean guardsAgainstMonsters() {
        return isOwned() || row().guardsMonsters;
    }

    /** Same-family check: same {@code family}. No family → never same. */
    public boolean sameFamily(LivingEntity other) {
        // An empty family string never matches, so rows without a family never share a truce.
        return other instanceof SpecMob s && !row().family.isEmpty() && row().family.equals(s.row().family);
    }

    /** Hook for subclasses: targets this mob never attacks. None by default. */
    protected boolean spares(LivingEntity target) {
        return false;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Family truce and the player rules come before the owner and ally checks. Only when all
        // pass does vanilla's canAttack decide.
        if (sameFamily(target)) return false; // one family, one truce
        if (target instanceof Player) {
            // owned or non-hostile mobs never turn on a player, nor do watch guards
            if (isOwned() || !row().hostileToPlayers
                    || !GuardLogic.mayAttackPlayer(guardState)) return false;
        }
        if (isOwned() && ownerId != null && target.getUUID().equals(ownerId)) return false;
        // Owner allies are spared only when the row's bond protects the owner; the owner
        // themselves is already excluded above.
        if (row().bond != null && row().bond.protectOwner && isAllyOfOwner(target)) return false;
        if (spares(target)) return false;
        return super.canAttack(target);
    }

    public boolean isWindingUp() {
        // Scans all registered goals each call, so the answer is current without any cached state.
        for (WrappedGoal wrapped : goalSelector.getAvailableGoals()) {
            if (wrapped.getGoal() instanceof MobGoals.Windup windup && windup.isWindingUp()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An attack windup begins: broadcast the cue and play the telegraph sound.
     * None of this touches the goal's hit timing.
     */
    public void startAttackTelegraph() {
        level().broadcastEntityEvent(this, ATTACK_EVENT);
        SoundEvent attackSound = MobTypes.sound(row().sounds.get("telegraph"));
        // The telegraph sound pitch varies randomly between 0.9 and 1.1, and it plays only when
        // the row names a "telegraph" sound.
        if (attackSound != null) playSound(attackSound, 0.8f, 0.9f + random.nextFloat() * 0.2f);
    }

    /** A long-ability windup reaches its effect: broadcast the ability cue. */
    public void startAbilityTelegraph() {
        level().broadcastEntityEvent(this, ABILITY_EVENT);
    }

    /** Client side of the attack, ability and pose cues. */
    @Override
    public void handleEntityEvent(byte id) {
        if (id == ATTACK_EVENT) {
            attackAnimationState.start(tickCount);
        } else if (id == ABILITY_EVENT) {
            abilityAnimationState.start(tickCount);
        } else if (id > POSE_EVENT_BASE && id <= POSE_EVENT_BASE + 8) {
            poseId = id - POSE_EVENT_BASE;
            poseAnimationState.start(tickCount);
        } else if (id == POSE_EVENT_BASE) {
            poseId = 0;
            poseAnimationState.stop();
        } else super.handleEntityEvent(id);
    }

    /** Ability-usage counters for demos/tests (server side). */
    public void recordUse(String ability) {
        uses.merge(ability, 1, Integer::sum);
    }

    public int usesOf(String ability) {
        return uses.getOrDefault(ability, 0);
    }

    // ── Named-pose driving ──

    /** Server: stage cue {@code id} (1..8) for the client to play on this mob, for {@code durationTicks} (0 = until cleared). */
    public void setPose(int id, int durationTicks) {
        // The id is clamped to 0..8, so setPose(12, 40) plays pose 8. Id 0 broadcasts the base
        // event, which clears the pose on clients, but the server timer still runs.
        poseId = Math.max(0, Math.min(8, id));
        poseClearIn = Math.max(0, durationTicks);
        level().broadcastEntityEvent(this, (byte) (POSE_EVENT_BASE + poseId));
    }

    /** Server: clear the pose on every client. */
    public void clearPose() {
        // Broadcasts only when a pose is active, so repeated clears send nothing.
        if (poseId != 0) {
            poseId = 0;
            poseClearIn = 0;
            level().broadcastEntityEvent(this, POSE_EVENT_BASE);
        }
    }

    /** Which named-pose cue is currently playing (0 = none). */
    public int getPoseId() {
        return poseId;
    }

    private void tickPose() {
        // Untimed poses (poseClearIn 0) are never cleared here and need an explicit clearPose.
        if (poseClearIn > 0 && --poseClearIn == 0) clearPose();
    }

    /**
     * Day-sleep rule: only unowned, non-guard, player-hostile, non-boss rows
     * that declare dormancy by day.
     */
    public boolean sleepsByDay() {
        MobRow row = row();
        // Owned mobs, guards, non-hostile rows and bosses never sleep by day. For the rest,
        // wantsToBeDormant adds the awake grant, target and daylight checks.
        return !isOwned() && guardState == GuardLogic.NONE && row.dormantByDay
                && row.hostileToPlayers && row.boss == null;
    }

    /** Stay awake for at least {@code ticks} (0 = revoke a previous grant). */
    public void wake(int ticks) {
        // Negative grants become 0. During a forced rest the grant is still recorded, but the mob
        // stays dormant until the rest ends.
        awakeTicks = Math.max(ticks, 0);
        if (ticks > 0 && forcedDormantTicks <= 0) setDormantState(false);
    }

    /** Force a rest of at least {@code ticks} (never shortens an active one). */
    public void forceDormant(int ticks) {
        // Always sets the dormant flag immediately, even for a rest of 0 ticks. aiStep's next
        // evaluation then decides whether it stays asleep.
        forcedDormantTicks = Math.max(forcedDormantTicks, ticks);
        setDormantState(true);
    }

    /** Remaining ticks of an explicit rest. */
    public int getForcedDormantTicks() {
        return forcedDormantTicks;
    }

    /** Sleeping guard: long rest that ends when a player comes within {@code noticeRange}. */
    public void setGuard(double noticeRange) {
        // A positive range starts the very long GUARD_SLEEP_TICKS rest. Zero or negative only
        // clears the guard, leaving any current rest in place.
        guardWake = Math.max(0d, noticeRange);
        if (noticeRange > 0d) forceDormant(GUARD_SLEEP_TICKS);
    }

    /** Sleeping guard triggers + egg blocks and their radius. */
    public void setSleepGuardEggs(String rawTriggers, String rawEggs, double radius) {
        // Only stores the egg settings; it neither starts nor ends a sleep.
        guardTriggers = GuardLogic.triggersOf(rawTriggers);
        guardEggs = GuardLogic.eggsOf(rawEggs);
        guardEggRadius = GuardLogic.orDefault(radius, GuardLogic.DEFAULT_EGG_RADIUS);
    }

    /** A sleeping guard is active. */
    public boolean isGuarding() {
        return guardWake > 0d;
    }

    /** End the guard sleep and grant a full wake window. */
    void wakeGuard() {
        // Both the guard range and the forced rest are zeroed before wake, because wake cannot
        // lift dormancy while forced ticks remain.
        guardWake = 0d;
        forcedDormantTicks = 0;
        wake(WAKE_TICKS);
    }

    /**
     * Awake-guard configuration: watch (1) stands and yaw-tracks the nearest
     * player inside {@code range} and escalates per {@code triggers}, returning
     * to its post past {@code leash}; guard (2) starts engaged. Any state other
     * than none ends a sleep and wakes the mob.
     */
    public void setAwakeGuard(String state, double range, String triggers, String eggs,
                              double eggRadius, double leash) {
        // Every call drops the old post, so the guard re-anchors where it stands on its next tick.
        // Switching to watch or guard also clears any guard sleep and wakes the mob right away.
        guardState = GuardLogic.stateOf(state);
        guardRange = GuardLogic.orDefault(range, GuardLogic.DEFAULT_RANGE);
        guardTriggers = GuardLogic.triggersOf(triggers);
        guardEggs = GuardLogic.eggsOf(eggs);
        guardEggRadius = GuardLogic.orDefault(eggRadius, GuardLogic.DEFAULT_EGG_RADIUS);
        guardLeash = leash > 0d ? leash : GuardLogic.DEFAULT_LEASH;
        guardAnchor = null; // re-anchor at this post on the first tick
        if (guardState != GuardLogic.NONE) {
            guardWake = 0d;
            forcedDormantTicks = 0;
            setDormantState(false);
        }
    }

    public int guardState() {
        return guardState;
    }

    public boolean isWatchGuard() {
        return guardState == GuardLogic.WATCH;
    }

    public boolean isEnragedGuard() {
        return guardState == GuardLogic.ENRAGED;
    }

    /** The awake post (null until the first tick anchors it). */
    public BlockPos guardAnchor() {
        return guardAnchor;
    }

    /** Watch-guard escalation: a trigger fired → engaged guard. No-op outside watch. */
    public void enrageGuard(LivingEntity cause) {
        // Escalates only from watch. Creative and spectator players, as judged by
        // GuardLogic.countsAsIntruder, raise the state without becoming the target.
        if (guardState != GuardLogic.WATCH) return;
        guardState = GuardLogic.ENRAGED;
        wake(WAKE_TICKS);
        if (cause instanceof Player player
                && GuardLogic.countsAsIntruder(isCreativeMode(player), isSpectatorMode(player))) {
            setTarget(player);
        }
    }

    /**
     * A player broke a block: every guard within 64 blocks checks it against
     * its own anchor and triggers.
     */
    public static void guardBlockBroken(Level level, Player player, BlockPos pos, BlockState state) {
        // Runs only on the server. The box extends 64 blocks in each axis, and each SpecMob inside
        // decides for itself whether the break matters.
        if (!(level instanceof ServerLevel sl)) return;
        String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        AABB box = new AABB(pos).inflate(64.0);
        for (SpecMob guard : sl.getEntitiesOfClass(SpecMob.class, box)) {
            guard.noteBlockBroken(player, pos, block);
        }
    }

    /** The stored game mode on the server; the player's flags elsewhere. */
    private static GameType storedMode(Player player) {
        // On the server the game-mode manager's stored mode is read. Other Player instances fall
        // back to the creative and spectator flags, with creative checked first.
        return player instanceof ServerPlayer sp
                ? sp.gameMode.getGameModeForPlayer()
                : player.isCreative()
                        ? GameType.CREATIVE
                        : player.isSpectator()
                                ? GameType.SPECTATOR
                                : GameType.SURVIVAL;
    }

    private static boolean isCreativeMode(Player player) {
        return storedMode(player) == GameType.CREATIVE;
    }

    private static boolean isSpectatorMode(Player player) {
        return storedMode(player) == GameType.SPECTATOR;
    }

    /**
     * Why would (or wouldn't) a break of this block enrage this watch/sleeping
     * guard? Mirrors the gates {@link #noteBlockBroken} applies, returning the
     * blocking condition instead of a bool.
     */
    public String eggBreakDiagnosis(Player player, BlockPos pos, BlockState state) {
        // Uses the same gates as noteBlockBroken, returning "ok" where that method would enrage,
        // and the blocking reason otherwise.
        boolean sleeping = guardState == GuardLogic.NONE && guardWake > 0d;
        if (guardState != GuardLogic.WATCH && !sleeping) {
            return "guard state is " + GuardLogic.nameOf(guardState)
                    + " (not watch, not a sleeping guard)";
        }
        BlockPos anchor = guardAnchor != null ? guardAnchor : blockPosition();
        String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        double radius = GuardLogic.orDefault(guardEggRadius, GuardLogic.DEFAULT_EGG_RADIUS);
        String result = GuardLogic.eggBreakWhyNot(guardTriggers, guardEggs, block,
                pos.getX() - anchor.getX(), pos.getY() - anchor.getY(), pos.getZ() - anchor.getZ(),
                radius, isCreativeMode(player), isSpectatorMode(player));
        // append the raw game-mode reads
        return result == null ? "ok" : result
                + " [stored game mode " + storedMode(player)
                + ", isCreative() " + player.isCreative() + "]";
    }

    private void noteBlockBroken(Player player, BlockPos pos, String blockId) {
        // A sleeping guard is state 0 with a positive wake range. Awake guards already in state 2
        // ignore block breaks.
        boolean sleeping = guardState == GuardLogic.NONE && guardWake > 0d;
        if (guardState != GuardLogic.WATCH && !sleeping) return;
        BlockPos anchor = guardAnchor != null ? guardAnchor : blockPosition();
        double radius = GuardLogic.orDefault(guardEggRadius, GuardLogic.DEFAULT_EGG_RADIUS);
        // Offsets are measured from the anchor, or from the current position before the first
        // anchor, so the egg radius follows the post rather than the mob.
        if (GuardLogic.eggBreakTriggers(guardTriggers, guardEggs, blockId,
                pos.getX() - anchor.getX(), pos.getY() - anchor.getY(), pos.getZ() - anchor.getZ(),
                radius, isCreativeMode(player), isSpectatorMode(player))) {
            if (sleeping) enrageSleeper(player);
            else enrageGuard(player);
        }
    }

    /** Sleeping-guard enrage: becomes a watch guard, wakes, then escalates. */
    private void enrageSleeper(Player cause) {
        // State is set to watch first, because enrageGuard only escalates from watch. Missing
        // range and leash get the defaults 8 and 6 so the watcher has usable values.
        guardState = GuardLogic.WATCH;
        guardRange = GuardLogic.orDefault(guardRange, GuardLogic.DEFAULT_RANGE);
        guardLeash = GuardLogic.orDefault(guardLeash, GuardLogic.DEFAULT_LEASH);
        wakeGuard(); // clears guardWake
        enrageGuard(cause); // guard state + target for an intruder
    }

    /** Awake-guard behavior: the watch routine. */
    private void tickAwakeGuard(ServerLevel level) {
        // The post is fixed on the first tick for any awake state, but only watch guards run the
        // rest of the routine.
        if (guardAnchor == null) guardAnchor = blockPosition();
        if (guardState != GuardLogic.WATCH) return;
        // a watch guard never keeps a player target
        if (getTarget() instanceof Player) setTarget(null);
        // Searches the whole level's players within guardRange each tick.
        Player nearest = level.getNearestPlayer(this, guardRange);
        guardTracking = nearest != null;
        if (nearest != null) {
            getNavigation().stop();
            // A row that escalates on proximity skips the turning, enrages at once and targets the
            // intruder.
            if (GuardLogic.has(guardTriggers, GuardLogic.PLAYER_NEAR)) {
                enrageGuard(nearest);
                return;
            }
            // turn body, head and look together toward the player
            float yaw = GuardLogic.turnToward(getYRot(),
                    GuardLogic.yawTo(nearest.getX() - getX(), nearest.getZ() - getZ()), 10f);
            setYRot(yaw);
            setYBodyRot(yaw);
            setYHeadRot(yaw);
            getLookControl().setLookAt(nearest, 30f, 30f);
        } else if (tickCount % 20 == 0
                && GuardLogic.outsideLeash(getX() - (guardAnchor.getX() + 0.5),
                        getY() - guardAnchor.getY(),
                        getZ() - (guardAnchor.getZ() + 0.5), guardLeash)) {
            getNavigation().moveTo(guardAnchor.getX() + 0.5, guardAnchor.getY(),
                    guardAnchor.getZ() + 0.5, 1.0d);
        }
    }

    /** Guard gate behind every targeting route: players are refused while the guard state forbids it. */
    @Override
    public void setTarget(LivingEntity target) {
        // Every targeting route, including goals, hurt and breath orders, passes through here, so
        // a watch guard can never keep a player as its target.
        super.setTarget(target instanceof Player && !GuardLogic.mayAttackPlayer(guardState)
                ? null : target);
    }

    /** Forced rest and boss sleep win; otherwise the day-sleep rule decides. */
    protected boolean wantsToBeDormant() {
        // Forced rest or a sleeping boss always wins, whatever the time of day or current target.
        if (forcedDormantTicks > 0 || (boss != null && boss.sleeping())) return true;
        return sleepsByDay() && awakeTicks <= 0 && getTarget() == null && level().isDay();
    }

    /** Dormant or busy mobs don't move; dormancy and boss intro/sleep also silence targeting. */
    @Override
    protected void updateControlFlags() {
        super.updateControlFlags();
        boolean dormant = isDormant();
        // Movement, look and jump goals are switched off each time flags are recomputed. Dormant
        // mobs also lose targeting below.
        if (dormant || isBusy()) {
            goalSelector.setControlFlag(Goal.Flag.MOVE, false);
            goalSelector.setControlFlag(Goal.Flag.LOOK, false);
            goalSelector.setControlFlag(Goal.Flag.JUMP, false);
        }
        // A watcher with a player near keeps jump goals but loses move and look, so only
        // tickAwakeGuard turns it.
        if (guardState == GuardLogic.WATCH && guardTracking) {
            // the watcher stands its ground while a player is near; tickAwakeGuard turns it
            goalSelector.setControlFlag(Goal.Flag.MOVE, false);
            goalSelector.setControlFlag(Goal.Flag.LOOK, false);
        }
        // Targeting runs only while awake, with AI on, and outside a boss intro or boss sleep.
        targetSelector.setControlFlag(Goal.Flag.TARGET,
                !dormant && !isNoAi() && (boss == null || (!boss.introRunning() && !boss.sleeping())));
    }

    private void setDormantState(boolean dormant) {
        // Returns early when unchanged, so the navigation stop and target clear happen only on the
        // transition into sleep.
        if (entityData.get(DATA_DORMANT) == dormant) return;
        entityData.set(DATA_DORMANT, dormant);
        updateControlFlags();
        if (dormant) {
            getNavigation().stop();
            setTarget(null);
        }
    }

    // ── Tick ──

    @Override
    public void aiStep() {
        // Body pitch ticks on both sides. Everything after the level check runs only on the
        // server.
        super.aiStep();
        if (flight != null) flight.tickBodyPitch(); // both sides
        if (!(level() instanceof ServerLevel level)) return;
        // A mob still without a genome rolls one from its UUID, so every morph row ends up rolled
        // even when finalizeSpawn never ran.
        if (row().morph != null && !MobMorph.rolled(getMorph())) {
            rollMorph(MobMorph.seedOf(getUUID())); // UUID-derived fallback
        }
        tickPose();
        // Both countdowns tick down before the guard and dormancy checks, so a rest ending this
        // tick is already seen as ended.
        if (awakeTicks > 0) awakeTicks--;
        if (forcedDormantTicks > 0) forcedDormantTicks--;
        // Sleeping guards check for nearby players only every five ticks.
        if (guardWake > 0d && tickCount % 5 == 0
                && level.getNearestPlayer(this, guardWake) != null) {
            wakeGuard(); // a player approached the sleeping guard
        }
        if (guardState != GuardLogic.NONE) tickAwakeGuard(level);
        MobRow row = row();
        // Rain makes a rain-dormant species rest.
        if (row.rainDormant && forcedDormantTicks < RAIN_DORMANT_TICKS
                && level.isRainingAt(blockPosition())) {
            forcedDormantTicks = RAIN_DORMANT_TICKS;
        }
        // Dormancy is re-evaluated every 10 ticks, and on every tick while the mob sleeps with no
        // forced rest left, so a forced rest ends without waiting for the next 10-tick check.
        if (tickCount % 10 == 0 || (forcedDormantTicks == 0 && entityData.get(DATA_DORMANT))) {
            setDormantState(wantsToBeDormant());
        }
        // Every 100 ticks the stats are rescaled, which picks up difficulty changes. applyScaling
        // does nothing when the modifiers already match.
        if (tickCount % 100 == 1) applyScaling(true);
        // The helpers run in a fixed order after dormancy is settled. Dead mobs skip them all,
        // while the summoner check below still runs.
        if (boss != null && isAlive()) boss.tick(level);
        if (row.growth != null && isAlive()) tickGrowth();
        if (row.bond != null && isAlive()) tickBond();
        if (flight != null && isAlive()) flight.tickServer();
        if (breath != null && isAlive()) tickBreath(level);
        if (summonerId != null && tickCount % 20 == 0) checkSummoner(level);
        // calm nearby golems that target this owned mob
        if (isOwned() && tickCount % 20 == 7) {
            for (Mob golem : level.getEntitiesOfClass(Mob.class,
                    getBoundingBox().inflate(GOLEM_CALM_RANGE), SpecMob::isGolem)) {
                calmGolem(golem);
            }
        }
        // Every 200 ticks the owned-mob ledger gets the current dimension and block position.
        if (ownerId != null && tickCount % 200 == 3) {
            // keep the owned-mob ledger's position current
            OwnedMobs.of(level.getServer()).moved(getUUID(),
                    level.dimension().toString(), blockPosition());
        }
    }

    /**
     * A dead summoner dismisses its minions at once; a missing one (unloaded
     * or elsewhere) only after ten seconds.
     */
    private void checkSummoner(ServerLevel level) {
        // A present but dead summoner dismisses the minion at the first check. An absent one
        // accumulates 20 ticks per check, so ten checks, 200 ticks, pass before dismissal.
        Entity summoner = level.getEntity(summonerId);
        if (summoner != null && summoner.isAlive()) {
            summonerMissingTicks = 0;
            return;
        }
        summonerMissingTicks += 20;
        if (summoner != null || summonerMissingTicks >= 200) dismiss();
    }

    /** Vanish in a puff of smoke, without dying (no death loot). */
    public void dismiss() {
        // Dismissal is skipped on clients and for mobs already removed. discard removes without
        // dying, so no death, loot or XP follows.
        if (!(level() instanceof ServerLevel level) || isRemoved()) return;
        level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + getBbHeight() * 0.5, getZ(),
                10, 0.3, 0.4, 0.3, 0.02);
        discard();
    }

    /** Recompute the tier/difficulty/growth modifiers. */
    public void refreshScaling() {
        applyScaling(true);
    }

    /**
     * Apply the tier, hard-difficulty and growth multipliers as transient
     * id-tagged modifiers — skipped when nothing changed so the periodic
     * refresh doesn't churn. {@code keepHealthFraction} rescales the current
     * health with the new max.
     */
    private void applyScaling(boolean keepHealthFraction) {
        // Rows without max-health or attack-damage attributes are left unscaled.
        AttributeInstance health = getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        if (health == null || damage == null) return;
        MobRow row = row();
        int variant = row.clampVariant(getVariant());
        // The hard bonus applies only on Hard difficulty and is 0 otherwise, so switching away
        // from Hard removes it at the next rescale.
        double hard = level().getDifficulty() == Difficulty.HARD
                ? row.hardHealthBonus : 0.0;
        double healthTier = row.tierHealthOf(variant) - 1.0;
        ResourceLocation healthId = modifierId("tier");
        ResourceLocation hardId = modifierId("hard");
        var previous = health.getModifier(healthId);
        var previousHard = health.getModifier(hardId);
        ResourceLocation growthId = modifierId("growth");
        // growth health and damage apply on the total, after tier and difficulty
        double growthHealth = row.growth == null ? 0d
                : row.growth.healthFactorAt(growthCache) - 1.0;
        double growthDamage = row.growth == null ? 0d
                : row.growth.damageFactorAt(growthCache) - 1.0;
        var previousGrowth = health.getModifier(growthId);
        // Only the health modifiers are compared. The damage modifiers share the same ids and are
        // always rewritten together with them.
        boolean growthHealthUnchanged = row.growth == null
                || (previousGrowth != null && previousGrowth.amount() == growthHealth);
        boolean unchanged = previous != null && previousHard != null
                && previous.amount() == healthTier
                && previousHard.amount() == hard
                && growthHealthUnchanged;
        if (!unchanged) {
            float oldHealth = getHealth();
            float oldMax = getMaxHealth();
            // Tier and hard are added against the base and growth multiplies the total. For
            // example, base 20 with tier 1.5 (+0.5) and hard bonus 0.25 gives 20 + 10 + 5 = 35,
            // and a growth factor of 0.5 (-0.5 on the total) then halves it to 17.5.
            health.addOrUpdateTransientModifier(new AttributeModifier(healthId,
                    healthTier, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            health.addOrUpdateTransientModifier(new AttributeModifier(hardId,
                    hard, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            // The damage tier reuses the "tier" id, which does not collide because it lives on a
            // different attribute.
            damage.addOrUpdateTransientModifier(new AttributeModifier(healthId,
                    row.tierDamageOf(variant) - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            if (row.growth != null) {
                health.addOrUpdateTransientModifier(new AttributeModifier(growthId,
                        growthHealth, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                damage.addOrUpdateTransientModifier(new AttributeModifier(growthId,
                        growthDamage, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            if (keepHealthFraction) {
                // oldMax is read before the modifiers change, so GrowthSpec.healthAfter gets the
                // max from before and after this call.
                setHealth(GrowthSpec.healthAfter(oldHealth, oldMax, getMaxHealth()));
            }
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, SpawnGroupData spawnData) {
        // Scaling runs right after vanilla spawn setup, so spawns start with tier and difficulty
        // applied.
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        applyScaling(true);
        // Procedural morph: an egg row's TRIGGERED spawn rolls from its birth block,
        // anything else from its UUID. Skipped when already rolled.
        MobMorph morph = row().morph;
        // A genome already rolled, for example one set before spawning, is kept.
        if (morph != null && !MobMorph.rolled(getMorph())) {
            rollMorph(morph.egg && reason == MobSpawnType.TRIGGERED
                    ? MobMorph.eggSeed(blockPosition().asLong())
                    : MobMorph.seedOf(getUUID()));
        }
        // Wild growth: only natural and worldgen spawns roll a starting growth.
        GrowthSpec wildGrowth = row().growth;
        if (wildGrowth != null && wildGrowth.hasWild()
                && (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION)) {
            // Only natural and worldgen spawns get a random starting growth. Eggs, spawners and
            // commands keep the row's start value from the constructor.
            growthCache = wildGrowth.wildStart(random.nextFloat());
            entityData.set(DATA_GROWTH, growthCache);
            updateGrowthDimensions(true);
            applyScaling(false);
            setHealth(getMaxHealth()); // a varied herd shows varied heart counts
        }
        // Roaming is decided before boss.onSpawn, which receives the same spawn reason.
        if (roamsAfterSpawn(row().boss != null, reason)) roaming = true;
        if (boss != null) boss.onSpawn(reason);
        // summon ability with spawn_with: wild spawns of the caster bring
        // their starting minions
        GoalSpec summon = row().goalOf("summon");
        // Starting minions come only with wild spawns and only when the summon goal declares a
        // positive spawn_with count. They spawn with the MOB_SUMMONED reason, so they do not bring
        // minions of their own.
        if (summon != null && summon.i("spawn_with", 0) > 0 && isWildSpawn(reason)) {
            MobGoals.Summon.spawnMinions(this, summon, level, summon.i("spawn_with", 0),
                    MobSpawnType.MOB_SUMMONED);
        }
        return spawnData;
    }

    /** Spawn reasons that bring starting minions (natural, worldgen, spawner, egg, structure). */
    private static boolean isWildSpawn(MobSpawnType reason) {
        return reason == MobSpawnType.NATURAL
                || reason == MobSpawnType.CHUNK_GENERATION
                || reason == MobSpawnType.SPAWNER
                || reason == MobSpawnType.SPAWN_EGG
                || reason == MobSpawnType.STRUCTURE;
    }

    // ── Interactions & lifecycle ──

    /** Data-driven fire weakness and projectile resistance. */
    public float adjustDamage(DamageSource source, float amount) {
        MobRow row = row();
        // Fire weakness and projectile resistance multiply one after the other. For example,
        // fireWeakness 2 doubles fire damage, and projectileResist 0.5 halves arrow hits whether
        // or not the source carries the projectile tag.
        if (row.fireWeakness != 1f && source.is(DamageTypeTags.IS_FIRE)) {
            amount *= row.fireWeakness;
        }
        if (row.projectileResist != 1f
                && (source.is(DamageTypeTags.IS_PROJECTILE) || source.getDirectEntity() instanceof AbstractArrow)) {
            amount *= row.projectileResist;
        }
        return amount;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Clients always report no damage. The server's outcome is what gets synced.
        if (!(level() instanceof ServerLevel level)) return false;
        // A player's hit ends roaming before any immunity check, so even a blocked hit makes the
        // boss persistent.
        if (roaming && source.getEntity() instanceof Player) engage();
        // Owned mobs take no damage from golems, and the golem is made to drop its target.
        if (isOwned() && isGolem(source.getEntity())) {
            calmGolem(source.getEntity()); // golems never hurt owned mobs
            return false;
        }
        boolean bypass = source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        // During a boss intro only invulnerability-bypassing damage gets through.
        if (boss != null && boss.introRunning() && !bypass) return false;
        GoalSpec gaze = row().goalOf("gaze_freeze");
        if (isFrozenByGaze() && gaze != null && gaze.b("immune_projectiles", true)
                && source.is(DamageTypeTags.IS_PROJECTILE)) {
            return false;
        }
        // Row multipliers apply before the boss filter, and a result of 0 or below from the filter
        // cancels the hit.
        amount = adjustDamage(source, amount);
        if (boss != null && boss.profile() != null) {
            float ruled = boss.filterDamage(level, source, amount);
            if (ruled <= 0f) return false;
            amount = ruled;
        }
        MobRow row = row();
        boolean napping = row.napTicks > 0 && !bypass;
        // Napping rows cannot be killed by a normal hit. For example, with 5 health a 10-damage
        // hit is cut to 4, leaving 1 health. Bypassing damage still kills.
        if (napping && getHealth() - amount < 1.0f) {
            amount = Math.max(0f, getHealth() - 1.0f); // napping rows keep at least 1 health
        }
        boolean hurt = super.hurt(source, amount);
        if (hurt) {
            if (guardWake > 0d) wakeGuard();
            // A landed hit ends a guard sleep and grants a 600-tick wake. A watch guard whose
            // triggers include 1 also escalates against a player attacker.
            wake(WAKE_TICKS);
            if (guardState == GuardLogic.WATCH && GuardLogic.has(guardTriggers, GuardLogic.ATTACK)
                    && source.getEntity() instanceof Player attacker) {
                enrageGuard(attacker);
            }
            // Naps start only when no rest is already running. For example, with napBelow 0.25 and
            // max health 40, a hit that leaves 10 or less starts a nap of napTicks.
            if (napping && getHealth() <= getMaxHealth() * row.napBelow && forcedDormantTicks <= 0) {
                forceDormant(row.napTicks);
            }
        }
        return hurt;
    }

    /** Owned mobs drop no loot table. */
    @Override
    protected void dropFromLootTable(DamageSource source, boolean lastHurtByPlayer) {
        // Only the loot table is suppressed. Other death drops still go through vanilla.
        if (!isOwned()) {
            super.dropFromLootTable(source, lastHurtByPlayer);
        }
    }

    /** An owned mob's hit on a non-player credits its online owner. */
    public void creditOwner(LivingEntity victim) {
        // Credit goes only to an owner online in this level. Player victims are never credited, so
        // PvP kills are not counted for the owner.
        if (isOwned() && !(victim instanceof Player) && getOwner() != null) {
            victim.setLastHurtByPlayer(getOwner());
        }
    }

    /** Melee strikes credit the owner and may earn bond. */
    @Override
    public boolean doHurtTarget(Entity target) {
        if (target instanceof LivingEntity living) {
            // Credit and bond are granted before the hit lands, so even an attack vanilla then
            // cancels may earn bond within the fight cooldown.
            creditOwner(living);
            bondFight(living);
        }
        return super.doHurtTarget(target);
    }

    /** Row XP override; a negative value keeps vanilla's. */
    @Override
    protected int getBaseExperienceReward() {
        int xp = row().xp;
        // Zero is a valid override meaning no XP. Only a negative row value keeps vanilla's
        // reward.
        return xp >= 0 ? xp : super.getBaseExperienceReward();
    }

    @Override
    public void die(DamageSource source) {
        // minions are looked up before death; the client has none to dismiss
        MobRow row = row();
        // The minion search needs this mob alive and in place, so it runs before super.die.
        List<SpecMob> brood = level().isClientSide() ? List.of() : minions();
        super.die(source);
        if (boss != null) boss.onDeath();
        if (!(level() instanceof ServerLevel level)) return;
        // Non-boss summoners always take their minions with them. Bosses do so only when their
        // spec says to.
        boolean reaping = boss == null || boss.spec().killMinionsOnDeath;
        if (reaping) brood.forEach(SpecMob::dismiss);
        // Only non-boss rows collapse, and only if nothing removed the body during die.
        if (row.collapses && !isRemoved() && boss == null) collapse(level, row);
    }

    /** Corpse collapse: particle item burst + optional drop, then gone. */
    private void collapse(ServerLevel level, MobRow row) {
        // The item burst shows only when the row's collapse particle item resolves; the cloud puff
        // always shows.
        var particleItem = itemOf(row.collapseParticleItem);
        if (particleItem != null) {
            level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM,
                            PortStacks.of(particleItem)), getX(), getY() + getBbHeight() * 0.5, getZ(),
                    30, getBbWidth() * 0.5, getBbHeight() * 0.3, getBbWidth() * 0.5, 0.05);
        }
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + getBbHeight() * 0.4, getZ(),
                6, getBbWidth() * 0.4, getBbHeight() * 0.2, getBbWidth() * 0.4, 0.02);
        var dropItem = itemOf(row.collapseDropItem);
        // Drops the declared count in one stack, and only for a resolved item with a positive
        // count.
        if (dropItem != null && row.collapseDropCount > 0) {
            spawnAtLocation(new ItemStack(dropItem, row.collapseDropCount));
        }
        // Removing as killed skips vanilla's death-animation wait, so the body vanishes on the
        // same tick it dies.
        remove(RemovalReason.KILLED);
    }

    /** Row item-id string → Item (null for blank/unknown). */
    public static Item itemOf(String id) {
        // Blank or unregistered ids give null. An id with characters a resource location rejects
        // makes ResourceLocation.parse throw instead.
        if (id == null || id.isEmpty()) return null;
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElse(null);
    }

    /** Live minions summoned by this mob within 64 blocks. */
    public List<SpecMob> minions() {
        // Finds live minions by summoner UUID within a 64-block box, so minions further away are
        // not counted and not dismissed on death.
        return level().getEntitiesOfClass(SpecMob.class,
                getBoundingBox().inflate(64),
                m -> m != this && m.isAlive() && getUUID().equals(m.getSummonerId()));
    }

    /** A boss with delayed loot holds the roll until tickDeath. */
    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        BossProfile profile = this.boss == null ? null : this.boss.profile();
        // Delayed loot needs both a lootAt tick and a death hang. The kill source is kept so
        // tickDeath can roll with it later.
        if (profile != null && profile.lootAt > 0 && this.boss.spec().deathTicks > 0) {
            pendingLootSource = source;
            return;
        }
        super.dropAllDeathLoot(level, source);
    }

    /**
     * The boss death hang: {@code deathTime} ticks up to {@code deathTicks};
     * held loot rolls at {@code lootAt} (or at the end), and the body is
     * removed only at {@code deathTicks}. Non-boss rows keep vanilla's.
     */
    @Override
    protected void tickDeath() {
        // Boss rows with a death hang replace vanilla's death tick entirely. For example, with
        // lootAt 20 and deathTicks 60, loot rolls on tick 20 and the body is removed on tick 60.
        if (boss != null && boss.spec().deathTicks > 0) {
            deathTime++;
            BossProfile profile = boss.profile();
            // A boss without a profile has lootAt 0, so held loot rolls on the first death tick.
            // The loot can never wait past deathTicks.
            if (pendingLootSource != null && level() instanceof ServerLevel level
                    && (deathTime >= (profile == null ? 0 : profile.lootAt)
                        || deathTime >= boss.spec().deathTicks)) {
                DamageSource source = pendingLootSource;
                pendingLootSource = null;
                super.dropAllDeathLoot(level, source);
            }
            if (deathTime >= boss.spec().deathTicks && level() instanceof ServerLevel sl && !isRemoved()) {
                // death poof, as vanilla tickDeath sends
                sl.broadcastEntityEvent(this, (byte) 60);
                remove(Entity.RemovalReason.KILLED);
            }
            return;
        }
        super.tickDeath();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Dormant and gaze-frozen mobs make no ambient sound.
        return isDormant() ? null : MobTypes.sound(row().sounds.get("ambient"));
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        // A row sound that does not resolve falls back to vanilla's.
        SoundEvent custom = MobTypes.sound(row().sounds.get("hurt"));
        return custom != null ? custom : super.getHurtSound(source);
    }

    @Override
    protected SoundEvent getDeathSound() {
        SoundEvent custom = MobTypes.sound(row().sounds.get("death"));
        return custom != null ? custom : super.getDeathSound();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        SoundEvent custom = MobTypes.sound(row().sounds.get("step"));
        if (custom != null) {
            // Custom step sounds play at a fixed quiet volume of 0.15.
            playSound(custom, 0.15f, 1.0f);
        } else {
            super.playStepSound(pos, state);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Clicks are checked in a fixed order: command cycling, taming, repair, growth feeding,
        // bond food, riding, bond inspect, then vanilla. Each earlier branch that claims the click
        // stops the rest.
        ItemStack held = player.getItemInHand(hand);
        // shift+right-click with the main hand cycles an owned mob's command
        if (hand == InteractionHand.MAIN_HAND && player.isSecondaryUseActive()
                && tryCommand(player)) {
            return InteractionResult.SUCCESS;
        }
        if (tryTame(player, held)) return InteractionResult.SUCCESS;
        // Repair and growth feeding come first; bond food only feeds the bond
        // when neither took the item.
        boolean bondFood = isBondFood(player, held);
        // Repair is tried before growth feeding, so an item that does both only repairs when the
        // mob is hurt.
        if (!tryRepair(player, held) && !tryFeedGrowth(player, held)) {
            // Bond food reaches feedBond only when neither repair nor growth feeding took the
            // item.
            if (bondFood && feedBond(player, held)) return InteractionResult.SUCCESS;
            InteractionResult ride = rideInteract(player, held);
            if (ride != null) return ride;
            // empty-hand bond inspect, only when nothing else took the click
            if (held.isEmpty() && hand == InteractionHand.MAIN_HAND
                    && !player.isSecondaryUseActive() && showBond(player)) {
                return InteractionResult.SUCCESS;
            }
            return super.mobInteract(player, hand);
        }
        // Repair or growth took the item — still credit the bond feed when it's bond food.
        if (bondFood) bondFed(player);
        return InteractionResult.SUCCESS;
    }

    /** Repair item branch: returns true when this interaction repaired (item consumed). */
    public boolean tryRepair(Player player, ItemStack stack) {
        boolean repairFood = false;
        // Declared ids that do not resolve are skipped, and any matching entry qualifies.
        for (String id : row().repairItems) {
            var repairItem = itemOf(id);
            if (repairItem != null && stack.is(repairItem)) repairFood = true;
        }
        // Only owned, hurt mobs are repaired. The client returns true without effects so the hand
        // swings.
        if (!isOwned() || !repairFood || getHealth() >= getMaxHealth()) return false;
        if (!level().isClientSide()) {
            // Heals a fixed fraction of max health. For example, repairFraction 0.25 on a
            // 40-health mob restores 10.
            heal(getMaxHealth() * row().repairFraction);
            stack.consume(1, player);
            playSound(SoundEvents.GRASS_PLACE, 1.0f, 1.0f);
        }
        return true;
    }

    // BossBar follows the tracker: bar membership tracks which players can
    // currently see the mob.
    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Dead bosses no longer add viewers to the bar. Removing a viewer works in any state.
        if (boss != null && boss.bar() != null && isAlive()) boss.bar().addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (boss != null && boss.bar() != null) boss.bar().removePlayer(player);
    }

    @Override
    public void setCustomName(Component name) {
        super.setCustomName(name);
        // The bar title follows any rename, using the display name.
        if (boss != null && boss.bar() != null) boss.bar().setName(getDisplayName());
    }

    @Override
    public void remove(RemovalReason reason) {
        // The bar is emptied on any removal, unload included. The ledger entry is dropped only for
        // removals that destroy the entity, such as death or discard, not for unloading.
        if (boss != null && boss.bar() != null) boss.bar().removeAllPlayers();
        // a destroyed owned mob drops off the owned-mob ledger
        if (reason.shouldDestroy() && ownerId != null && level() instanceof ServerLevel level) {
            OwnedMobs.of(level.getServer()).forget(getUUID());
        }
        super.remove(reason);
    }

    @Override
    public boolean requiresCustomPersistence() {
        // Owned mobs always persist, and bosses persist once they have stopped roaming.
        return super.requiresCustomPersistence() || isOwned()
                // a boss persists unless it is still roaming from a natural spawn
                || (row().boss != null && !roaming);
    }

    /** Owned mobs are not despawned in peaceful. */
    @Override
    public void checkDespawn() {
        // Owned mobs are exempt from despawn checks only on Peaceful. Other difficulties run
        // vanilla's checks.
        if (isOwned() && level().getDifficulty() == Difficulty.PEACEFUL) return;
        super.checkDespawn();
    }

    /** Unowned player-hostile mobs keep players from resting. */
    public static boolean preventsRest(boolean owned, boolean hostileToPlayers) {
        // Owned mobs and non-hostile rows never block sleeping.
        return !owned && hostileToPlayers;
    }

    /** Rest hook — applies {@link #preventsRest}. */
    public boolean isPreventingPlayerRest(ServerLevel level, Player player) {
        // Gives the same result as the single-argument override below.
        return preventsRest(isOwned(), row().hostileToPlayers);
    }

    @Override
    public boolean isPreventingPlayerRest(Player player) {
        return preventsRest(isOwned(), row().hostileToPlayers);
    }

    /** Iron golems and snow golems. */
    public static boolean isGolem(Entity entity) {
        // A null entity, such as damage with no attacker, is never a golem.
        return entity != null && (entity.getType() == EntityType.IRON_GOLEM
                || entity.getType() == EntityType.SNOW_GOLEM);
    }

    /** Owned mobs count golems as allies; otherwise team rules apply. */
    @Override
    protected boolean considersEntityAsAlly(Entity entity) {
        // Team alliance still applies to unowned mobs. Owned ones also treat golems as allies.
        return (isOwned() && isGolem(entity)) || isAlliedTo(entity.getTeam());
    }

    /**
     * Only golems currently targeting this mob are changed. Other targets are left alone.
     */
    private void calmGolem(Entity entity) {
        // a golem targeting this mob drops the target
        if (entity instanceof Mob mob && mob.getTarget() == this) mob.setTarget(null);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Fields tied to optional specs are written only when the row has that spec, and loading
        // reads each key with a default, so rows that gain or lose a spec still load.
        super.addAdditionalSaveData(tag);
        var output = new PortValueOutput(tag);
        output.putInt("Variant", getVariant());
        if (row().growth != null) output.putFloat("Growth", growthCache);
        if (flight != null) {
            output.putInt("FlightState", flight.state());
            output.putDouble("Stamina", flight.stamina());
            output.putString("FlightRequest", flight.pending());
        }
        output.putBoolean("Owned", isOwned());
        if (row().bond != null) {
            output.putDouble("Bond", bondPoints);
            output.putInt("Command", entityData.get(DATA_COMMAND));
        }
        output.putInt("ForcedDormant", forcedDormantTicks);
        if (forcedAttack != null) output.putString("ForceAttack", forcedAttack);
        if (!breathRequest.isEmpty()) output.putString("BreathRequest", breathRequest);
        if (tameSeed != 0L) output.putLong("TameSeed", tameSeed);
        // Roaming is written only when true, so an absent key loads as not roaming.
        if (roaming) output.putBoolean("Roaming", true);
        if (row().morph != null) output.putInt("Morph", getMorph());
        // A sleeping guard keeps its wake range and, when armed with eggs,
        // its triggers and egg area.
        if (guardWake > 0d) output.putDouble("GuardWake", guardWake);
        // A sleeping guard saves egg settings only when it has egg blocks. Otherwise only
        // GuardWake is written and the egg fields take their defaults on load.
        if (guardState == GuardLogic.NONE && guardWake > 0d && guardEggs != null && !guardEggs.isEmpty()) {
            output.putString("GuardTriggers", GuardLogic.csvOf(guardTriggers));
            output.putString("GuardEggs", GuardLogic.eggsCsv(guardEggs));
            output.putDouble("GuardEggRadius", guardEggRadius);
        }
        // An awake guard persists its whole state, including its post.
        if (guardState != GuardLogic.NONE) {
            output.putString("GuardState", GuardLogic.nameOf(guardState));
            output.putDouble("GuardRange", guardRange);
            output.putString("GuardTriggers", GuardLogic.csvOf(guardTriggers));
            output.putString("GuardEggs", GuardLogic.eggsCsv(guardEggs));
            output.putDouble("GuardEggRadius", guardEggRadius);
            output.putDouble("GuardLeash", guardLeash);
            if (guardAnchor != null) {
                output.putInt("GuardAnchorX", guardAnchor.getX());
                output.putInt("GuardAnchorY", guardAnchor.getY());
                output.putInt("GuardAnchorZ", guardAnchor.getZ());
            }
        }
        // Null ids are simply left out, which loads back as null through the readers'
        // orElse(null).
        output.storeNullable("Owner", UUIDUtil.CODEC, ownerId);
        output.storeNullable("Summoner", UUIDUtil.CODEC, summonerId);
        output.storeNullable("Parent", UUIDUtil.CODEC, parentId);
        if (boss != null) {
            // Boss state is saved as intro progress, sleep flag and anchor, which
            // readAdditionalSaveData hands back to BossSupport.restore.
            output.putInt("IntroTicks", boss.introTicks());
            output.putBoolean("BossSleeping", boss.sleeping());
            if (boss.anchor() != null) {
                output.putDouble("AnchorX", boss.anchor().x);
                output.putDouble("AnchorY", boss.anchor().y);
                output.putDouble("AnchorZ", boss.anchor().z);
            }
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Order matters here. Variant, growth and bond are restored before applyScaling, and saved
        // health is set last. Vanilla reads "Health" before the transient modifiers exist, so a
        // max above the base would otherwise clamp it.
        super.readAdditionalSaveData(tag);
        var input = new PortValueInput(tag);
        // saved health is restored after the modifiers are back in place
        float savedHealth = input.getFloatOr("Health", -1f);
        // The variant is clamped again on load, so a saved tier the row no longer has falls back
        // into range.
        entityData.set(DATA_VARIANT, row().clampVariant(input.getIntOr("Variant", 0)));
        entityData.set(DATA_OWNED, input.getBooleanOr("Owned", false));
        // Rows without a morph spec load 0 even if a genome was saved.
        entityData.set(DATA_MORPH, row().morph == null ? 0 : input.getIntOr("Morph", 0));
        BondSpec bond = row().bond;
        if (bond != null) {
            // Saved bond is clamped to the current ladder's max, so shrinking the ladder caps old
            // saves.
            bondPoints = Math.max(0d, Math.min(bond.max(), input.getDoubleOr("Bond", 0d)));
            // sync the loaded bond to the mirror
            entityData.set(DATA_BOND, (float) bondPoints);
            // A missing command uses the ladder's default. Rows without commands store 0.
            int command = input.getIntOr("Command", bond.defaultCommand());
            entityData.set(DATA_COMMAND, bond.hasCommands()
                    ? Math.max(0, Math.min(bond.commands.length - 1, command)) : 0);
        }
        GrowthSpec growth = row().growth;
        if (growth != null) {
            // Growth defaults to the row's start value when absent, and the box is resized right
            // away.
            growthCache = GrowthSpec.clamp(input.getFloatOr("Growth", growth.start));
            entityData.set(DATA_GROWTH, growthCache);
            updateGrowthDimensions(true);
        }
        if (flight != null) {
            // A missing stamina value loads as the spec's maximum, so old saves start with full
            // stamina.
            flight.restore(input.getIntOr("FlightState", 0),
                    input.getDoubleOr("Stamina", flight.spec().staminaMax));
            flight.setPending(input.getString("FlightRequest"));
        }
        ownerId = input.read("Owner", UUIDUtil.CODEC).orElse(null);
        summonerId = input.read("Summoner", UUIDUtil.CODEC).orElse(null);
        parentId = input.read("Parent", UUIDUtil.CODEC).orElse(null);
        forcedDormantTicks = input.getIntOr("ForcedDormant", 0);
        // Only bosses can load as roaming, whatever the tag says.
        roaming = row().boss != null && input.getBooleanOr("Roaming", false);
        // Owned mobs are added back to the ledger on every server load, so entries follow the mob
        // across restarts.
        if (isOwned() && ownerId != null && level() instanceof ServerLevel level) {
            OwnedMobs.of(level.getServer()).track(ownerId, getUUID(),
                    level.dimension().toString(), blockPosition());
        }
        // read directly, not through setGuard, so no new forced rest is stamped
        guardWake = Math.max(0d, input.getDoubleOr("GuardWake", 0d));
        // A saved awake state takes priority over a saved sleep range, because setAwakeGuard
        // clears the sleep.
        int savedGuard = GuardLogic.stateOf(input.getString("GuardState"));
        if (savedGuard != GuardLogic.NONE) {
            // an awake guard restores its whole saved configuration
            setAwakeGuard(GuardLogic.nameOf(savedGuard),
                    input.getDoubleOr("GuardRange", 0d),
                    input.getString("GuardTriggers"),
                    input.getString("GuardEggs"),
                    input.getDoubleOr("GuardEggRadius", 0d),
                    input.getDoubleOr("GuardLeash", 0d));
            // Y = Integer.MIN_VALUE marks a missing anchor. Only the Y key is tested, and the
            // other two coordinates default to 0.
            if (input.getIntOr("GuardAnchorY", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                guardAnchor = new BlockPos(input.getIntOr("GuardAnchorX", 0),
                        input.getIntOr("GuardAnchorY", 0), input.getIntOr("GuardAnchorZ", 0));
            }
        } else if (guardWake > 0d) {
            // a sleeping guard restores its triggers and egg area
            guardTriggers = GuardLogic.triggersOf(input.getString("GuardTriggers"));
            guardEggs = GuardLogic.eggsOf(input.getString("GuardEggs"));
            guardEggRadius = GuardLogic.orDefault(
                    input.getDoubleOr("GuardEggRadius", 0d), GuardLogic.DEFAULT_EGG_RADIUS);
        }
        // Scaling is applied without keeping the fraction, then the saved health is set against
        // the full max. A non-positive saved health leaves what vanilla restored.
        applyScaling(false);
        if (savedHealth > 0f) setHealth(savedHealth);
        forceAttack(input.getString("ForceAttack")); // order survives reload
        breathRequest = input.getString("BreathRequest"); // breath order survives reload
        // A TameSeed of 0 leaves the lazy generator to seed itself on first use.
        long tameSeed = input.getLongOr("TameSeed", 0L);
        if (tameSeed != 0L) seedTamingForTest(tameSeed);
        if (boss != null) {
            // A missing AnchorY reads as NaN and means the boss has no anchor.
            double anchorY = input.getDoubleOr("AnchorY", Double.NaN);
            Vec3 anchor = Double.isNaN(anchorY) ? null : new Vec3(
                    input.getDoubleOr("AnchorX", 0d), anchorY, input.getDoubleOr("AnchorZ", 0d));
            int introTicks = input.getIntOr("IntroTicks", BossSupport.NOT_SAVED);
            // no saved intro state: treat as a fresh spawn; otherwise trust the saved ticks
            if (BossSupport.isFreshSpawn(introTicks)) {
                boss.restore(0, false, anchor);
                boss.onSpawn(MobSpawnType.COMMAND);
            } else {
                boss.restore(introTicks, input.getBooleanOr("BossSleeping", false), anchor);
            }
        }
    }

    public boolean isSaddled() {
        // Any item in the body slot counts as a saddle; the item type is not checked here.
        return !getItemBySlot(EquipmentSlot.BODY).isEmpty();
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        // Returns the row's flag directly, so the vanilla rule for Peaceful despawning is
        // replaced.
        return row().notInPeaceful;
    }

}
