/*
 * Drives the mod's mob pockets through the running game and checks the stored count that
 * MobPocketItem reports. Pets come from PetTest.pet and go into a pocket stack through
 * PetTest.use. The helpers pocketWith, clickGround and holdUse build pocket states and simulate
 * the player's client input, and StationTest reuses pocketWith and holdUse for its own pockets.
 * All tests share the one player and overworld from GameTestBase, so the helpers undo the sneak
 * flag they set. The range and beam tests tick 60 more times so that StationTest.beamVertices
 * starts from an empty beam layer afterwards.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.client.StandInInput;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.boot.Game;

/** Mob pockets: storing pets, releasing them on a block, choosing one by scrolling, losing the pocket. */
class PocketTest extends GameTestBase {

    /**
     * Starts from an empty medium pocket and offers it to each pet in order. A pet the pocket
     * refuses stays in the world, so the stack can hold fewer pets than were passed, as with the
     * wild cow in onlyOwnedPetsAndNoMiniBossesGoIn.
     */
    static ItemStack pocketWith(Mob... pets) {
        ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
        for (Mob pet : pets) PetTest.use(pet, pocket);
        return pocket;
    }

    /** A sneaking right click from the client with the held pocket on the ground at (x, -61, z). */
    static void clickGround(int x, int z) {
        // The sneak flag is cleared in finally, so a use that throws does not leave the shared
        // player sneaking, which would turn a later holdUse into a release.
        player().setShiftKeyDown(true);
        try {
            // The pet comes out on top of the clicked block, one block higher: clicking (4, -61,
            // 4) puts the cow at (4, -60, 4).
            clientUse(new BlockPos(x, -61, z));
        } finally {
            player().setShiftKeyDown(false);
        }
    }

    @Test
    void aPetGoesIntoThePocketAndComesBackOnTheClickedBlock() {
        Mob cow = PetTest.pet(EntityType.COW);
        ItemStack pocket = pocketWith(cow);
        // Storing takes the pet entity out of the world, so it reads as removed while the count
        // goes from 0 to 1.
        assertTrue(cow.isRemoved());
        assertEquals(1, MobPocketItem.getStoredCount(pocket));
        clickGround(4, 4);
        assertEquals(0, MobPocketItem.getStoredCount(pocket));
        // The released cow is found again among all mobs by its type; orElseThrow fails the test
        // if the click spawned none.
        Mob released = WorldTest.all(Mob.class).stream().filter(m -> m.getType() == EntityType.COW).findFirst().orElseThrow();
        assertEquals(new BlockPos(4, -60, 4), released.blockPosition());
        assertTrue(TameHelper.isOwner(released, player()));
    }

    @Test
    void onlyOwnedPetsAndNoMiniBossesGoIn() {
        // A spawned cow has no owner, so the medium pocket leaves it in the world and the count
        // stays 0.
        Mob wild = spawn(EntityType.COW, 2, 0);
        ItemStack pocket = pocketWith(wild);
        assertFalse(wild.isRemoved());
        Mob boss = PetTest.pet(EntityType.ZOMBIE);
        // Marking the tamed zombie as a mini-boss pet makes the medium pocket refuse it, while
        // BOSS_POCKET takes it.
        TameHelper.setMiniBossPet(boss, "wither");
        PetTest.use(boss, pocket);
        assertEquals(0, MobPocketItem.getStoredCount(pocket));
        PetTest.use(boss, new ItemStack(ModItems.BOSS_POCKET));
        assertTrue(boss.isRemoved());
    }

    @Test
    void scrollingChoosesTheNextStoredPet() {
        ItemStack pocket = pocketWith(PetTest.pet(EntityType.COW), PetTest.pet(EntityType.ZOMBIE));
        assertEquals(0, MobPocketItem.getSelectedIndex(pocket));
        // The assertion right after the send expects the server to have handled the selection
        // payload without a tick. With two pets stored, the index moves from 0 to 1.
        PacketDistributor.sendToServer(new PocketSelectionPayload(false, 3));
        assertEquals(1, MobPocketItem.getSelectedIndex(pocket));
    }

    @Test
    void aDestroyedPocketLetsItsPetsOut() {
        ItemStack pocket = pocketWith(PetTest.pet(EntityType.COW));
        // The filled pocket is dropped as an item entity and burned; once that entity is gone,
        // exactly one cow must be back in the world.
        ItemEntity dropped = new ItemEntity(overworld(), 3, -60, 3, pocket);
        overworld().addFreshEntity(dropped);
        dropped.hurt(dropped.damageSources().onFire(), 10f);
        assertTrue(dropped.isRemoved());
        assertEquals(1, WorldTest.all(Mob.class).stream().filter(m -> m.getType() == EntityType.COW).count());
    }

    @Test
    void craftingUpThePocketChainKeepsTheStoredPets() {
        ItemStack small = new ItemStack(ModItems.SMALL_MOB_POCKET);
        PetTest.use(PetTest.pet(EntityType.COW), small);
        ItemStack iron = new ItemStack(net.minecraft.world.item.Items.IRON_INGOT);
        // The small pocket sits in the centre of a 3x3 grid ringed by eight iron ingots. The
        // recipe manager must find a crafting recipe for this grid, and the assembled medium
        // pocket must keep the one stored cow.
        var input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, java.util.List.of(iron, iron, iron, iron, small, iron, iron, iron, iron));
        var recipe = standin.boot.Game.server().getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, overworld()).orElseThrow();
        ItemStack medium = recipe.value().assemble(input, overworld().registryAccess());
        assertTrue(medium.is(ModItems.MEDIUM_MOB_POCKET));
        assertEquals(1, MobPocketItem.getStoredCount(medium));
    }

    /** The client's use key held for 25 ticks, then let go. */
    static void holdUse() {
        // Input goes through the client mouse so the item's hold behaviour runs as in play. The
        // extra tick after release lets the let-go be handled before the caller reads the count.
        StandInInput.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        Game.tick(25);
        StandInInput.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        Game.tick();
    }

    @Test
    void holdingUseStoresNearbyPetsAndSneakingReleasesThemAll() {
        // Both pets are made next to the player before the large pocket is put in hand, so one
        // hold gathers them both.
        PetTest.pet(EntityType.COW);
        PetTest.pet(EntityType.ZOMBIE);
        ItemStack pocket = new ItemStack(ModItems.LARGE_MOB_POCKET);
        player().setItemInHand(InteractionHand.MAIN_HAND, pocket);
        holdUse();
        assertEquals(2, MobPocketItem.getStoredCount(pocket));
        // Holding use while sneaking releases every stored pet at once: the count drops from 2 to
        // 0 and both mobs are back. The size check assumes no other mobs are in the world.
        player().setShiftKeyDown(true);
        holdUse();
        player().setShiftKeyDown(false);
        assertEquals(0, MobPocketItem.getStoredCount(pocket));
        assertEquals(2, WorldTest.all(Mob.class).size());
    }

    @Test
    void extraRoomLetsASmallPocketHoldMoreAndTheInfBoxIsForCreativeOnly() {
        ItemStack small = new ItemStack(ModItems.SMALL_MOB_POCKET);
        // The small pocket holds one pet, so the second cow stays out until EXTRA_ROOM at level 2
        // is set on the stack and the same pet is offered again.
        PetTest.use(PetTest.pet(EntityType.COW), small);
        Mob second = PetTest.pet(EntityType.COW);
        PetTest.use(second, small);
        assertEquals(1, MobPocketItem.getStoredCount(small), "capacity 1");
        enchant(small, de.brarirex.tameeverymob.item.PocketEnchantments.EXTRA_ROOM, 2);
        PetTest.use(second, small);
        assertEquals(2, MobPocketItem.getStoredCount(small));

        // The creative box refuses the zombie while the player lacks instabuild and takes it once
        // instabuild is on.
        ItemStack box = new ItemStack(ModItems.CREATIVE_INF_BOX);
        Mob third = PetTest.pet(EntityType.ZOMBIE);
        PetTest.use(third, box);
        assertFalse(third.isRemoved());
        player().getAbilities().instabuild = true;
        PetTest.use(third, box);
        assertTrue(third.isRemoved());
    }

    /**
     * Replaces the stack's whole enchantment component with one holding only this key at this
     * level, so any enchantments set earlier are dropped. registryOrThrow and getHolderOrThrow
     * throw if the key is not registered.
     */
    static void enchant(ItemStack stack, net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key, int level) {
        var holder = overworld().registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT).getHolderOrThrow(key);
        var enchantments = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
        enchantments.set(holder, level);
        stack.set(net.minecraft.core.component.DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    @Test
    void theRangeEnchantmentWidensTheBulkStore() {
        Mob far = PetTest.pet(EntityType.COW);
        // STAY keeps the cow at its spot so it does not walk back toward the player before the
        // hold.
        TameHelper.setBehavior(far, de.brarirex.tameeverymob.tame.BehaviorMode.STAY);
        // Puts the cow 11 blocks along x from the player, out of the plain medium pocket's reach
        // but within it once RANGE_POCKET level 1 is set.
        far.moveTo(player().getX() + 11, -60, player().getZ(), 0f, 0f);
        ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
        player().setItemInHand(InteractionHand.MAIN_HAND, pocket);
        holdUse();
        assertEquals(0, MobPocketItem.getStoredCount(pocket), "11 blocks is past the medium pocket's 9");
        enchant(pocket, de.brarirex.tameeverymob.item.PocketEnchantments.RANGE_POCKET, 1);
        holdUse();
        assertEquals(1, MobPocketItem.getStoredCount(pocket));
        standin.boot.Game.tick(60); // lets the collection beam shown to the owner fade
    }

    @Test
    void theHealingEnchantmentHealsStoredPetsWhileCarried() {
        Mob cow = PetTest.pet(EntityType.COW);
        // Health is lowered before storing, so the cow carries 4 into the pocket. One plus 1800
        // ticks held in the main hand must bring it to 8 by the time it is released.
        cow.setHealth(4f);
        ItemStack pocket = pocketWith(cow);
        enchant(pocket, de.brarirex.tameeverymob.item.PocketEnchantments.HEALING_POCKET, 1);
        player().setItemInHand(InteractionHand.MAIN_HAND, pocket);
        standin.boot.Game.tick(1 + 1800);
        clickGround(4, 4);
        Mob released = WorldTest.all(Mob.class).stream().filter(m -> m.getType() == EntityType.COW).findFirst().orElseThrow();
        assertEquals(8f, released.getHealth(), "two pulses of 2");
    }

    @Test
    void storingAPetShowsTheCollectionBeamToTheOwner() {
        // Ticks first so a beam from an earlier test has faded and the beam layer reads 0 before
        // the pet is stored.
        Game.tick(60);
        assertEquals(0, StationTest.beamVertices());
        pocketWith(PetTest.pet(EntityType.COW));
        boolean seen = false;
        // The beam may appear a few ticks after storing, so a client frame is checked after each
        // of up to 20 ticks, stopping at the first frame that draws it.
        for (int i = 0; i < 20 && !seen; i++) {
            Game.tick();
            seen = StationTest.beamVertices() > 0;
        }
        assertTrue(seen, "the beam from the pet's spot to the owner was drawn");
        Game.tick(60);
        assertEquals(0, StationTest.beamVertices(), "and it fades");
    }
}
