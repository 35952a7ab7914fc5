// Stand-in for Minecraft's ItemEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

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

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { if (!item.isEmpty()) tag.put("Item", item.save(null)); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { item = ItemStack.parseOptional(null, tag.getCompound("Item")); }
}
