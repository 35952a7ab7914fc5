/*
 * Tests what happens to vault pets outside the locket: dying with and without the revive unlock,
 * healing while stored, and the owner's logout, login, death and respawn. Each test drives the
 * game through the same paths as play: a locket right-click stores a mob, and a toggle payload
 * followed by one tick summons it. It then reads the player's entries back from storage. All
 * helpers work on the one local player from the base class, so each test that logs it out logs it
 * back in inside a finally block; otherwise later tests would run with no player.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.lordevio.petvault.attachment.ModAttachments;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.logic.PetRecallManager;
import net.lordevio.petvault.network.TogglePetPayload;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** A pet's life outside the locket: death, revive, healing, the owner's logout, login and death. */
class LifecycleTest extends GameTestBase {

    /**
     * Taming by name makes the local player the horse's owner, which is what lets the locket
     * accept it; z is fixed at 3 and callers pick different x values so mobs do not overlap.
     */
    private static Horse tamedHorse(int x) {
        Horse horse = spawn(EntityType.HORSE, x, 3);
        horse.tameWithName(player());
        return horse;
    }

    /**
     * A wolf counts as the player's pet once it is tame and its owner UUID is the local player's.
     */
    private static Wolf tamedWolf(int x) {
        Wolf wolf = spawn(EntityType.WOLF, x, 3);
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player().getUUID());
        return wolf;
    }

    /** Right-clicks the mob with the locket and returns its new vault id. */
    private static UUID store(LivingEntity mob) {
        // A fresh locket goes into the main hand on every call, so the helper still works after a
        // test has held other items.
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player().interactOn(mob, InteractionHand.MAIN_HAND);
        List<PetEntry> pets = pets();
        // Takes the last entry as the new one, so this relies on a store appending to the end; if
        // the store was refused it returns an older entry's id, or throws on an empty vault.
        return pets.get(pets.size() - 1).vaultId();
    }

    /** Clicks the pet's slice in the radial menu: summons a stored pet, stores a summoned one. */
    private static void toggle(UUID vaultId) {
        // Sent as the client sends it, with auto-ride off; one tick then passes before the caller
        // reads the vault.
        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(vaultId), false, false));
        Game.tick();
    }

    private static LivingEntity summon(UUID vaultId) {
        toggle(vaultId);
        // After a summon the entry's entityId holds the live mob's UUID; orElseThrow fails the
        // test if the summon was refused, and assertNotNull catches an id that maps to no entity
        // in the overworld.
        Entity pet = overworld().getEntity(entry(vaultId).entityId().orElseThrow());
        assertNotNull(pet);
        return (LivingEntity) pet;
    }

    private static void kill(LivingEntity mob) {
        // One generic hit of 1000 is more than the health of any mob used here, so the mob dies
        // through the normal death path and the mod's death handling runs.
        mob.hurt(mob.damageSources().generic(), 1000f);
    }

    private static List<PetEntry> pets() {
        return PetVaultServices.STORAGE.getPets(player());
    }

    private static PetEntry entry(UUID vaultId) {
        // Throws, failing the test, once the id has left the vault, for example after a pet died
        // without revive.
        return pets().stream().filter(e -> e.vaultId().equals(vaultId)).findFirst().orElseThrow();
    }

    private static void logOut() {
        // Removing the player from the player list is the server's logout path, so logout handling
        // runs on it.
        Game.server().getPlayerList().remove(player());
    }

    /** The local player joins again, as a new player object read from its saved data. */
    private static void logIn() {
        // Reusing the game profile keeps the same UUID, which ties the new player object to the
        // saved vault of the old one.
        var profile = player().getGameProfile();
        ServerPlayer fresh = new ServerPlayer(Game.server(), overworld(), profile, ClientInformation.createDefault());
        Game.server().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), fresh,
                CommonListenerCookie.createInitial(profile, false));
    }

    private static boolean loggedIn() {
        // Looks the player up by UUID in the player list, so it is true only after logIn has
        // placed the player again.
        return Game.server().getPlayerList().getPlayer(player().getUUID()) != null;
    }

    /**
     * The revive unlock is off, so a dying summoned pet is dropped from the vault. The horse gets
     * the mod's death message; for the wolf the test expects none, as the game already tells the
     * owner about a tamed animal.
     */
    @Test
    void deadPetLeavesTheVaultWithoutRevive() {
        UUID horse = store(tamedHorse(2));
        UUID wolf = store(tamedWolf(4));
        LivingEntity horsePet = summon(horse);
        LivingEntity wolfPet = summon(wolf);

        kill(horsePet);
        kill(wolfPet);

        assertTrue(pets().isEmpty());
        assertTrue(messages().contains("Horse has died."));
        assertFalse(messages().contains("Wolf has died."), "vanilla tells the owner about a tamed animal");
    }

    @Test
    void deadPetIsRevivedAfterTheTimer() {
        // With revive unlocked, death turns the entry into a dead one that stays in the vault
        // instead of leaving it.
        player().setData(ModAttachments.REVIVE_UNLOCKED, true);
        UUID horse = store(tamedHorse(2));
        LivingEntity pet = summon(horse);
        // A tag on the live mob shows that the stored data is a snapshot taken while it died: the
        // later checks find the tag in entityData and no DeathTime key.
        pet.addTag("scarred");

        kill(pet);

        PetEntry dead = entry(horse);
        assertTrue(dead.dead());
        assertFalse(dead.summoned());
        assertTrue(dead.entityData().getList("Tags", Tag.TAG_STRING).contains(StringTag.valueOf("scarred")), "snapshot of the dying pet");
        assertFalse(dead.entityData().contains("DeathTime"));
        assertTrue(messages().contains("Horse has fallen and will be revived."));

        // After 20 ticks the revive timer, at its default, has not run out, so a toggle is refused
        // with a "not revived yet" message and the entry stays dead.
        Game.tick(20);
        toggle(horse);
        assertTrue(entry(horse).dead());
        assertTrue(messages().stream().anyMatch(m -> m.startsWith("Horse is not revived yet")));

        // A timer of zero lets the next checks revive the pet, which comes back at full health.
        Config.REVIVE_TIMER_SECONDS.set(0);
        Game.tick(20);
        PetEntry revived = entry(horse);
        assertFalse(revived.dead());
        assertEquals(revived.maxHealth(), revived.storedHealth());
        assertTrue(messages().contains("Horse has been revived."));
    }

    @Test
    void storedPetsHealEachIntervalOnceHealingIsUnlocked() {
        // At 10 percent every 10 ticks, a horse with 20 max health gains 2 per interval, 10 to 12.
        // A parrot with 6 max health would gain 0.6, which the test expects raised to the minimum
        // of 1, so 4 becomes 5.
        Config.HEAL_INTERVAL_TICKS.set(10);
        Config.HEALING_RATE_PERCENT.set(10.0);
        Horse horseMob = tamedHorse(2);
        horseMob.hurt(horseMob.damageSources().generic(), 10f);
        Parrot parrotMob = spawn(EntityType.PARROT, 4, 3);
        parrotMob.setTame(true, false);
        parrotMob.setOwnerUUID(player().getUUID());
        parrotMob.hurt(parrotMob.damageSources().generic(), 2f);
        UUID horse = store(horseMob);
        UUID parrot = store(parrotMob);

        // The first interval passes while healing is still locked, so stored health must not
        // change.
        Game.tick(10);
        assertEquals(10f, entry(horse).storedHealth());

        player().setData(ModAttachments.HEALING_UNLOCKED, true);
        Game.tick(10);
        assertEquals(12f, entry(horse).storedHealth(), "10% of 20");
        assertEquals(5f, entry(parrot).storedHealth(), "10% of 6, but at least 1");
    }

    @Test
    void logoutStampsTheTimeAndCancelsRecalls() {
        // A store cooldown of zero lets the pet be toggled back right after its summon.
        Config.STORE_COOLDOWN_TICKS.set(0);
        UUID horse = store(tamedHorse(2));
        // Discarding the summoned mob leaves the entry summoned with no entity, so the next toggle
        // cannot store it directly and starts a recall instead.
        summon(horse).discard();
        toggle(horse);
        assertTrue(PetRecallManager.isRecalling(player(), horse));

        // Taken before logout, so the stamped logout time must lie between this and the moment
        // after.
        long before = System.currentTimeMillis();
        // Keeps the leaving object, because its recalls and logout time are what is checked after
        // removal.
        ServerPlayer leaving = player();
        try {
            logOut();
            assertFalse(PetRecallManager.isRecalling(leaving, horse));
            long stamped = PetVaultServices.STORAGE.getLogoutTime(leaving);
            assertTrue(stamped >= before && stamped <= System.currentTimeMillis());
        } finally {
            // Logging in again in finally restores the local player even when an assertion fails.
            logIn();
        }
    }

    @Test
    void loginReplaysDeathsHealsForTheAbsenceAndSyncs() throws InterruptedException {
        // Healing at 100 percent on every tick means any absence heals the stored wolf fully on
        // login.
        player().setData(ModAttachments.HEALING_UNLOCKED, true);
        Config.HEAL_INTERVAL_TICKS.set(1);
        Config.HEALING_RATE_PERCENT.set(100.0);
        Wolf wolfMob = tamedWolf(4);
        wolfMob.hurt(wolfMob.damageSources().generic(), 4f);
        UUID wolf = store(wolfMob);
        LivingEntity horsePet = summon(store(tamedHorse(2)));
        try {
            logOut();
            // The horse dies while its owner is away; the test expects the death replayed on
            // login, with the horse gone from the vault and a "Horse has died." message.
            kill(horsePet);
            // No ticks run here, so sleeping lets wall-clock time pass between the logout stamp
            // and the login.
            Thread.sleep(120);
        } finally {
            logIn();
        }

        assertTrue(loggedIn());
        assertEquals(List.of(wolf), pets().stream().map(PetEntry::vaultId).toList());
        assertEquals(entry(wolf).maxHealth(), entry(wolf).storedHealth());
        assertEquals(0L, PetVaultServices.STORAGE.getLogoutTime(player()));
        // messages() skips a count taken from the player object before logout, so the whole
        // received list is searched instead.
        assertTrue(player().getReceivedMessages().stream().anyMatch(m -> m.getString().equals("Horse has died.")));
        // Login is expected to push the vault to the client, so the client copy must equal the
        // server's.
        assertEquals(pets(), ClientPetData.pets);
    }

    @Test
    void vaultIsKeptOverThePlayersDeath() {
        UUID wolf = store(tamedWolf(4));
        player().setData(ModAttachments.REVIVE_UNLOCKED, true);
        // The player dies and is respawned as a new object; the vault and the revive unlock are
        // expected to carry over to it.
        player().hurt(player().damageSources().generic(), 1000f);

        ServerPlayer respawned = Game.server().getPlayerList().respawn(player(), false, Entity.RemovalReason.KILLED);

        assertEquals(List.of(wolf), PetVaultServices.STORAGE.getPets(respawned).stream().map(PetEntry::vaultId).toList());
        assertTrue(PetVaultServices.STORAGE.isReviveUnlocked(respawned));
    }

    @Test
    void unloadedPetLeavesItsLastKnownPosition() {
        // Moving the summoned horse 400 blocks away and ticking unloads it; the vault keeps its
        // block position, with 400.5 floored to 400.
        UUID horse = store(tamedHorse(2));
        summon(horse).moveTo(400.5, -60, 400.5, 0f, 0f);
        Game.tick();
        assertEquals(GlobalPos.of(Level.OVERWORLD, new BlockPos(400, -60, 400)), entry(horse).lastKnownPos().orElseThrow());

        // The wolf's move is handled only after the owner has logged out, so the test expects its
        // last position to be queued and applied on login.
        UUID wolf = store(tamedWolf(4));
        summon(wolf).moveTo(40.5, -60, 40.5, 0f, 0f);
        try {
            logOut();
            Game.tick();
        } finally {
            logIn();
        }
        assertEquals(GlobalPos.of(Level.OVERWORLD, new BlockPos(40, -60, 40)), entry(wolf).lastKnownPos().orElseThrow(),
                "queued while the owner was away");
        Game.tick();
    }
}
