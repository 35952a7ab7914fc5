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
    private boolean aggressive;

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

    public LookControl getLookControl() { return lookControl; }

    public MoveControl getMoveControl() { return moveControl; }

    public Sensing getSensing() { return sensing; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public boolean requiresCustomPersistence() { return isPassenger(); }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    /** Takes away the mob's own goals (used by game tests). */
    public void removeFreeWill() {
        goalSelector.removeAllGoals(g -> true);
        targetSelector.removeAllGoals(g -> true);
    }

    public int getMaxHeadXRot() { return 40; }

    public int getMaxHeadYRot() { return 75; }

    protected SoundEvent getAmbientSound() { return null; }

    public void swing(InteractionHand hand) { swinging = true; }

    /** Reach: the mob's box grown by about 0.83 blocks sideways touches the target's box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(Math.sqrt(2.04) - 0.6, 0, Math.sqrt(2.04) - 0.6).intersects(target.getBoundingBox());
    }

    /** Hits the target for the attack damage attribute. */
    public boolean doHurtTarget(Entity target) {
        float damage = getAttribute(Attributes.ATTACK_DAMAGE) == null ? 0 : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt && target instanceof LivingEntity living) living.setLastHurtByMob(this);
        return hurt;
    }

    public void setGuaranteedDrop(EquipmentSlot slot) {}

    /** Called once when the mob is spawned into a level (egg, natural, command, summon). */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        return groupData;
    }

    /** Whether the mob may spawn at the position: the block below is not air. */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    /** Hostile mobs leave a peaceful world; without persistence, mobs far from every player go. */
    @Override
    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
            return;
        }
        if (persistenceRequired || requiresCustomPersistence()) return;
        Player nearest = level().getNearestPlayer(this, -1);
        if (nearest != null && distanceToSqr(nearest) > 128 * 128 && removeWhenFarAway(distanceToSqr(nearest))) discard();
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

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

    /** The server's AI: targets and goals, then navigation, movement and looking. */
    protected void serverAiStep() {
        updateControlFlags();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    @Override
    public void aiStep() {
        if (!noAi && !level().isClientSide()) serverAiStep();
        super.aiStep();
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved() && !isDeadOrDying()) {
            aiStep();
            if (!level().isClientSide()) checkDespawn();
        }
    }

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
