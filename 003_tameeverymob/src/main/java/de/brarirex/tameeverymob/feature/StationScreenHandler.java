/*
 * Station menu with a pocket slot, the player's inventory and a glowstone fuel slot, plus 88
 * synced values describing the station, the selected pets and the saved routes. On the server the
 * values are read live from the station. On the client they land in a plain data holder and are
 * read back through value, routePetMask and selectedMask. Button ids sent to clickMenuButton drive
 * station settings, pet selection and route actions that go through StationRouteMarker. The
 * selected set lives with the menu and is pruned whenever the pocket's custom data changes.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.item.MobPocketItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/** Station container with pocket input, fuel input and server-managed menu buttons. */
public final class StationScreenHandler extends AbstractContainerMenu {
    /**
     * Slot order is pocket 0, main inventory 1 to 27, hotbar 28 to 36 and fuel 37; quickMoveStack
     * relies on these ranges.
     */
    public static final int FUEL_SLOT = 37;
    /**
     * Property layout: 0 to 8 hold station state and the selection, 9 to 34 hold point counts for
     * up to 26 routes, 35 holds the charge, and 36 to 87 hold two halves per route mask (36 + 26 ×
     * 2 = 88).
     */
    public static final int FUEL_PROPERTY = 35;
    public static final int ROUTE_MASK_START = 36;
    public static final int PROPERTY_COUNT = 88;

    private final StationBlockEntity station;
    private final Container inventory;
    private final Inventory playerInventory;
    private final ContainerData properties;
    /**
     * Game time of the last route refresh. Long.MIN_VALUE forces a refresh on the first read.
     */
    private long routeSnapshotTick = Long.MIN_VALUE;
    private List<StationBlockEntity.SavedRoute> routeSnapshot = List.of();
    /**
     * One bitmask per displayable route, with bit i set when pocket pet i follows that route.
     */
    private final int[] routeMasks = new int[26];
    private final Set<UUID> selected = new HashSet<>();
    /**
     * The custom data that previews was last built from; previews is rebuilt only when this
     * differs.
     */
    private CustomData previewData;
    private List<MobPocketItem.StationPreview> previews = List.of();

    /**
     * Client constructor. The position is unused; the menu gets a two-slot placeholder container
     * and plain data that is filled by syncing.
     */
    public StationScreenHandler(int id, Inventory playerInventory, BlockPos pos) {
        this(id, playerInventory, (StationBlockEntity) null);
    }

    public StationScreenHandler(
            int id,
            Inventory playerInventory,
            StationBlockEntity station) {
        super(FeatureRegistries.STATION_SCREEN, id);
        this.station = station;
        this.playerInventory = playerInventory;
        inventory = station == null ? new SimpleContainer(2) : station;
        // Server-side data reads the station on every get. set does nothing because every value is
        // derived.
        properties = station == null
                ? new SimpleContainerData(PROPERTY_COUNT)
                : new ContainerData() {
                    @Override
                    public int getCount() {
                        return PROPERTY_COUNT;
                    }

                    @Override
                    public int get(int i) {
                        return switch (i) {
                            case 0 -> station.enabled() ? 1 : 0;
                            case 1 -> station.mode();
                            case 2 -> station.radius();
                            case 3 -> station.points().size();
                            case 4 -> station.deployed();
                            // The mask is split into 16-bit halves because menu data is synced as
                            // 16-bit values; selectedMask rejoins them.
                            case 5 -> mask() & 0xFFFF;
                            case 6 -> mask() >>> 16;
                            case 7 -> station.routes().size();
                            case 8 -> station.pendingCount();
                            case FUEL_PROPERTY -> station.charge();
                            default -> {
                                // Refreshes at most once per game tick, so reading all 88 values
                                // during one sync reuses a single snapshot.
                                refreshRoutes();
                                if (i >= ROUTE_MASK_START) {
                                    // Example: i = 39 belongs to route (39 - 36) / 2 = 1 and is an
                                    // odd offset, so it yields the high 16 bits of routeMasks[1].
                                    int routeMask =
                                            routeMasks[(i - ROUTE_MASK_START) / 2];
                                    yield (i - ROUTE_MASK_START) % 2 == 0
                                            ? routeMask & 0xFFFF
                                            : routeMask >>> 16;
                                }
                                // Route point counts start at 9; rows beyond the saved routes read
                                // 0.
                                if (i < 9 || i - 9 >= routeSnapshot.size())
                                    yield 0;
                                yield routeSnapshot.get(i - 9)
                                        .points().size();
                            }
                        };
                    }

                    @Override
                    public void set(int i, int value) {
                    }
                };

        addSlot(new Slot(inventory, 0, 128, 58) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // On the client any accepted pocket may be placed; on the server the station
                // decides.
                return station == null
                        ? StationBlockEntity.acceptsPocket(stack)
                        : station.canPlaceItem(0, stack);
            }

            @Override
            public boolean mayPickup(Player p) {
                // Every pickup check first calls recallLoaded on the station, even when permission
                // is then refused.
                if (station != null)
                    station.recallLoaded();
                return station == null || station.canManage(p);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(
                        playerInventory,
                        col + row * 9 + 9,
                        128 + col * 18,
                        166 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 128 + col * 18, 224));
        // The fuel slot is added last so it gets index 37, matching FUEL_SLOT.
        addSlot(fuelSlot(148, 58));
        addDataSlots(properties);
    }

    private Slot fuelSlot(int x, int y) {
        return new Slot(inventory, 1, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only glowstone dust may be placed.
                return stack.is(Items.GLOWSTONE_DUST);
            }
        };
    }

    /**
     * Compares each pet's current route points with each saved route; equal point lists mark that
     * pet in that route's mask. Needs the station's level, so only the server instance can run it.
     */
    private void refreshRoutes() {
        long tick = station.getLevel().getGameTime();
        if (routeSnapshotTick == tick)
            return;
        routeSnapshotTick = tick;
        routeSnapshot = station.routes();
        Arrays.fill(routeMasks, 0);
        List<MobPocketItem.StationPreview> pets = previews();
        for (int row = 0; row < routeSnapshot.size(); row++) {
            for (int i = 0; i < pets.size(); i++) {
                if (station.points(pets.get(i).key())
                        .equals(routeSnapshot.get(row).points()))
                    routeMasks[row] |= 1 << i;
            }
        }
    }

    /**
     * Rebuilds a route mask from its two synced halves. The high half keeps 9 bits, so a mask
     * covers at most 25 pets. Indices outside 0 to 25 give 0.
     */
    public int routePetMask(int index) {
        return index < 0 || index >= 26 ? 0
                : value(ROUTE_MASK_START + index * 2) & 0xFFFF
                | (value(ROUTE_MASK_START + index * 2 + 1)
                & 0x1FF) << 16;
    }

    public int value(int i) {
        return properties.get(i);
    }

    /**
     * Client only: rebuilds the same 38 slots in the same index order at new positions, so slot
     * numbers still match the server. patrol moves the whole layout right and down.
     */
    public void compactClientLayout(boolean patrol) {
        if (station != null)
            return;
        int left = patrol ? 88 : 8;
        int top = patrol ? 134 : 124;
        List<Slot> layout = new ArrayList<>();
        layout.add(new Slot(inventory, 0, left, 54) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return (StationBlockEntity.acceptsPocket(stack));
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                layout.add(new Slot(
                        playerInventory,
                        col + row * 9 + 9,
                        left + col * 18,
                        top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++)
            layout.add(new Slot(
                    playerInventory,
                    col,
                    left + col * 18,
                    top + 58));
        layout.add(fuelSlot(left + 20, 54));
        for (int i = 0; i < layout.size(); i++) {
            // Each slot's index must match its place in slots, or clicks would address the wrong
            // slot.
            layout.get(i).index = i;
            slots.set(i, layout.get(i));
        }
    }

    public int selectedMask() {
        // Joined the same way as routePetMask: the low 16 bits come from property 5 and 9 more
        // bits from property 6.
        return value(5) & 0xFFFF | (value(6) & 0x1FF) << 16;
    }

    /**
     * Rebuilds previews only when the pocket's custom data differs, null included. It then drops
     * selected pets that are no longer in the pocket.
     */
    private List<MobPocketItem.StationPreview> previews() {
        ItemStack stack = inventory.getItem(0);
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (!Objects.equals(data, previewData)) {
            previewData = data;
            previews = MobPocketItem.stationPreviews(stack);
            Set<UUID> keys = new HashSet<>();
            for (var preview : previews)
                keys.add(preview.key());
            selected.retainAll(keys);
        }
        return previews;
    }

    /**
     * Bit i marks preview i as selected. For example, previews A, B and C with A and C selected
     * give 0b101 = 5.
     */
    private int mask() {
        int mask = 0;
        List<MobPocketItem.StationPreview> list = previews();
        for (int i = 0; i < list.size(); i++)
            if (selected.contains(list.get(i).key()))
                mask |= 1 << i;

        return mask;
    }

    /**
     * Action ids: 0 to 3 configure the station, 4 starts drawing for the selection, 6 toggles all
     * pets, 7 to 31 toggle one pet, 100 to 125 show a route, and 200 to 225 remove a route. Every
     * action except 0 to 3 requires mode 1.
     */
    @Override
    public boolean clickMenuButton(Player player, int action) {
        if (station == null || !stillValid(player))
            return false;
        if (action >= 0 && action <= 3) {
            station.configure(action, player);
            // Switching to mode 0 drops the selection.
            if (station.mode() == 0)
                selected.clear();
            return true;
        }
        if (station.mode() != 1)
            return false;
        if (action == 4) {
            // Prunes stale keys before the selection is copied.
            previews();
            if (selected.isEmpty()
                    || !(player instanceof ServerPlayer serverPlayer))
                return false;
            StationRouteMarker.begin(
                    serverPlayer,
                    station,
                    Set.copyOf(selected));
            return true;
        }
        if (action == 6) {
            List<MobPocketItem.StationPreview> list = previews();
            if (list.isEmpty())
                return false;
            // When every pet is already selected this clears them; otherwise it selects every pet.
            if (selected.size() == list.size()) {
                selected.clear();
            } else {
                selected.clear();
                for (var preview : list)
                    selected.add(preview.key());
            }
            // Pushes the changed mask to the client right away.
            broadcastChanges();
            return true;
        }
        if (action >= 7 && action <= 31) {
            List<MobPocketItem.StationPreview> list = previews();
            // Action 7 maps to preview 0, so at most 25 pets can be toggled.
            if (action - 7 >= list.size())
                return false;
            UUID key = list.get(action - 7).key();
            if (!selected.remove(key))
                selected.add(key);
            broadcastChanges();
            return true;
        }
        if (action >= 100 && action < 126
                && player instanceof ServerPlayer serverPlayer) {
            return StationRouteMarker.show(
                    serverPlayer,
                    station,
                    action - 100);
        }
        if (action >= 200 && action < 226) {
            if (action - 200 >= station.routes().size())
                return false;
            // All sessions on this station end before the route list changes, so no session
            // outlives the list it started from.
            StationRouteMarker.cancelStation(station);
            return station.removeRoute(action - 200);
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return station == null || station.stillValid(player);
    }

    /**
     * Returns a copy of the moved stack, or EMPTY when nothing moved, which ends the repeated
     * shift-click loop in AbstractContainerMenu.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 0 || index >= slots.size())
            return ItemStack.EMPTY;

        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player))
            return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // The pocket and fuel go back to the player inventory, trying the last hotbar slot first.
        if (index == 0 || index == FUEL_SLOT) {
            if (!moveItemStackTo(stack, 1, 37, true))
                return ItemStack.EMPTY;

        } else if (slots.get(FUEL_SLOT).mayPlace(stack)) {
            // Glowstone from the inventory goes only to the fuel slot; if that slot is full, the
            // move stops rather than falling back.
            if (!moveItemStackTo(stack, FUEL_SLOT, FUEL_SLOT + 1, false))
                return ItemStack.EMPTY;

        } else if (slots.get(0).mayPlace(stack)) {
            // Accepted pockets go to slot 0.
            if (!moveItemStackTo(stack, 0, 1, false))
                return ItemStack.EMPTY;

        } else if (index < 28) {
            // Main inventory items move to the hotbar; hotbar items move to the main inventory.
            if (!moveItemStackTo(stack, 28, 37, false))
                return ItemStack.EMPTY;

        } else if (!moveItemStackTo(stack, 1, 28, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied source slot is cleared through setByPlayer; otherwise setChanged records the
        // reduced count.
        if (stack.isEmpty())
            slot.setByPlayer(ItemStack.EMPTY);
        else
            slot.setChanged();
        return copy;
    }
}
