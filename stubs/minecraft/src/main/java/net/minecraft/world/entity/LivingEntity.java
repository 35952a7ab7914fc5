// Stand-in for Minecraft's LivingEntity (1.21.1, Mojang names), written for this project.
// Health, hands, a brain of memories; hurt and die post NeoForge's damage and death events.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private static final String MAX_HEALTH_ID = "minecraft:generic.max_health";

    private float maxHealth;
    private float health;
    public float yBodyRot;
    public float yHeadRot;
    public int deathTime;
    protected boolean dead;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    protected Brain<?> brain = new Brain<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxHealth = type.defaultMaxHealth();
        this.health = maxHealth;
    }

    // ---- health ----

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, maxHealth)); }

    public float getMaxHealth() { return maxHealth; }

    /** Sets the base max health (the max-health attribute); health is capped to it. */
    protected void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        if (health > maxHealth) health = maxHealth;
    }

    public boolean isDeadOrDying() { return health <= 0f; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0f; }

    /**
     * Hurts the entity: LivingIncomingDamageEvent (cancellable, may change the amount), then
     * LivingDamageEvent.Pre (may change it again), health goes down, LivingDamageEvent.Post; at
     * zero health the entity dies.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        float damage = incoming.getAmount();
        if (damage <= 0f) return false;
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, damage));
        float dealt = Math.max(0f, pre.getNewDamage());
        if (dealt > 0f) setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Posts LivingDeathEvent; unless it is cancelled the entity is dead (removed after 20 ticks). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying() && !isRemoved()) tickDeath();
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public boolean canStandOnFluid(FluidState fluid) { return false; }

    // ---- hands ----

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    // ---- brain ----

    public Brain<?> getBrain() { return brain; }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag attributes = new ListTag();
        CompoundTag maxHealthAttr = new CompoundTag();
        maxHealthAttr.putString("id", MAX_HEALTH_ID);
        maxHealthAttr.putDouble("base", maxHealth);
        attributes.add(maxHealthAttr);
        tag.put("attributes", attributes);
        tag.putFloat("Health", health);
        tag.putShort("DeathTime", (short) deathTime);
        CompoundTag brainTag = brain.save();
        if (!brainTag.isEmpty()) tag.put("Brain", brainTag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ListTag attributes = tag.getList("attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < attributes.size(); i++) {
            CompoundTag attr = attributes.getCompound(i);
            if (MAX_HEALTH_ID.equals(attr.getString("id"))) setMaxHealth((float) attr.getDouble("base"));
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        deathTime = tag.getShort("DeathTime");
        if (tag.contains("Brain", Tag.TAG_COMPOUND)) brain.load(tag.getCompound("Brain"));
    }
}
