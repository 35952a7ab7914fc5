/*
 * Runs the tameeverymob commands through the server's dispatcher as the test player and checks
 * their effect on pets and on the allow-list. Level-ups are measured with
 * PetUpgradeTasks.completedTasks: raising to level 3 gives 2 completed tasks and to level 2 gives
 * 1, so the count is one less than the level. The allow-list test opens the admin menu, drives it
 * by payloads and slot clicks, and clicks the slot again in a finally block so the setting does
 * not leak into other tests.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.brarirex.tameeverymob.config.ServerConfigHandler;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The commands as the player types them: admin allow-list menu, level-up, and who may use them. */
class CommandTest extends GameTestBase {

    @Test
    void levelupRaisesEveryOwnedPet() {
        // A passive cow and a hostile zombie are both owned, so allmob is checked on more than one
        // kind of mob.
        Mob cow = PetTest.pet(EntityType.COW);
        Mob zombie = PetTest.pet(EntityType.ZOMBIE);
        Game.runCommand("tameeverymob levelup allmob 3");
        assertEquals(2, PetUpgradeTasks.completedTasks(cow));
        assertEquals(2, PetUpgradeTasks.completedTasks(zombie));
    }

    @Test
    void levelupIsForOperatorsOnly() {
        Mob cow = PetTest.pet(EntityType.COW);
        // A command source at permission level 0 has no operator rights, so levelup is refused and
        // the cow stays at 0 tasks.
        Game.server().getCommands().performPrefixedCommand(player().createCommandSourceStack().withPermission(0), "tameeverymob levelup nearest 3");
        assertEquals(0, PetUpgradeTasks.completedTasks(cow));
    }

    @Test
    void theAllowListMenuDisablesTamingOfAType() {
        Game.runCommand("temadminconfig");
        ServerConfigHandler menu = assertInstanceOf(ServerConfigHandler.class, player().containerMenu);
        // Two action payloads, with action codes 4 and 0 and the second naming cow, prepare the
        // menu before slot 0 is clicked to toggle taming of that type.
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new de.brarirex.tameeverymob.config.ConfigActionPayload(menu.containerId, 4, ""));
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new de.brarirex.tameeverymob.config.ConfigActionPayload(menu.containerId, 0, "cow"));
        menu.clicked(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        Mob cow = spawn(EntityType.COW, 2, 0);
        try {
            // tameWithBait returns -1 when taming is refused and a positive value when it works;
            // the same cow is tried before and after the slot is clicked back.
            org.junit.jupiter.api.Assertions.assertEquals(-1, TamingTest.tameWithBait(cow, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LEATHER)));
        } finally {
            menu.clicked(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        }
        org.junit.jupiter.api.Assertions.assertTrue(TamingTest.tameWithBait(cow, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LEATHER)) > 0);
    }

    @Test
    void levelupNearestRaisesOnlyTheClosestPet() {
        Mob near = PetTest.pet(EntityType.COW);
        Mob far = PetTest.pet(EntityType.ZOMBIE);
        // The zombie moves to x 12.5 while the cow stays at x 2.5, so the cow is the nearest pet.
        far.moveTo(12.5, -60, 0.5, 0f, 0f);
        Game.runCommand("tameeverymob levelup nearest 2");
        assertEquals(1, PetUpgradeTasks.completedTasks(near));
        assertEquals(0, PetUpgradeTasks.completedTasks(far));
    }

    @Test
    void levelupSelectedSuggestsThePetTypesAndRaisesTheAskedNumber() throws Exception {
        Mob first = PetTest.pet(EntityType.ZOMBIE);
        Mob second = PetTest.pet(EntityType.ZOMBIE);
        Mob cow = PetTest.pet(EntityType.COW);
        var dispatcher = Game.server().getCommands().getDispatcher();
        // Completing "zo" may suggest only zombie among the owned pet types, since cow does not
        // match.
        var parse = dispatcher.parse("tameeverymob levelup selected zo", player().createCommandSourceStack());
        var suggested = dispatcher.getCompletionSuggestions(parse).get().getList().stream().map(s -> s.getText()).toList();
        assertEquals(java.util.List.of("zombie"), suggested);
        // With two zombies owned and a count of 1, exactly one gains a task, so the check sums
        // both instead of naming which.
        Game.runCommand("tameeverymob levelup selected zombie 2 1");
        assertEquals(1, PetUpgradeTasks.completedTasks(first) + PetUpgradeTasks.completedTasks(second));
        assertEquals(0, PetUpgradeTasks.completedTasks(cow));
    }

    @Test
    void registryIdArgumentsSuggestThisPartsIdsWithoutTheNamespaceTyped() throws Exception {
        // A command taking an enchantment id, built the way the game's own enchant command is.
        var context = net.minecraft.commands.CommandBuildContext.simple(Game.server().registryAccess());
        // A fresh dispatcher holds only this enchant command, so suggestions come from the
        // resource argument alone; typing "extra" without a namespace must still offer the full id
        // tameeverymob:extra_room.
        var dispatcher = new com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack>();
        dispatcher.register(net.minecraft.commands.Commands.literal("enchant").then(net.minecraft.commands.Commands.argument("enchantment",
                net.minecraft.commands.arguments.ResourceArgument.resource(context, net.minecraft.core.registries.Registries.ENCHANTMENT))));
        var parse = dispatcher.parse("enchant extra", player().createCommandSourceStack());
        var suggested = dispatcher.getCompletionSuggestions(parse).get().getList().stream().map(s -> s.getText()).toList();
        assertEquals(java.util.List.of("tameeverymob:extra_room"), suggested);
        // With the namespace typed, only the number of suggestions is checked, not their ids.
        parse = dispatcher.parse("enchant tameeverymob", player().createCommandSourceStack());
        suggested = dispatcher.getCompletionSuggestions(parse).get().getList().stream().map(s -> s.getText()).toList();
        assertEquals(3, suggested.size(), "the namespace itself is left to the ordinary suggestions: " + suggested);
    }
}
