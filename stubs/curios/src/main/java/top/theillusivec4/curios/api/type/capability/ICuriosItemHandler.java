// Stand-in for the Curios API's ICuriosItemHandler (NeoForge 1.21.1), written for this project.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The curio slots of one entity. */
public interface ICuriosItemHandler {
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    boolean isEquipped(Item item);
}
