/*
 * Server-side tests of how owned pets and mobs behave as the world runs: slime splits, zombie
 * loot, bosses captured into shrunken tamed copies and their deaths, life-stone revival, the End
 * dragon's drop, the enchanting table refusing pet armour, and breeding by a second player. The
 * tests share three helpers. kill deals a lethal hit and then lets game ticks pass. all lists the
 * living entities of one class around the player. captured feeds bait to a spawned boss and finds
 * the mob that replaced it. Every search reads the overworld near the player, except the dragon
 * test, which works in the End.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** What pets and mobs do as the world runs: deaths, splits, loot, captured bosses, life stones. */
class WorldTest extends GameTestBase {

    /**
     * Lethal hit followed by 21 calls' worth of Game.tick, so that drops, splits and death
     * handling have happened before the caller inspects the world.
     */
    static void kill(Mob mob) {
        // The damage is far above any ordinary mob's health, so one hit is enough.
        mob.hurt(mob.damageSources().genericKill(), 10_000f);
        Game.tick(21);
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        // The search box reaches 64 blocks past the player's box on each side. The isAlive filter
        // leaves out mobs that are still in the world during their death ticks, so the killed mob
        // itself is not counted.
        return overworld().getEntitiesOfClass(type, player().getBoundingBox().inflate(64), e -> e.isAlive());
    }

    @Test
    void aTamedSlimesChildrenAreTamedToo() {
        Slime slime = PetTest.pet(EntityType.SLIME);
        slime.setSize(4, true);
        kill(slime);
        // The dead parent is filtered out, so this holds only the split children, plus any other
        // live slime within range.
        List<Slime> children = all(Slime.class);
        assertFalse(children.isEmpty());
        // Every living slime in range must belong to the player, not just one of them.
        for (Slime child : children) assertTrue(TameHelper.isOwner(child, player()));
    }

    @Test
    void zombiesDropMonsterMeatFromTheInjectedPool() {
        kill(spawn(EntityType.ZOMBIE, 3, 0));
        // Passes if at least one dropped stack near the player is monster meat, whatever else
        // dropped.
        assertTrue(all(ItemEntity.class).stream().anyMatch(item -> item.getItem().is(ModItems.MONSTER_MEAT)));
    }

    /** Uses the bait on a boss spawned beside the player until it is captured; the tamed copy that took its place. */
    static Mob captured(EntityType<? extends Mob> type, Item bait) {
        // Each use gives a fresh single bait stack, so a consumed stack never ends the loop early.
        // The loop stops after 300 tries or as soon as the boss is gone.
        Mob boss = spawn(type, 3, 0);
        for (int i = 0; i < 300 && boss.isAlive(); i++) PetTest.use(boss, new ItemStack(bait));
        assertFalse(boss.isAlive(), type + " captured");
        // The original boss is dead and therefore filtered out, so the first living mob of the
        // same type is taken as the copy. This relies on no other mob of that type being in range.
        return all(Mob.class).stream().filter(m -> m.getType() == type && m.isAlive()).findFirst().orElseThrow();
    }

    @Test
    void aCapturedWitherWardenOrElderGuardianIsReplacedByAShrunkenTamedCopy() {
        // Map.of gives no fixed iteration order. Each boss is found by its own type, so copies
        // left over from earlier rounds do not interfere.
        for (var bait : java.util.Map.of(EntityType.WITHER, Items.NETHER_STAR, EntityType.WARDEN, Items.ECHO_SHARD,
                EntityType.ELDER_GUARDIAN, Items.HEART_OF_THE_SEA).entrySet()) {
            Mob copy = captured(bait.getKey(), bait.getValue());
            assertTrue(TameHelper.isMiniBossPet(copy));
            assertTrue(TameHelper.isOwner(copy, player()));
            // The copy is shrunken when its scale is below 1.
            assertTrue(copy.getScale() < 1f);
        }
    }

    @Test
    void aKilledMiniBossPetStaysDeadAndLeavesThePetDirectory() {
        Mob copy = captured(EntityType.WITHER, Items.NETHER_STAR);
        kill(copy);
        // With the 21 ticks inside kill, 41 ticks pass in total before the removal check.
        Game.tick(20);
        assertTrue(copy.isRemoved(), "removed after its death ticks");
        // The directory is looked up by owner UUID, and the check passes only if no entry carries
        // the dead copy's UUID.
        assertTrue(PetDirectoryState.get(Game.server()).getOwnedPets(player().getUUID()).stream()
            .noneMatch(entry -> entry.petUuid().equals(copy.getUUID())));
    }

    @Test
    void aBestBodyPetLeavesALifeStoneThatRevivesItOnce() {
        Mob cow = PetTest.pet(EntityType.COW);
        // Gives the cow the BEST_BODY equipment in slot 1, which is what lets it leave a life
        // stone when it dies.
        TameHelper.setPetEquipment(cow, 1, PetEquipmentType.BEST_BODY);
        cow.setCustomName(net.minecraft.network.chat.Component.literal("Bessie"));
        kill(cow);
        assertEquals(1, count(ModItems.LIFE_STONE));
        ItemStack stone = null;
        // The scan keeps the last matching slot. With exactly one stone, as asserted above, that
        // is the only one.
        for (int i = 0; i < player().getInventory().getContainerSize(); i++) {
            if (player().getInventory().getItem(i).is(ModItems.LIFE_STONE)) stone = player().getInventory().getItem(i);
        }
        // The copy is taken before use, so it keeps the stone's state from before revival and can
        // test reuse.
        ItemStack copy = stone.copy();
        player().setItemInHand(InteractionHand.MAIN_HAND, stone);
        stone.use(overworld(), player(), InteractionHand.MAIN_HAND);
        Mob revived = all(Mob.class).stream().filter(m -> m.getType() == EntityType.COW).findFirst().orElseThrow();
        assertTrue(TameHelper.isOwner(revived, player()));
        // The revived cow must come back at full health, not at the health it had when it died.
        assertEquals(revived.getMaxHealth(), revived.getHealth());
        player().setItemInHand(InteractionHand.MAIN_HAND, copy);
        copy.use(overworld(), player(), InteractionHand.MAIN_HAND);
        // Exactly one live cow after using the copy shows that the stone's single revival cannot
        // be repeated by duplicating the stack.
        assertEquals(1, all(Mob.class).stream().filter(m -> m.getType() == EntityType.COW).count(), "a copied stone does not revive twice");
    }

    @Test
    void theEndDragonFightDropsADoubleEpicWhenItsDragonDies() {
        net.minecraft.server.level.ServerLevel end = Game.server().getLevel(net.minecraft.world.level.Level.END);
        var fight = end.getDragonFight();
        // The fight is given a portal location at the origin, and the dragon is placed just above
        // it.
        fight.setPortalLocation(new net.minecraft.core.BlockPos(0, 64, 0));
        Mob dragon = EntityType.ENDER_DRAGON.create(end);
        dragon.moveTo(0.5, 80, 0.5, 0f, 0f);
        end.addFreshEntity(dragon);
        fight.setDragon((net.minecraft.world.entity.boss.enderdragon.EnderDragon) dragon);
        // No tick runs between the hit and the search, so the upgrade must be dropped while the
        // hit is being handled. The search box spans x and z from -5 to 5 and y from 60 to 75
        // around the portal.
        dragon.hurt(dragon.damageSources().genericKill(), 10_000f);
        assertTrue(end.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(-5, 60, -5, 5, 75, 5), e -> true).stream()
                .anyMatch(item -> item.getItem().is(ModItems.DOUBLE_EPIC_UPGRADE)));
    }

    @Test
    void theEnchantingTableTurnsPetArmourAway() {
        var menu = new net.minecraft.world.inventory.EnchantmentMenu(99, player().getInventory());
        menu.getSlot(0).set(new ItemStack(ModItems.PET_ARMOUR_I));
        // Three lapis is enough for any of the table's three buttons, so the refusal comes from
        // the pet armour and not from a lack of lapis.
        menu.getSlot(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
        assertFalse(menu.clickMenuButton(player(), 0));
        // The refusal must also be reported to the player under this exact message key.
        assertTrue(messages().contains("ui.tameeverymob.literal.61b76d7f7630b3"));
    }

    @Test
    void aCalfOfPetsBredByAnotherPlayerIsTheOwnersPet() {
        net.minecraft.world.entity.animal.Cow mother = PetTest.pet(EntityType.COW);
        net.minecraft.world.entity.animal.Cow father = PetTest.pet(EntityType.COW);
        TameHelper.setPetEquipment(mother, 1, PetEquipmentType.BREEDING);
        // The UUID is derived from the offline-player name bytes, giving a second player distinct
        // from the test player.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()), "Alex");
        ServerPlayer alex = new ServerPlayer(Game.server(), overworld(), profile, ClientInformation.createDefault());
        Game.server().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), alex, CommonListenerCookie.createInitial(profile, false));
        try {
            // Two wheat means one for each parent.
            alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 2));
            alex.interactOn(mother, InteractionHand.MAIN_HAND);
            alex.interactOn(father, InteractionHand.MAIN_HAND);
            Game.tick(2);
        } finally {
            // Runs even when interaction throws, so the extra player does not stay on the server
            // for later tests.
            Game.server().getPlayerList().remove(alex);
        }
        Mob child = all(Mob.class).stream().filter(m -> m instanceof net.minecraft.world.entity.AgeableMob a && a.isBaby()).findFirst().orElseThrow();
        // The calf belongs to the pets' owner, not to the player who fed them.
        assertTrue(TameHelper.isOwner(child, player()));
    }
}
