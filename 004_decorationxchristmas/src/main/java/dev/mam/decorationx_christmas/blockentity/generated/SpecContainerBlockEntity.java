/*
 * Inventory block entity shared by every SpecContainerBlock block: it sizes its item list from the
 * block's slot count, saves and loads that list through ContainerHelper, and opens a chest-style
 * menu whose container slots refuse items that cannot go inside container items. It counts viewers
 * so the open sound plays on the first open and the close sound on the last close. spec() casts
 * the current block, so the name and sound paths require the entity to sit on a
 * SpecContainerBlock.
 */
package dev.mam.decorationx_christmas.blockentity.generated;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SpecContainerBlockEntity extends BaseContainerBlockEntity {

    /**
     * Replaced wholesale on load and by setItems; its size is the container size.
     */
    private NonNullList<ItemStack> items;
    /**
     * Current number of viewers; it is not saved, so it restarts at zero after a reload.
     */
    private int openCount;

    public SpecContainerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONTAINER, pos, state);
        // Example: a block reporting 27 slots gets 27 empty stacks here, and a 9x3 menu later.
        this.items = NonNullList.withSize(slotsOf(state), ItemStack.EMPTY);
    }

    private static int slotsOf(BlockState state) {
        // Falls back to 9 slots for any other block, so construction does not fail on an
        // unexpected block.
        return state.getBlock() instanceof SpecContainerBlock sc ? sc.containerSlots() : 9;
    }

    private SpecContainerBlock spec() {
        // Unchecked cast: throws ClassCastException if the current block is not a
        // SpecContainerBlock.
        return (SpecContainerBlock) getBlockState().getBlock();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(spec().containerTitleKey());
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> stacks) {
        this.items = stacks;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Items are written after the base container data, such as a custom name.
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh empty list is built first so slots absent from the tag end up empty instead of
        // keeping old stacks; its size comes from the current block, so saved slots beyond that
        // size are not loaded.
        this.items = NonNullList.withSize(slotsOf(getBlockState()), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory playerInventory) {
        // Chest-style menu rows from the slot count; only items that fit
        // inside container items may be placed.
        int rows = items.size() / 9;
        // Example: 18 slots give rows = 2 and GENERIC_9x2; every count other than 1 or 2 uses
        // GENERIC_9x3.
        MenuType<ChestMenu> type = switch (rows) {
            case 1 -> MenuType.GENERIC_9x1;
            case 2 -> MenuType.GENERIC_9x2;
            default -> MenuType.GENERIC_9x3;
        };
        // ChestMenu adds the container's rows * 9 slots before the player inventory slots, so the
        // loop below replaces only container slots.
        ChestMenu menu = new ChestMenu(type, id, playerInventory, this, rows);
        // Swap in item-filtered slots carrying the original position index.
        for (int i = 0; i < rows * 9; i++) {
            Slot old = menu.slots.get(i);
            // The new slot keeps the container slot number and screen position of the one it
            // replaces.
            Slot slot = new RestrictedSlot(this, old.getContainerSlot(), old.x, old.y);
            // menu.slots.set bypasses addSlot, which is what normally assigns index, so it is
            // copied by hand; without it clicks would resolve to the wrong slot.
            slot.index = old.index;
            menu.slots.set(i, slot);
        }
        return menu;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The same check applies to every slot, and RestrictedSlot routes menu placement through
        // it as well.
        return stack.getItem().canFitInsideContainerItems();
    }

    private static final class RestrictedSlot extends Slot {
        RestrictedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Delegates to the container, so the menu and the block entity share one filter.
            return container.canPlaceItem(getContainerSlot(), stack);
        }
    }

    @Override
    public void startOpen(Player user) {
        // Spectators and removed block entities are not counted as viewers.
        if (!remove && !user.isSpectator()) {
            // Post-increment: the open sound plays only on the step from 0 to 1 viewer.
            if (openCount++ == 0) playSound(true);
        }
    }

    @Override
    public void stopOpen(Player user) {
        // The openCount > 0 guard keeps an unmatched close from driving the count negative or
        // replaying the sound.
        if (!remove && !user.isSpectator() && openCount > 0) {
            if (--openCount == 0) playSound(false);
        }
    }

    private void playSound(boolean open) {
        Level level = getLevel();
        // Sound is played only on the server; the null player argument sends it to every nearby
        // player.
        if (level == null || level.isClientSide()) return;
        SpecContainerBlock spec = spec();
        // Pitch lies in [0.9, 1.0) because nextFloat returns a value in [0, 1).
        float pitch = 0.9F + level.getRandom().nextFloat() * 0.1F;
        level.playSound(null, getBlockPos(), open ? spec.openSound() : spec.closeSound(),
                SoundSource.BLOCKS, 0.5F, pitch);
    }

}
