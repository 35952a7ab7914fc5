// Stand-in for Minecraft's ItemEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A stack lying in the world: it waits out its pick-up delay, is picked up by a player who touches
 * it (only its target, if it has one), is destroyed by enough damage, and despawns after 6000 ticks.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;
    private int health = 5;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    private java.util.UUID thrower;

    public void setThrower(net.minecraft.world.entity.Entity entity) { thrower = entity == null ? null : entity.getUUID(); }

    /** Who threw or dropped the item, if still in the level. */
    public net.minecraft.world.entity.Entity getOwner() { return thrower == null ? null : level().getEntity(thrower); }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    /** Only this player may pick the stack up (null: anyone). */
    public void setTarget(UUID target) { this.target = target; }

    public UUID getTarget() { return target; }

    public int getAge() { return age; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (!level().isClientSide && (item.isEmpty() || ++age >= 6000)) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || target != null && !target.equals(player.getUUID())) return;
        int before = item.getCount();
        player.getInventory().add(item);
        if (item.getCount() < before) player.take(this, before - item.getCount());
        if (item.isEmpty()) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isInvulnerableTo(source)) return false;
        health = (int) (health - amount);
        if (health <= 0) {
            item.onDestroyed(this);
            discard();
        }
        return true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (target != null) tag.putUUID("Owner", target);
        if (!item.isEmpty()) tag.put("Item", item.save(null));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.contains("Health") ? tag.getShort("Health") : 5;
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        target = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        item = ItemStack.parseOptional(null, tag.getCompound("Item"));
    }
}
