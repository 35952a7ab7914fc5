/*
 * AI goal that lets an unridden SpecMob start its breath attack on its current target. canUse runs
 * wants, which applies cheap state checks first, then range and line of sight, and finally a
 * random roll. start asks the mob to breathe at the target. The goal then holds while the
 * BreathRunner reports breathing, and tick keeps the mob looking at the target. The MOVE and LOOK
 * flags keep other goals that need those controls from running alongside it.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Aims a {@link BreathSpec} on purpose: a wild mob decides, while it is
 * fighting, whether to breathe at its target.
 *
 * A ridden mob does not breathe, a sitting one does not, and neither does
 * one that is busy winding up something else.
 */
public final class BreathGoal extends Goal implements MobGoals.Windup {
    private final SpecMob mob;
    private final double chanceOverride;

    /** Uses the wild chance from the breath spec. */
    public BreathGoal(SpecMob mob) { this(mob, -1); }

    /** @param chanceOverride a negative value defers to the spec's wild
     *  chance; otherwise the chance per eligible tick */
    public BreathGoal(SpecMob mob, double chanceOverride) {
        this.mob = mob;
        this.chanceOverride = chanceOverride;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public boolean isWindingUp() {
        BreathRunner b = mob.breath();
        return b != null && b.state() == BreathRunner.State.WINDUP;
    }

    /**
     * Returns the target when breathing should start, or null. The chance is rolled afresh on
     * every canUse call, so it applies per check rather than once per fight.
     */
    LivingEntity wants() {
        BreathSpec spec = mob.row().breath;
        BreathRunner b = mob.breath();
        if (spec == null || b == null || !spec.wildUse) return null;
        if (!b.ready() || !mob.canBreathe()) return null;
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || !mob.canAttack(target)) return null;
        if (mob.riderPlayer() != null) return null; // the rider has the input
        if (mob.isSitting() || mob.isWindingUp()) return null;
        // Only within breath range of the target, widened by half its width.
        double range = spec.rangeAt(mob.breathScale());
        Vec3 at = target.getBoundingBox().getCenter();
        if (mob.getEyePosition().distanceTo(at) > range + target.getBbWidth() * 0.5) return null;
        if (!mob.hasLineOfSight(target)) return null;
        double chance = chanceOverride >= 0 ? chanceOverride : spec.wildChance;
        return mob.getRandom().nextDouble() < chance ? target : null;
    }

    @Override public boolean canUse() { return wants() != null; }

    @Override
    public void start() {
        // Reads the target again instead of reusing the one wants returned.
        LivingEntity t = mob.getTarget();
        if (t != null) mob.breatheAt(t);
    }

    /* Runs as long as the breath lasts and the target is alive; meanwhile
     * the mob faces the target and stops walking. */
    @Override
    public boolean canContinueToUse() {
        BreathRunner b = mob.breath();
        LivingEntity t = mob.getTarget();
        return b != null && b.isBreathing() && mob.isAlive() && t != null && t.isAlive();
    }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t != null) mob.getLookControl().setLookAt(t, 30.0f, 30.0f);
        // Do not fight the flight controller for the body while it hovers.
        if (!mob.flightInAir()) mob.getNavigation().stop();
    }
}
