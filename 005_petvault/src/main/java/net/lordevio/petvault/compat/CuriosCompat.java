/*
 * Reaches the Curios API. Only PetVault (when the curios mod is loaded) and the client key logic
 * (under the same condition) call this class, so Curios classes load only when Curios is there.
 */
package net.lordevio.petvault.compat;

import net.lordevio.petvault.item.ModItems;
import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class CuriosCompat {
    private CuriosCompat() {}

    /** Makes the locket wearable in a curio slot. */
    public static void registerCurio() {
        CuriosApi.registerCurio(ModItems.PET_NECKLACE.get(), new ICurioItem() {});
    }

    /** True when any curio slot of the player holds a locket. */
    public static boolean hasLocketEquipped(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.isEquipped(ModItems.PET_NECKLACE.get()))
                .orElse(false);
    }
}
