// Stand-in for Minecraft's TamableAnimal (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    /** Sets the tame flag; with side effects the animal also changes as taming changes it (health). */
    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        this.tame = tame;
        if (applyTamingSideEffects) applyTamingSideEffects();
    }

    protected void applyTamingSideEffects() {}

    @Override
    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    /** Nothing here reads the sitting pose, so it is not kept. */
    public void setInSittingPose(boolean sitting) {}

    /** Tames the animal to the player. */
    public void tame(net.minecraft.world.entity.player.Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    /** A named pet's death is told to its owner. */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        LivingEntity owner = getOwner();
        if (!level().isClientSide && hasCustomName() && owner instanceof net.minecraft.server.level.ServerPlayer) {
            owner.sendSystemMessage(net.minecraft.network.chat.Component.translatable("death.attack." + source.getMsgId(), getDisplayName()));
        }
        super.die(source);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            setTame(true, false);
        } else {
            ownerUUID = null;
            setTame(false, false);
        }
        orderedToSit = tag.getBoolean("Sitting");
    }
}
