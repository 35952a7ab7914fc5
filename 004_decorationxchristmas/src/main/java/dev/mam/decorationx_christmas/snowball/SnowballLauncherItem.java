/*
 * Implements a full-auto snowball launcher. Right-click does one of two things: while sneaking it
 * cycles the ammo mode, and otherwise, once ammo is found, it starts an endless use and fires the
 * first shot on the same click. After that, onUseTick fires again whenever the ticks held reach a
 * multiple of the current ammo's launcherInterval. Every shot goes through fireOnce, which looks
 * the shell up again, fires it via Shooter, plays layered sounds, spends the shell and one
 * durability point, and ends the use when ammo or the item runs out. Releasing sets a cooldown so
 * that repeated clicks cannot outpace the held cadence.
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
 * The Snowball Launcher: a snowball machine gun; hold to keep firing the
 * carried ammo at a rate set by the ammo type, one durability point per shot.
 */
public class SnowballLauncherItem extends Item {

    /** Effectively unlimited: held-use failsafe value. */
    public static final int USE_DURATION = 72000;
    /** Muzzle speed of each shot. */
    public static final float MUZZLE_SPEED = 2.6f;
    /** Spread of each shot. */
    public static final float UNCERTAINTY = 1.2f;

    public SnowballLauncherItem(Properties properties) {
        super(properties);
        PortItemRules.bind(this, properties);
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return USE_DURATION;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(portUse(level, player, hand), player.getItemInHand(hand));
    }

    /** Sneak-use cycles the ammo mode; otherwise starts firing if ammo is available. */
    public net.minecraft.world.InteractionResult portUse(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Cycling runs on the server only; both sides return SUCCESS without starting a use.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) AmmoSupply.cycle(player, stack, AmmoSupply.LAUNCHER_MODES);
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        if (!level.isClientSide()) AmmoSupply.checkFallback(player, stack, AmmoSupply.LAUNCHER_MODES);
        // first shell decides: no ammo -> click instead of hold-and-drain
        AmmoSupply.Ammo first = AmmoSupply.find(player, stack, AmmoSupply.LAUNCHER_MODES, false);
        // With no ammo, the server plays a higher-pitched fail sound than the cannon's, shows the
        // no_ammo message on the action bar and blocks the item for 10 ticks. FAIL means no use
        // begins.
        if (first == null) {
            if (!level.isClientSide()) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8f, 1.4f);
                player.displayClientMessage(Component.translatable(
                        "message.decorationx_christmas.no_ammo"), true);
                player.getCooldowns().addCooldown(stack.getItem(), 10);
            }
            return net.minecraft.world.InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        // Only the server spawns the shot; the client just enters the using state.
        if (level instanceof ServerLevel server) {
            fireOnce(server, player, stack, hand); // first shot immediately on the click
        }
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (!(level instanceof ServerLevel server) || !(user instanceof Player player)) return;
        int held = getUseDuration(stack, user) - remaining;
        // The click already fired at held 0, and 0 is a multiple of every interval, so skipping
        // held <= 0 prevents a doubled first shot.
        if (held <= 0) return;
        // cadence follows the carried ammo's launcher interval
        AmmoSupply.Ammo next = AmmoSupply.find(player, stack, AmmoSupply.LAUNCHER_MODES, false);
        // If the ammo runs out mid-hold, the use ends instead of ticking on with nothing to fire.
        if (next == null) {
            player.stopUsingItem();
            return;
        }
        // The interval comes from the ammo found on this tick, so switching ammo mid-hold changes
        // the cadence at once. For example, with interval 4, shots land at held 4, 8, 12 and so
        // on, after the click shot.
        if (held % next.launcherInterval() == 0) {
            fireOnce(server, player, stack, player.getUsedItemHand());
        }
    }

    /** One shot of the held-fire loop: the next available shell, or stop using. */
    public boolean fireOnce(ServerLevel level, Player player, ItemStack launcher, InteractionHand hand) {
        // The shell is looked up again here because portUse calls this method directly, without
        // the check that onUseTick makes.
        AmmoSupply.Ammo ammo = AmmoSupply.find(player, launcher, AmmoSupply.LAUNCHER_MODES, false);
        if (ammo == null) {
            player.stopUsingItem();
            return false;
        }
        Shooter.fire(level, player, ammo.one(), MUZZLE_SPEED, UNCERTAINTY, 0.5f);
        // base varies from 1.0 to 1.3 per shot. TNT ammo lowers the shoot sound to 0.6 times base
        // (0.6 to 0.78), while the throw layer keeps base.
        float base = 1.0f + level.getRandom().nextFloat() * 0.3f;
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.PLAYERS, 0.5f,
                ammo.type() == FunAmmo.TNT ? base * 0.6f : base);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.3f, base); // rhythm layer
        ammo.consume(player);
        // Durability is charged to the hand passed in, which is either the clicked hand or the
        // hand currently in use.
        launcher.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        // A broken launcher leaves an empty stack, so the loop stops instead of firing with
        // nothing in hand.
        if (launcher.isEmpty()) {
            player.stopUsingItem();
        }
        return true;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        portReleaseUsing(stack, level, user, remaining);
    }

    /** On release: a short cooldown, at least as long as the ammo's firing interval. */
    public boolean portReleaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        // The cooldown is set on the server only. It is 6 ticks with no ammo left, and otherwise
        // the larger of 6 and the ammo's interval: interval 10 gives 10, interval 3 gives 6.
        // Because every click fires immediately, this keeps re-clicking from beating the held
        // cadence.
        if (user instanceof Player player && !level.isClientSide()) {
            AmmoSupply.Ammo next = AmmoSupply.find(player, stack, AmmoSupply.LAUNCHER_MODES, false);
            player.getCooldowns().addCooldown(stack.getItem(), next == null ? 6 : Math.max(6, next.launcherInterval()));
        }
        return true;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, java.util.List<Component> portTooltip, net.minecraft.world.item.TooltipFlag flag) {
        super.appendHoverText(stack, context, portTooltip, flag);
        java.util.function.Consumer<Component> add = portTooltip::add;
        // These are the same two tooltip lines as the cannon's, except the mode is read against
        // LAUNCHER_MODES.
        add.accept(Component.translatable(this.getDescriptionId() + ".tooltip").withStyle(ChatFormatting.GRAY));
        add.accept(Component.translatable("message.decorationx_christmas.ammo_mode",
                AmmoSupply.modeName(AmmoSupply.modeOf(stack, AmmoSupply.LAUNCHER_MODES)))
                .withStyle(ChatFormatting.AQUA));
    }

    public int getEnchantmentValue() {
        return PortItemRules.enchantValue(this);
    }

    /** Accepts the repair items registered through PortItemRules. */
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        return PortItemRules.repairs(this, repair) || super.isValidRepairItem(stack, repair);
    }
}
