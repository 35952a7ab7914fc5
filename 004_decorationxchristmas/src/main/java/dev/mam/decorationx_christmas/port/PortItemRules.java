/*
 * Stores enchant value, repair ingredient and worn slot for items without putting them on
 * Item.Properties. The enchantable, repairable and wearable calls record a Rule in a pending map
 * keyed by the Properties instance. Then item() or bind() moves that Rule to a map keyed by the
 * finished Item. Ruled and Wearable items read their values back through enchantValue and repairs.
 * Rules must be recorded before the item is built: a call made afterwards creates a new pending
 * Rule that nothing binds, and unbound() counts it.
 */
package dev.mam.decorationx_christmas.port;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Tool-material attributes, kept off Item.Properties.
 *
 * Enchant value, repair ingredient and worn slot are recorded against the Properties while it is
 * being built, then bound to the finished item and answered from here.
*/
public final class PortItemRules {
	private PortItemRules() {}

	/**
	 * Mutable holder; an unset field keeps the Java default, so enchant value 0, no repair item
	 * and no slot.
	 */
	private static final class Rule {
		int enchantValue;
		Item repair;
		EquipmentSlot wornIn;
	}

	/** Rules keyed by the Properties the builder returns, bound to the item once built. */
	private static final Map<Item.Properties, Rule> PENDING = new IdentityHashMap<>();

	private static Rule rule(Item.Properties properties) {
		// Both maps compare keys by identity, so two equal-looking Properties get separate rules,
		// while chained calls on one instance fill in the same Rule.
		return PENDING.computeIfAbsent(properties, key -> new Rule());
	}

	public static Item.Properties enchantable(Item.Properties properties, int value) {
		rule(properties).enchantValue = value;
		return properties;
	}

	/**
	 * Records the repair ingredient; it is checked in {@link Ruled#isValidRepairItem}.
*/
	public static Item.Properties repairable(Item.Properties properties, ItemLike repair) {
		rule(properties).repair = repair.asItem();
		return properties;
	}

	/** Marks an item as worn in a slot, binding the slot into {@link #item} so right-click swaps it on. */
	public static Item.Properties wearable(Item.Properties properties, EquipmentSlot slot) {
		rule(properties).wornIn = slot;
		return properties;
	}

	/**
	 * Builds the item for these Properties: a plain Item without rules, a Wearable when a slot was
	 * set, otherwise a Ruled item.
*/
	public static Item item(Item.Properties properties) {
		Rule rule = PENDING.get(properties);
		// A slot decides the class: a Properties that is both enchantable and wearable becomes a
		// Wearable, which extends Ruled and so keeps its enchant value and repair ingredient.
		Item item = rule == null ? new Item(properties) : (rule.wornIn != null ? new Wearable(properties, rule.wornIn) : new Ruled(properties));
		// Binding removes the pending entry, so building again from the same Properties yields a
		// plain Item.
		bind(item, properties);
		return item;
	}

	/** Returns the number of pending rules that were not bound to any Item. Zero means all good. */
	public static int unbound() {
		return PENDING.size();
	}

	public static void bind(Item item, Item.Properties properties) {
		// Removing rather than reading ties each Rule to at most one Item; with no pending rule
		// nothing happens and the item has no rule.
		Rule rule = PENDING.remove(properties);
		if (rule != null) {
			RULES.put(item, rule);
		}
	}

	/** Rules keyed by the finished item. */
	private static final Map<Item, Rule> RULES = new IdentityHashMap<>();

	/**
	 * Backs {@code getEnchantmentValue}; 0 for an item without rules.
*/
	public static int enchantValue(Item item) {
		Rule rule = RULES.get(item);
		return rule == null ? 0 : rule.enchantValue;
	}

	/** Backs {@code isValidRepairItem} for an item declared with {@link #repairable}. */
	public static boolean repairs(Item item, ItemStack repair) {
		Rule rule = RULES.get(item);
		// False when the item has no rule or no ingredient was set; the match compares item type
		// only, not count or components.
		return rule != null && rule.repair != null && repair.is(rule.repair);
	}

	/**
	 * An Item that carries its enchant value and repair ingredient, resolved from the rule bound to it.
	 */
	public static class Ruled extends Item {
		public Ruled(Item.Properties properties) {
			super(properties);
		}

		@Override
		public int getEnchantmentValue() {
			return PortItemRules.enchantValue(this);
		}

		@Override
		public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
			// Falls back to the vanilla check, so an item with no recorded ingredient keeps the
			// base repair behaviour.
			return PortItemRules.repairs(this, repair) || super.isValidRepairItem(stack, repair);
		}
	}

	/** An item worn in a slot. Right-clicking it swaps it onto that slot via the vanilla helper. */
	public static final class Wearable extends Ruled implements Equipable {
		private final EquipmentSlot slot;

		public Wearable(Item.Properties properties, EquipmentSlot slot) {
			super(properties);
			this.slot = slot;
		}

		@Override
		public EquipmentSlot getEquipmentSlot() {
			return slot;
		}

		@Override
		public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
			// The item passes itself as the Equipable, so the swap targets the slot given at
			// construction.
			return this.swapWithEquipmentSlot(this, level, player, hand);
		}
	}
}
