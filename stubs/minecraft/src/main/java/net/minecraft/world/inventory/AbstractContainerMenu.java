// Stand-in for Minecraft's AbstractContainerMenu (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** What a player has open: slots of a container and of the player's inventory. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Adds the player's 27 main slots and 9 hotbar slots. */
    protected void addPlayerSlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
    }


    private final java.util.List<ContainerData> dataSlots = new java.util.ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    /** Glue: the client's copy of this menu, which broadcastChanges keeps in step (set when the server opens the menu). */
    public AbstractContainerMenu remoteMenu;

    public Slot getSlot(int index) { return slots.get(index); }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    /** A synced value arrived from the server. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    /** Sends what changed to the client: each slot's stack and each synced value. */
    public void broadcastChanges() {
        AbstractContainerMenu remote = remoteMenu;
        if (remote == null) return;
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
        int id = 0;
        for (ContainerData data : dataSlots) for (int i = 0; i < data.getCount(); i++) remote.setData(id++, data.get(i));
        remote.setCarried(carried.copy());
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    /** A menu button was clicked (enchanting options and the like); true when it did something. */
    public boolean clickMenuButton(Player player, int id) { return false; }

    /** Shift-click on a slot: moves its stack elsewhere; EMPTY when nothing (more) can move. */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /** A slot was clicked: picks up, places or swaps with the carried stack, or quick-moves. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (type == ClickType.PICKUP) {
            if (slotId < 0 || slotId >= slots.size()) {
                if (slotId == -999 && !carried.isEmpty()) {
                    player.drop(button == 0 ? carried : carried.split(1), true);
                    if (button == 0) carried = ItemStack.EMPTY;
                }
                return;
            }
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            if (carried.isEmpty()) {
                if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                    int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                    carried = slot.remove(amount);
                    slot.onTake(player, carried);
                }
            } else if (slot.mayPlace(carried)) {
                if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            }
            slot.setChanged();
        }
    }

    /** Moves the stack into the slots from start (inclusive) to end (exclusive), merging first; true if any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack target = slot.getItem();
                if (pass == 0) {
                    if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                        int max = slot.getMaxStackSize(target);
                        int room = max - target.getCount();
                        if (room > 0) {
                            int n = Math.min(room, stack.getCount());
                            target.grow(n);
                            stack.shrink(n);
                            slot.setChanged();
                            moved = true;
                        }
                    }
                } else if (target.isEmpty() && slot.mayPlace(stack)) {
                    int n = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                    slot.setByPlayer(stack.split(n));
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        return moved;
    }

    public abstract boolean stillValid(Player player);

    /** The player closed the menu. */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.level().isClientSide) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    /** A comparator's reading of a container block entity: 0 when empty, else 1 + 14 x fullness. */
    public static int getRedstoneSignalFromBlockEntity(BlockEntity blockEntity) {
        return blockEntity instanceof Container container ? getRedstoneSignalFromContainer(container) : 0;
    }

    public static int getRedstoneSignalFromContainer(Container container) {
        if (container == null) return 0;
        float fullness = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (!s.isEmpty()) fullness += (float) s.getCount() / Math.min(container.getMaxStackSize(), s.getMaxStackSize());
        }
        fullness /= container.getContainerSize();
        return (int) Math.floor(fullness * 14.0F) + (fullness > 0 ? 1 : 0);
    }
}
