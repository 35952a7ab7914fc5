/*
 * Checks what owned pets do on their own as the server ticks: despawning, following, combat
 * targeting, return after a creeper blast, and the items that recall pets or make them glow.
 * Behaviour and combat modes are set straight through TameHelper, pets are moved far off with
 * moveTo, and a few ticks decide each outcome. Item uses go either through clientUse, which runs
 * the client's input, or through useHeldItem, which calls the server side directly.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** How pets behave as the server ticks, and the items that call them back or show them. */
class PetLifeTest extends GameTestBase {

    /** A right click with the held item in the air: RightClickItem first, then the item's own use unless it was handled. */
    static void useHeldItem() {
        ItemStack stack = player().getMainHandItem();
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(), InteractionHand.MAIN_HAND)).isCanceled()) return;
        // The use runs on the overworld and the server player with no client input and no tick in
        // between.
        stack.use(overworld(), player(), InteractionHand.MAIN_HAND);
    }

    @Test
    void aStayingPetFarFromEveryPlayerDoesNotDespawnButAWildMobDoes() {
        // The staying pet and the wild zombie both stand about 150 blocks from the player; a wild
        // monster that far from every player despawns, so two ticks show the difference.
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setBehavior(pet, BehaviorMode.STAY);
        pet.moveTo(150.5, -60, 0.5, 0f, 0f);
        Mob wild = spawn(EntityType.ZOMBIE, 150, 4);
        Game.tick(2);
        assertTrue(pet.isAlive());
        assertFalse(wild.isAlive());
    }

    @Test
    void aFollowingPetTeleportsToItsFarOwnerAndAStayingOneDoesNot() {
        // All three pets start about 40 blocks away; within three ticks only the one whose
        // behaviour was left unset comes back within 8 blocks.
        Mob follower = PetTest.pet(EntityType.ZOMBIE);
        Mob stayer = PetTest.pet(EntityType.SKELETON);
        TameHelper.setBehavior(stayer, BehaviorMode.STAY);
        follower.moveTo(40.5, -60, 0.5, 0f, 0f);
        stayer.moveTo(40.5, -60, 4.5, 0f, 0f);
        Mob wanderer = PetTest.pet(EntityType.COW);
        TameHelper.setBehavior(wanderer, BehaviorMode.WANDER);
        wanderer.moveTo(40.5, -60, -4.5, 0f, 0f);
        Game.tick(3);
        assertTrue(follower.distanceTo(player()) < 8, "follower came back");
        assertTrue(stayer.distanceTo(player()) > 30, "stayer stayed");
        assertTrue(wanderer.distanceTo(player()) > 30, "wanderer goes its own way");
    }

    @Test
    void theRecallTotemBringsFarPetsBackOncePerCooldown() {
        // STAY keeps the pet from walking back on its own, so only the totem can bring it within 8
        // blocks.
        Mob pet = PetTest.pet(EntityType.COW);
        TameHelper.setBehavior(pet, BehaviorMode.STAY);
        pet.moveTo(150.5, -60, 0.5, 0f, 0f);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_RECALL_TOTEM));
        clientUse(null);
        assertTrue(pet.distanceTo(player()) < 8);
        // Moving it away again right after tests the cooldown: the second use, one tick later,
        // does nothing, and a damage value of 1 shows only the first use wore the totem.
        pet.moveTo(150.5, -60, 0.5, 0f, 0f);
        clientUse(null);
        assertTrue(pet.distanceTo(player()) > 100, "a second use inside the cooldown does nothing");
        assertEquals(1, player().getMainHandItem().getDamageValue());
    }

    @Test
    void aDeadPetIsNoLongerInThePetDirectory() {
        Mob pet = PetTest.pet(EntityType.COW);
        // The pet lives 20 ticks before it is killed and 25 ticks pass after; the recall's last
        // chat line must then count zero pets.
        Game.tick(20);
        pet.kill();
        Game.tick(25);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_RECALL_TOTEM));
        clientUse(null);
        assertEquals("Recalled 0 tamed mobs near you.", messages().get(messages().size() - 1));
    }

    @Test
    void theFinderMakesOwnedPetsGlow() {
        Mob pet = PetTest.pet(EntityType.COW);
        Mob wild = spawn(EntityType.COW, 5, 5);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MY_MOBS_FINDER));
        // The finder runs on the server directly; only the owned cow, not the wild one five blocks
        // off, gets the glowing effect.
        useHeldItem();
        assertTrue(pet.hasEffect(MobEffects.GLOWING));
        assertFalse(wild.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void aCreeperPetWithExplosionRecoverComesBackAfterBlowingUp() {
        net.minecraft.world.entity.monster.Creeper creeper = PetTest.pet(EntityType.CREEPER);
        TameHelper.setPetEquipment(creeper, 1, de.brarirex.tameeverymob.tame.PetEquipmentType.EXPLOSION_RECOVER);
        java.util.UUID id = creeper.getUUID();
        // Flint and steel lights the creeper; after 31 ticks, one past the game's 30-tick fuse, it
        // is gone, and 210 ticks later an entity with the same UUID must be back, alive and owned
        // by the player.
        PetTest.use(creeper, new ItemStack(net.minecraft.world.item.Items.FLINT_AND_STEEL));
        Game.tick(31);
        assertTrue(creeper.isRemoved(), "exploded");
        Game.tick(210);
        Mob back = (Mob) overworld().getEntity(id);
        assertTrue(back != null && back.isAlive() && TameHelper.isOwner(back, player()));
    }

    @Test
    void combatModesDecideWhetherAPetPicksAFightItself() {
        // Both zombies are pets and the skeleton stands six blocks away; only the aggressive one
        // targets it unprompted, while the defensive one waits until the skeleton hurts the owner.
        Mob aggressive = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setCombat(aggressive, de.brarirex.tameeverymob.tame.CombatMode.AGGRESSIVE);
        Mob defensive = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setCombat(defensive, de.brarirex.tameeverymob.tame.CombatMode.DEFENSIVE);
        Mob monster = spawn(EntityType.SKELETON, 6, 0);
        Game.tick(2);
        assertEquals(monster, aggressive.getTarget());
        assertEquals(null, defensive.getTarget());
        player().hurt(player().damageSources().mobAttack(monster), 1f);
        Game.tick(2);
        assertEquals(monster, defensive.getTarget(), "a defensive pet defends its owner");
    }
}
