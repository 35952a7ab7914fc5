// Stand-in for Minecraft's EnchantmentMenu (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The enchanting table: an item slot and a lapis slot; each of the three options costs levels and
 * lapis (option + 1 of each). No enchantments are rolled here: the chosen option only spends the cost.
 */
public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container enchantSlots = new SimpleContainer(2);
    public final int[] costs = {1, 2, 3};

    public EnchantmentMenu(int containerId, Inventory inventory) {
        super(MenuType.ENCHANTMENT, containerId);
        addSlot(new Slot(enchantSlots, 0, 15, 47));
        addSlot(new Slot(enchantSlots, 1, 35, 47));
        addPlayerSlots(inventory);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= costs.length) return false;
        ItemStack item = enchantSlots.getItem(0);
        ItemStack lapis = enchantSlots.getItem(1);
        int cost = id + 1;
        if (item.isEmpty() || !item.isEnchantable()) return false;
        if (!player.hasInfiniteMaterials() && (lapis.getCount() < cost || !lapis.is(Items.LAPIS_LAZULI) || player.experienceLevel < costs[id])) return false;
        if (!player.hasInfiniteMaterials()) {
            lapis.shrink(cost);
            player.giveExperienceLevels(-cost);
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
