/*
 * Covers what a player does to one owned pet: right clicks with items, the rename payload, and the
 * menus opened by the controllers and the whistle. pet places a tamed mob two blocks along x, and
 * use puts a stack in the main hand and right clicks the mob through interactOn, so each item path
 * runs on the server without client input. Results are read straight from the mob, the held stack,
 * the player's level or the open container menu.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.network.PetRenamePayload;
import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** What a player does with an owned pet: feed, collar, armour, upgrade, command, rename, open its menu. */
class PetTest extends GameTestBase {

    /**
     * Every pet made here stands at block 2, 0, two blocks from where each test puts the player.
     */
    static <T extends Mob> T pet(EntityType<T> type) {
        return pet(type, 2, 0);
    }

    static void use(Mob mob, ItemStack stack) {
        // The stack replaces whatever the main hand held, so each call starts from just this item.
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        player().interactOn(mob, InteractionHand.MAIN_HAND);
    }

    @Test
    void feedingHealsThePetAndUsesTheTreat() {
        Mob cow = pet(EntityType.COW);
        cow.setHealth(2f);
        // Health goes from 2 to 8, so one treat heals 6, and one of the two treats is used.
        use(cow, new ItemStack(ModItems.HEALING_TREAT, 2));
        assertEquals(8f, cow.getHealth());
        assertEquals(1, player().getMainHandItem().getCount());
    }

    @Test
    void cursedCollarAndArmourGoOnTheOwnedPet() {
        Mob zombie = pet(EntityType.ZOMBIE);
        use(zombie, new ItemStack(ModItems.CURSED_COLLAR));
        assertTrue(TameHelper.hasCursedCollar(zombie));
        // The helmet goes onto the owned zombie by right click and leaves the hand empty, so the
        // whole one-item stack moved to the pet.
        use(zombie, new ItemStack(Items.IRON_HELMET));
        assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertTrue(player().getMainHandItem().isEmpty());
    }

    @Test
    void instantUpgradeWorksOnlyInCreative() {
        Mob cow = pet(EntityType.COW);
        use(cow, new ItemStack(ModItems.INSTANT_PET_UPGRADE));
        assertEquals(0, PetUpgradeTasks.completedTasks(cow));
        // instabuild is the creative flag: without it the upgrade item does nothing, with it one
        // task is completed.
        player().getAbilities().instabuild = true;
        use(cow, new ItemStack(ModItems.INSTANT_PET_UPGRADE));
        assertEquals(1, PetUpgradeTasks.completedTasks(cow));
    }

    @Test
    void hittingAMobSendsTheNearbyPetsAtIt() {
        Mob pet = pet(EntityType.ZOMBIE);
        Mob target = spawn(EntityType.SKELETON, 4, 4);
        // The pet's target is checked right after the attack with no tick between, so it is set
        // during the attack itself.
        player().attack(target);
        assertEquals(target, pet.getTarget());
    }

    @Test
    void theBehaviourAndUpgradeControllersOpenTheirMenus() {
        Mob cow = pet(EntityType.COW);
        standin.boot.Game.tick(2); // a click in the tick before would count as this click's second event
        // The behaviour controller opens the menu in MODE_BEHAVIOR; after two more ticks, for the
        // same reason as above, the upgrade controller opens the upgrade menu.
        use(cow, new ItemStack(ModItems.MOB_BEHAVIOR_CONTROLLER));
        MobControlScreenHandler menu = assertInstanceOf(MobControlScreenHandler.class, player().containerMenu);
        assertEquals(MobControlScreenHandler.MODE_BEHAVIOR, menu.getMenuMode());
        standin.boot.Game.tick(2);
        use(cow, new ItemStack(ModItems.MOB_UPGRADE_CONTROLLER));
        assertTrue(assertInstanceOf(MobControlScreenHandler.class, player().containerMenu).isUpgradeMenu());
    }

    @Test
    void renamePayloadCostsALevel() {
        Mob cow = pet(EntityType.COW);
        // The rename is sent as if from the client with the pet's UUID as text; at level 0 it is
        // refused, and at level 3 it works and leaves level 2, one level spent.
        PacketDistributor.sendToServer(new PetRenamePayload(cow.getUUID().toString(), "Bessie"));
        assertTrue(cow.getCustomName() == null, "no level, no rename");
        player().experienceLevel = 3;
        PacketDistributor.sendToServer(new PetRenamePayload(cow.getUUID().toString(), "Bessie"));
        assertEquals("Bessie", cow.getCustomName().getString());
        assertEquals(2, player().experienceLevel);
    }

    @Test
    void theWhistleListsThePetsAndOpensAPetsMenuFromTheListThatKeepsThePetLoaded() {
        Mob far = pet(EntityType.COW);
        double x = player().getX(), y = player().getY(), z = player().getZ();
        // The pet is moved 300 blocks out and the player stays beside it for 21 ticks, then
        // returns; one tick later the far chunk has unloaded and the pet object is removed.
        far.moveTo(300.5, -60, 0.5, 0f, 0f);
        player().teleportTo(300.5, y, 3.5);
        standin.boot.Game.tick(21);
        player().teleportTo(x, y, z);
        standin.boot.Game.tick();
        assertTrue(far.isRemoved(), "the pet's chunk unloaded");
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_CONTROL_WHISTLE));
        // The whistle's plain use opens a selector listing the pets; clicking slot 0 opens the
        // first listed pet's own menu and loads it again, so the entity found by UUID is a new
        // object.
        PetLifeTest.useHeldItem();
        MobControlScreenHandler selector = (MobControlScreenHandler) player().containerMenu;
        assertTrue(selector.isPetSelectorMenu());
        selector.clicked(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        MobControlScreenHandler menu = (MobControlScreenHandler) player().containerMenu;
        assertTrue(menu != selector && !menu.isPetSelectorMenu(), "the listed pet's own menu opened");
        net.minecraft.world.entity.Entity loaded = overworld().getEntity(far.getUUID());
        assertNotNull(loaded, "the far pet was loaded again");
        // While the menu stays open, 250 ticks pass without the pet unloading; one tick after the
        // menu closes it is removed again.
        standin.boot.Game.tick(250);
        assertFalse(loaded.isRemoved(), "the open menu renews the pet's chunk ticket");
        player().closeContainer();
        standin.boot.Game.tick();
        assertTrue(loaded.isRemoved(), "closing the menu releases it");
        // Sneaking is set only around this use and cleared right after, so the whistle opens the
        // global control menu instead of the selector.
        player().setShiftKeyDown(true);
        PetLifeTest.useHeldItem();
        player().setShiftKeyDown(false);
        assertTrue(((MobControlScreenHandler) player().containerMenu).isGlobalControlMenu());
    }

    @Test
    void anEndermanPetTakesBlocksOnlyWhileItsBlockPickupToggleIsOn() {
        net.minecraft.world.entity.monster.EnderMan enderman = pet(EntityType.ENDERMAN);
        // The 3x3 grass under the enderman gives it blocks it could take.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            overworld().setBlockAndUpdate(enderman.blockPosition().offset(dx, -1, dz), net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState());
        de.brarirex.tameeverymob.screen.MobMenuOpener.openMobMenu(player(), enderman, MobControlScreenHandler.MODE_BEHAVIOR);
        MobControlScreenHandler menu = (MobControlScreenHandler) player().containerMenu;
        // Slot 8 of the behaviour menu toggles block pickup: the first click turns it off, and a
        // click after reopening turns it back on.
        menu.clicked(8, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertFalse(TameHelper.isEndermanBlockPickupEnabled(enderman));
        player().closeContainer();
        // With pickup off, 400 ticks pass and nothing may be carried.
        standin.boot.Game.tick(400);
        assertEquals(null, enderman.getCarriedBlock(), "toggle off: no block taken");
        de.brarirex.tameeverymob.screen.MobMenuOpener.openMobMenu(player(), enderman, MobControlScreenHandler.MODE_BEHAVIOR);
        ((MobControlScreenHandler) player().containerMenu).clicked(8, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertTrue(TameHelper.isEndermanBlockPickupEnabled(enderman));
        player().closeContainer();
        // With pickup on, ticking stops as soon as a block is carried or after 400 ticks,
        // whichever comes first.
        for (int i = 0; i < 400 && enderman.getCarriedBlock() == null; i++) standin.boot.Game.tick();
        assertNotNull(enderman.getCarriedBlock(), "toggle on: it takes one");
    }
}
