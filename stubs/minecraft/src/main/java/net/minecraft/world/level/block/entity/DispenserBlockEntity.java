// Stand-in for Minecraft's DispenserBlockEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Nine slots; the dispenser picks a random filled one. */
public class DispenserBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

    protected DispenserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public DispenserBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.DISPENSER, pos, state); }

    @Override
    public int getContainerSize() { return 9; }

    /** A random non-empty slot, or -1. */
    public int getRandomSlot(RandomSource random) {
        int chosen = -1, seen = 1;
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty() && random.nextInt(seen++) == 0) chosen = i;
        return chosen;
    }

    @Override
    protected Component getDefaultName() { return Component.translatable("container.dispenser"); }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    /**
     * No loot table is read here; Minecraft's class loads the items only when the tag names no
     * loot table.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items = NonNullList.withSize(9, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    /**
     * This stub always writes the items; Minecraft's class writes a loot table instead when one is
     * set.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return new DispenserMenu(containerId, inventory, this); }
}
