/*
 * Tests taming by right-clicking mobs with bait, both on the server through interactOn and from
 * the client through a simulated mouse click. A tame attempt is a random roll, so tameWithBait
 * repeats single-bait clicks until TameHelper reports the mob tamed. The tests check the owner and
 * first-tame rewards, that wrong bait is kept, that one client click spends one bait, and the
 * extra conditions on taming the ender dragon.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Taming with bait, as the player's right click on a mob does. */
class TamingTest extends GameTestBase {

    /** Right-clicks the mob with one bait at a time until it is tamed (the roll is random); returns the clicks used. */
    static int tameWithBait(Mob mob, ItemStack bait) {
        // Tries up to 60 clicks. Returns the 1-based click that tamed the mob, or -1 if none did,
        // which is why callers assert a result above 0.
        for (int click = 1; click <= 60; click++) {
            // A fresh copy each click keeps the caller's stack unchanged and gives every roll
            // exactly one bait.
            player().setItemInHand(InteractionHand.MAIN_HAND, bait.copy());
            player().interactOn(mob, InteractionHand.MAIN_HAND);
            if (TameHelper.isTamed(mob)) return click;
        }
        return -1;
    }

    @Test
    void baitTamesTheMobForThePlayerWithItsFirstTameRewards() {
        Mob cow = spawn(EntityType.COW, 2, 0);
        assertTrue(tameWithBait(cow, new ItemStack(Items.LEATHER)) > 0);
        assertTrue(TameHelper.isOwner(cow, player()));
        assertTrue(ModAdvancements.isDone(player(), "first_tame"));
        // The first tame also completes an advancement and puts the guide book into the player's
        // inventory.
        assertTrue(count(ModItems.TAME_GUIDE_BOOK) > 0);
    }

    @Test
    void wrongBaitAndTamedMobsAreRefused() {
        Mob cow = spawn(EntityType.COW, 2, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH));
        player().interactOn(cow, InteractionHand.MAIN_HAND);
        assertFalse(TameHelper.isTamed(cow));
        assertEquals(1, player().getMainHandItem().getCount(), "a wrong bait is not used up");
    }

    @Test
    void aClientClickOnAMobRollsTheTamingOnce() {
        Mob cow = spawn(EntityType.COW, 2, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEATHER, 5));
        standin.boot.Game.tick();
        // Pointing the client's hit result at the cow makes the right click target it. It is
        // cleared in finally so later tests do not click a stale mob.
        standin.boot.Game.client().hitResult = new net.minecraft.world.phys.EntityHitResult(cow);
        try {
            net.minecraft.client.StandInInput.pressMouse(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            net.minecraft.client.StandInInput.releaseMouse(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            standin.boot.Game.tick();
        } finally {
            standin.boot.Game.client().hitResult = null;
        }
        assertEquals(4, player().getMainHandItem().getCount(), "one bait, one roll");
    }

    @Test
    void theDragonCanBeTamedOnlyAfterFreeingTheEnd() {
        Mob dragon = spawn(EntityType.ENDER_DRAGON, 4, 0);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DRAGON_BREATH));
        player().interactOn(dragon, InteractionHand.MAIN_HAND);
        assertFalse(TameHelper.isTamed(dragon));
        // A second dragon, killed by a player attack far larger than its health, serves as the
        // freed End that taming the first dragon needs.
        Mob first = spawn(EntityType.ENDER_DRAGON, -20, 0);
        first.hurt(first.damageSources().playerAttack(player()), 10_000f);
        var config = de.brarirex.tameeverymob.config.ServerPetConfig.get(standin.boot.Game.server());
        // The dragon is disallowed only around the click on its first body part. It is allowed
        // again before the assertion, so a failure cannot leave the shared server config changed;
        // the stack of 2 must stay untouched.
        config.setAllowed(EntityType.ENDER_DRAGON, false);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DRAGON_BREATH, 2));
        player().interactOn(((net.minecraft.world.entity.boss.enderdragon.EnderDragon) dragon).getSubEntities()[0], InteractionHand.MAIN_HAND);
        config.setAllowed(EntityType.ENDER_DRAGON, true);
        assertEquals(2, player().getMainHandItem().getCount(), "a click on the body of a dragon the server disallows takes no bait");
        // Once a dragon has fallen and the type is allowed again, tameWithBait succeeds and the
        // dragon becomes a mini-boss pet.
        assertTrue(tameWithBait(dragon, new ItemStack(Items.DRAGON_BREATH)) > 0);
        assertTrue(TameHelper.isMiniBossPet(dragon));
        assertTrue(((net.minecraft.world.entity.boss.enderdragon.EnderDragon) dragon).getSubEntities()[1].getBbWidth() < 5f, "its hit boxes shrink with it");
    }
}
