/*
 * Chooses which ammo stack the snowball launcher and cannon fire. The selected Mode is stored as
 * an index into a per-weapon list in the tool's SELECTED_AMMO data component. cycle steps that
 * index, checkFallback resets it to AUTO when its type runs out, and find turns it into an Ammo
 * holding the inventory's own stack. Counting and finding both walk the offhand and then the 36
 * main slots, so they see the same stacks in the same order. A caller fires Ammo.one() and then
 * calls consume to take one from that stack.
 */
package dev.mam.decorationx_christmas.snowball;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Ammo selection and find order for launcher/cannon. */
public final class AmmoSupply {

	/** Selectable ammo types. AUTO is the automatic order (specials first, then snowballs). Each
	 *  concrete choice shoots that type exclusively and falls back to AUTO when none remain. */
	public enum Mode {
		AUTO, SNOWBALL, GIANT, FROST, GLOW, CONFETTI, SNOWDRIFT, TNT;

		/**
		 * Only the special types map to a FunAmmo; AUTO and SNOWBALL give null, and matches() and
		 * modeName() handle those cases separately.
		 */
		FunAmmo ammo() {
			return switch (this) {
				case GIANT -> FunAmmo.GIANT;
				case FROST -> FunAmmo.FROST;
				case GLOW -> FunAmmo.GLOW;
				case CONFETTI -> FunAmmo.CONFETTI;
				case SNOWDRIFT -> FunAmmo.SNOWDRIFT;
				case TNT -> FunAmmo.TNT;
				default -> null;
			};
		}

		boolean matches(ItemStack stack) {
			if (stack.isEmpty()) return false;
			// AUTO never matches, since its ammo() is null, so count(AUTO) is always 0.
			return this == SNOWBALL ? stack.is(Items.SNOWBALL) : ammo() != null && FunAmmo.of(stack) == ammo();
		}
	}

	/** Cycle lists per weapon, AUTO first. Giant is excluded from the launcher. */
	public static final List<Mode> LAUNCHER_MODES = List.of(
			Mode.AUTO, Mode.SNOWBALL, Mode.FROST, Mode.GLOW, Mode.CONFETTI, Mode.SNOWDRIFT, Mode.TNT);
	public static final List<Mode> CANNON_MODES = List.of(
			Mode.AUTO, Mode.GIANT, Mode.SNOWBALL, Mode.FROST, Mode.GLOW, Mode.CONFETTI, Mode.SNOWDRIFT, Mode.TNT);

	/** The resolved source. EMPTY only in infinite-materials mode. */
	public record Ammo(ItemStack stack, FunAmmo type) {
		/**
		 * True only for the free ammo find() returns with infinite materials, because every stack
		 * pick() returns is non-empty.
		 */
		public boolean fallback() { return stack.isEmpty(); }

		/** A single projectile of this type: a stack of one, or a plain snowball when the source is empty. */
		public ItemStack one() { return stack.isEmpty() ? new ItemStack(Items.SNOWBALL) : stack.copyWithCount(1); }

		/**
		 * Takes one from the stack found in the inventory; free ammo takes nothing.
		 */
		public void consume(Player player) { if (!stack.isEmpty()) stack.consume(1, player); }

		/** Launcher interval between shots (3 for a plain snowball). */
		public int launcherInterval() { return type == null ? 3 : type.launcherInterval(); }
	}

	private AmmoSupply() {}

	/** Currently selected mode for this weapon, from the tool's data component (default AUTO). */
	public static Mode modeOf(ItemStack tool, List<Mode> modes) {
		int index = tool.getOrDefault(SnowballFun.SELECTED_AMMO, 0);
		// floorMod keeps any stored index in range: with the 7 launcher modes a stored 9 selects
		// index 2 (FROST) and -1 selects index 6 (TNT).
		return modes.get(Math.floorMod(index, modes.size()));
	}

	private static void setMode(ItemStack tool, List<Mode> modes, int index) {
		tool.set(SnowballFun.SELECTED_AMMO, index);
	}

	public static Component modeName(Mode mode) {
		if (mode == Mode.AUTO) return Component.translatable("message.decorationx_christmas.ammo_auto");
		// Uses the bound item's display name, so the type's FunAmmoItem must already have been
		// built.
		return mode == Mode.SNOWBALL ? new ItemStack(Items.SNOWBALL).getHoverName() : new ItemStack(mode.ammo().item()).getHoverName();
	}

	/** Ammo count for one mode across offhand and inventory. */
	public static int count(Player player, Mode mode) {
		int total = 0;
		// Sums matching stacks over all 37 scanned slots, so offhand and hotbar ammo both count.
		for (ItemStack stack : scanOrder(player)) if (mode.matches(stack)) total += stack.getCount();
		return total;
	}

	/** Steps to the next usable mode (AUTO, snowball, or anything the player holds), announces it
	 *  and plays a chime. */
	public static void cycle(Player player, ItemStack tool, List<Mode> modes) {
		// The raw index is wrapped the same way as in modeOf, so an out-of-range value cannot skip
		// modes.
		int current = Math.floorMod(tool.getOrDefault(SnowballFun.SELECTED_AMMO, 0), modes.size());
		int n = modes.size();
		// Tries each following mode once, wrapping around. AUTO and SNOWBALL are always accepted,
		// so a mode is always chosen. From AUTO the launcher always moves to SNOWBALL, but the
		// cannon moves to GIANT only when one is held.
		for (int step = 1; step <= n; step++) {
			int next = (current + step) % n;
			Mode mode = modes.get(next);
			if (mode == Mode.AUTO || mode == Mode.SNOWBALL || count(player, mode) > 0) {
				setMode(tool, modes, next);
				announce(player, mode);
				player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
						SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6f, 0.8f + 0.08f * next);
				return;
			}
		}
	}

	private static void announce(Player player, Mode mode) {
		Component name = modeName(mode);
		// Adds the held count in brackets, such as "(12)"; AUTO gets none because its count is
		// always 0.
		if (mode != Mode.AUTO) name = Component.empty().append(name).append(" (" + count(player, mode) + ")");
		player.displayClientMessage(Component.translatable("message.decorationx_christmas.ammo_mode", name), true);
	}

	/** A chosen type running dry falls back to AUTO so the user is never silently left unable to
	 *  shoot. */
	public static void checkFallback(Player player, ItemStack tool, List<Mode> modes) {
		Mode mode = modeOf(tool, modes);
		// Plain SNOWBALL mode also resets when no snowballs are held, even though cycle always
		// allows selecting it.
		if (mode != Mode.AUTO && count(player, mode) == 0) {
			// Index 0 is AUTO in both mode lists.
			setMode(tool, modes, 0);
			player.displayClientMessage(
					Component.translatable("message.decorationx_christmas.ammo_fallback", modeName(mode)), true);
		}
	}

	/** Scan order: offhand, then the hotbar left to right, then the rest. */
	private static List<ItemStack> scanOrder(Player player) {
		// Index 0 is always the offhand; find() relies on this to take TNT automatically only from
		// there.
		List<ItemStack> order = new ArrayList<>(37);
		order.add(player.getOffhandItem());
		Inventory inventory = player.getInventory();
		// Slots 0 to 35 are the main inventory, hotbar first; armour slots are not scanned.
		for (int slot = 0; slot < 36; slot++) order.add(inventory.getItem(slot));
		return order;
	}

	private static Ammo pick(List<ItemStack> order, BiPredicate<Integer, ItemStack> test) {
		for (int i = 0; i < order.size(); i++) {
			ItemStack stack = order.get(i);
			// Returns the first match, tagged with its FunAmmo, which is null for a plain
			// snowball.
			if (!stack.isEmpty() && test.test(i, stack)) return new Ammo(stack, FunAmmo.of(stack));
		}
		return null;
	}

	/** Finds the next ammo: selected type → other usable specials → plain snowball → (infinite materials) free. */
	public static Ammo find(Player player, ItemStack tool, List<Mode> modes, boolean cannon) {
		List<ItemStack> order = scanOrder(player);
		Mode mode = modeOf(tool, modes);
		Ammo found = null;
		// A selected type is tried first; if none is held, the search continues in the automatic
		// order instead of failing.
		if (mode != Mode.AUTO) {
			found = pick(order, (i, st) -> mode.matches(st));
		}
		if (found == null) {
			found = pick(order, (i, st) -> {
				FunAmmo special = FunAmmo.of(st);
				// On the launcher giant snowballs are skipped, since launcherOk is false for them.
				return special != null && (cannon || special.launcherOk())
						// TNT is only picked automatically from the offhand.
						&& (i == 0 || special != FunAmmo.TNT);
			});
		}
		// Plain snowballs come last, so any held special fires first.
		if (found == null) found = pick(order, (i, st) -> st.is(Items.SNOWBALL));
		// With nothing found and no infinite materials, null is returned.
		if (found == null && player.hasInfiniteMaterials()) found = new Ammo(ItemStack.EMPTY, null);
		return found;
	}
}
