/*
 * Runs one creature's breath attack as a three-state machine driven by one call to tick per server
 * tick. A start overload moves IDLE to WINDUP, and tick then shows a telegraph until the spec's
 * windup ticks pass. beginActive then fixes the focus, the aim and the active length, and ACTIVE
 * calls pulse once per tick. Each pulse draws particles, may set block fire and, through
 * applyShape, hit, scans for victims, filters them through BreathMath shape tests and applies
 * damage, knockback, effects and fire. After the last active tick, or an abort, the scaled
 * cooldown counts down in IDLE until ready is true again.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.DoubleSupplier;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Runs one creature's breath attack from a {@link BreathSpec}: windup telegraph, damage pulses
 * in a stream, blast or cloud shape, particles, block fire and the cooldown afterwards.
 */
public final class BreathRunner {
	/**
	 * IDLE goes to WINDUP only through start. WINDUP goes to ACTIVE when stateTicks reaches
	 * spec.windup. ACTIVE goes back to IDLE after activeTicks pulses. Either busy state falls back
	 * to IDLE through abort.
	 */
	public enum State {
		/** Not breathing; the cooldown counts down. */
		IDLE,
		/** Telegraph on screen before the breath goes out. */
		WINDUP,
		/** The breath is out and pulses every tick. */
		ACTIVE,
	}

	private static final Logger LOG = LogUtils.getLogger();

	private final LivingEntity user;
	private final BreathSpec spec;
	/** Who may be hurt; the user and its riders or mount are always spared. */
	private final Predicate<LivingEntity> victims;
	/**
	 * Maps spec.cooldown to the cooldown actually used. abort and the end of ACTIVE both apply it.
	 */
	private final IntUnaryOperator cooldownFn;
	/**
	 * Read on every hit and multiplied into spec.damageAt(scale), so a live supplier can change
	 * damage in the middle of a breath.
	 */
	private final DoubleSupplier damageFactor;
	/** Per-victim last-hit pulse, for the re-hit interval. */
	private final Map<UUID, Long> lastHit = new HashMap<>();

	private State state = State.IDLE;
	/**
	 * Ticks spent in the current state. start and beginActive reset it to 0, and ACTIVE passes it
	 * to pulse as the active tick.
	 */
	private int stateTicks;
	/**
	 * Only the IDLE branch of tick counts it down. While it is above zero, ready is false and
	 * start refuses.
	 */
	private int cooldownLeft;
	/**
	 * Number of pulses in this breath, fixed once in beginActive and never below 1.
	 */
	private int activeTicks;
	private double scale = 1.0;
	private Supplier<Vec3> aim;
	/** Focus point for the cloud; set when the breath starts. */
	private Vec3 focus;
	/** Live focus, read again at the moment the breath goes out. */
	private Supplier<Vec3> focusFn;
	/**
	 * Null for a stream, so tick reads currentAim on every pulse. Other forms keep the axis
	 * captured when the breath went out.
	 */
	private Vec3 fixedAim;
	/**
	 * Computed on the first cloud pulse that finds it null, and cleared on pulse tick 0. It is
	 * therefore recomputed once per breath.
	 */
	private Vec3 cloudCenter;
	/** The committed target; it is always a candidate and counts as aimed at. */
	private LivingEntity aimedAt;
	/** The entity found by {@link #lookFocus}; it counts as aimed at. */
	private LivingEntity lookedAt;
	/**
	 * Stamp stored in lastHit for each victim. Only pulse advances it, after all hits, so every
	 * hit in one pulse shares one stamp. Neither start nor reset zeroes it.
	 */
	private long pulseClock;

	// --- Inspectables ---
	private int lastPulseHits;
	/**
	 * Running count across breaths. Neither start nor reset clears it, so the "first hit" log
	 * fires only once per runner.
	 */
	private int totalHits;
	private int lastPulseCandidates;
	private String lastReport = "";
	private String geometry = "";

	public BreathRunner(LivingEntity user, BreathSpec spec, Predicate<LivingEntity> victims,
			IntUnaryOperator cooldownFn, DoubleSupplier damageFactor) {
		this.user = user;
		this.spec = spec;
		this.victims = victims;
		// A null cooldown function becomes the identity, so the spec's cooldown is used unchanged.
		this.cooldownFn = cooldownFn == null ? v -> v : cooldownFn;
		// A null factor becomes a constant 1.0, leaving spec damage unscaled.
		this.damageFactor = damageFactor == null ? () -> 1.0 : damageFactor;
	}

	/** The spec being run. */
	public BreathSpec spec() {
		return spec;
	}

	public State state() {
		return state;
	}

	public boolean isBreathing() {
		return state != State.IDLE;
	}

	public boolean isActive() {
		return state == State.ACTIVE;
	}

	/** Idle and off cooldown. */
	public boolean ready() {
		return state == State.IDLE && cooldownLeft <= 0;
	}

	public int cooldownLeft() {
		return cooldownLeft;
	}

	public int stateTicks() {
		return stateTicks;
	}

	public int lastPulseHits() {
		return lastPulseHits;
	}

	/** Victims in sight on the last pulse that were due for a hit. */
	public int lastPulseCandidates() {
		return lastPulseCandidates;
	}

	public String lastReport() {
		// Appends the geometry suffix that applyShape formats to the counts report, giving the
		// full diagnostic line.
		return lastReport + geometry;
	}

	public int totalHits() {
		return totalHits;
	}

	public double scale() {
		return scale;
	}

	public Vec3 cloudCenter() {
		return cloudCenter;
	}

	/** Start with no committed target. */
	public boolean start(double scale, Supplier<Vec3> aim, Vec3 focus) {
		return start(scale, aim, focus, null);
	}

	/**
	 * Start the windup, committed to {@code aimedAt}, which is always considered a candidate and
	 * whose position becomes the focus when the breath goes out.
	 */
	public boolean start(double scale, Supplier<Vec3> aim, Vec3 focus, LivingEntity aimedAt) {
		// Refuses while busy, while cooling down, or when scale is zero or negative. For example,
		// start(0, …) returns false and changes nothing. Otherwise all per-breath state is reset,
		// but totalHits and pulseClock carry over.
		if (!ready() || scale <= 0) {
			return false;
		}
		this.aimedAt = aimedAt;
		lookedAt = null;
		focusFn = null;
		this.scale = scale;
		this.aim = aim;
		this.focus = focus;
		this.state = State.WINDUP;
		this.stateTicks = 0;
		this.fixedAim = null;
		this.cloudCenter = null;
		this.lastHit.clear();
		this.lastPulseHits = 0;
		this.lastPulseCandidates = 0;
		return true;
	}

	/**
	 * Start the windup with no committed target; {@code focusFn} is sampled again the instant the
	 * breath goes out.
	 */
	public boolean start(double scale, Supplier<Vec3> aim, Supplier<Vec3> focusFn) {
		// The four-argument form clears focusFn, so the live supplier must be stored only after it
		// has returned true.
		if (!start(scale, aim, null, null)) {
			return false;
		}
		this.focusFn = focusFn;
		return true;
	}

	/**
	 * The point the viewer looks at: the centre of the nearest hittable entity on the eye ray
	 * (boxes inflated by 0.3), otherwise the block hit, otherwise the end of the ray. The entity
	 * found is remembered as {@link #lookedAt}.
	 */
	public Vec3 lookFocus(ServerLevel level, LivingEntity viewer, double maxDistance) {
		Vec3 from = viewer.getEyePosition();
		Vec3 dir = viewer.getLookAngle().normalize();
		Vec3 to = from.add(dir.scale(maxDistance));
		BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, viewer));
		boolean miss = hit.getType() == HitResult.Type.MISS;
		// Entities are only considered up to the block hit, or up to maxDistance when the ray hits
		// no block.
		double limit = miss ? maxDistance : hit.getLocation().distanceTo(from);
		LivingEntity nearest = null;
		// The extra 0.3 matches the box inflation. With a wall at 6.0, an entity whose inflated
		// box the ray enters before 6.3 still wins.
		double nearestDist = limit + 0.3;
		// The scan box is the ray's bounds grown by 1. The filter uses mayHit, so the result
		// depends on aimedAt and the victim predicate.
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
				new net.minecraft.world.phys.AABB(from, to).inflate(1.0),
				x -> x != viewer && mayHit(x))) {
			// The inflated box makes thin targets easier to pick. Its entry point decides which
			// entity is nearest along the ray.
			Optional<Vec3> step = e.getBoundingBox().inflate(0.3).clip(from, to);
			if (step.isEmpty()) {
				continue;
			}
			double d = step.get().distanceTo(from);
			if (d < nearestDist) {
				nearestDist = d;
				nearest = e;
			}
		}
		// Stored even when null, which clears any earlier lookedAt. isAimed and aimedBox read it
		// on later pulses.
		lookedAt = nearest;
		if (nearest != null) {
			return nearest.getBoundingBox().getCenter();
		}
		return miss ? to : hit.getLocation();
	}

	/** Stop a running breath and enter cooldown. */
	public void abort() {
		// Only a busy runner is changed, so calling abort again while idle does not restart the
		// cooldown.
		if (state != State.IDLE) {
			state = State.IDLE;
			cooldownLeft = cooldownFn.applyAsInt(spec.cooldown);
		}
	}

	/**
	 * Drops to IDLE with no cooldown, so ready is true at once. Scale, aim and focus keep their
	 * last values.
	 */
	public void reset() {
		state = State.IDLE;
		stateTicks = 0;
		cooldownLeft = 0;
		lastHit.clear();
	}

	/** One server tick. */
	public void tick(ServerLevel level) {
		// The IDLE countdown starts on the tick after a breath ends, because the same tick sets
		// the cooldown.
		switch (state) {
			case IDLE -> {
				if (cooldownLeft > 0) {
					cooldownLeft--;
				}
			}
			case WINDUP -> {
				if (!user.isAlive()) {
					abort();
					return;
				}
				// The telegraph runs before stateTicks is incremented, so it reads stateTicks values 0,
				// 5, 10 and so on. With a windup of 0 or 1, the breath goes out after one windup tick.
				telegraph(level);
				stateTicks++;
				if (stateTicks >= spec.windup) {
					beginActive();
				}
			}
			case ACTIVE -> {
				if (!user.isAlive()) {
					abort();
					return;
				}
				Vec3 axis = fixedAim != null ? fixedAim : currentAim();
				// The first ACTIVE call passes stateTicks as 0, which makes pulse clear lastHit and
				// cloudCenter. With 3 active ticks, pulses run at 0, 1 and 2, then the cooldown
				// starts.
				pulse(level, mouth(axis), axis, scale, stateTicks);
				stateTicks++;
				if (stateTicks >= activeTicks) {
					state = State.IDLE;
					cooldownLeft = cooldownFn.applyAsInt(spec.cooldown);
				}
			}
		}
	}

	private void beginActive() {
		state = State.ACTIVE;
		stateTicks = 0;
		// Clearing lastHit here starts every victim's re-hit interval afresh when the breath goes
		// out.
		activeTicks = Math.max(1, spec.durationAt(scale));
		lastHit.clear();
		// Refresh the focus now that the windup is over: a committed target is followed,
		// otherwise the live focus is read again.
		if (aimedAt != null && aimedAt.isAlive()) {
			// A living committed target overrides the focus given to start, so a cloud lands where
			// the target is now, not where it stood at the windup.
			focus = aimedAt.getBoundingBox().getCenter();
		} else if (focusFn != null) {
			// lookedAt is cleared because the supplier may call lookFocus again, which sets it to
			// whatever is looked at now.
			lookedAt = null;
			focus = focusFn.get();
		}
		// Only a stream follows the aim while active; other forms keep the aim they started with.
		fixedAim = "stream".equals(spec.form) ? null : currentAim();
		// Only mobs that implement SpecMob get the pose. The two extra ticks hold the pose just
		// past the last pulse.
		if (spec.pose > 0 && user instanceof SpecMob mob) {
			mob.setPose(spec.pose, activeTicks + 2);
		}
	}

	private Vec3 currentAim() {
		Vec3 v = aim == null ? null : aim.get();
		// Falls back to the user's look direction when there is no aim supplier, when it returns
		// null, or when the vector is near zero (squared length under 1.0E-6).
		if (v == null || v.lengthSqr() < 1.0E-6) {
			v = user.getLookAngle();
		}
		return v.normalize();
	}

	/** Where the breath leaves the creature, a half-width ahead of its eyes. */
	public Vec3 mouth(Vec3 axis) {
		// A creature 3 wide breathes from 1.5 blocks ahead of its eyes. Anything narrower than 1
		// still uses 0.5.
		return user.getEyePosition().add(axis.scale(Math.max(0.5, user.getBbWidth() * 0.5)));
	}

	// --- Telegraph ----------------------------------------------------------------------

	private void telegraph(ServerLevel level) {
		// Runs on every fifth windup tick only, which keeps particle traffic down.
		if (stateTicks % 5 != 0) {
			return;
		}
		Vec3 axis = currentAim();
		Vec3 where = user.position();
		BossFx.preset(level, "gather", where, Math.max(1.2, user.getBbWidth() * 0.7), axis);
		SimpleParticleType core = particleType();
		Vec3 m = mouth(axis);
		emit(level, core, m, 3, 0.15, 0.15, 0.15, 0.03);
		emit(level, palette()[1], m, 1, 0.1, 0.1, 0.1, 0.02);
	}

	/** The spec's particle, or smoke when it is unknown. */
	private SimpleParticleType particleType() {
		SimpleParticleType type = MobGoals.simpleParticle(spec.particle);
		return type == null ? ParticleTypes.SMOKE : type;
	}

	// --- Shape geometry -----------------------------------------------------------------

	/** The first block between two points. */
	private BlockHitResult ray(ServerLevel level, Vec3 from, Vec3 to) {
		return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, user));
	}

	/**
	 * Adapts block ray casts to BreathMath's array form. It returns null on a miss, otherwise the
	 * distance from the start followed by the block's x, y and z.
	 */
	private BreathMath.Clip clip(ServerLevel level) {
		return (from, to) -> {
			Vec3 a = new Vec3(from[0], from[1], from[2]);
			BlockHitResult hit = ray(level, a, new Vec3(to[0], to[1], to[2]));
			if (hit.getType() == HitResult.Type.MISS) {
				return null;
			}
			BlockPos p = hit.getBlockPos();
			return new double[] { hit.getLocation().distanceTo(a), p.getX(), p.getY(), p.getZ() };
		};
	}

	private static double[] arr(Vec3 v) {
		return new double[] { v.x, v.y, v.z };
	}

	private static double[] arr(net.minecraft.world.phys.AABB b) {
		// Order is min x, y, z, then max x, y, z, the form BreathMath takes for boxes.
		return new double[] { b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ };
	}

	/** The committed target or the entity the viewer looked at. */
	private boolean isAimed(LivingEntity e) {
		return e == aimedAt || e == lookedAt;
	}

	/** The box of the thing aimed at, as something a cloud can sit against. */
	private double[] aimedBox() {
		// A living committed target wins. Otherwise the looked-at entity is used, and with neither
		// there is no box.
		LivingEntity a = aimedAt != null && aimedAt.isAlive() ? aimedAt : lookedAt;
		return a == null ? null : arr(a.getBoundingBox());
	}

	// --- Damage pulse -------------------------------------------------------------------

	/** One pulse at the given scale. Returns how many victims were hit. */
	public int pulse(ServerLevel level, Vec3 mouth, Vec3 dir, double scale, int activeTick) {
		lastPulseHits = 0;
		lastPulseCandidates = 0;
		Vec3 axis = dir.lengthSqr() < 1.0E-6 ? user.getLookAngle().normalize() : dir.normalize();
		if (activeTick == 0) {
			lastHit.clear();
			cloudCenter = null;
		}
		double range = spec.rangeAt(scale);
		BlockHitResult wall = ray(level, mouth, mouth.add(axis.scale(range)));
		// Set to -1 on a miss; blockFire returns early for a negative distance.
		double wallDist = wall.getType() == HitResult.Type.MISS ? -1.0 : wall.getLocation().distanceTo(mouth);
		// Visible length of the breath, given the wall in front of it.
		double reach = BreathMath.reach(range, wallDist);
		boolean cloud = "cloud".equals(spec.form);
		boolean blast = "blast".equals(spec.form);
		if (cloud && cloudCenter == null) {
			// The cloud forms at the focus, or at full range down the axis without one.
			Vec3 aim = focus != null ? focus : mouth.add(axis.scale(range));
			double[] c = BreathMath.cloudCentre(arr(mouth), arr(aim), range,
					spec.radiusAt(scale), aimedBox(), clip(level));
			cloudCenter = new Vec3(c[0], c[1], c[2]);
		}
		particles(level, mouth, axis, reach, scale, activeTick);
		blockFire(level, wall, wallDist, activeTick);
		// A blast deals damage on its first pulse only.
		boolean applies = !blast || activeTick == 0;
		if (applies) {
			applyShape(level, mouth, axis, range, scale);
		}
		// Diagnostic only. A miss on the first pulse logs the counts and geometry report.
		if (activeTick == 0 && lastPulseHits == 0) {
			LOG.info("breath of {} hit nothing on its first pulse: {}",
					user.getName().getString(), lastReport());
		}
		pulseClock++;
		return lastPulseHits;
	}

	/** Box scan for the creatures the shape may touch, then the pure shape test decides. */
	private void applyShape(ServerLevel level, Vec3 mouth, Vec3 axis, double range, double scale) {
		boolean cloud = "cloud".equals(spec.form);
		// A cloud scans and measures distance around its centre; the other forms use the mouth.
		Vec3 centre = cloud ? cloudCenter : mouth;
		double radius = spec.radiusAt(scale);
		// Half-size of the cubic scan box. A stream with range 8 scans an 18-block cube around the
		// mouth before the shape test.
		double span = cloud ? radius + 1.0 : range + 1.0;
		var box = new net.minecraft.world.phys.AABB(centre.x - span, centre.y - span, centre.z - span,
				centre.x + span, centre.y + span, centre.z + span);
		List<LivingEntity> found = new ArrayList<>(level.getEntitiesOfClass(
				LivingEntity.class, box, this::mayHit));
		// A committed target is always a candidate, even outside the box.
		if (aimedAt != null && !found.contains(aimedAt) && mayHit(aimedAt)) {
			found.add(aimedAt);
		}
		BreathMath.Clip clip = clip(level);
		int tried = found.size();
		List<LivingEntity> inside = new ArrayList<>();
		List<Double> dists = new ArrayList<>();
		int inShapeCount = 0;
		for (LivingEntity e : found) {
			Vec3 c = e.getBoundingBox().getCenter();
			double[] eb = arr(e.getBoundingBox());
			double[] eyes = arr(e.getEyePosition());
			boolean inShape, hits;
			// inShape counts anything inside the shape as "in the shape". hits is BreathMath's full
			// hit test, which is also given the aimed flag and the block clip.
			if (cloud) {
				inShape = BreathMath.inCloud(
						BreathMath.boxDistanceSq(arr(centre), eb), radius);
				hits = BreathMath.cloudHits(arr(centre), radius, eb, eyes, isAimed(e), clip);
			} else {
				inShape = BreathMath.inCone(c.x - mouth.x, c.y - mouth.y, c.z - mouth.z,
						axis.x, axis.y, axis.z, range, spec.coneDeg, e.getBbWidth() * 0.5);
				hits = BreathMath.coneHits(arr(mouth), arr(axis), range,
						spec.coneDeg, eb, eyes, isAimed(e), clip);
			}
			if (inShape) {
				inShapeCount++;
			}
			if (!hits) {
				continue;
			}
			// inside and dists stay index-aligned, so pick's indices map straight back to
			// entities.
			inside.add(e);
			dists.add(c.distanceTo(centre));
		}
		double[] dist = new double[inside.size()];
		boolean[] due = new boolean[inside.size()];
		int dueCount = 0;
		for (int i = 0; i < dist.length; i++) {
			dist[i] = dists.get(i);
			Long last = lastHit.get(inside.get(i).getUUID());
			// A victim never hit this breath passes -1 as its last stamp.
			due[i] = BreathMath.due(last == null ? -1 : last, pulseClock, spec.hitInterval);
			if (due[i]) {
				dueCount++;
			}
		}
		lastPulseCandidates = dueCount;
		lastReport = spec.form + " range " + String.format("%.1f", range)
				+ ": " + tried + " victims in the box, " + inShapeCount + " in the shape, "
				+ inside.size() + " in sight, " + dueCount + " due";
		// Where the maths stood: the mouth, the centre used and the committed target.
		geometry = String.format(" [mouth %.2f %.2f %.2f, centre %.2f %.2f %.2f%s]",
				mouth.x, mouth.y, mouth.z, centre.x, centre.y, centre.z,
				aimedAt == null ? "" : String.format(", aimed at %.2f %.2f %.2f",
						aimedAt.getX(), aimedAt.getY(), aimedAt.getZ()));

		// BreathMath.pick receives the distances, the due flags and spec.hitCap, and returns the
		// indices to hit this pulse.
		for (int index : BreathMath.pick(dist, due, spec.hitCap)) {
			LivingEntity victim = inside.get(index);
			// The stamp is written before damage, so a victim killed by the hit is still recorded.
			lastHit.put(victim.getUUID(), pulseClock);
			if (totalHits == 0) {
				LOG.info("breath of {} first hit: {}",
						user.getName().getString(), lastReport());
			}
			hit(level, victim, centre, axis, scale);
			lastPulseHits++;
			totalHits++;
		}
	}

	/** The user and its riders or mount are always spared; the victim predicate decides the rest. */
	private boolean mayHit(LivingEntity e) {
		// Riders and the mount are excluded in both directions. A dead entity or the user itself
		// is never a victim.
		return e != user && e.isAlive() && !user.hasPassenger(e) && !e.hasPassenger(user)
				// The committed target bypasses the victim predicate.
				&& (e == aimedAt || victims.test(e));
	}

	/** What a hit does: damage, knockback, effects and fire. */
	private void hit(ServerLevel level, LivingEntity victim, Vec3 centre,
			Vec3 axis, double scale) {
		if (user instanceof SpecMob mob) {
			// Ownership credit is given before damage, so it is in place if this hit kills.
			mob.creditOwner(victim);
		}
		float damage = (float) (spec.damageAt(scale) * damageFactor.getAsDouble());
		if (damage > 0) {
			DamageSource src = level.damageSources().indirectMagic(user, user);
			victim.hurt(src, damage);
		}
		// A victim killed by the damage gets no knockback, effects or fire.
		if (!victim.isAlive()) {
			return;
		}
		if (spec.knockback > 0) {
			// A cloud pushes away from its centre, the other forms away from the user.
			Vec3 away = victim.position().subtract("cloud".equals(spec.form)
					? centre : user.position());
			double resistance = victim.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
			double[] v = BreathMath.knockback(away.x, away.z, spec.knockback * scale,
					resistance, axis.x, axis.z);
			// hurtMarked makes the server send the changed velocity to clients.
			victim.push(v[0], v[1], v[2]);
			victim.hurtMarked = true;
		}
		for (BreathSpec.Effect effect : spec.effects) {
			var id = ResourceLocation.tryParse(effect.id());
			// Effect ids that do not parse or are not registered are skipped quietly, as are
			// effects whose scaled duration is zero.
			Holder<MobEffect> effectHolder = id == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(id).orElse(null);
			int ticks = BreathMath.scaledTicks(effect.ticks(), scale);
			if (effectHolder != null && ticks > 0) {
				victim.addEffect(new MobEffectInstance(effectHolder, ticks, effect.amplifier()), user);
			}
		}
		int ticks = BreathMath.secondsToTicks(spec.igniteSeconds, scale);
		if (ticks > 0 && !victim.fireImmune()) {
			// Ticks are turned back to seconds: 60 ticks gives 3.0 seconds. Fire-immune victims
			// are skipped.
			victim.igniteForSeconds(ticks / 20.0f);
		}
	}

	/** Particle palettes per look: a main colour plus filler layers. */
	private SimpleParticleType[] palette() {
		String id = spec.particle == null ? "" : spec.particle;
		// The namespace is stripped, so "minecraft:flame" becomes "flame". An id without a colon
		// is used whole, and a null id falls to the default palette.
		String path = id.substring(id.indexOf(':') + 1);
		SimpleParticleType core = particleType();
		return switch (path) {
			case "flame", "small_flame" -> new SimpleParticleType[] {
					core, ParticleTypes.LAVA, ParticleTypes.SMOKE };
			case "spore_blossom_air", "happy_villager" -> new SimpleParticleType[] {
					core, ParticleTypes.HAPPY_VILLAGER, ParticleTypes.SNEEZE };
			case "cloud", "poof" -> new SimpleParticleType[] {
					core, ParticleTypes.END_ROD, ParticleTypes.POOF };
			default -> new SimpleParticleType[] {
					core, ParticleTypes.END_ROD, ParticleTypes.SMOKE };
		};
	}

	private void emit(ServerLevel level, SimpleParticleType type, Vec3 at,
			int count, double dx, double dy, double dz, double speed) {
		level.sendParticles(type, at.x, at.y, at.z, count, dx, dy, dz, speed);
	}

	private void particles(ServerLevel level, Vec3 mouth, Vec3 axis, double reach,
			double scale, int activeTick) {
		// The count is split into three layers, one for each palette entry.
		int count = BreathMath.particleCount(spec.density, scale);
		int[] layers = BreathMath.particleSplit(count);
		SimpleParticleType[] types = palette();
		RandomSource rng = user.getRandom();

		if ("cloud".equals(spec.form)) {
			// Three bursts around the centre, each wider than the last. Before the first pulse
			// sets a centre, the mouth is used.
			Vec3 c = cloudCenter == null ? mouth : cloudCenter;
			double r = spec.radiusAt(scale);
			emit(level, types[0], c, layers[0], r * 0.3, r * 0.2, r * 0.3, 0.01);
			emit(level, types[1], c, layers[1], r * 0.55, r * 0.35, r * 0.55, 0.02);
			emit(level, types[2], c, layers[2], r * 0.8, r * 0.45, r * 0.8, 0.01);
			return;
		}

		boolean blast = "blast".equals(spec.form);
		// A blast shows particles only on active ticks 0 to 4.
		if (blast && activeTick > 4) {
			return; // the burst is only shown for its first ticks
		}
		double visible = Math.max(0.5, reach);
		Vec3 side = axis.cross(new Vec3(0, 1, 0));
		// For a vertical axis, the cross product with straight up vanishes, so x is used as the
		// side vector.
		side = side.lengthSqr() < 1.0E-6 ? new Vec3(1, 0, 0) : side.normalize();
		Vec3 up = side.cross(axis).normalize();

		// The phase moves 0.37 per tick, wrapped to [0, 1). Tick 3 gives 0.11, which shifts
		// particles along the stream so it seems to flow.
		double phase = (activeTick * 0.37) % 1.0;
		for (int layer = 0; layer < 3; layer++) {
			for (int i = 0; i < layers[layer]; i++) {
				double along = BreathMath.streamAlong(i, layers[layer], visible, phase + layer * 0.31);
				// Outer layers spread wider around the axis.
				double spread = BreathMath.streamSpread(along, spec.coneDeg,
						layer == 0 ? 0.15 : layer == 1 ? 0.45 : 0.7);
				double ox = (rng.nextDouble() - 0.5) * 2.0 * spread;
				double oy = (rng.nextDouble() - 0.5) * 2.0 * spread;
				Vec3 p = mouth.add(axis.scale(along)).add(side.scale(ox)).add(up.scale(oy));
				double speed = blast ? 0.8 : layer == 0 ? 0.35 : 0.22;
				// A count of 0 makes sendParticles use the axis as the particle's direction and
				// speed as its scale, so each particle flies along the breath.
				emit(level, types[layer], p, 0, axis.x, axis.y, axis.z, speed);
			}
		}
	}

	/** A fiery stream sets fire in front of the block face it hits, every 10 ticks. */
	private void blockFire(ServerLevel level, BlockHitResult wall, double wallDist, int activeTick) {
		// Fire needs a spec with blockFire, a stream, a wall within range and an active tick that
		// is a multiple of 10.
		if (!spec.blockFire || wallDist < 0 || activeTick % 10 != 0 || !"stream".equals(spec.form)) {
			return;
		}
		if (!MobConfig.breathBlockFire() || !level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
			return;
		}
		// Fire goes in the cell in front of the hit face, and only if that cell is air and fire
		// may be placed there.
		BlockPos at = wall.getBlockPos().relative(wall.getDirection());
		if (level.getBlockState(at).isAir() && BaseFireBlock.canBePlacedAt(level, at, user.getDirection())) {
			BlockState fire = BaseFireBlock.getState(level, at);
			level.setBlockAndUpdate(at, fire);
		}
	}
}
