/*
 * Defines each special snowball type as an enum constant holding a Spec. The Spec carries flight
 * tuning, per-weapon power, spread and intervals, hit callbacks and trail particles. Specs chain
 * setters onto the defaults in Spec, so a constant names only what differs. The matching item is
 * attached later through bind, which FunAmmoItem's constructor calls and which fills the
 * item-to-type map that of() uses to recognise ammo stacks. Until that happens, item() is null and
 * of() returns null.
 */
package dev.mam.decorationx_christmas.snowball;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Special snowball types, one per effect, each with its tuning, hit hooks and trail declared once
 * here. Add a type by adding one constant.
 */
public enum FunAmmo {
	// Giant snowball: damage grows with charge, slower and heavier in flight.
	GIANT("giant_snowball", new Spec()
			.giant().damage(2f, 4f).speedMul(0.93f).gravity(0.05)
			.handSpeed(0.9f).handCooldown(20).launcherInterval(0)
			.dispense(0.9f, 3f).turret(1.6f, 2f, 20)
			.onEntity(Fx::giantEntity).onImpact(Fx::giantImpact)
			.trail(r -> ParticleTypes.SNOWFLAKE, 2)),

	// TNT: handled on impact, long cooldowns.
	TNT("tnt_snowball", new Spec()
			.speedMul(1f).handCooldown(20).launcherInterval(15).dispense(0.9f, 4f).turret(1f, 2f, 40)
			.onImpact(Fx::tntImpact)
			.trail(r -> ParticleTypes.SMOKE, 1)),

	// Frost: fixed base damage plus entity and impact effects.
	FROST("frost_snowball", new Spec()
			.damage(1f, 0f).handCooldown(10).launcherInterval(5).dispense(1.1f, 6f).turret(2.2f, 2f, 6)
			.onEntity(Fx::frostEntity).onImpact(Fx::frostImpact)
			.trail(r -> ParticleTypes.SNOWFLAKE, 2)),

	// Confetti: impact effect only; the trail picks a random color from the confetti palette.
	CONFETTI("confetti_snowball", new Spec()
			.handCooldown(5).launcherInterval(4).dispense(1.1f, 6f).turret(2.2f, 2f, 6)
			.onImpact(Fx::confettiImpact)
			.trail(r -> new DustParticleOptions(Vec3.fromRGB24(Fx.CONFETTI_COLORS[r.nextInt(Fx.CONFETTI_COLORS.length)]).toVector3f(), 1f), 5)),

	// Glow: entity and impact effects, glowing trail.
	GLOW("glow_snowball", new Spec()
			.handCooldown(5).launcherInterval(4).dispense(1.1f, 6f).turret(2.2f, 2f, 6)
			.onEntity(Fx::glowEntity).onImpact(Fx::glowImpact)
			.trail(r -> r.nextBoolean() ? ParticleTypes.GLOW : ParticleTypes.END_ROD, 4)),

	// Snowdrift: entity and impact effects.
	SNOWDRIFT("snowdrift_snowball", new Spec()
			.handCooldown(10).launcherInterval(5)
			.dispense(1.1f, 6f).turret(2.2f, 2f, 6)
			.onEntity(Fx::snowdriftEntity).onImpact(Fx::snowdriftImpact)
			.trail(r -> ParticleTypes.ITEM_SNOWBALL, 1));

	/** Runs when the projectile hits an entity. */
	@FunctionalInterface public interface OnEntity { void hit(FunSnowball projectile, ServerLevel level, Entity target); }
	/** Runs at the impact point. */
	@FunctionalInterface public interface OnImpact { void hit(FunSnowball projectile, ServerLevel level, Vec3 at, BlockHitResult hit); }

	/** Construction-time tuning + behaviour table: adding a type = one constant. */
	static final class Spec {
		/**
		 * Only GIANT sets this; it makes isGiant true and launcherOk false.
		 */
		boolean giant;
		/**
		 * Damage is base + perCharge × charge, and both default to 0, so damage() returns 0 for
		 * types that never call damage().
		 */
		float damageBase = 0, damagePerCharge = 0;
		/**
		 * Every type except GIANT keeps these defaults; GIANT uses 0.93 speed and 0.05 gravity.
		 */
		float speedMul = 1; double gravity = 0.03;
		/**
		 * handCooldown is in ticks and applied only when above 0; FunAmmoItem divides handSpeed by
		 * speedMul when throwing.
		 */
		float handSpeed = 1.5f; int handCooldown = 10, launcherInterval = 5;
		/**
		 * Dispense values feed the dispenser config in FunAmmoItem; turret values are exposed
		 * through the getters below.
		 */
		float dispensePower = 1.1f, dispenseUncertainty = 6f, turretPower = 2.2f, turretUncertainty = 2f; int turretInterval = 6;
		/**
		 * No-op callbacks by default, so callers can always run onEntity and onImpact; TNT and
		 * CONFETTI leave onEntity as this no-op.
		 */
		OnEntity onEntity = (p, l, t) -> {}; OnImpact onImpact = (p, l, at, b) -> {};
		/**
		 * The trail function runs with a random source on each call, so CONFETTI and GLOW can vary
		 * the particle every time; trailCount is stored with it.
		 */
		Function<RandomSource, ParticleOptions> trail = r -> ParticleTypes.SNOWFLAKE; int trailCount = 1;

		/**
		 * Each setter returns this, so a constant's Spec is written as a single chain.
		 */
		Spec giant() { giant = true; return this; }
		Spec damage(float base, float perCharge) { damageBase = base; damagePerCharge = perCharge; return this; }
		Spec speedMul(float v) { speedMul = v; return this; }
		Spec gravity(double v) { gravity = v; return this; }
		Spec handSpeed(float v) { handSpeed = v; return this; }
		Spec handCooldown(int v) { handCooldown = v; return this; }
		Spec launcherInterval(int v) { launcherInterval = v; return this; }
		Spec dispense(float power, float uncertainty) { dispensePower = power; dispenseUncertainty = uncertainty; return this; }
		Spec turret(float power, float uncertainty, int interval) { turretPower = power; turretUncertainty = uncertainty; turretInterval = interval; return this; }
		Spec onEntity(OnEntity v) { onEntity = v; return this; }
		Spec onImpact(OnImpact v) { onImpact = v; return this; }
		Spec trail(Function<RandomSource, ParticleOptions> v, int count) { trail = v; trailCount = count; return this; }
	}

	/**
	 * Shared by all constants and written only by bind; binding one item to a second type replaces
	 * its entry.
	 */
	private static final Map<Item, FunAmmo> BY_ITEM = new HashMap<>();

	private final String id;
	private final Spec spec;
	/**
	 * Not final because bind sets it after construction; null until then.
	 */
	private Item item;

	FunAmmo(String id, Spec spec) { this.id = id; this.spec = spec; }

	/**
	 * A second bind for the same type moves item() to the new item, while the old item stays in
	 * the map.
	 */
	void bind(Item item) { this.item = item; BY_ITEM.put(item, this); }

	/**
	 * Empty stacks return null before the lookup; any unbound item, plain snowballs included, also
	 * gives null.
	 */
	public static FunAmmo of(ItemStack stack) { return stack.isEmpty() ? null : BY_ITEM.get(stack.getItem()); }
	public static FunAmmo of(Item item) { return BY_ITEM.get(item); }

	public String id() { return id; }
	public Item item() { return item; }
	public boolean isGiant() { return spec.giant; }
	/** Can this ammo be used by the personal launcher at all? Giant snowballs cannot. */
	public boolean launcherOk() { return !spec.giant; }

	// ---- flight + behaviour ----
	public float speedMul() { return spec.speedMul; }
	public double gravity() { return spec.gravity; }

	// ---- weapons ----
	public float handSpeed() { return spec.handSpeed; }
	public int handCooldown() { return spec.handCooldown; }
	public int launcherInterval() { return spec.launcherInterval; }
	public float dispensePower() { return spec.dispensePower; }
	public float dispenseUncertainty() { return spec.dispenseUncertainty; }
	public float turretPower() { return spec.turretPower; }
	public float turretUncertainty() { return spec.turretUncertainty; }
	public int turretInterval() { return spec.turretInterval; }

	public OnEntity onEntity() { return spec.onEntity; }
	public OnImpact onImpact() { return spec.onImpact; }
	public ParticleOptions trailEffect(RandomSource random) { return spec.trail.apply(random); }
	public int trailCount() { return spec.trailCount; }
	/**
	 * GIANT gives 2 + 4 × charge, so charge 0.5 gives 4 and charge 1 gives 6; FROST is always 1;
	 * other types give 0.
	 */
	public float damage(float charge) { return spec.damageBase + spec.damagePerCharge * charge; }
}
