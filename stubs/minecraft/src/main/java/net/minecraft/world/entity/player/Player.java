// Stand-in for Minecraft's Player (1.21.1, Mojang names), written for this project.
// ServerPlayer (server side) and LocalPlayer (client side) extend this.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0f);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    /** Creative players keep the items they use. */
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public boolean isSpectator() { return false; }

    public boolean isCreative() { return abilities.instabuild; }

    /** Whether the player may change blocks at the position (in adventure mode, not). */
    public boolean mayInteract(Level level, BlockPos pos) { return abilities.mayBuild; }

    /** Player-versus-player damage: always allowed in singleplayer (no teams). */
    public boolean canHarmPlayer(Player other) { return true; }

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();

    public net.minecraft.world.item.ItemCooldowns getCooldowns() { return cooldowns; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        inventory.tick();
    }

    /** Sneaking makes a use act on the item instead of the block. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    

    /** Statistics are not kept here. */
    public void awardStat(net.minecraft.stats.Stat<?> stat) {}

    public Abilities getAbilities() { return abilities; }

    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu = new net.minecraft.world.inventory.InventoryMenu();
    /** The menu the player has open (its inventoryMenu when no other is). */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu = inventoryMenu;
    private int containerCounter;

    /** Opens the provider's menu, closing the one open before. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ---- experience ----

    public int experienceLevel;

    public float experienceProgress;

    /** Points needed to go from the current level to the next. */
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        while (experienceProgress < 0.0F) {
            float lost = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + lost / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
        }
    }

    /** Throws a stack out in front of the player; null when it was empty. */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean traceItem) {
        if (stack.isEmpty()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(this);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    /** The player picked up count items of the entity (the pick-up animation); nothing more here. */
    public void take(Entity entity, int count) {}

    public void displayClientMessage(Component message, boolean actionBar) {}

    public boolean mayBuild() { return abilities.mayBuild; }

    /** Attacks the target with the main hand (the game's left click on an entity): AttackEntityEvent first. */
    public void attack(Entity target) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(this, target)).isCanceled()) return;
        if (!target.isAttackable()) return;
        float damage = (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
        if (target.hurt(damageSources().playerAttack(this), damage)) setLastHurtMob(target);
    }

    @Override
    public boolean isPushable() { return !abilities.flying; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** Whether mining the block now would drop it: it needs no special tool, or the main hand holds one that fits. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** The game's entry point for a right click at a point of an entity: posts PlayerInteractEvent.EntityInteractSpecific. */
    public InteractionResult interactAt(Entity target, net.minecraft.world.phys.Vec3 localPos, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteractSpecific event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, localPos));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /**
     * The game's entry point for a right click on an entity: posts PlayerInteractEvent.EntityInteract
     * first (a cancel returns its result), then lets the entity react, then the held item.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            InteractionResult itemResult = stack.getItem().interactLivingEntity(stack, this, living, hand);
            if (itemResult.consumesAction()) return itemResult;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable && !source.isBypassInvulnerability(); }

    /** A dead player waits for respawn; it is not removed on its own. */
    @Override
    protected void tickDeath() { deathTime++; }

    

    

    /** Whether the player's permission level (as a command source) reaches level. */
    public boolean hasPermissions(int level) { return getServer() != null && getServer().getProfilePermissions(getGameProfile()) >= level; }
}
