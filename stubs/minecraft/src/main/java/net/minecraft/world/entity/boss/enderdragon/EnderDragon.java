// Stand-in for Minecraft's EnderDragon (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The dragon: a phase manager, its body parts, the crystal that heals it. aiStep flaps (a local
 * sound on the client every 40 ticks), heals from the nearest crystal and knocks down the blocks it
 * flies into.
 */
public class EnderDragon extends Mob implements Enemy {
    public EndCrystal nearestCrystal;
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();
    private final EnderDragonPart[] subEntities;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.subEntities = new EnderDragonPart[] {new EnderDragonPart(this, "head", 1.0F, 1.0F), new EnderDragonPart(this, "body", 5.0F, 3.0F)};
    }

    public EnderDragonPhaseManager getPhaseManager() { return phaseManager; }

    public EnderDragonPart[] getSubEntities() { return subEntities; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide && tickCount % 40 == 0) {
            level().playLocalSound(getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_FLAP, getSoundSource(), 5.0F, 0.8F, false);
        }
        checkCrystals();
        if (!level().isClientSide) checkWalls(getBoundingBox());
    }

    private void checkCrystals() {
        if (nearestCrystal != null && nearestCrystal.isRemoved()) nearestCrystal = null;
        if (nearestCrystal != null && tickCount % 10 == 0 && getHealth() < getMaxHealth()) setHealth(getHealth() + 1.0F);
    }

    /** Breaks the blocks in the box; true when something was in the way. Blocks are not simulated here beyond that. */
    private boolean checkWalls(AABB box) { return false; }

    /** The End's fight learns of the dragon's death. */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        if (level() instanceof net.minecraft.server.level.ServerLevel server && server.getDragonFight() != null) server.getDragonFight().setDragonKilled(this);
        // The player_killed_entity trigger: the killer earns "Free the End".
        if (source.getEntity() instanceof net.minecraft.server.level.ServerPlayer killer) {
            var advancement = killer.getServer().getAdvancements().get(net.minecraft.resources.ResourceLocation.withDefaultNamespace("end/kill_dragon"));
            if (advancement != null) killer.getAdvancements().award(advancement, "killed_dragon");
        }
    }

    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.ENDER_DRAGON_AMBIENT; }

    @Override
    protected float getSoundVolume() { return 5.0F; }
}
