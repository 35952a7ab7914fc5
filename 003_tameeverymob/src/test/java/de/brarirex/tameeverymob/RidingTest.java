/*
 * Checks riding of pets that carry RIDE_MOBS. mount writes that upgrade into equipment slot 1 and
 * uses an empty hand on the pet; after that, movement and attacks come only from payloads the test
 * sends to the server. rideForward sends the forward control once per tick for ten ticks. The
 * tests compare positions before and after, count the shots a ridden ranged pet fires, and check
 * which mobs an ability payload damages.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** A RIDE_MOBS pet is mounted with an empty hand, steered by the rider's input payload and attacks on the rider's payload. */
class RidingTest extends GameTestBase {

    /** Gives the pet the RIDE_MOBS upgrade and mounts it with an empty hand. */
    static void mount(Mob pet) {
        // Slot 1 is overwritten, so any upgrade a test put there before is replaced.
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.RIDE_MOBS);
        PetTest.use(pet, ItemStack.EMPTY);
    }

    /** The rider holds the forward key for ten ticks. */
    static void rideForward() {
        for (int i = 0; i < 10; i++) {
            // The control payload is sent again before every tick, matching a key held down for
            // all ten ticks.
            PacketDistributor.sendToServer(new MountedMobControlPayload(1f, 0f, false, false));
            Game.tick();
        }
    }

    @Test
    void theRiderSteersThePetAndAttacksWithIt() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        mount(pet);
        assertEquals(pet, player().getVehicle());
        double startZ = pet.getZ();
        // Yaw 0 faces +z in Minecraft, so ten ticks of forward input must raise z by more than one
        // block.
        player().setYRot(0f);
        rideForward();
        assertTrue(pet.getZ() > startZ + 1.0, "moved forward (south, yaw 0)");

        // The skeleton stands two blocks ahead on z. The ability payload names it by entity id,
        // and its damage is checked right after the send.
        Mob target = spawn(EntityType.SKELETON, (int) pet.getX(), (int) pet.getZ() + 2);
        PacketDistributor.sendToServer(new MountedMobAbilityPayload(target.getId()));
        assertTrue(target.getHealth() < target.getMaxHealth());
    }

    @Test
    void theSpecialAbilityKeyStrikesTheNearestHostileMob() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        mount(pet);
        // A hostile skeleton and a passive cow both stand beside the ridden pet; the special
        // ability must hurt only the skeleton.
        Mob near = spawn(EntityType.SKELETON, (int) pet.getX() + 1, (int) pet.getZ() + 1);
        Mob cow = spawn(EntityType.COW, (int) pet.getX() - 1, (int) pet.getZ());
        PacketDistributor.sendToServer(new de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload(true));
        assertTrue(near.getHealth() < near.getMaxHealth());
        assertEquals(cow.getMaxHealth(), cow.getHealth(), "only hostile mobs are struck");
    }

    @Test
    void aRiddenRangedPetWithoutMultiShotFiresOneProjectileOfItsKind() {
        // The skeleton and blaze pets are placed at x 2 and -2 and ridden one after the other,
        // each with a zombie target 12 blocks ahead on z.
        for (Mob pet : List.of(pet(EntityType.SKELETON, 2, 0), pet(EntityType.BLAZE, -2, 0))) {
            mount(pet);
            Mob target = spawn(EntityType.ZOMBIE, (int) pet.getX(), (int) pet.getZ() + 12);
            PacketDistributor.sendToServer(new MountedMobAbilityPayload(target.getId()));
            // Only projectiles within four blocks of the pet and owned by it are counted, so shots
            // from other mobs are not included.
            List<Projectile> shots = overworld().getEntitiesOfClass(Projectile.class, pet.getBoundingBox().inflate(4), shot -> shot.getOwner() == pet);
            assertEquals(1, shots.size(), pet.toString());
            // After three ticks the single shot must still exist, which shows it did not strike
            // the rider sitting on its shooter.
            Game.tick(3);
            assertFalse(shots.get(0).isRemoved(), "flies past its rider");
            // Dismounting ends each pass so the player can mount the next pet.
            player().stopRiding();
        }
    }

    @Test
    void thePetDragonIsRiddenWhereTheRiderLooks() {
        Mob dragon = PetTest.pet(EntityType.ENDER_DRAGON);
        mount(dragon);
        assertEquals(dragon, player().getVehicle());
        player().setYRot(0f);
        // Pitch is set to 0 as well, since the dragon follows where the rider looks. After riding,
        // the dragon must be in the HOVERING phase and more than two blocks further along z.
        player().setXRot(0f);
        double startZ = dragon.getZ();
        rideForward();
        assertEquals(net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase.HOVERING,
                ((net.minecraft.world.entity.boss.enderdragon.EnderDragon) dragon).getPhaseManager().getCurrentPhase().getPhase());
        assertTrue(dragon.getZ() > startZ + 2.0, "flew forward");
    }
}
