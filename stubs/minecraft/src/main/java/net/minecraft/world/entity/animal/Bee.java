// Stand-in for Minecraft's Bee (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A bee stings once: after a hit it has stung and dies some ticks later. */
public class Bee extends Animal implements net.minecraft.world.entity.NeutralMob {
    private boolean hasStung;
    private int timeSinceSting;

    public Bee(EntityType<? extends Bee> type, Level level) { super(type, level); }

    public boolean hasStung() { return hasStung; }

    private void setHasStung(boolean hasStung) { this.hasStung = hasStung; }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // Unlike Minecraft, no poison is given to the stung target.
        if (hit && target instanceof LivingEntity) {
            setHasStung(true);
            setTarget(null);
        }
        return hit;
    }

    @Override
    public void tick() {
        super.tick();
        // The stung bee dies exactly at 1200 ticks here; in Minecraft death comes at a random
        // tick, more likely as 1200 nears.
        if (!level().isClientSide && hasStung && isAlive() && ++timeSinceSting >= 1200) {
            hurt(damageSources().generic(), getHealth());
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("HasStung", hasStung);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        hasStung = tag.getBoolean("HasStung");
    }

    private boolean nectar;

    public boolean hasNectar() { return nectar; }

    /** Anger is not kept here: nothing reads it. */
    @Override public void setRemainingPersistentAngerTime(int time) {}

    @Override public void setPersistentAngerTarget(java.util.UUID target) {}
}
