// Stand-in for Minecraft's BaseContainerBlockEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity that holds items in slots and opens a menu. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract Component getDefaultName();

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> items);

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    /**
     * This stub always gives the default name; Minecraft's class shows a custom name when one is
     * set.
     */
    @Override
    public Component getDisplayName() { return getDefaultName(); }

    /**
     * No lock check here; Minecraft's class gives null when the lock refuses the player.
     */
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return createMenu(containerId, inventory); }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : getItems()) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return getItems().get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = ContainerHelper.removeItem(getItems(), slot, amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(getItems(), slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is not trimmed to the max stack size here, unlike Minecraft's class.
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    protected void collectImplicitComponents(Map<DataComponentType<?>, Object> components) {
        components.put(DataComponents.CONTAINER, ItemContainerContents.fromItems(getItems()));
    }

    @Override
    protected void applyImplicitComponents(DataComponentMap components) {
        ItemContainerContents contents = components.get(DataComponents.CONTAINER);
        if (contents != null) contents.copyInto(getItems());
    }
}
