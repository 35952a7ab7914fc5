// Stand-in for Minecraft's Creeper (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
    private boolean ignited;

    /** Lit by flint and steel (or told to explode): it swells from now on. */
    public void ignite() { ignited = true; }

    @Override
    public void tick() {
        if (isAlive() && !level().isClientSide) {
            if (ignited) swellDir = 1;
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new SwellGoal(this));
    }

    /** Flint and steel lights it and wears by one. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(Items.FLINT_AND_STEEL)) return super.mobInteract(player, hand);
        ignite();
        stack.hurtAndBreak(1, player, getSlotForHand(hand));
        return InteractionResult.SUCCESS;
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
        tag.putBoolean("ignited", ignited);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuse")) maxSwell = tag.getShort("Fuse");
        if (tag.contains("ExplosionRadius")) explosionRadius = tag.getByte("ExplosionRadius");
        if (tag.getBoolean("ignited")) ignite();
    }

    /** Swells once its target is within 3 blocks, and calms down when the target is gone or more than 7 blocks away. */
    static class SwellGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final Creeper creeper;

        SwellGoal(Creeper creeper) {
            this.creeper = creeper;
            setFlags(java.util.EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = creeper.getTarget();
            return creeper.getSwellDir() > 0 || target != null && creeper.distanceToSqr(target) < 9.0;
        }

        @Override
        public void start() { creeper.getNavigation().stop(); }

        @Override
        public void tick() {
            LivingEntity target = creeper.getTarget();
            creeper.setSwellDir(target != null && creeper.distanceToSqr(target) <= 49.0 ? 1 : -1);
        }
    }
}
