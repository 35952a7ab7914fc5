/*
 * A container menu that turns rows of read-only item slots into clickable buttons for controlling
 * tamed mobs, in five modes: one pet's behavior, one pet's upgrades, global commands for all
 * loaded owned pets, and two paged pet selectors that open either per-pet menu. The constructor
 * fills the button and equipment containers through buildButtons and syncEquipmentSlots, then adds
 * the slots at positions that depend on the mode. clicked routes button clicks to a handler for
 * the current mode. Each handler changes pet state through TameHelper, records the pet with
 * PetDirectoryState.track and calls refreshMenu to rebuild and broadcast the icons. When built
 * without a mob, as the MobControlData constructor does, the public getters read the state back
 * from the synced icons, their names and their colours.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.feature.StationDuty;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.EpicSlotRules;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.ItemLore;

public class MobControlScreenHandler extends AbstractContainerMenu {
	/**
	 * Mode values are passed to the constructor and stored in the final menuMode, so a menu never
	 * changes mode. To switch mode, the player's container is closed and a new menu is opened.
	 * Modes 3 and 4 both show the selector and differ in which per-pet menu a chosen pet opens and
	 * in the text colour.
	 */
	public static final int MODE_BEHAVIOR = 0;
	public static final int MODE_UPGRADES = 1;
	public static final int MODE_GLOBAL = 2;
	public static final int MODE_SELECT_BEHAVIOR = 3;
	public static final int MODE_SELECT_UPGRADES = 4;

	/**
	 * Menu slot indices are fixed in every mode: 0-11 are buttons, 12-15 are pet equipment slots
	 * 1-4, and from 16 on come 27 main-inventory slots followed by 9 hotbar slots. clicked and
	 * quickMoveStack depend on this order.
	 */
	private static final int BUTTON_COUNT = 12;
	/**
	 * In the selector, button slots 0-8 hold pets and 9, 10 and 11 are previous page, next page
	 * and the filter/status button.
	 */
	private static final int PETS_PER_PAGE = 9;
	/**
	 * With BUTTON_COUNT at 12, the equipment slots sit at menu indices 12 to 15
	 * (EQUIPMENT_SLOT_4_INDEX = 12 + 3).
	 */
	private static final int EQUIPMENT_SLOT_1_INDEX = BUTTON_COUNT;
	private static final int EQUIPMENT_SLOT_4_INDEX = EQUIPMENT_SLOT_1_INDEX + 3;
	/**
	 * Entity type paths are compared without a namespace. Selector filtering checks this set
	 * first, so a boss shows only under the Bosses and All filters.
	 */
	private static final Set<String> BOSS_TYPES = Set.of(
			"ender_dragon", "wither", "warden", "elder_guardian"
	);
	/**
	 * A path in this set counts as Hostile. A path found in neither this set nor PASSIVE_TYPES
	 * counts as Neutral.
	 */
	private static final Set<String> HOSTILE_TYPES = Set.of(
			"zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged",
			"wither_skeleton", "spider", "cave_spider", "creeper", "slime", "witch", "pillager",
			"vindicator", "evoker", "vex", "ravager", "silverfish", "endermite", "phantom",
			"guardian", "blaze", "magma_cube", "ghast", "hoglin", "zoglin", "piglin_brute",
			"shulker", "breeze"
	);
	/**
	 * Besides the Passive filter, isNormallyPeaceful uses this set to decide whether making a pet
	 * aggressive grants the aggressive_pet advancement.
	 */
	private static final Set<String> PASSIVE_TYPES = Set.of(
			"cow", "mooshroom", "sheep", "pig", "chicken", "rabbit", "horse", "donkey", "mule",
			"camel", "llama", "trader_llama", "cat", "ocelot", "wolf", "fox", "panda", "polar_bear",
			"goat", "turtle", "frog", "tadpole", "sniffer", "armadillo", "parrot", "bee", "allay",
			"bat", "axolotl", "dolphin", "cod", "salmon", "tropical_fish", "pufferfish", "squid",
			"glow_squid", "strider"
	);

	/**
	 * These containers only display items. Their slots are ReadOnlySlot, and clicked handles
	 * clicks on them before the default slot logic runs. buttonInventory is refilled by
	 * buildButtons and equipmentInventory by syncEquipmentSlots.
	 */
	private final SimpleContainer buttonInventory = new SimpleContainer(BUTTON_COUNT);
	private final SimpleContainer equipmentInventory = new SimpleContainer(4);
	/**
	 * Null when the menu is built from MobControlData. Every path that works on a single pet
	 * checks for null first.
	 */
	private final Mob mob;
	private final Player viewer;
	/**
	 * -1 when the MobControlData is null or no mob was given.
	 */
	private final int previewEntityId;
	private final int menuMode;
	/**
	 * When true, stillValid skips the 10-block distance limit and the rename button only shows a
	 * message.
	 */
	private final boolean remoteAccess;
	private final PetDirectoryState.ResolvedPet remotePet;
	/**
	 * Filled only by buildSelectorButtons on a server player. The client copy stays empty, so the
	 * client gets the status from the name of slot 11 instead.
	 */
	private List<PetDirectoryState.PetEntry> selectorEntries = List.of();
	private int selectorPage;
	private SelectorFilter selectorFilter = SelectorFilter.ALL;

	/**
	 * Labels appear in the status text that getSelectorFilterLabel parses. next cycles through the
	 * values in declaration order.
	 */
	private enum SelectorFilter {
		ALL("All"),
		PASSIVE("Passive"),
		HOSTILE("Hostile"),
		NEUTRAL("Neutral"),
		BOSS("Bosses");

		private final String label;

		SelectorFilter(String label) {
			this.label = label;
		}

		String label() {
			return this.label;
		}

		/**
		 * Wraps with a modulo. For example, BOSS has ordinal 4, and (4 + 1) % 5 = 0, which gives
		 * ALL.
		 */
		SelectorFilter next() {
			SelectorFilter[] values = values();
			return values[(this.ordinal() + 1) % values.length];
		}
	}

	public MobControlScreenHandler(int syncId, Inventory playerInventory, MobControlData data) {
		// A null data object falls back to entity id -1 and mode 0, the behavior menu.
		this(syncId, playerInventory, null, data == null ? -1 : data.entityId(), data == null ? MODE_BEHAVIOR : data.menuMode(), false, null);
	}

	public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int menuMode) {
		this(syncId, playerInventory, mob, mob == null ? -1 : mob.getId(), menuMode, false, null);
	}

	public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int previewEntityId, int menuMode) {
		this(syncId, playerInventory, mob, previewEntityId, menuMode, false, null);
	}

	/**
	 * The other constructors all delegate here. Only the selector opens a menu with remoteAccess
	 * true and a resolved remotePet, and the containers are filled before any slot is added.
	 */
	public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int previewEntityId, int menuMode, boolean remoteAccess, PetDirectoryState.ResolvedPet remotePet) {
		super(ModScreenHandlers.MOB_CONTROL, syncId);
		this.mob = mob;
		this.viewer = playerInventory.player;
		// Every time the owner opens a menu for this mob, any stacks that
		// EpicSlotRules.recoverExtraUnlocks returns are handed back. Each goes into the inventory
		// if it fits and is dropped at the player otherwise. This runs before the buttons are
		// built, so the display shows the state after recovery.
		if (mob != null && TameHelper.isOwner(mob, this.viewer)) {
			for (ItemStack recovered : EpicSlotRules.recoverExtraUnlocks(mob)) {
				if (!this.viewer.getInventory().add(recovered)) {
					this.viewer.drop(recovered, false);
				}
			}
		}
		this.previewEntityId = previewEntityId;
		this.menuMode = menuMode;
		this.remoteAccess = remoteAccess;
		this.remotePet = remotePet;
		buildButtons(this.viewer);
		syncEquipmentSlots();
		// Unused button slots are moved off-screen.
		int[][] buttonPositions;
		// Each row is the x, y position for one button index. The selector uses a 3x3 pet grid
		// plus a column at x 205 for previous, next and status. Global mode uses nine buttons and
		// moves 9-11 off-screen. The upgrade menu moves 8-11 off-screen.
		if (isPetSelectorMenu()) {
			buttonPositions = new int[][]{
					{28, 62}, {82, 62}, {136, 62},
					{28, 112}, {82, 112}, {136, 112},
					{28, 162}, {82, 162}, {136, 162},
					{205, 72}, {205, 122}, {205, 172}
			};
		} else if (isGlobalControlMenu()) {
			buttonPositions = new int[][]{
					{22, 62}, {62, 62}, {102, 62}, {154, 62}, {194, 62}, {234, 62}, {102, 112}, {194, 112}, {234, 112},
					{-100, -100}, {-100, -100}, {-100, -100}
			};
		} else if (isUpgradeMenu()) {
			buttonPositions = new int[][]{
					{20, 88}, {58, 88}, {96, 88}, {150, 88}, {188, 88}, {226, 88}, {188, 126}, {226, 126},
					{-100, -100}, {-100, -100}, {-100, -100}, {-100, -100}
			};
		} else {
			buttonPositions = new int[][]{
					{20, 88}, {58, 88}, {96, 88}, {150, 88}, {188, 88}, {226, 88}, {20, 126}, {58, 126}, {96, 126},
					{150, 126}, {188, 126}, {226, 126}
			};
		}

		// All twelve button slots and four equipment slots are added in every mode, so the slot
		// indices never shift between modes.
		for (int i = 0; i < BUTTON_COUNT; i++) {
			this.addSlot(new ReadOnlySlot(this.buttonInventory, i, buttonPositions[i][0], buttonPositions[i][1]));
		}

		int equipmentY = 126;
		int[] equipmentX = {20, 58, 96, 134};
		for (int i = 0; i < 4; i++) {
			// Equipment slots are placed on screen only in the upgrade menu. In other modes they
			// sit at x -100 but keep indices 12-15.
			this.addSlot(new ReadOnlySlot(this.equipmentInventory, i, isUpgradeMenu() ? equipmentX[i] : -100, equipmentY));
		}

		// The selector and global screens do not show the player inventory, so its slots are moved
		// to -200. They are still added so that the index layout stays the same.
		int playerInvX = isPetSelectorMenu() || isGlobalControlMenu() ? -200 : 47;
		int playerInvY = isPetSelectorMenu() || isGlobalControlMenu() ? -200 : 172;

		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Player container index col + row * 9 + 9 covers main-inventory indices 9-35. The
				// hotbar, indices 0-8, is added next, 58 pixels below the top row.
				this.addSlot(new Slot(playerInventory, col + row * 9 + 9, playerInvX + col * 18, playerInvY + row * 18));
			}
		}

		for (int col = 0; col < 9; col++) {
			this.addSlot(new Slot(playerInventory, col, playerInvX + col * 18, playerInvY + 58));
		}
	}

	public int getPreviewEntityId() {
		return this.previewEntityId;
	}

	public int getMenuMode() {
		return this.menuMode;
	}

	public boolean isGlobalControlMenu() {
		return this.menuMode == MODE_GLOBAL;
	}

	public boolean isUpgradeMenu() {
		return this.menuMode == MODE_UPGRADES;
	}

	public boolean isBehaviorMenu() {
		return this.menuMode == MODE_BEHAVIOR;
	}

	public boolean isPetSelectorMenu() {
		return this.menuMode == MODE_SELECT_BEHAVIOR || this.menuMode == MODE_SELECT_UPGRADES;
	}

	public boolean isUpgradeSelectorMenu() {
		return this.menuMode == MODE_SELECT_UPGRADES;
	}

	/**
	 * On the server the mob's class decides. Without a mob, the answer comes from icons that
	 * buildButtons sets only for endermen: button 3 (carried block) in the upgrade menu, and
	 * button 8 (block pickup) in the behavior menu.
	 */
	public boolean isEnderman() {
		if (this.mob != null) {
			return this.mob instanceof EnderMan;
		}
		if (isUpgradeMenu() && this.slots.size() > 3) {
			return !this.getSlot(3).getItem().isEmpty();
		}
		if (isBehaviorMenu() && this.slots.size() > 8) {
			return !this.getSlot(8).getItem().isEmpty();
		}
		return false;
	}

	public int getSelectorPage() {
		return this.selectorPage;
	}

	public int getSelectorPetCount() {
		return this.selectorEntries.size();
	}

	public int getSelectorPageCount() {
		// Ceiling division with a minimum of one page. For example, 10 pets give (10 + 8) / 9 = 2
		// pages, and 0 pets give 1.
		return Math.max(1, (this.selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE);
	}

	public String getSelectorStatusText() {
		// The status is read from the name of button 11, which has a meaning only in selector
		// modes. An empty slot yields a default status text.
		ItemStack status = this.getSlot(11).getItem();
		return status.isEmpty() ? "Filter: All | Page 1/1 | 0 pets" : status.getHoverName().getString();
	}

	/**
	 * Example: "Filter: Hostile | Page 2/3 | 14 pets" starts after "Filter: " and ends at the
	 * first " |", which gives "Hostile". Without a " |", the rest of the string is returned.
	 */
	public String getSelectorFilterLabel() {
		String status = this.getSelectorStatusText();
		int start = status.indexOf("Filter: ");
		if (start < 0) {
			return "All";
		}
		start += "Filter: ".length();
		int end = status.indexOf(" |", start);
		return end < 0 ? status.substring(start) : status.substring(start, end);
	}

	private void buildButtons() {
		buildButtons(null);
	}

	/**
	 * All twelve slots are cleared first, so a button that is not set again, such as the
	 * enderman-only ones, does not keep an old icon. The player may be null. In that case
	 * hasControllerPair returns false and the global upgrade-controller button is left out.
	 */
	private void buildButtons(Player player) {
		for (int i = 0; i < BUTTON_COUNT; i++) {
			this.buttonInventory.setItem(i, ItemStack.EMPTY);
		}

		if (isPetSelectorMenu()) {
			buildSelectorButtons(player);
			return;
		}

		if (isGlobalControlMenu()) {
			boolean teleportEnabled = TameHelper.areLoadedOwnedPetsTeleportEnabled(player);
			this.buttonInventory.setItem(0, button(ModItems.UI_FOLLOW_ICON, "All Follow", ChatFormatting.GREEN));
			this.buttonInventory.setItem(1, button(ModItems.UI_STAY_ICON, "All Stay", ChatFormatting.YELLOW));
			this.buttonInventory.setItem(2, button(ModItems.UI_WANDER_ICON, "All Wander", ChatFormatting.AQUA));
			this.buttonInventory.setItem(3, button(ModItems.UI_PASSIVE_ICON, "All Passive", ChatFormatting.WHITE));
			this.buttonInventory.setItem(4, button(ModItems.UI_DEFENSIVE_ICON, "All Defensive", ChatFormatting.GOLD));
			this.buttonInventory.setItem(5, button(ModItems.UI_AGGRESSIVE_ICON, "All Aggressive", ChatFormatting.RED));
			this.buttonInventory.setItem(6, button(teleportEnabled ? Items.ENDER_PEARL : Items.ENDER_EYE, "Teleport: " + (teleportEnabled ? "ON" : "OFF"), teleportEnabled ? ChatFormatting.GREEN : ChatFormatting.RED));
			this.buttonInventory.setItem(7, button(ModItems.MOB_BEHAVIOR_CONTROLLER, "Choose one pet", ChatFormatting.RED));
			// Button 8 appears only while the player carries an upgrade controller.
			// handleGlobalButton checks again, because the icon can be out of date.
			if (player != null && hasItem(player, ModItems.MOB_UPGRADE_CONTROLLER)) {
				this.buttonInventory.setItem(8, button(ModItems.MOB_UPGRADE_CONTROLLER, "Open Upgrade Controller", ChatFormatting.AQUA));
			}
			return;
		}

		// The per-pet layouts need a mob. A menu without a mob keeps empty buttons here and shows
		// whatever the server syncs.
		if (this.mob == null) {
			return;
		}

		// Upgrade layout: 0-2 are task buttons, 3 is the enderman's carried block, 4 and 5 are
		// compatibility markers, 6 is the controller switch or an epic hint, and 7 is cleared.
		// Without a mob, canWearPetArmour and canUsePetSword read slots 4 and 5.
		if (isUpgradeMenu()) {
			this.buttonInventory.setItem(0, taskButton(1));
			this.buttonInventory.setItem(1, taskButton(2));
			this.buttonInventory.setItem(2, taskButton(3));
			if (this.mob instanceof EnderMan enderman) {
				ItemStack carried = enderman.getCarriedBlock() == null
						? button(Items.BARRIER, "No carried block", ChatFormatting.GRAY)
						: new ItemStack(enderman.getCarriedBlock().getBlock().asItem());
				// This custom name replaces the one that button() set, so the name of the barrier
				// placeholder is overwritten too. Clicking slot 3 hands the carried block to the
				// player.
				carried.set(DataComponents.CUSTOM_NAME,
						(enderman.getCarriedBlock() == null ? Component.translatable("ui.tameeverymob.choice.04723f64f18b2a") : Component.translatable("ui.tameeverymob.choice.2df4dba99b2e3e")).withStyle(ChatFormatting.YELLOW));
				this.buttonInventory.setItem(3, carried);
			}
			this.buttonInventory.setItem(4, canWearPetArmour() ? button(Items.IRON_CHESTPLATE, "Armour compatible", ChatFormatting.AQUA) : ItemStack.EMPTY);
			this.buttonInventory.setItem(5, canUsePetSword() ? button(Items.DIAMOND_SWORD, "Sword compatible", ChatFormatting.AQUA) : ItemStack.EMPTY);
			if (hasControllerPair(player)) {
				this.buttonInventory.setItem(6, button(ModItems.MOB_BEHAVIOR_CONTROLLER, "Switch to Mob Behavior", ChatFormatting.RED));
			} else {
				this.buttonInventory.setItem(6, button(Items.AMETHYST_SHARD, "Epic: Slot 4 or a Double Epic slot", ChatFormatting.LIGHT_PURPLE));
			}
			this.buttonInventory.setItem(7, ItemStack.EMPTY);
			return;
		}

		// Behavior layout: green marks the current movement and combat choice. Without a mob,
		// getCurrentBehaviorMode and getCurrentCombatMode recover the state by finding the green
		// button.
		BehaviorMode behavior = TameHelper.getBehavior(this.mob);
		CombatMode combat = TameHelper.getCombat(this.mob);
		boolean teleport = TameHelper.isTeleportEnabled(this.mob);
		boolean canAggro = TameHelper.canUseAggressiveMode(this.mob);
		this.buttonInventory.setItem(0, button(ModItems.UI_FOLLOW_ICON, "Follow", behavior == BehaviorMode.FOLLOW ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		this.buttonInventory.setItem(1, button(ModItems.UI_STAY_ICON, "Stay", behavior == BehaviorMode.STAY ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		this.buttonInventory.setItem(2, button(ModItems.UI_WANDER_ICON, "Wander", behavior == BehaviorMode.WANDER ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		this.buttonInventory.setItem(3, button(ModItems.UI_PASSIVE_ICON, "Passive", combat == CombatMode.PASSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		this.buttonInventory.setItem(4, button(ModItems.UI_DEFENSIVE_ICON, "Defensive", combat == CombatMode.DEFENSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		// When aggressive mode is not allowed, the button shows a different icon and name.
		// Clicking it then shows a message instead of switching modes.
		this.buttonInventory.setItem(5, button(canAggro ? Items.IRON_SWORD : ModItems.UI_AGGRESSIVE_ICON, canAggro ? "Aggressive" : "Aggro locked", combat == CombatMode.AGGRESSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		this.buttonInventory.setItem(6, button(Items.NAME_TAG, this.remoteAccess ? "Rename unavailable remotely" : "Rename (1 level)", this.remoteAccess ? ChatFormatting.GRAY : ChatFormatting.YELLOW));
		this.buttonInventory.setItem(7, button(teleport ? Items.ENDER_PEARL : Items.ENDER_EYE, "Teleport: " + (teleport ? "ON" : "OFF"), teleport ? ChatFormatting.GREEN : ChatFormatting.RED));
		if (this.mob instanceof EnderMan) {
			boolean pickup = TameHelper.isEndermanBlockPickupEnabled(this.mob);
			this.buttonInventory.setItem(8, button(pickup ? Items.GRASS_BLOCK : Items.BARRIER, "Block pickup: " + (pickup ? "ON" : "OFF"), pickup ? ChatFormatting.GREEN : ChatFormatting.RED));
		}
		// The switch button appears only when both controllers are in the inventory. handleButton
		// checks again before switching.
		this.buttonInventory.setItem(9, hasControllerPair(player) ? button(ModItems.MOB_UPGRADE_CONTROLLER, "Switch to Mob Upgrades", ChatFormatting.AQUA) : ItemStack.EMPTY);
		boolean attackPlayers = TameHelper.canAttackPlayers(this.mob);
		boolean attackTamedMobs = TameHelper.canAttackTamedMobs(this.mob);
		this.buttonInventory.setItem(10, button(ModItems.UI_ATTACK_PLAYERS_ICON, "Attack Players: " + (attackPlayers ? "ON" : "OFF"), attackPlayers ? ChatFormatting.GREEN : ChatFormatting.RED));
		this.buttonInventory.setItem(11, button(ModItems.UI_ATTACK_OTHER_TAMED_MOBS_ICON, "Attack other Tamed Mobs: " + (attackTamedMobs ? "ON" : "OFF"), attackTamedMobs ? ChatFormatting.GREEN : ChatFormatting.RED));
	}

	private void buildSelectorButtons(Player player) {
		// On the client, or without a server, this returns at once and leaves all buttons empty.
		if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.getServer() == null) {
			return;
		}
		TameHelper.getLoadedOwnedPets(serverPlayer);
		List<PetDirectoryState.PetEntry> livingPets = PetDirectoryState.get(serverPlayer.getServer()).getOwnedLivingPetsInCurrentDimension(serverPlayer);
		// The full list is filtered first and the page is clamped afterwards, because a change of
		// filter or a dead pet can leave the old page past the end. For example, on page 2 with
		// the list shrinking to 8 pets, pageCount is 1 and the page becomes 0.
		this.selectorEntries = livingPets.stream()
				.filter(entry -> matchesSelectorFilter(entry, this.selectorFilter))
				.toList();
		int pageCount = Math.max(1, (this.selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE);
		this.selectorPage = Math.max(0, Math.min(this.selectorPage, pageCount - 1));

		// Slots past the end of the list get a glass pane placeholder. handleSelectorButton
		// ignores clicks on them because their index is out of range.
		int start = this.selectorPage * PETS_PER_PAGE;
		for (int slot = 0; slot < PETS_PER_PAGE; slot++) {
			int index = start + slot;
			if (index >= this.selectorEntries.size()) {
				this.buttonInventory.setItem(slot, button(Items.GRAY_STAINED_GLASS_PANE, "Empty pet slot", ChatFormatting.DARK_GRAY));
				continue;
			}
			PetDirectoryState.PetEntry entry = this.selectorEntries.get(index);
			this.buttonInventory.setItem(slot, selectorPetStack(entry));
		}
		// Previous and next show an arrow only when that move is possible. The handler checks the
		// same bounds again.
		this.buttonInventory.setItem(9, button(this.selectorPage > 0 ? Items.ARROW : Items.GRAY_DYE, "Previous page", this.selectorPage > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
		this.buttonInventory.setItem(10, button(this.selectorPage + 1 < pageCount ? Items.ARROW : Items.GRAY_DYE, "Next page", this.selectorPage + 1 < pageCount ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
		// getSelectorFilterLabel parses this exact "Filter: X | Page" format, so both must change
		// together.
		this.buttonInventory.setItem(11, button(selectorFilterIcon(this.selectorFilter), "Filter: " + this.selectorFilter.label() + " | Page " + (this.selectorPage + 1) + "/" + pageCount + " | " + this.selectorEntries.size() + " pets", isUpgradeSelectorMenu() ? ChatFormatting.AQUA : ChatFormatting.RED));
	}

	private static Item selectorFilterIcon(SelectorFilter filter) {
		return switch (filter) {
			case ALL -> Items.COMPASS;
			case PASSIVE -> Items.WHEAT;
			case HOSTILE -> Items.IRON_SWORD;
			case NEUTRAL -> Items.SHIELD;
			case BOSS -> Items.NETHER_STAR;
		};
	}

	/**
	 * The namespace is dropped, so another namespace's "zombie" also counts as hostile. If the id
	 * cannot be parsed, the raw id in lower case is compared. Example: "minecraft:enderman" has
	 * the path "enderman", which is in no set, so it counts as Neutral.
	 */
	private static boolean matchesSelectorFilter(PetDirectoryState.PetEntry entry, SelectorFilter filter) {
		if (filter == SelectorFilter.ALL) {
			return true;
		}
		ResourceLocation id = ResourceLocation.tryParse(entry.entityTypeId());
		String path = id == null ? entry.entityTypeId().toLowerCase(Locale.ROOT) : id.getPath();
		if (filter == SelectorFilter.BOSS) {
			return BOSS_TYPES.contains(path);
		}
		if (BOSS_TYPES.contains(path)) {
			return false;
		}
		if (filter == SelectorFilter.HOSTILE) {
			return HOSTILE_TYPES.contains(path);
		}
		if (filter == SelectorFilter.PASSIVE) {
			return PASSIVE_TYPES.contains(path);
		}
		// Neutral: neither hostile nor passive.
		return !HOSTILE_TYPES.contains(path) && !PASSIVE_TYPES.contains(path);
	}

	/**
	 * The icon is the spawn egg of the registered entity type when one exists. Otherwise it is a
	 * name tag. The lore lines take the type id, the dimension without namespace, the coordinates
	 * and a hint that depends on the mode.
	 */
	private ItemStack selectorPetStack(PetDirectoryState.PetEntry entry) {
		Item icon = Items.NAME_TAG;
		ResourceLocation id = ResourceLocation.tryParse(entry.entityTypeId());
		if (id != null) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
			SpawnEggItem egg = SpawnEggItem.byId(type);
			if (egg != null) {
				icon = egg;
			}
		}
		ItemStack stack = button(icon, entry.displayName(), isUpgradeSelectorMenu() ? ChatFormatting.AQUA : ChatFormatting.RED);
		List<Component> lore = new ArrayList<>();
		lore.add(Component.translatable("ui.tameeverymob.pattern.da985348c548ef", entry.entityTypeId()).withStyle(ChatFormatting.GRAY));
		lore.add(Component.translatable("ui.tameeverymob.pattern.e43d55d4130449", shortDimension(entry.dimensionId())).withStyle(ChatFormatting.DARK_AQUA));
		lore.add(Component.translatable("ui.tameeverymob.pattern.793e65582331f7", entry.x(), entry.y(), entry.z()).withStyle(ChatFormatting.GRAY));
		lore.add((isUpgradeSelectorMenu() ? Component.translatable("ui.tameeverymob.choice.9a772558c46f7b") : Component.translatable("ui.tameeverymob.choice.3ac66fd430fd46")).withStyle(ChatFormatting.YELLOW));
		stack.set(DataComponents.LORE, new ItemLore(lore));
		return stack;
	}

	/**
	 * Example: "minecraft:the_nether" becomes "the_nether". An id without a colon is returned
	 * unchanged.
	 */
	private static String shortDimension(String id) {
		int separator = id.indexOf(':');
		return separator >= 0 ? id.substring(separator + 1) : id;
	}

	/**
	 * Checks run in this order: hidden, completed, active, otherwise locked. Slot 3 is the epic
	 * task and uses purple variants. The task definition is read only when the task is visible. A
	 * task that is visible but neither completed nor active gets a gray "[Locked]" name, yet its
	 * lore still shows the description and progress.
	 */
	private ItemStack taskButton(int slot) {
		boolean visible = PetUpgradeTasks.isVisible(this.mob, slot);
		boolean completed = PetUpgradeTasks.isCompleted(this.mob, slot);
		boolean active = PetUpgradeTasks.activeTaskSlot(this.mob) == slot;
		PetUpgradeTasks.TaskDefinition task = PetUpgradeTasks.task(this.mob, slot);
		boolean epicTask = slot == 3;
		Item item;
		ChatFormatting color;
		String status;
		if (!visible) {
			item = epicTask ? Items.PURPLE_STAINED_GLASS_PANE : Items.GRAY_STAINED_GLASS_PANE;
			color = ChatFormatting.DARK_GRAY;
			status = "Locked";
		} else if (completed) {
			item = epicTask ? Items.NETHER_STAR : Items.LIME_DYE;
			color = epicTask ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GREEN;
			status = "Completed";
		} else if (active) {
			item = epicTask ? Items.AMETHYST_SHARD : Items.TARGET;
			color = epicTask ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GOLD;
			status = "Active";
		} else {
			item = Items.GRAY_STAINED_GLASS_PANE;
			color = ChatFormatting.GRAY;
			status = "Locked";
		}
		String name = !visible
				? "Task " + slot + " [Locked]"
				: completed
						? "Task " + slot + ": " + task.name() + " [Completed]"
						: active
						? "Task " + slot + ": " + task.name() + " [Active]"
						: "Task " + slot + " [Locked]";
		ItemStack stack = button(item, name, color);
		List<Component> lore = new ArrayList<>();
		if (visible) {
			lore.add(Component.literal(task.description()).withStyle(ChatFormatting.GRAY));
			lore.add(Component.translatable("ui.tameeverymob.pattern.b6cb79cddc73a2", PetUpgradeTasks.progressText(this.mob, slot)).withStyle(ChatFormatting.AQUA));
			lore.add(Component.translatable("ui.tameeverymob.pattern.66816bee51c2a4", formatRequired(task)).withStyle(ChatFormatting.DARK_AQUA));
		} else {
			lore.add(Component.translatable("ui.tameeverymob.literal.885324f7f0d992").withStyle(ChatFormatting.DARK_GRAY));
		}
		lore.add(Component.translatable("ui.tameeverymob.pattern.8c0b936beec359", status).withStyle(epicTask && (completed || active) ? ChatFormatting.LIGHT_PURPLE : completed ? ChatFormatting.GREEN : active ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
		stack.set(DataComponents.LORE, new ItemLore(lore));
		return stack;
	}

	private static String formatRequired(PetUpgradeTasks.TaskDefinition task) {
		// Integer division rounds down, and the result is never below 0. For example, a
		// requirement of 6000 ticks shows "5 min" and 1800 ticks shows "1 min".
		if (task.kind() == PetUpgradeTasks.TaskKind.BOND_TICKS) {
			// 1200 ticks per minute
			return Math.max(0, task.required() / 1200) + " min";
		}
		if (task.kind() == PetUpgradeTasks.TaskKind.FOLLOW_DISTANCE || task.kind() == PetUpgradeTasks.TaskKind.RIDE_DISTANCE) {
			return task.required() + " blocks";
		}
		return Integer.toString(task.required());
	}

	/**
	 * All four display slots are cleared first, so leaving the upgrade menu or losing the mob
	 * shows empty slots. Slot 1 skips the lock check that slotDisplay applies to slots 2-4.
	 */
	private void syncEquipmentSlots() {
		for (int i = 0; i < this.equipmentInventory.getContainerSize(); i++) {
			this.equipmentInventory.setItem(i, ItemStack.EMPTY);
		}

		if (!isUpgradeMenu() || this.mob == null) {
			return;
		}

		this.equipmentInventory.setItem(0, displayEquipment(1, TameHelper.getPetEquipment(this.mob), TameHelper.getPetEquipmentStack(this.mob, 1)));
		this.equipmentInventory.setItem(1, slotDisplay(2, TameHelper.getPetEquipment2(this.mob)));
		this.equipmentInventory.setItem(2, slotDisplay(3, TameHelper.getPetEquipment3(this.mob)));
		this.equipmentInventory.setItem(3, slotDisplay(4, TameHelper.getPetEquipment4(this.mob)));
	}

	private ItemStack slotDisplay(int slot, PetEquipmentType equipment) {
		if (!PetUpgradeTasks.isUnlocked(this.mob, slot)) {
			// Slot 4 depends on task 3 and every other slot on the previous task. For example,
			// slot 2 needs task 1 and slot 3 needs task 2.
			int requiredTask = slot == 4 ? 3 : slot - 1;
			return button(Items.BARRIER, "Slot " + slot + " locked - complete Task " + requiredTask, ChatFormatting.RED);
		}
		return displayEquipment(slot, equipment, TameHelper.getPetEquipmentStack(this.mob, slot));
	}

	private ItemStack displayEquipment(int slot, PetEquipmentType equipment, ItemStack storedStack) {
		// A copy of the stored stack is preferred so the display keeps that stack's data while
		// renaming it leaves the stored stack alone. Otherwise a stack is built from the equipment
		// type. If that is empty, a dye placeholder is shown, purple when the slot takes epic
		// upgrades.
		ItemStack display = storedStack != null && !storedStack.isEmpty() ? storedStack.copy() : ModItems.createPetEquipmentStack(equipment);
		boolean epicSlot = EpicSlotRules.acceptsEpic(this.mob, slot);
		if (display.isEmpty()) {
			display = new ItemStack(epicSlot ? Items.PURPLE_DYE : Items.LIGHT_GRAY_DYE);
			display.set(DataComponents.CUSTOM_NAME,
					(epicSlot ? Component.translatable("ui.tameeverymob.choice.c2219fa6b868b1", slot) : Component.translatable("ui.tameeverymob.choice.0cfba2974ffcf6", slot)).withStyle(epicSlot ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
			return display;
		}
		String prefix = epicSlot ? "Epic Slot " + slot : "Slot " + slot;
		display.set(DataComponents.CUSTOM_NAME, Component.literal(prefix + ": " + equipment.label()).withStyle(epicSlot ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.AQUA));
		return display;
	}

	/**
	 * The colour of the custom name is what isGreenButton later reads back on the client.
	 */
	private static ItemStack button(Item item, String name, ChatFormatting formatting) {
		ItemStack stack = new ItemStack(item);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal(name).withStyle(formatting));
		return stack;
	}

	@Override
	public void clicked(int slotIndex, int button, ClickType actionType, Player player) {
		// Button slots never reach super.clicked, so their icons cannot be picked up or moved.
		// Equipment menu indices 12-15 map to pet slots 1-4, for example 15 - 12 + 1 = 4.
		if (slotIndex >= 0 && slotIndex < BUTTON_COUNT) {
			handleButton(slotIndex, player);
			return;
		}
		if (slotIndex >= EQUIPMENT_SLOT_1_INDEX && slotIndex <= EQUIPMENT_SLOT_4_INDEX) {
			handleEquipmentSlot(player, slotIndex - EQUIPMENT_SLOT_1_INDEX + 1);
			return;
		}
		super.clicked(slotIndex, button, actionType, player);
	}

	/**
	 * Selector and global clicks do not check ownership of a specific mob. Per-pet clicks require
	 * the clicking player to own the mob.
	 */
	private void handleButton(int slot, Player player) {
		if (isPetSelectorMenu()) {
			handleSelectorButton(slot, player);
			return;
		}

		if (isGlobalControlMenu()) {
			handleGlobalButton(slot, player);
			return;
		}

		if (this.mob == null || !TameHelper.isOwner(this.mob, player)) {
			return;
		}

		if (isUpgradeMenu()) {
			// In the upgrade menu only slot 6 (controller switch) and slot 3 (take the enderman's
			// block) react. Every other button does nothing.
			if (slot == 6 && hasControllerPair(player)) {
				switchControllerMenu(player, MODE_BEHAVIOR);
			} else if (slot == 3 && this.mob instanceof EnderMan enderman && enderman.getCarriedBlock() != null) {
				// The item is built before the block is cleared, because after
				// setCarriedBlock(null) the block is no longer available. If the inventory is
				// full, the item is dropped.
				ItemStack block = new ItemStack(enderman.getCarriedBlock().getBlock().asItem());
				enderman.setCarriedBlock(null);
				if (!player.getInventory().add(block)) {
					player.drop(block, false);
				}
				refreshMenu(player);
			}
			return;
		}

		// A change to movement or combat first detaches the pet from StationDuty.
		if (slot >= 0 && slot <= 5) {
			StationDuty.detach(this.mob);
		}

		// Cases that return skip the tracking and refresh at the end. Cases that complete fall
		// through to PetDirectoryState.track and refreshMenu.
		switch (slot) {
			case 0 -> {
				TameHelper.setBehavior(this.mob, BehaviorMode.FOLLOW);
				grant(player, "movement_behavior");
			}
			case 1 -> {
				TameHelper.setBehavior(this.mob, BehaviorMode.STAY);
				grant(player, "movement_behavior");
			}
			case 2 -> {
				TameHelper.setBehavior(this.mob, BehaviorMode.WANDER);
				grant(player, "movement_behavior");
			}
			case 3 -> {
				TameHelper.setCombat(this.mob, CombatMode.PASSIVE);
				grant(player, "combat_behavior");
			}
			case 4 -> {
				TameHelper.setCombat(this.mob, CombatMode.DEFENSIVE);
				grant(player, "combat_behavior");
			}
			case 5 -> {
				if (!TameHelper.canUseAggressiveMode(this.mob)) {
					player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.20ea5ad747fa76"), true);
					return;
				}
				TameHelper.setCombat(this.mob, CombatMode.AGGRESSIVE);
				grant(player, "combat_behavior");
				if (isNormallyPeaceful(this.mob)) {
					grant(player, "aggressive_pet");
				}
			}
			case 6 -> {
				// Remotely, only the unavailable message is shown. Nearby, the click shows a
				// message and changes no pet state.
				if (this.remoteAccess) {
					player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.f65a9675d11d6d"), true);
					return;
				}
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.b113c031b9e363"), true);
			}
			case 7 -> TameHelper.setTeleportEnabled(this.mob, !TameHelper.isTeleportEnabled(this.mob));
			case 8 -> {
				if (this.mob instanceof EnderMan) {
					TameHelper.setEndermanBlockPickupEnabled(this.mob, !TameHelper.isEndermanBlockPickupEnabled(this.mob));
				} else {
					return;
				}
			}
			case 9 -> {
				if (hasControllerPair(player)) {
					switchControllerMenu(player, MODE_UPGRADES);
				}
				return;
			}
			case 10 -> TameHelper.setAttackPlayers(this.mob, !TameHelper.canAttackPlayers(this.mob));
			case 11 -> TameHelper.setAttackTamedMobs(this.mob, !TameHelper.canAttackTamedMobs(this.mob));
			default -> {
				return;
			}
		}
		// The pet is recorded after the change and before the rebuild, so the new state is stored
		// along with the refreshed icons.
		PetDirectoryState.track(this.mob);
		refreshMenu(player);
	}

	private void handleSelectorButton(int slot, Player player) {
		// Selector entries exist only on a server player, so clients and menus without a server
		// ignore clicks.
		if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.getServer() == null) {
			return;
		}

		if (slot == 9) {
			if (this.selectorPage > 0) {
				this.selectorPage--;
			}
			refreshMenu(player);
			return;
		}
		if (slot == 10) {
			// Uses the same ceiling formula as buildSelectorButtons. Paging stops at the first and
			// last page.
			int pageCount = Math.max(1, (this.selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE);
			if (this.selectorPage + 1 < pageCount) {
				this.selectorPage++;
			}
			refreshMenu(player);
			return;
		}
		if (slot == 11) {
			this.selectorFilter = this.selectorFilter.next();
			// The page resets to 0 because the new filter can produce a shorter list.
			this.selectorPage = 0;
			refreshMenu(player);
			player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.b1badac2374eac", this.selectorFilter.label()), true);
			return;
		}
		if (slot < 0 || slot >= PETS_PER_PAGE) {
			return;
		}
		// Example: page 1, slot 4 gives index 9 + 4 = 13.
		int index = this.selectorPage * PETS_PER_PAGE + slot;
		if (index >= this.selectorEntries.size()) {
			return;
		}

		PetDirectoryState directory = PetDirectoryState.get(serverPlayer.getServer());
		// A null result means the entry could not be resolved to a pet. The player gets a message,
		// and the refresh rebuilds the list from the directory.
		PetDirectoryState.ResolvedPet resolved = directory.resolve(serverPlayer, this.selectorEntries.get(index), true);
		if (resolved == null) {
			player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.a46dfa5c277c1d"), true);
			refreshMenu(player);
			return;
		}

		// The resolved pet is passed along so the per-pet menu can be opened for a pet that is not
		// nearby.
		int targetMode = isUpgradeSelectorMenu() ? MODE_UPGRADES : MODE_BEHAVIOR;
		MobMenuOpener.openMobMenu(serverPlayer, resolved.mob(), targetMode, resolved);
	}

	private void handleGlobalButton(int slot, Player player) {
		// The controller check is repeated because the button may still show after the player lost
		// the upgrade controller. The refresh then removes it.
		if (slot == 8 && !hasItem(player, ModItems.MOB_UPGRADE_CONTROLLER)) {
			refreshMenu(player);
			return;
		}
		if (slot == 7 || slot == 8) {
			if (player instanceof ServerPlayer serverPlayer) {
				int targetMode = slot == 8 ? MODE_SELECT_UPGRADES : MODE_SELECT_BEHAVIOR;
				// The current menu is closed before the selector is opened through the server's
				// executor.
				serverPlayer.closeContainer();
				serverPlayer.getServer().execute(() -> MobMenuOpener.openPetSelector(serverPlayer, targetMode));
			}
			return;
		}

		// As in the per-pet menu, movement and combat commands first detach every loaded owned pet
		// from StationDuty.
		if (slot >= 0 && slot <= 5) {
			for (Mob pet : TameHelper.getLoadedOwnedPets(player)) {
				StationDuty.detach(pet);
			}
		}

		// changed is the count the TameHelper bulk setters return. The advancement is granted only
		// when at least one pet changed, while the count message is always shown. Slots 9-11 reach
		// the default branch.
		int changed;
		switch (slot) {
			case 0 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.FOLLOW);
			case 1 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.STAY);
			case 2 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.WANDER);
			case 3 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.PASSIVE);
			case 4 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.DEFENSIVE);
			case 5 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.AGGRESSIVE);
			case 6 -> changed = TameHelper.setLoadedOwnedPetsTeleport(player, !TameHelper.areLoadedOwnedPetsTeleportEnabled(player));
			default -> {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.3c82d684686f57"), true);
				return;
			}
		}

		if (changed > 0) {
			grant(player, "all_at_once");
		}
		player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.7915916029228b", changed), true);
		refreshMenu(player);
	}

	private void handleEquipmentSlot(Player player, int slot) {
		// Checks run in this order: menu and owner, slot unlock, Double Epic item, empty cursor,
		// equipment item, content fit, slot rules, then the swap.
		if (!isUpgradeMenu() || this.mob == null || !TameHelper.isOwner(this.mob, player)) {
			return;
		}
		if (!PetUpgradeTasks.isUnlocked(this.mob, slot)) {
			int requiredTask = slot == 4 ? 3 : slot - 1;
			player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.251847c1808af0", slot, requiredTask), true);
			return;
		}

		ItemStack cursor = this.getCarried();
		// A Double Epic upgrade on the cursor is used for EpicSlotRules.unlock and is never
		// equipped. One item is used only when the unlock succeeds. For example, 3 on the cursor
		// leave 2.
		if (cursor.is(ModItems.DOUBLE_EPIC_UPGRADE)) {
			if (EpicSlotRules.unlock(this.mob, slot)) {
				ItemStack remaining = cursor.copy();
				remaining.shrink(1);
				this.setCarried(remaining.isEmpty() ? ItemStack.EMPTY : remaining);
				PetDirectoryState.track(this.mob);
				refreshMenu(player);
			} else {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.403da4d4817aaa"), true);
			}
			return;
		}
		PetEquipmentType oldEquipment = TameHelper.getPetEquipment(this.mob, slot);
		if (cursor.isEmpty()) {
			// With an empty cursor, an empty slot that holds an epic unlock gives the upgrade back
			// on the cursor. The cursor was empty, so nothing is overwritten.
			if (oldEquipment == PetEquipmentType.NONE && EpicSlotRules.remove(this.mob, slot)) {
				this.setCarried(new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE));
				PetDirectoryState.track(this.mob);
				refreshMenu(player);
				return;
			}
			if (oldEquipment == PetEquipmentType.NONE) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.0988ce9c1059c6"), true);
				return;
			}
			// The stored stack is read before the slot is cleared, then placed on the empty
			// cursor.
			ItemStack removed = TameHelper.getPetEquipmentStack(this.mob, slot);
			TameHelper.setPetEquipment(this.mob, slot, PetEquipmentType.NONE);
			this.setCarried(removed);
			player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.8b56bd033d866c", slot), true);
			PetDirectoryState.track(this.mob);
			refreshMenu(player);
			return;
		}

		if (!ModItems.isPetEquipmentItem(cursor)) {
			player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.c3e059ece373c5"), true);
			return;
		}

		PetEquipmentType newEquipment = ModItems.getPetEquipmentType(cursor);
		if (!ContentUpgrades.fits(this.mob, newEquipment)) {
			player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.339270d1f6a9f5"), true);
			return;
		}
		if (!TameHelper.canAddPetEquipment(this.mob, newEquipment, slot)) {
			// Epic equipment outside slot 4 gets its own message. Otherwise the message depends on
			// the equipment type.
			if (newEquipment.isEpic() && slot != 4) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.69e12081db5bcc"), true);
			} else if (newEquipment == PetEquipmentType.BEST_BODY) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.4b44acfd617a24"), true);
			} else if (newEquipment == PetEquipmentType.ETERNAL_STINGER) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.d584c4831a3b75"), true);
			} else if (newEquipment == PetEquipmentType.RIDE_MOBS) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.4d0f54e60b16d1"), true);
			} else if (newEquipment == PetEquipmentType.BOSS_POWER) {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.7f00419bdc94c2"), true);
			} else {
				player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.31138091a2a9d9"), true);
			}
			return;
		}

		// The old stack is read before it is overwritten. A single copy is equipped and the cursor
		// shrinks by one. The old stack goes to the inventory, or is dropped, rather than onto the
		// cursor, which may still hold items.
		ItemStack oldStack = TameHelper.getPetEquipmentStack(this.mob, slot);
		ItemStack equippedCopy = cursor.copyWithCount(1);
		TameHelper.setPetEquipment(this.mob, slot, newEquipment, equippedCopy);
		ItemStack remainingCursor = cursor.copy();
		remainingCursor.shrink(1);
		this.setCarried(remainingCursor.isEmpty() ? ItemStack.EMPTY : remainingCursor);
		if (!oldStack.isEmpty() && !player.getInventory().add(oldStack)) {
			player.drop(oldStack, false);
		}
		player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.7dcbc9212fbd1b", newEquipment.label(), slot), true);
		if (player instanceof ServerPlayer serverPlayer) {
			ModAdvancements.grant(serverPlayer, "upgrade_equipped");
		}
		PetDirectoryState.track(this.mob);
		refreshMenu(player);
	}

	/**
	 * A null player falls back to the viewer, so the selector and controller checks still have a
	 * player.
	 */
	private void refreshMenu(Player player) {
		buildButtons(player == null ? this.viewer : player);
		syncEquipmentSlots();
		this.broadcastChanges();
	}

	private void refreshMenu() {
		refreshMenu(null);
	}

	@Override
	public void broadcastChanges() {
		// The server calls broadcastChanges repeatedly for an open menu. Renewing here keeps
		// remotePet current in PetDirectoryState for as long as the menu is open.
		PetDirectoryState.renew(this.remotePet);
		// In the upgrade menu, task progress and equipment are rebuilt on every broadcast, so
		// changes made outside this menu appear without a click.
		if (this.mob != null && isUpgradeMenu()) {
			buildButtons(this.viewer);
			syncEquipmentSlots();
		}
		super.broadcastChanges();
	}

	private boolean hasControllerPair(Player player) {
		if (player == null) {
			return false;
		}
		boolean behavior = false;
		boolean upgrades = false;
		// Every index of the inventory container is scanned. The loop stops early once both
		// controllers have been seen.
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			ItemStack stack = player.getInventory().getItem(i);
			behavior |= stack.is(ModItems.MOB_BEHAVIOR_CONTROLLER);
			upgrades |= stack.is(ModItems.MOB_UPGRADE_CONTROLLER);
			if (behavior && upgrades) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasItem(Player player, Item item) {
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			if (player.getInventory().getItem(i).is(item)) {
				return true;
			}
		}
		return false;
	}

	private static void grant(Player player, String advancement) {
		if (player instanceof ServerPlayer serverPlayer) {
			ModAdvancements.grant(serverPlayer, advancement);
		}
	}

	private static boolean isNormallyPeaceful(Mob mob) {
		// Uses the registry path of the mob's type, matched against the same PASSIVE_TYPES that
		// the selector uses.
		return PASSIVE_TYPES.contains(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath());
	}

	public boolean hasControllerSwitch() {
		return hasControllerPair(this.viewer);
	}

	public boolean canWearPetArmour() {
		// Without a mob, the answer is whether button 4 holds the "Armour compatible" marker.
		// buildButtons sets it only in the upgrade menu and only when compatible.
		if (this.mob != null) {
			return TameHelper.canWearPetArmour(this.mob);
		}
		return isUpgradeMenu() && this.slots.size() > 4 && !this.getSlot(4).getItem().isEmpty();
	}

	public boolean canUsePetSword() {
		if (this.mob != null) {
			return TameHelper.canUsePetSword(this.mob);
		}
		return isUpgradeMenu() && this.slots.size() > 5 && !this.getSlot(5).getItem().isEmpty();
	}

	/**
	 * The mob is captured before the container closes. The queued task checks again that the mob
	 * is alive and owned before it opens the other menu.
	 */
	private void switchControllerMenu(Player player, int targetMode) {
		if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.getServer() == null) {
			return;
		}
		Mob target = this.mob;
		serverPlayer.closeContainer();
		serverPlayer.getServer().execute(() -> {
			if (target.isAlive() && TameHelper.isOwner(target, serverPlayer)) {
				MobMenuOpener.openMobMenu(serverPlayer, target, targetMode);
			}
		});
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		// Both calls run even when the menu closes for being out of range. MobControlSession is
		// ended only when there is a mob.
		if (this.mob != null) {
			MobControlSession.end(player.getUUID(), this.mob);
		}
		PetDirectoryState.release(this.remotePet);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		// Shift-clicking works only in the upgrade menu, for the owner, and only from player
		// inventory slots, index 16 and up.
		if (!isUpgradeMenu() || this.mob == null || !TameHelper.isOwner(this.mob, player)) {
			return ItemStack.EMPTY;
		}
		// Only player inventory slots can be shift-clicked into the pet's equipment.
		if (slotIndex <= EQUIPMENT_SLOT_4_INDEX || slotIndex >= this.slots.size()) {
			return ItemStack.EMPTY;
		}

		Slot sourceSlot = this.getSlot(slotIndex);
		if (sourceSlot == null || !sourceSlot.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack sourceStack = sourceSlot.getItem();
		if (!ModItems.isPetEquipmentItem(sourceStack)) {
			return ItemStack.EMPTY;
		}

		PetEquipmentType equipment = ModItems.getPetEquipmentType(sourceStack);
		int targetSlot = findShiftUpgradeSlot(equipment);
		if (targetSlot <= 0) {
			return ItemStack.EMPTY;
		}

		// Returning a copy of the stack instead of EMPTY lets the vanilla quick-move loop call
		// again while the slot holds the same item. A stack of upgrades then fills free slots one
		// by one until findShiftUpgradeSlot returns -1.
		ItemStack original = sourceStack.copy();
		equipShiftUpgrade(player, sourceSlot, sourceStack, equipment, targetSlot);
		return original;
	}

	/**
	 * Epic equipment tries slot 4 first. Otherwise the lowest free slot that accepts the equipment
	 * is used. For example, with slot 1 full and slot 2 free, a non-epic upgrade goes to slot 2.
	 */
	private int findShiftUpgradeSlot(PetEquipmentType equipment) {
		if (equipment == null || equipment == PetEquipmentType.NONE) {
			return -1;
		}
		if (equipment.isEpic() && isShiftUpgradeSlotAvailable(equipment, 4)) {
			return 4;
		}
		for (int slot = 1; slot <= 4; slot++) {
			if (isShiftUpgradeSlotAvailable(equipment, slot)) {
				return slot;
			}
		}
		return -1;
	}

	private boolean isShiftUpgradeSlotAvailable(PetEquipmentType equipment, int slot) {
		// A slot counts only when it is empty, TameHelper accepts the equipment there, and
		// ContentUpgrades says it fits the mob.
		return TameHelper.getPetEquipment(this.mob, slot) == PetEquipmentType.NONE
				&& TameHelper.canAddPetEquipment(this.mob, equipment, slot)
				&& ContentUpgrades.fits(this.mob, equipment);
	}

	private void equipShiftUpgrade(Player player, Slot sourceSlot, ItemStack sourceStack, PetEquipmentType equipment, int targetSlot) {
		ItemStack oldStack = TameHelper.getPetEquipmentStack(this.mob, targetSlot);
		// One item is copied into the pet. The source stack is then shrunk in place and written
		// back through setByPlayer, which clears the slot when it runs out.
		TameHelper.setPetEquipment(this.mob, targetSlot, equipment, sourceStack.copyWithCount(1));
		sourceStack.shrink(1);
		sourceSlot.setByPlayer(sourceStack.isEmpty() ? ItemStack.EMPTY : sourceStack);
		sourceSlot.setChanged();
		if (!oldStack.isEmpty() && !player.getInventory().add(oldStack)) {
			player.drop(oldStack, false);
		}
		if (player instanceof ServerPlayer serverPlayer) {
			ModAdvancements.grant(serverPlayer, "upgrade_equipped");
		}
		PetDirectoryState.track(this.mob);
		refreshMenu(player);
	}

	@Override
	public boolean stillValid(Player player) {
		// Selector and global menus are not tied to a mob and stay open. A menu without a mob
		// always passes. Otherwise the mob must be alive and owned, and either opened remotely or
		// within 10 blocks, since the squared distance must be under 100.
		if (isGlobalControlMenu() || isPetSelectorMenu()) {
			return true;
		}
		return this.mob == null || this.mob.isAlive() && TameHelper.isOwner(this.mob, player) && (this.remoteAccess || TameHelper.squaredDistanceToPet(player, this.mob) < 100.0D);
	}

	public BehaviorMode getCurrentBehaviorMode() {
		if (this.mob != null) {
			return TameHelper.getBehavior(this.mob);
		}
		// Without a mob, the mode is found from the button colours: STAY if button 1 is green,
		// WANDER if button 2 is, and FOLLOW otherwise.
		if (isGreenButton(1)) {
			return BehaviorMode.STAY;
		}
		if (isGreenButton(2)) {
			return BehaviorMode.WANDER;
		}
		return BehaviorMode.FOLLOW;
	}

	public CombatMode getCurrentCombatMode() {
		if (this.mob != null) {
			return TameHelper.getCombat(this.mob);
		}
		// Same fallback: DEFENSIVE or AGGRESSIVE from green buttons 4 or 5, and PASSIVE otherwise.
		if (isGreenButton(4)) {
			return CombatMode.DEFENSIVE;
		}
		if (isGreenButton(5)) {
			return CombatMode.AGGRESSIVE;
		}
		return CombatMode.PASSIVE;
	}

	public boolean getCurrentTeleportEnabled() {
		// Reads behavior-menu button 7, where an ender pearl means teleport is on and an ender eye
		// means it is off.
		ItemStack teleportButton = this.getSlot(7).getItem();
		return !teleportButton.isEmpty() && teleportButton.is(Items.ENDER_PEARL);
	}

	public boolean getCurrentAttackPlayers() {
		return isGreenButton(10);
	}

	public boolean getCurrentAttackTamedMobs() {
		return isGreenButton(11);
	}

	private boolean isGreenButton(int slotIndex) {
		ItemStack stack = this.getSlot(slotIndex).getItem();
		// Buttons without a colour, and empty slots, count as not green.
		if (stack.isEmpty() || stack.getHoverName().getStyle().getColor() == null) {
			return false;
		}
		// 0x55FF55 is the colour of ChatFormatting.GREEN
		return stack.getHoverName().getStyle().getColor().getValue() == 0x55FF55;
	}
}
