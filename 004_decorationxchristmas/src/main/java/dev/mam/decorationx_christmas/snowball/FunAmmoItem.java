/*
 * Item class for each special snowball type. Its constructor binds itself to the given FunAmmo,
 * which lets FunAmmo.of and the ammo finder recognise the stack. A hand throw plays the throw
 * sound and, on the server only, fires a one-item copy through Shooter. It then applies the type's
 * cooldown and takes one from the held stack. Dispensers instead build a FunSnowball through
 * asProjectile, using the type's dispense power and spread.
 */
package dev.mam.decorationx_christmas.snowball;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Snowball item for a special ammo type: hand-throws as that type, identifies the ammo for
 * {@link FunAmmo#of}, and launches a {@link FunSnowball} from a dispenser.
 */
public class FunAmmoItem extends Item implements ProjectileItem {
	private final FunAmmo ammo;

	public FunAmmoItem(Item.Properties properties, FunAmmo ammo) {
		super(properties);
		this.ammo = ammo;
		// Each type needs its item built once before ammo lookups or mode names are used; a later
		// item for the same type takes over item().
		ammo.bind(this);
	}

	public FunAmmo ammo() { return ammo; }

	// Throws the snowball on use.
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Returns the same held stack, which portUse has already reduced in place.
		return new InteractionResultHolder<>(portUse(level, player, hand), player.getItemInHand(hand));
	}

	public InteractionResult portUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
				SoundSource.NEUTRAL, 0.5f, 0.4f / (level.getRandom().nextFloat() * 0.4f + 0.8f));
		if (level instanceof ServerLevel serverLevel)
			Shooter.fire(serverLevel, player, stack.copyWithCount(1), ammo.handSpeed() / ammo.speedMul(), 1f, 0.5f); // compensate the flight mult
		player.awardStat(Stats.ITEM_USED.get(this));
		// The cooldown is keyed by item, so every stack of this ammo waits; a zero cooldown skips
		// the call.
		if (ammo.handCooldown() > 0) player.getCooldowns().addCooldown(stack.getItem(), ammo.handCooldown());
		stack.consume(1, player);
		return InteractionResult.SUCCESS;
	}

	// ---- dispenser ----
	public Projectile asProjectile(Level level, Position position, ItemStack stack, Direction direction) {
		// Dispensed snowballs carry a one-item copy of the stack; the entity type comes from
		// SnowballFun.typeFor.
		return new FunSnowball(SnowballFun.typeFor(ammo), level, position.x(), position.y(), position.z(), stack.copyWithCount(1));
	}

	@Override
	public DispenseConfig createDispenseConfig() {
		return DispenseConfig.builder().power(ammo.dispensePower()).uncertainty(ammo.dispenseUncertainty()).build();
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> portTooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, portTooltip, flag);
		Consumer<Component> consumer = portTooltip::add;
		// Adds one gray line from the translation key made by appending ".tooltip" to the item's
		// description id.
		consumer.accept(Component.translatable(getDescriptionId() + ".tooltip").withStyle(ChatFormatting.GRAY));
	}
}
