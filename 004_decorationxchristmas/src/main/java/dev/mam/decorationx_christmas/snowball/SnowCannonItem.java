/*
 * Implements a hold-to-charge cannon item. Right-click does one of two things: while sneaking it
 * cycles the ammo mode, and otherwise, if AmmoSupply finds a shell, it starts a bow-style use.
 * During the charge, onUseTick plays cues on the server. On release, the ticks held become a power
 * value through powerForCharge, and one shell is fired through Shooter with speed, spread and
 * sound pitch scaled by that power. Ammo is looked up again on release because the inventory can
 * change while charging. The shell, one durability point and the 30-tick cooldown are spent only
 * on the server.
 */
package dev.mam.decorationx_christmas.snowball;

import dev.mam.decorationx_christmas.port.PortItemRules;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Snow Cannon — a charge item: hold it to charge, release to fire one shell of
 * the carried ammo with an explosive bang. 30-tick cooldown, one durability
 * point per shot.
 */
public class SnowCannonItem extends Item {

    /**
     * Long enough that a held charge never ends on its own; ticks held are always computed as this
     * value minus the remaining use ticks.
     */
    public static final int USE_DURATION = 72000;
    /** Ticks of charging for full power (1.5s). */
    public static final int CHARGE_TICKS = 30;
    /** Below this charge there is no shot. */
    public static final float MIN_POWER = 0.25f;
    /** Muzzle speed at full charge. */
    public static final float MAX_SPEED = 3.0f;
    /** Cooldown after firing, in ticks. */
    public static final int COOLDOWN = 30;

    public SnowCannonItem(Properties properties) {
        super(properties);
        // Records this item and its properties with PortItemRules, which getEnchantmentValue and
        // isValidRepairItem query later.
        PortItemRules.bind(this, properties);
    }

    /** Power curve: climbs to full at {@link #CHARGE_TICKS}, capped at 1. */
    public static float powerForCharge(int ticksHeld) {
        // Worked values: 9 ticks gives power 0.23, below MIN_POWER. 10 ticks gives t = 0.333 and
        // power (0.111 + 0.667) / 3 = 0.259, the first tick count that can fire. 15 ticks gives
        // 0.417, and 30 ticks gives exactly 1; the min clamps any longer hold to 1.
        float t = (float) ticksHeld / (float) CHARGE_TICKS;
        // accelerating charge: slow start, rewarding full hold
        return Math.min(1f, (t * t + 2f * t) / 3f);
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return USE_DURATION;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The holder carries the stack in hand unchanged, so portUse only decides the interaction
        // result.
        return new InteractionResultHolder<>(portUse(level, player, hand), player.getItemInHand(hand));
    }

    /** Sneak-use cycles the ammo mode; otherwise starts charging if ammo is available. */
    public net.minecraft.world.InteractionResult portUse(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Mode cycling runs on the server only, but both sides return SUCCESS, so the click counts
        // as handled without starting a charge.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) AmmoSupply.cycle(player, stack, AmmoSupply.CANNON_MODES);
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        if (!level.isClientSide()) AmmoSupply.checkFallback(player, stack, AmmoSupply.CANNON_MODES);
        // needs ammo to start the charge
        AmmoSupply.Ammo preview = AmmoSupply.find(player, stack, AmmoSupply.CANNON_MODES, true);
        // Client and server both run this lookup, so both sides agree on whether the charge
        // starts.
        if (preview == null) {
            if (!level.isClientSide()) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8f, 0.8f);
                player.displayClientMessage(Component.translatable(
                        "message.decorationx_christmas.no_ammo"), true);
                // The 10-tick cooldown blocks the item briefly, which limits the fail sound and
                // message to at most once per 10 ticks.
                player.getCooldowns().addCooldown(stack.getItem(), 10);
            }
            return net.minecraft.world.InteractionResult.FAIL;
        }
        // startUsingItem followed by CONSUME keeps the item in use, so onUseTick and releaseUsing
        // follow. The null player argument means every nearby player hears the loading sound, the
        // user included.
        player.startUsingItem(hand);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_LOADING_START.value(), SoundSource.PLAYERS, 0.5f, 0.8f);
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (level.isClientSide()) return;
        // held counts up from 0 while remaining counts down, so each value occurs once per charge
        // and the cues at 15 and 30 ticks play once each.
        int held = getUseDuration(stack, user) - remaining;
        // charge cues at the classic loading-stage marks, then a big chime at full
        if (held == CHARGE_TICKS / 2) {
            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), SoundSource.PLAYERS, 0.5f, 0.8f);
        } else if (held == CHARGE_TICKS) {
            level.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6f, 1.6f);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        portReleaseUsing(stack, level, user, remaining);
    }

    /**
     * Fires on release. Returns false when the charge is too weak or no ammo is
     * left; the shot itself only happens on the server.
     */
    public boolean portReleaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        // Only players carry the ammo and cooldowns this method needs, so any other user does
        // nothing.
        if (!(user instanceof Player player)) return false;
        float power = powerForCharge(getUseDuration(stack, user) - remaining);
        if (power < MIN_POWER) return false; // cancelled shot: no shell spent, no cooldown
        // ammo may have run out during the charge
        AmmoSupply.Ammo ammo = AmmoSupply.find(player, stack, AmmoSupply.CANNON_MODES, true);
        // Every false return leaves the stack, the ammo and the cooldown untouched.
        if (ammo == null) return false;
        // Full charge gives speed 3.0, spread 0.4 and shot pitch 0.9. The weakest allowed shot
        // (power 0.259) gives speed 0.78, spread 1.22 and pitch 0.60.
        if (level instanceof ServerLevel server) {
            float uncertainty = 1.5f - 1.1f * power; // weaker charges spread more
            Shooter.fire(server, player, ammo.one(), MAX_SPEED * power, uncertainty, power);
            float shootPitch = 0.5f + 0.4f * power; // low pitch = mighty cannon
            server.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.PLAYERS, 1f, shootPitch);
            // the "BANG": a quiet, high-pitched explosion sound
            server.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.15f, 1.8f);
            // The shell is spent after the shot is fired. The durability point is charged to the
            // hand actually in use. The cooldown is keyed to the item type, so it also blocks any
            // other snow cannon this player holds.
            ammo.consume(player);
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            player.getCooldowns().addCooldown(stack.getItem(), COOLDOWN);
        }
        // Also returns true on the client once the power and ammo checks pass, even though nothing
        // is fired there.
        return true;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, java.util.List<Component> portTooltip, net.minecraft.world.item.TooltipFlag flag) {
        super.appendHoverText(stack, context, portTooltip, flag);
        java.util.function.Consumer<Component> add = portTooltip::add;
        // The first line is built from the item's description id plus .tooltip; the second names
        // the ammo mode currently stored on this stack.
        add.accept(Component.translatable(this.getDescriptionId() + ".tooltip").withStyle(ChatFormatting.GRAY));
        add.accept(Component.translatable("message.decorationx_christmas.ammo_mode",
                AmmoSupply.modeName(AmmoSupply.modeOf(stack, AmmoSupply.CANNON_MODES)))
                .withStyle(ChatFormatting.AQUA));
    }

    public int getEnchantmentValue() {
        return PortItemRules.enchantValue(this);
    }

    /** Accepts the repair items registered through PortItemRules. */
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        // A repair item is accepted if either the PortItemRules entry or the vanilla check
        // approves it.
        return PortItemRules.repairs(this, repair) || super.isValidRepairItem(stack, repair);
    }
}
