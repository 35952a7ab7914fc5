package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.lordevio.petvault.item.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The locket's right-click on a mob, as the game posts it. */
class LocketTest extends GameTestBase {

    @Test
    void storesOwnTamedWolf() {
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        Wolf wolf = spawn(EntityType.WOLF, 2, 2);
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player().getUUID());

        player().interactOn(wolf, InteractionHand.MAIN_HAND);

        assertEquals(1, PetVaultServices.STORAGE.getPets(player()).size());
        assertTrue(wolf.isRemoved());
        assertEquals("Wolf was added to your locket.", messages().get(0));
    }
}
