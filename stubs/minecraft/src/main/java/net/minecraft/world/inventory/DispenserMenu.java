// Stand-in for Minecraft's DispenserMenu (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Nine dispenser slots in a 3x3 grid, then the player's slots. */
public class DispenserMenu extends AbstractContainerMenu {
    private final Container dispenser;

    public DispenserMenu(int containerId, Inventory playerInventory, Container container) {
        super(MenuType.GENERIC_3x3, containerId);
        this.dispenser = container;
        container.startOpen(playerInventory.player);
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) addSlot(new Slot(container, col + row * 3, 62 + col * 18, 17 + row * 18));
        addPlayerSlots(playerInventory);
    }

    @Override
    public boolean stillValid(Player player) { return dispenser.stillValid(player); }

    @Override
    public void removed(Player player) {
        super.removed(player);
        dispenser.stopOpen(player);
    }
}
