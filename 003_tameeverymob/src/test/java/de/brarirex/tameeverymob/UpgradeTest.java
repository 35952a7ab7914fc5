package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.projectile.ThrownEgg;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** Upgrades taking effect where the game applies them: a pet's hit, its eggs. */
class UpgradeTest extends GameTestBase {

    @Test
    void lifeStealHealsThePetWhenItHits() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.LIFE_STEAL_III);
        pet.setHealth(10f);
        Mob target = spawn(EntityType.SKELETON, 3, 0);
        assertTrue(pet.doHurtTarget(target));
        assertEquals(13f, pet.getHealth());
    }

    @Test
    void chicksHatchedFromABreedingHensEggsAreTamed() {
        Chicken hen = PetTest.pet(EntityType.CHICKEN);
        TameHelper.setPetEquipment(hen, 1, PetEquipmentType.BREEDING);
        List<Chicken> chicks = List.of();
        for (int i = 0; i < 200 && chicks.isEmpty(); i++) {
            ThrownEgg egg = new ThrownEgg(overworld(), hen);
            egg.setPos(hen.getX(), -59.5, hen.getZ() + 3);
            egg.setDeltaMovement(0, -1, 0);
            overworld().addFreshEntity(egg);
            Game.tick();
            chicks = WorldTest.all(Chicken.class).stream().filter(Chicken::isBaby).toList();
        }
        assertFalse(chicks.isEmpty());
        for (Chicken chick : chicks) assertTrue(TameHelper.isOwner(chick, player()));
    }
}
