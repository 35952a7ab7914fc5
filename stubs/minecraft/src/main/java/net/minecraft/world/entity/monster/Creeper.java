// Stand-in for Minecraft's Creeper (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    private int swellDir = -1;

    /** 1 while the creeper is swelling toward an explosion, -1 while it calms down. */
    public int getSwellDir() { return swellDir; }

    public void setSwellDir(int dir) { this.swellDir = dir; }

    private int swell;
    private int maxSwell = 30;
    private int explosionRadius = 3;

    /** Lit by flint and steel (or told to explode): it swells from now on. */
    public void ignite() { swellDir = 1; }

    public int getSwell() { return swell; }

    @Override
    public void tick() {
        if (isAlive() && !level().isClientSide) {
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    /** Blows up where it stands and is gone. */
    private void explodeCreeper() {
        if (level().isClientSide) return;
        dead = true;
        level().explode(this, getX(), getY(), getZ(), explosionRadius, net.minecraft.world.level.Level.ExplosionInteraction.MOB);
        discard();
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("Fuse", (short) maxSwell);
        tag.putByte("ExplosionRadius", (byte) explosionRadius);
        tag.putBoolean("ignited", swellDir > 0);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuse")) maxSwell = tag.getShort("Fuse");
        if (tag.contains("ExplosionRadius")) explosionRadius = tag.getByte("ExplosionRadius");
        if (tag.getBoolean("ignited")) ignite();
    }
}
