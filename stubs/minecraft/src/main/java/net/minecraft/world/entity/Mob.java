// Stand-in for Minecraft's Mob (1.21.1, Mojang names), written for this project.
// A mob has a navigation (which only records requests), persistence and a no-AI flag.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected PathNavigation navigation;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
    }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    /** Takes away the mob's own goals (used by game tests); mobs here have none, so nothing changes. */
    public void removeFreeWill() {}


    private LivingEntity target;
    private boolean leftHanded;
    private boolean aggressive;
    protected int ambientSoundTime;

    public LivingEntity getTarget() { return target; }

    /** Sets the mob's attack target (null for none). */
    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    public boolean isLeftHanded() { return leftHanded; }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive() && !noAi) serverAiStep();
    }

    /** The server side of the mob's thinking: checks for despawn, follows its path, turns to its target. */
    protected void serverAiStep() {
        checkDespawn();
        navigation.tick();
        if (target != null && (!target.isAlive() || target.isRemoved())) setTarget(null);
    }

    /** Peaceful difficulty removes hostile mobs; others stay. */
    public void checkDespawn() {
        if (level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL && this instanceof net.minecraft.world.entity.monster.Enemy && !persistenceRequired) discard();
    }

    public boolean removeWhenFarAway(double distanceSqr) { return true; }

    /** Strikes the target with the attack damage attribute; true when it took damage. */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    /** Undead burn in daylight when exposed to the sky and not wet. */
    protected boolean isSunBurnTick() {
        if (level().isDay() && !level().isClientSide) {
            return !isInWaterOrRain() && level().canSeeSky(blockPosition());
        }
        return false;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return !isNoAi() && getFirstPassenger() instanceof Mob mob ? mob : null;
    }

    public void setLeashedTo(Entity holder, boolean broadcast) {}

    public boolean isLeashed() { return false; }

    public void dropLeash(boolean broadcast, boolean dropItem) {}

    protected SoundEvent getAmbientSound() { return null; }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    public void setDropChance(EquipmentSlot slot, float chance) {}

    public net.minecraft.world.entity.ai.control.LookControl getLookControl() { return lookControl; }

    public net.minecraft.world.entity.ai.control.MoveControl getMoveControl() { return moveControl; }

    private final net.minecraft.world.entity.ai.control.LookControl lookControl = new net.minecraft.world.entity.ai.control.LookControl(this);
    private final net.minecraft.world.entity.ai.control.MoveControl moveControl = new net.minecraft.world.entity.ai.control.MoveControl(this);

    public int getMaxHeadYRot() { return 75; }

    public boolean isWithinMeleeAttackRange(LivingEntity entity) {
        double reach = getBbWidth() * 2.0F * getBbWidth() * 2.0F + entity.getBbWidth();
        return distanceToSqr(entity) <= reach;
    }

    public void setBaby(boolean baby) {}

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    /** The mob's own reaction to a right click; nothing by default. */
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (noAi) tag.putBoolean("NoAI", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
    }
}
