// Stand-in for Minecraft's LivingEntity (1.21.1, Mojang names), written for this project.
// Health, hands, a brain of memories; hurt and die post NeoForge's damage and death events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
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

    private float health;
    public float yBodyRot;
    public float yHeadRot;
    public int deathTime;
    protected boolean dead;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    protected Brain<?> brain = new Brain<>();

    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> armor = new EnumMap<>(EquipmentSlot.class);
    public float xxa, yya, zza;
    public boolean swinging;
    protected boolean jumping;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
        if (supplier != null) supplier.bases().forEach((a, base) -> attributes.put(a, new AttributeInstance(a, base)));
        attributes.computeIfAbsent(Attributes.MAX_HEALTH, a -> new AttributeInstance(a, type.defaultMaxHealth()));
        this.health = getMaxHealth();
    }

    /** The basic attributes every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    // ---- attributes and effects ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance a = attributes.get(attribute);
        if (a == null) throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + getType());
        return a.getValue();
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }

    // ---- combat memory ----

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; }

    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isSpectator() || p.isCreative())) && target.isAlive(); }

    /** Line of sight from eye to eye, blocked by collision shapes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean isBlocking() { return false; }

    public boolean isBaby() { return false; }

    // ---- moving ----

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    public void setYBodyRot(float rot) { yBodyRot = rot; }

    public void setYHeadRot(float rot) { yHeadRot = rot; }

    /** One step of movement: the input turned by the body, at the current speed; gravity unless on the ground. */
    public void travel(Vec3 input) {
        double rad = Math.toRadians(getYRot());
        double f = speed * 0.2;
        Vec3 push = new Vec3((input.x * Math.cos(rad) - input.z * Math.sin(rad)) * f, 0, (input.z * Math.cos(rad) + input.x * Math.sin(rad)) * f);
        Vec3 motion = getDeltaMovement().add(push).add(0, onGround() ? 0 : -getGravity(), 0);
        move(MoverType.SELF, motion);
        setDeltaMovement(motion.multiply(0.6, onGround() ? 0 : 0.98, 0.6));
    }

    /** The living part of a mob's tick: movement from xxa/zza. */
    public void aiStep() { travel(new Vec3(xxa, yya, zza)); }

    @Override
    protected double getDefaultGravity() { return 0.08; }

    // ---- equipment and item use ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHand : slot == EquipmentSlot.OFFHAND ? offHand : armor.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) mainHand = stack;
        else if (slot == EquipmentSlot.OFFHAND) offHand = stack;
        else armor.put(slot, stack);
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public ItemStack getOffhandItem() { return offHand; }

    public boolean canUseSlot(EquipmentSlot slot) { return true; }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    /** Starts holding the item in use (a bow drawn, a cannon charged); it ticks until released or done. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usedHand; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    /** Lets go of the item in use: the item's releaseUsing runs with the ticks left. */
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (useItem.isEmpty()) return;
        if (getItemInHand(usedHand) != useItem) { stopUsingItem(); return; }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !useItem.isEmpty()) {
            useItem.finishUsingItem(level(), this);
            stopUsingItem();
        }
    }

    // ---- sounds, loot, falls ----

    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    protected SoundEvent getDeathSound() { return null; }

    protected void playStepSound(BlockPos pos, BlockState state) {}

    protected int getBaseExperienceReward() { return 0; }

    /** The entity's loot table, data/NS/loot_table/entities/ID.json; not read here, entities drop nothing from it. */
    protected void dropFromLootTable(DamageSource source, boolean lastHurtByPlayer) {}

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) { dropFromLootTable(source, lastHurtByPlayer != null); }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3f) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // ---- riding ----

    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) { return new Vec3(player.xxa, 0, player.zza); }

    protected void tickRidden(Player player, Vec3 travelVector) {}

    protected float getRiddenSpeed(Player player) { return getSpeed(); }

    // ---- health ----

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) attributes.get(Attributes.MAX_HEALTH).getValue(); }

    /** Sets the base max health (the max-health attribute); health is capped to it. */
    protected void setMaxHealth(float maxHealth) {
        attributes.get(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        if (health > getMaxHealth()) health = getMaxHealth();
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
        updateUsingItem();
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
        maxHealthAttr.putDouble("base", this.attributes.get(Attributes.MAX_HEALTH).getBaseValue());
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
