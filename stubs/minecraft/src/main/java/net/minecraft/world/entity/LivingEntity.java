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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Server ticks count down the hurt cooldown, then run item use, air, the brain, effects and
 * aiStep, then the death timer; attributes and effects are kept in plain maps.
 */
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
    private float maxHealth;
    public boolean swinging;
    private ItemStack useItem = ItemStack.EMPTY;

    /** Health and attributes start from the type's attribute supplier (EntityAttributeCreationEvent), if it has one. */
    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxHealth = type.defaultMaxHealth();
        AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
        if (supplier != null) supplier.bases().forEach((a, base) -> getAttribute(a).setBaseValue(base));
        this.health = maxHealth;
    }

    /** The basic attributes every living entity has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    // ---- attributes and effects ----

    

    

    

    

    

    

    

    // ---- combat memory ----

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    

    

    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isSpectator() || p.isCreative())) && target.isAlive(); }

    

    /**
     * Always false in this stub; in Minecraft it is true while a shield is raised.
     */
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
        // Simpler than Minecraft's travel: there are no fluids or block slipperiness, horizontal
        // motion keeps a fixed 0.6 each step, and aiStep never calls it.
        double rad = Math.toRadians(getYRot());
        double f = speed * 0.2;
        Vec3 push = new Vec3((input.x * Math.cos(rad) - input.z * Math.sin(rad)) * f, 0, (input.z * Math.cos(rad) + input.x * Math.sin(rad)) * f);
        Vec3 motion = getDeltaMovement().add(push).add(0, onGround() ? 0 : -getGravity(), 0);
        move(MoverType.SELF, motion);
        setDeltaMovement(motion.multiply(0.6, onGround() ? 0 : 0.98, 0.6));
    }

    

    @Override
    protected double getDefaultGravity() { return 0.08; }

    // ---- equipment and item use ----

    

    

    

    

    public boolean canUseSlot(EquipmentSlot slot) { return true; }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (useItem.isEmpty()) return;
        // Compares stacks by identity, so swapping in a new stack ends use. Minecraft instead
        // keeps using while the held stack is the same item.
        if (getItemInHand(usedItemHand) != useItem) { stopUsingItem(); return; }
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

    /** Rolls the entity's loot table, data/NS/loot_table/entities/ID.json, and drops what it gives. */
    protected void dropFromLootTable(DamageSource source, boolean lastHurtByPlayer) {
        // Ignores source and lastHurtByPlayer and builds no loot context, unlike Minecraft, where
        // both feed the loot parameters.
        if (level() instanceof net.minecraft.server.level.ServerLevel serverLevel)
            net.minecraft.world.level.storage.loot.LootTable.forEntity(serverLevel.getServer(), EntityType.getKey(getType())).getRandomItems(getRandom()).forEach(this::spawnAtLocation);
    }

    

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Uses a fixed safe distance of 3 instead of the safe-fall-distance attribute and jump
        // boost. A 5.5-block fall with multiplier 1 gives ceil(2.5) = 3 damage.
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

    public float getMaxHealth() { return maxHealth; }

    /** Sets the base max health (the max-health attribute); health is capped to it. */
    protected void setMaxHealth(float maxHealth) {
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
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
        // Within ten ticks of a hit (the hurt cooldown) only the part above that hit lands.
        boolean cooling = invulnerableTime > 10;
        // The cooldown here applies to every source; Minecraft lets damage types tagged to bypass
        // it through.
        if (cooling && damage <= lastHurt) return false;
        float fresh = cooling ? damage - lastHurt : damage;
        lastHurt = damage;
        if (!cooling) invulnerableTime = 20;
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, fresh));
        // Health drops by the full amount: there is no armour, resistance or absorption, and no
        // knockback follows, unlike Minecraft.
        float dealt = Math.max(0f, pre.getNewDamage());
        if (dealt > 0f) setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage, dealt));
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player player) setLastHurtByPlayer(player);
        }
        if (isDeadOrDying() && !checkTotemDeathProtection(source)) die(source);
        return true;
    }

    /**
     * Always false in this stub; Minecraft's checks the invulnerable flag, removal and the damage
     * type.
     */
    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Posts LivingDeathEvent; unless it is cancelled the entity is dead (removed after 20 ticks). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof net.minecraft.server.level.ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        updateUsingItem();
        if (isAlive() && !level().isClientSide) tickAir();
        // The brain of every living entity ticks on each server tick here; in Minecraft,
        // subclasses tick it from their own AI step.
        if (!level().isClientSide) brain.tick();
        if (isAlive()) {
            tickEffects();
            aiStep();
        }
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

    // ---- movement input, animation, attributes, effects, equipment ----

    /** The movement input: sideways (xxa), up (yya), forward (zza); jumping is the jump key. */
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int invulnerableTime;
    protected float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private LivingEntity lastHurtMob;
    private float speed;
    private final java.util.Map<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.AttributeInstance> attributes = new java.util.LinkedHashMap<>();
    private final java.util.Map<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();
    private final java.util.EnumMap<EquipmentSlot, ItemStack> armor = new java.util.EnumMap<>(EquipmentSlot.class);
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    
    private int useItemRemaining;

    public void setXxa(float value) { xxa = value; }

    public void setYya(float value) { yya = value; }

    public void setZza(float value) { zza = value; }

    

    

    

    

    

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    /** The living entity's own step: movement input becomes motion. */
    public void aiStep() {
        // Input moves the entity straight at the set speed, or at the movement-speed attribute
        // when the speed is 0. There is no gravity, no jumping and no call to travel, unlike
        // Minecraft.
        if (!level().isClientSide && (zza != 0 || xxa != 0)) {
            double s = getSpeed() > 0 ? getSpeed() : getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED);
            float yawRad = getYRot() * (float) (Math.PI / 180.0);
            double dx = (xxa * Math.cos(yawRad) - zza * Math.sin(yawRad)) * s;
            double dz = (zza * Math.cos(yawRad) + xxa * Math.sin(yawRad)) * s;
            move(MoverType.SELF, new Vec3(dx, 0, dz));
        }
        // Travel: the horizontal motion (knockback, a rider's steering) moves the entity, then ground friction slows it.
        Vec3 motion = getDeltaMovement();
        if (!level().isClientSide && motion.horizontalDistanceSqr() > 1.0E-6) {
            move(MoverType.SELF, new Vec3(motion.x, 0, motion.z));
            setDeltaMovement(motion.x * 0.546, motion.y, motion.z * 0.546);
        }
    }

    

    public void setLastHurtByMob(LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = tickCount;
    }

    

    public void setLastHurtByPlayer(Player player) { this.lastHurtByPlayer = player; }

    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public void setLastHurtMob(Entity entity) { if (entity instanceof LivingEntity living) lastHurtMob = living; }

    public void heal(float amount) {
        // Posts no LivingHealEvent, unlike NeoForge, whose heal lets listeners change or cancel
        // the amount.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    

    public boolean canBreatheUnderwater() { return false; }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int air) { this.airSupply = air; }

    public int getMaxAirSupply() { return 300; }

    /** Under water a mob that cannot breathe there loses one air a tick and takes drowning damage (2) each time it runs out; out of water air comes back 4 a tick. */
    protected void tickAir() {
        if (isUnderWater() && !canBreatheUnderwater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
    }

    private int airSupply = 300;

    public net.minecraft.world.entity.ai.attributes.AttributeInstance getAttribute(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        // Any attribute gets an instance on demand, where Minecraft returns null for one the
        // entity's attribute map lacks.
        var instance = attributes.get(attribute);
        if (instance == null) {
            instance = new net.minecraft.world.entity.ai.attributes.AttributeInstance(attribute, () -> onAttributeChanged(attribute));
            attributes.put(attribute, instance);
            if (attribute == net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH) instance.setBaseValue(maxHealth);
        }
        return instance;
    }

    private void onAttributeChanged(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        var instance = attributes.get(attribute);
        if (instance != null && attribute == net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH) {
            float max = (float) instance.getValue();
            maxHealth = max;
            if (health > max) health = max;
        }
    }

    public double getAttributeValue(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public double getAttributeBaseValue(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) { return getAttribute(attribute).getBaseValue(); }

    public float getScale() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.SCALE); }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return super.getDimensions(pose).scale(getScale()); }

    // effects

    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance effect, Entity source) {
        // An effect of equal or higher amplifier replaces the old one outright, even with a
        // shorter duration. Minecraft instead merges it into the existing instance, and NeoForge
        // posts effect events, which this stub does not.
        var present = activeEffects.get(effect.getEffect());
        if (present != null && present.getAmplifier() > effect.getAmplifier()) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.containsKey(effect); }

    public net.minecraft.world.effect.MobEffectInstance getEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.remove(effect) != null; }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    protected void tickEffects() {
        activeEffects.values().removeIf(e -> !e.tick());
    }

    // equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getItemInHand(InteractionHand.MAIN_HAND);
            case OFFHAND -> getItemInHand(InteractionHand.OFF_HAND);
            default -> armor.getOrDefault(slot, ItemStack.EMPTY);
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> setItemInHand(InteractionHand.MAIN_HAND, stack);
            case OFFHAND -> setItemInHand(InteractionHand.OFF_HAND, stack);
            default -> armor.put(slot, stack);
        }
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public InteractionHand getUsedItemHand() { return usedItemHand; }

    

    

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // Posts no LivingEntityUseItemEvent.Start, so listeners cannot change or cancel the
        // duration as they can in NeoForge.
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            usedItemHand = hand;
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    

    /**
     * Does nothing here; Minecraft's sets the swing state and tells nearby clients.
     */
    public void swing(InteractionHand hand) {}

    public void swing(InteractionHand hand, boolean updateSelf) {}

    /** Killed as /kill does: a hurt past any armour or invulnerability, so it dies as from any other hurt. */
    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** Drops what it wears and holds when it dies. */
    protected void dropEquipment() {}

    /** The loot and experience dropped at death. */
    protected void dropAllDeathLoot(net.minecraft.server.level.ServerLevel level, DamageSource source) {
        // There is no experience, custom death loot, mob-loot game rule or LivingDropsEvent here,
        // unlike Minecraft and NeoForge.
        dropFromLootTable(source, lastHurtByPlayer != null);
        dropEquipment();
    }

    /** A totem of undying in either hand saves the entity once. */
    private boolean checkTotemDeathProtection(DamageSource source) {
        if (source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(net.minecraft.world.item.Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1.0F);
                removeAllEffects();
                addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 900, 1));
                addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.ABSORPTION, 100, 1));
                addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, 800, 0));
                return true;
            }
        }
        return false;
    }

    public void knockback(double strength, double x, double z) {
        if (strength <= 0) return;
        // Ignores the knockback-resistance attribute and posts no knockback event. Minecraft
        // scales the strength by one minus that resistance.
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().x / 2.0 - push.x, onGround() ? Math.min(0.4, getDeltaMovement().y / 2.0 + strength) : getDeltaMovement().y, getDeltaMovement().z / 2.0 - push.z);
        hurtMarked = true;
    }

    /**
     * Only checks that both entities share a level; Minecraft's traces a ray that solid blocks
     * stop.
     */
    public boolean hasLineOfSight(Entity other) { return other.level() == level(); }

    

    

    

    protected float getSoundVolume() { return 1.0F; }

    public boolean skipDropExperience() { return false; }

    // ---- brain ----

    public Brain<?> getBrain() { return brain; }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saves only the max-health base among the attributes and no active effects, unlike
        // Minecraft, which saves every attribute and effect.
        ListTag attributes = new ListTag();
        CompoundTag maxHealthAttr = new CompoundTag();
        maxHealthAttr.putString("id", MAX_HEALTH_ID);
        maxHealthAttr.putDouble("base", getAttribute(Attributes.MAX_HEALTH).getBaseValue());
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
