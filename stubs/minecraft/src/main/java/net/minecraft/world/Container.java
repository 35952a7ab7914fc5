// Stand-in for Minecraft's Container (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    default int getMaxStackSize() { return 99; }

    /**
     * Defaults to true here; the game's Container leaves stillValid for each implementation to
     * define.
     */
    default boolean stillValid(Player player) { return true; }

    default void startOpen(Player player) {}

    default void stopOpen(Player player) {}

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    /** Empties every slot. */
    default void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, net.minecraft.world.item.ItemStack.EMPTY);
    }
}
