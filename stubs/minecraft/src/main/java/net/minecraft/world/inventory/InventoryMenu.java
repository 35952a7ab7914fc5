// Stand-in for Minecraft's InventoryMenu (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** The player's own menu (id 0), open whenever no other menu is. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(null, 0); }

    @Override
    public boolean stillValid(Player player) { return true; }
}
