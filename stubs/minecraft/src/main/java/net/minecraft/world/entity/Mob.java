// Stand-in for Minecraft's Mob (1.21.1, Mojang names), written for this project.
// A mob has goal and target selectors, look and move controls, a navigation (straight-line, no
// path finding), a target, persistence and a no-AI flag; on the server each tick runs its AI.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    /** The base attributes of a mob. */
    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }

    protected void registerGoals() {}

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }

    

    

    public Sensing getSensing() { return sensing; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    /** Replaces this mob with a new one of the type at the same place, facing and name. */
    public <T extends Mob> T convertTo(EntityType<T> type) {
        T mob = type.create(level());
        mob.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        mob.setCustomName(getCustomName());
        if (persistenceRequired) mob.setPersistenceRequired();
        level().addFreshEntity(mob);
        discard();
        return mob;
    }

    public boolean requiresCustomPersistence() { return isPassenger(); }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    /** Takes away the mob's own goals (used by game tests). */
    public void removeFreeWill() {
        goalSelector.removeAllGoals(g -> true);
        targetSelector.removeAllGoals(g -> true);
    }

    public int getMaxHeadXRot() { return 40; }

    protected SoundEvent getAmbientSound() { return null; }

    public void swing(InteractionHand hand) { swinging = true; }

    

    

    public void setGuaranteedDrop(EquipmentSlot slot) {}

    /** Called once when the mob is spawned into a level (egg, natural, command, summon). */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        return groupData;
    }

    /** Whether the mob may spawn at the position: the block below is not air. */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    

    

    protected boolean shouldDespawnInPeaceful() { return false; }

    /** The controlling passenger takes the move, look and jump flags away from the goals. */
    protected void updateControlFlags() {
        boolean notControlled = !(getControllingPassenger() instanceof Mob);
        boolean notInBoat = !(getVehicle() instanceof net.minecraft.world.entity.vehicle.Boat);
        goalSelector.setControlFlag(Goal.Flag.MOVE, notControlled);
        goalSelector.setControlFlag(Goal.Flag.JUMP, notControlled && notInBoat);
        goalSelector.setControlFlag(Goal.Flag.LOOK, notControlled);
        goalSelector.setControlFlag(Goal.Flag.TARGET, notControlled);
    }

    

    

    

    

    

    

    

    

    

    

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
    /** The server's AI: despawning, targets and goals, then navigation, movement and looking. */
    protected void serverAiStep() {
        checkDespawn();
        if (isRemoved()) return;
        if (target != null && (!target.isAlive() || target.isRemoved())) setTarget(null);
        updateControlFlags();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    /** Peaceful difficulty removes hostile mobs; others stay. */
    /** Hostile mobs leave a peaceful world; without persistence, mobs far from every player go. */
    public void checkDespawn() {
        if (level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
            return;
        }
        if (persistenceRequired || requiresCustomPersistence()) return;
        Player nearest = level().getNearestPlayer(this, -1);
        if (nearest != null && distanceToSqr(nearest) > 128 * 128 && removeWhenFarAway(distanceToSqr(nearest))) discard();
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

    

    public net.minecraft.world.entity.ai.control.LookControl getLookControl() { return lookControl; }

    public net.minecraft.world.entity.ai.control.MoveControl getMoveControl() { return moveControl; }


    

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
