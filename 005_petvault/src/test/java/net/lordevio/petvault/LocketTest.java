/*
 * Tests the mod's items as the player uses them: a locket right-click stores an owned mob or
 * unregisters a summoned one, the golden bone tames, the magnifier prints debug lines or wipes the
 * vault on a sneak-use, and the crystals unlock revive and healing. Every action goes through
 * player.interactOn or ItemStack.use, so the mod's event and item code run as in play. Each test
 * then checks the vault in storage, whether the mob left the world, and the exact chat text sent.
 * Refusal tests check that the mob stays in the world and the vault stays empty. One test adds a
 * second player to see who may claim a mob still tagged with a former owner.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.logic.PetInteractLogic;
import net.lordevio.petvault.network.ReleasePetPayload;
import net.lordevio.petvault.network.TogglePetPayload;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/**
 * Right-clicks on mobs with the locket, golden bone and magnifier, and using the magnifier and crystals, as the
 * game posts them.
 */
class LocketTest extends GameTestBase {

    /**
     * Returns the very stack put in the hand, so callers can read its count after uses have spent
     * items.
     */
    private static ItemStack hold(Player player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * Works for any player, so it serves the second player's vault as well.
     */
    private static List<PetEntry> pets(Player player) {
        return PetVaultServices.STORAGE.getPets(player);
    }

    private static Wolf ownWolf(int x, int z) {
        Wolf wolf = spawn(EntityType.WOLF, x, z);
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player().getUUID());
        return wolf;
    }

    /** Summons a stored pet as the radial menu does, and returns the mob in the world. */
    private static Entity summon(UUID vaultId) {
        // Auto-ride is off; one tick then passes before the entry's entityId is read.
        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(vaultId), false, false));
        Game.tick();
        PetEntry entry = pets(player()).stream().filter(e -> e.vaultId().equals(vaultId)).findFirst().orElseThrow();
        // getEntity gives null when no entity with that id is loaded in the overworld.
        return overworld().getEntity(entry.entityId().orElseThrow());
    }

    /** A second player joins the game, standing at the world spawn. */
    private static ServerPlayer join(String name) {
        // The UUID is derived from the name the way offline-mode servers do it, so the same name
        // always gives the same id.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer other = new ServerPlayer(Game.server(), overworld(), profile, ClientInformation.createDefault());
        Game.server().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), other, CommonListenerCookie.createInitial(profile, false));
        // The joining player's vault is set to an empty list, so that player starts with no
        // entries.
        PetVaultServices.STORAGE.setPets(other, new java.util.ArrayList<>());
        return other;
    }

    private static String lastMessage(ServerPlayer player) {
        List<Component> all = player.getReceivedMessages();
        // Throws when the player has received no messages at all.
        return all.get(all.size() - 1).getString();
    }

    @Test
    void storesOwnTamedWolf() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        Wolf wolf = ownWolf(2, 2);

        // A successful store removes the mob from the world and adds exactly one entry.
        player().interactOn(wolf, InteractionHand.MAIN_HAND);

        assertEquals(1, pets(player()).size());
        assertTrue(wolf.isRemoved());
        assertEquals("Wolf was added to your locket.", messages().get(0));
    }

    @Test
    void unregistersSummonedPetAndLeavesItInTheWorld() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        player().interactOn(ownWolf(2, 2), InteractionHand.MAIN_HAND);
        // Once summoned, the live mob carries both the owner and the vault id tags.
        Entity summoned = summon(pets(player()).get(0).vaultId());
        assertTrue(PetInteractLogic.ownerTag(summoned).isPresent());

        // Clicking a summoned pet with the locket drops its entry but leaves the mob in the world,
        // with both tags cleared.
        player().interactOn(summoned, InteractionHand.MAIN_HAND);

        assertTrue(pets(player()).isEmpty());
        assertFalse(summoned.isRemoved());
        assertTrue(PetInteractLogic.ownerTag(summoned).isEmpty());
        assertTrue(PetInteractLogic.vaultIdTag(summoned).isEmpty());
        assertEquals("Wolf was removed from your locket.", messages().get(messages().size() - 1));
    }

    @Test
    void anotherPlayerClaimsStorableMobOnlyAfterOwnerReleasedItWhileAway() {
        // Iron golems are not ownable, so they can be stored only while the config lists them as
        // storable.
        Config.STORABLE_ENTITIES.set(List.of("minecraft:iron_golem"));
        Vec3 home = player().position();
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        player().interactOn(spawn(EntityType.IRON_GOLEM, 3, 3), InteractionHand.MAIN_HAND);
        UUID vaultId = pets(player()).get(0).vaultId();
        UUID golemId = summon(vaultId).getUUID();
        ServerPlayer alex = join("Alex");
        try {
            hold(alex, ModItems.PET_NECKLACE.get(), 1);
            // While the golem is summoned it carries the first player's owner tag, so the second
            // player's click is refused.
            alex.interactOn(overworld().getEntity(golemId), InteractionHand.MAIN_HAND);
            assertEquals("That is not your pet.", lastMessage(alex));

            // Sending both players 5000 blocks in opposite directions leaves no one near the
            // golem, so one tick unloads it and getEntity returns null.
            player().teleportTo(home.x + 5000, home.y, home.z);
            alex.teleportTo(home.x - 5000, home.y, home.z);
            Game.tick();
            assertNull(overworld().getEntity(golemId));
            // The release runs while the golem is unloaded; the entry leaves the vault, but the
            // saved mob keeps its tags.
            PacketDistributor.sendToServer(new ReleasePetPayload(vaultId, false));
            Game.tick();
            assertTrue(pets(player()).isEmpty());
            assertEquals("Iron Golem was released.", messages().get(messages().size() - 1));

            // Bringing the second player back reloads the golem. It still carries the first
            // owner's tag, yet the test expects the second player's click to store it, because
            // that owner has released it.
            alex.teleportTo(home.x, home.y, home.z);
            Game.tick();
            Entity golem = overworld().getEntity(golemId);
            assertNotNull(golem);
            assertEquals(Optional.of(player().getUUID()), PetInteractLogic.ownerTag(golem));
            alex.interactOn(golem, InteractionHand.MAIN_HAND);

            assertEquals(1, pets(alex).size());
            assertTrue(golem.isRemoved());
        } finally {
            // Cleanup runs in finally, so later tests start with the second player gone and the
            // local player back home even when an assertion fails.
            Game.server().getPlayerList().remove(alex);
            player().teleportTo(home.x, home.y, home.z);
        }
    }

    @Test
    void goldenBoneTamesUntamedWolfAndHorseButNotAnotherPlayersPet() {
        // Three bones go in the hand: two tames spend one each and leave one. The click on the
        // wolf with a random, absent owner spends nothing and sends no message, as the final
        // message list shows.
        ItemStack bone = hold(player(), ModItems.GOLDEN_BONE.get(), 3);
        Wolf wolf = spawn(EntityType.WOLF, 2, 2);
        Horse horse = spawn(EntityType.HORSE, -2, 2);
        Wolf taken = spawn(EntityType.WOLF, 2, -2);
        UUID stranger = UUID.randomUUID();
        taken.setTame(true, false);
        taken.setOwnerUUID(stranger);

        player().interactOn(wolf, InteractionHand.MAIN_HAND);
        player().interactOn(horse, InteractionHand.MAIN_HAND);
        player().interactOn(taken, InteractionHand.MAIN_HAND);

        assertTrue(wolf.isTame());
        assertEquals(player().getUUID(), wolf.getOwnerUUID());
        assertTrue(horse.isTamed());
        assertEquals(player().getUUID(), horse.getOwnerUUID());
        assertEquals(stranger, taken.getOwnerUUID());
        assertEquals(1, bone.getCount());
        assertEquals(List.of("Wolf is now your pet!", "Horse is now your pet!"), messages());
    }

    @Test
    void magnifierInspectsClickedMobWithoutStoringIt() {
        // The magnifier click returns SUCCESS, using up the interaction, yet it neither stores nor
        // removes the mob.
        hold(player(), ModItems.KEEPERS_MAGNIFIER.get(), 1);
        Wolf wolf = ownWolf(2, 2);

        assertEquals(InteractionResult.SUCCESS, player().interactOn(wolf, InteractionHand.MAIN_HAND));

        assertFalse(wolf.isRemoved());
        assertTrue(pets(player()).isEmpty());
        assertTrue(messages().contains("[PVDebug] type=minecraft:wolf"));
        assertTrue(messages().contains("[PVDebug] ownerName=Dev"));
        // Owner data is printed from the mob itself, so the owner UUID line must match the local
        // player's.
        assertTrue(messages().contains("[PVDebug] ownerUuid=" + player().getUUID()));
    }

    @Test
    void magnifierListsVaultAndSneakUseWipesItWithUnlocks() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        player().interactOn(ownWolf(2, 2), InteractionHand.MAIN_HAND);
        Entity summoned = summon(pets(player()).get(0).vaultId());
        PetVaultServices.STORAGE.setReviveUnlocked(player(), true);
        PetVaultServices.STORAGE.setHealingUnlocked(player(), true);
        ItemStack magnifier = hold(player(), ModItems.KEEPERS_MAGNIFIER.get(), 1);

        // A plain use lists the vault: a header with the entry count and capacity, 1 of 10 here
        // under default config, then one status line per slot.
        magnifier.use(overworld(), player(), InteractionHand.MAIN_HAND);
        assertTrue(messages().contains("[PVDebug] === Pet Vault (1 / 10) ==="));
        assertTrue(messages().contains("[0] status=SUMMONED"));
        assertEquals(1, pets(player()).size());

        // Sneaking turns the use into a wipe: every entry goes, the summoned mob is removed, and
        // both unlocks are reset. Sneaking is switched off again so that later tests do not run
        // while crouched.
        player().setShiftKeyDown(true);
        magnifier.use(overworld(), player(), InteractionHand.MAIN_HAND);
        player().setShiftKeyDown(false);

        assertTrue(pets(player()).isEmpty());
        assertTrue(summoned.isRemoved());
        assertFalse(PetVaultServices.STORAGE.isReviveUnlocked(player()));
        assertFalse(PetVaultServices.STORAGE.isHealingUnlocked(player()));
        assertEquals("[PVDebug] Vault cleared (1 pets removed). Upgrades reset.", messages().get(messages().size() - 1));
    }

    @Test
    void crystalsUnlockOnceAndSpendOneCrystal() {
        // The soul crystal is used twice: the first use unlocks revive and spends one, and the
        // second finds it already unlocked and spends none, so 3 becomes 2. The life crystal
        // spends one, 3 to 2.
        ItemStack soul = hold(player(), ModItems.SOUL_CRYSTAL.get(), 3);
        soul.use(overworld(), player(), InteractionHand.MAIN_HAND);
        soul.use(overworld(), player(), InteractionHand.MAIN_HAND);
        ItemStack life = hold(player(), ModItems.LIFE_CRYSTAL.get(), 3);
        life.use(overworld(), player(), InteractionHand.MAIN_HAND);

        assertTrue(PetVaultServices.STORAGE.isReviveUnlocked(player()));
        assertTrue(PetVaultServices.STORAGE.isHealingUnlocked(player()));
        assertEquals(2, soul.getCount());
        assertEquals(2, life.getCount());
        assertEquals(List.of("Your fallen pets will now be revived.", "You have already unlocked this.",
                "Your stored pets will now heal."), messages());
    }

    @Test
    void disabledCrystalIsRefusedAndKept() {
        // Only the soul crystal is disabled, so it is refused and not spent, while the life
        // crystal still unlocks healing; the refusal is the first message.
        Config.ENABLE_SOUL_CRYSTAL.set(false);
        ItemStack soul = hold(player(), ModItems.SOUL_CRYSTAL.get(), 1);
        soul.use(overworld(), player(), InteractionHand.MAIN_HAND);
        ItemStack life = hold(player(), ModItems.LIFE_CRYSTAL.get(), 1);
        life.use(overworld(), player(), InteractionHand.MAIN_HAND);

        assertFalse(PetVaultServices.STORAGE.isReviveUnlocked(player()));
        assertEquals(1, soul.getCount());
        assertTrue(PetVaultServices.STORAGE.isHealingUnlocked(player()));
        assertEquals("This crystal is disabled on this server.", messages().get(0));
    }

    @Test
    void refusesAnotherPlayersPet() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        Wolf wolf = spawn(EntityType.WOLF, 2, 2);
        wolf.setTame(true, false);
        // The wolf is tame but owned by a random UUID that no player in the game has.
        wolf.setOwnerUUID(UUID.randomUUID());

        // The refusal still returns SUCCESS, so the click is used up and does not fall through to
        // the wolf's own interaction.
        assertEquals(InteractionResult.SUCCESS, player().interactOn(wolf, InteractionHand.MAIN_HAND));

        assertTrue(pets(player()).isEmpty());
        assertFalse(wolf.isRemoved());
        assertEquals(List.of("That is not your pet."), messages());
    }

    @Test
    void refusesTypesExcludedByTagOrConfig() {
        // The wolf is refused only because this config list names it. The skeleton horse is
        // refused with no config at all, which the test name puts down to an entity tag. Both
        // refusals send the same message.
        Config.EXCLUDED_ENTITIES.set(List.of("minecraft:wolf"));
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        SkeletonHorse horse = spawn(EntityType.SKELETON_HORSE, -2, 2);
        horse.tameWithName(player());
        Wolf wolf = ownWolf(2, 2);

        player().interactOn(horse, InteractionHand.MAIN_HAND);
        player().interactOn(wolf, InteractionHand.MAIN_HAND);

        assertTrue(pets(player()).isEmpty());
        assertFalse(horse.isRemoved());
        assertFalse(wolf.isRemoved());
        assertEquals(List.of("This creature can't be kept in the locket.", "This creature can't be kept in the locket."), messages());
    }

    @Test
    void refusesWhenVaultIsFull() {
        // With room for one pet, the second store is refused, the mob stays in the world, and the
        // message gives the limit.
        Config.MAX_PETS.set(1);
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        player().interactOn(ownWolf(2, 2), InteractionHand.MAIN_HAND);
        Wolf second = ownWolf(-2, 2);

        player().interactOn(second, InteractionHand.MAIN_HAND);

        assertEquals(1, pets(player()).size());
        assertFalse(second.isRemoved());
        assertEquals("The locket is full (1 pets).", messages().get(messages().size() - 1));
    }

    @Test
    void storesNonOwnableTypeOnlyWhenListedStorable() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        IronGolem golem = spawn(EntityType.IRON_GOLEM, 3, 3);

        // Before the config lists iron golems, interactOn returns PASS, so the locket does not
        // handle the click at all.
        assertEquals(InteractionResult.PASS, player().interactOn(golem, InteractionHand.MAIN_HAND));
        assertTrue(pets(player()).isEmpty());

        Config.STORABLE_ENTITIES.set(List.of("minecraft:iron_golem"));
        player().interactOn(golem, InteractionHand.MAIN_HAND);

        assertEquals(1, pets(player()).size());
        assertTrue(golem.isRemoved());
    }

    @Test
    void storesAllayOnlyWhenItLikesThePlayer() {
        hold(player(), ModItems.PET_NECKLACE.get(), 1);
        // Allays have no owner; the locket goes by the LIKED_PLAYER brain memory instead.
        Allay wild = spawn(EntityType.ALLAY, 2, 2);
        Allay others = spawn(EntityType.ALLAY, -2, 2);
        others.getBrain().setMemory(MemoryModuleType.LIKED_PLAYER, UUID.randomUUID());
        Allay mine = spawn(EntityType.ALLAY, 2, -2);
        mine.getBrain().setMemory(MemoryModuleType.LIKED_PLAYER, player().getUUID());

        // An allay that likes no one is passed over; one that likes another player is refused as
        // not the player's pet; one that likes the player is stored.
        assertEquals(InteractionResult.PASS, player().interactOn(wild, InteractionHand.MAIN_HAND));
        player().interactOn(others, InteractionHand.MAIN_HAND);
        player().interactOn(mine, InteractionHand.MAIN_HAND);

        assertEquals(1, pets(player()).size());
        // The stored entry records which player the allay liked.
        assertEquals(Optional.of(player().getUUID()), pets(player()).get(0).allayLikedPlayer());
        assertTrue(mine.isRemoved());
        assertFalse(others.isRemoved());
        assertEquals(List.of("That is not your pet.", "Allay was added to your locket."), messages());
    }

    @Test
    void ignoresClickWithLocketInOffHand() {
        // With the locket only in the off hand, neither a main-hand click, made with an empty
        // hand, nor an off-hand click stores the wolf.
        player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        Wolf wolf = ownWolf(2, 2);

        player().interactOn(wolf, InteractionHand.MAIN_HAND);
        player().interactOn(wolf, InteractionHand.OFF_HAND);

        assertTrue(pets(player()).isEmpty());
        assertFalse(wolf.isRemoved());
    }
}
