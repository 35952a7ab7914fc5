/*
 * Tests the requests the radial menu sends: toggle to summon or store, trigger flip, slot swap and
 * release. It also covers the store-all key and bodyguards summoned when the owner is hurt. Pets
 * are stored by a locket right-click, then payloads are sent as the client sends them, and the
 * vault is read right after sending. Cooldowns apply unless noCooldowns zeroes them, and several
 * tests switch one back on to reach the refusal path. Recall tests discard a summoned mob or move
 * it out of range, so storing it has to search for it.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;

import net.lordevio.petvault.attachment.ModAttachments;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.TriggerType;
import net.lordevio.petvault.event.ModClientEvents;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.logic.PetInteractLogic;
import net.lordevio.petvault.logic.PetRecallManager;
import net.lordevio.petvault.network.ReleasePetPayload;
import net.lordevio.petvault.network.SwapPetsPayload;
import net.lordevio.petvault.network.TogglePetPayload;
import net.lordevio.petvault.network.ToggleTriggerPayload;
import net.minecraft.client.StandInInput;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The radial menu's toggle, trigger, swap and release requests, the store-all key, and bodyguards. */
class ToggleTest extends GameTestBase {
    /** The R key's code. */
    private static final int KEY_R = 82;

    @AfterEach
    void unbindStoreAllKey() {
        // The key binding lives in a static field, so without this the R binding from one test
        // would carry into later ones.
        ModClientEvents.UNSUMMON_ALL_KEY.setKey(InputConstants.UNKNOWN);
    }

    /** Stores an owned pet the way the game does: a locket right-click on it. Returns its vault id. */
    private UUID storeWithLocket(LivingEntity pet) {
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player().interactOn(pet, InteractionHand.MAIN_HAND);
        List<PetEntry> pets = pets();
        // Takes the last entry as the new one, relying on a store appending to the end of the
        // vault.
        return pets.get(pets.size() - 1).vaultId();
    }

    private UUID storeWolf(int x, int z) {
        Wolf wolf = spawn(EntityType.WOLF, x, z);
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player().getUUID());
        return storeWithLocket(wolf);
    }

    private void noCooldowns() {
        Config.STORE_COOLDOWN_TICKS.set(0);
        Config.SUMMON_COOLDOWN_TICKS.set(0);
    }

    private static List<PetEntry> pets() {
        return PetVaultServices.STORAGE.getPets(player());
    }

    private static PetEntry entry(UUID vaultId) {
        return pets().stream().filter(e -> e.vaultId().equals(vaultId)).findFirst().orElseThrow();
    }

    private static Entity entityOf(UUID vaultId) {
        // Null when the entry has no entity id or the id maps to no loaded entity.
        return entry(vaultId).entityId().map(overworld()::getEntity).orElse(null);
    }

    private static void toggle(UUID vaultId) {
        // No tick follows; callers read the vault straight after sending.
        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(vaultId), false, false));
    }

    private static void toggleTrigger(UUID vaultId) {
        PacketDistributor.sendToServer(new ToggleTriggerPayload(vaultId, TriggerType.BODYGUARD));
    }

    @Test
    void toggleSummonsPetNearPlayerAndStoresItAgain() {
        noCooldowns();
        UUID id = storeWolf(3, 3);

        // The first toggle spawns the wolf within 6 blocks of the player and tags it with the
        // owner and the vault id.
        toggle(id);

        Entity wolf = entityOf(id);
        assertTrue(entry(id).summoned());
        assertTrue(wolf instanceof Wolf && !wolf.isRemoved());
        assertTrue(wolf.distanceTo(player()) <= 6, "spawned " + wolf.position());
        assertEquals(Optional.of(player().getUUID()), PetInteractLogic.ownerTag(wolf));
        assertEquals(Optional.of(id), PetInteractLogic.vaultIdTag(wolf));

        // The second toggle removes the mob, so looking up its UUID afterwards finds nothing.
        toggle(id);

        assertFalse(entry(id).summoned());
        assertTrue(wolf.isRemoved());
        assertNull(overworld().getEntity(wolf.getUUID()));
    }

    @Test
    void cooldownsRefuseStoringJustSummonedAndSummoningJustStoredPet() {
        UUID id = storeWolf(3, 3);

        // Under default cooldowns the immediate store is refused and the pet stays out.
        toggle(id);
        toggle(id);

        assertTrue(entry(id).summoned());
        long[] cd = PetVaultServices.STORAGE.getPetCooldowns(player()).get(id);
        // The test expects the pair to hold 2000 at index 1, matching the two seconds in the
        // message, and a future end time at index 0.
        assertEquals(2000, cd[1]);
        assertTrue(cd[0] > System.currentTimeMillis());
        assertTrue(messages().get(messages().size() - 1).equals("Wolf can be stored again in 2s."));

        // With the store cooldown zeroed the pet goes back in, and then the still-default summon
        // cooldown refuses the immediate summon.
        Config.STORE_COOLDOWN_TICKS.set(0);
        toggle(id);
        assertFalse(entry(id).summoned());
        toggle(id);

        assertFalse(entry(id).summoned());
        assertTrue(messages().get(messages().size() - 1).equals("Wolf can be summoned again in 2s."));
    }

    @Test
    void summonLimitRefusesOneMorePet() {
        noCooldowns();
        Config.MAX_SUMMONED_PETS.set(1);
        UUID first = storeWolf(3, 3);
        UUID second = storeWolf(-3, 3);

        toggle(first);
        toggle(second);

        assertTrue(entry(first).summoned());
        assertFalse(entry(second).summoned());
        assertEquals("You can't have more than 1 pets out.", messages().get(messages().size() - 1));
    }

    @Test
    void autoRideMountsOnlyRideablePets() {
        noCooldowns();
        Horse horse = spawn(EntityType.HORSE, 3, 3);
        horse.tameWithName(player());
        UUID horseId = storeWithLocket(horse);
        UUID wolfId = storeWolf(-3, 3);

        // The first flag asks to ride the pet once summoned; the wolf cannot be ridden, so the
        // player stays on foot, while the horse is summoned with the player on it.
        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(wolfId), true, false));
        assertNull(player().getVehicle());

        PacketDistributor.sendToServer(new TogglePetPayload(Optional.of(horseId), true, false));
        assertSame(entityOf(horseId), player().getVehicle());
    }

    @Test
    void storeAllKeyStoresPetsExceptThoseUnderCooldownOrLost() {
        noCooldowns();
        UUID ready = storeWolf(3, 3);
        UUID lost = storeWolf(-3, 3);
        // The lost pet is summoned, discarded, then toggled so a recall starts; 200 ticks with
        // nothing found mark it lost.
        toggle(ready);
        toggle(lost);
        entityOf(lost).discard();
        toggle(lost);
        Game.tick(200);
        assertTrue(entry(lost).lost());
        // The third pet is summoned under a 40-tick store cooldown, so the key must skip it.
        Config.STORE_COOLDOWN_TICKS.set(40);
        UUID cooling = storeWolf(3, -3);
        toggle(cooling);
        int before = messages().size();

        // The key is bound and then pressed and released through the input layer; the tick lets
        // the client read it and send the request.
        ModClientEvents.UNSUMMON_ALL_KEY.setKey(InputConstants.Type.KEYSYM.getOrCreate(KEY_R));
        StandInInput.pressKey(KEY_R);
        StandInInput.releaseKey(KEY_R);
        Game.tick();

        assertFalse(entry(ready).summoned());
        // Only the ready pet is stored: the cooling and lost pets stay out, no new recall starts
        // for the lost one, and no message is sent for the skipped pets.
        assertTrue(entry(cooling).summoned() && entry(lost).summoned() && entry(lost).lost());
        assertFalse(PetRecallManager.isRecalling(player(), lost));
        assertEquals(before, messages().size());
    }

    @Test
    void triggerToggleFlipsBodyguard() {
        UUID id = storeWolf(3, 3);

        // Each trigger request flips the bodyguard flag, so two requests leave the set empty.
        toggleTrigger(id);
        assertEquals(Set.of(TriggerType.BODYGUARD), entry(id).triggers());

        toggleTrigger(id);
        assertEquals(Set.of(), entry(id).triggers());
    }

    @Test
    void hurtOwnerSummonsStoredBodyguardsButKeepsOutPetsAndCooldowns() {
        noCooldowns();
        UUID guard = storeWolf(3, 3);
        UUID out = storeWolf(-3, 3);
        UUID cooling = storeWolf(3, -3);
        UUID plain = storeWolf(-3, -3);
        // The four pets cover each case: stored with the trigger, already out with it, under a
        // 40-tick summon cooldown after being stored again, and stored with no trigger.
        toggle(out);
        Config.SUMMON_COOLDOWN_TICKS.set(40);
        toggle(cooling);
        toggle(cooling);
        for (UUID id : List.of(guard, out, cooling)) toggleTrigger(id);
        int before = messages().size();

        // A small hit on the owner summons only the stored, ready bodyguard; the others stay as
        // they were, and nothing is messaged.
        player().hurt(player().damageSources().generic(), 1f);

        assertTrue(entry(guard).summoned());
        assertTrue(entry(out).summoned());
        assertFalse(entry(cooling).summoned());
        assertFalse(entry(plain).summoned());
        assertEquals(before, messages().size());
    }

    @Test
    void swapExchangesTwoSlots() {
        UUID a = storeWolf(3, 3);
        UUID b = storeWolf(-3, 3);

        // The swap goes by vault ids and exchanges the two entries' places in the list.
        PacketDistributor.sendToServer(new SwapPetsPayload(a, b));

        assertEquals(List.of(b, a), pets().stream().map(PetEntry::vaultId).toList());
    }

    @Test
    void releaseDropsDeadSpawnsStoredUntaggedAndUntagsSummoned() {
        noCooldowns();
        player().setData(ModAttachments.REVIVE_UNLOCKED, true);
        UUID dead = storeWolf(3, 3);
        UUID stored = storeWolf(-3, 3);
        UUID summoned = storeWolf(3, -3);
        toggle(dead);
        // With revive unlocked, killing the summoned wolf leaves a dead entry in the vault.
        Entity dying = entityOf(dead);
        dying.hurt(dying.damageSources().generic(), 1000f);
        assertTrue(entry(dead).dead());
        // Summoned and stored again, so this entry is stored when released.
        toggle(stored);
        toggle(stored);
        toggle(summoned);
        Entity out = entityOf(summoned);

        // Releasing drops the dead entry, spawns the stored pet with no tags, and clears the tags
        // of the summoned pet while leaving it in the world.
        for (UUID id : List.of(dead, stored, summoned)) PacketDistributor.sendToServer(new ReleasePetPayload(id, false));

        assertTrue(pets().isEmpty());
        assertFalse(out.isRemoved());
        assertTrue(PetInteractLogic.ownerTag(out).isEmpty() && PetInteractLogic.vaultIdTag(out).isEmpty());
        // The isAlive filter leaves out the killed wolf, so exactly one other live wolf near the
        // player means the stored pet was spawned and the dead one was not.
        List<Entity> wolves = overworld().getEntitiesOfClass(Wolf.class, player().getBoundingBox().inflate(8)).stream()
                .filter(w -> w != out && w.isAlive()).map(Entity.class::cast).toList();
        assertEquals(1, wolves.size());
        assertTrue(PetInteractLogic.ownerTag(wolves.get(0)).isEmpty());
        assertEquals(3, messages().stream().filter(m -> m.equals("Wolf was removed from your locket.")).count());
    }

    @Test
    void storingPetInUnloadedChunkRecallsAndStoresIt() {
        noCooldowns();
        UUID id = storeWolf(3, 3);
        toggle(id);
        Entity wolf = entityOf(id);
        // Moving the wolf 400 blocks away and ticking unloads it; the vault keeps its block
        // position, floored from 400.5.
        wolf.moveTo(400.5, -60, 400.5, 0f, 0f);
        Game.tick();
        assertTrue(wolf.isRemoved());
        assertEquals(new BlockPos(400, -60, 400), entry(id).lastKnownPos().orElseThrow().pos());

        // Storing an unloaded pet starts a recall, and the next tick stores it. The test then
        // expects no region tickets left, so the chunk loading for the recall has ended, and no
        // wolf in that area.
        toggle(id);
        assertTrue(PetRecallManager.isRecalling(player(), id));
        assertEquals("Calling Wolf back...", messages().get(messages().size() - 1));
        Game.tick();

        assertFalse(entry(id).summoned());
        assertFalse(PetRecallManager.isRecalling(player(), id));
        assertTrue(overworld().getChunkSource().getRegionTickets().isEmpty());
        assertTrue(overworld().getEntitiesOfClass(Wolf.class, new AABB(380, -70, 380, 420, -50, 420)).isEmpty());
    }

    @Test
    void recallThatFindsNothingMarksPetLostAfter200Ticks() {
        noCooldowns();
        UUID id = storeWolf(3, 3);
        toggle(id);
        entityOf(id).discard();

        // The recall starts with nothing to find; the pet is not lost after 199 ticks but is on
        // the 200th, while staying summoned and with its tickets released.
        toggle(id);
        Game.tick(199);
        assertFalse(entry(id).lost());
        Game.tick();

        assertTrue(entry(id).lost() && entry(id).summoned());
        assertTrue(overworld().getChunkSource().getRegionTickets().isEmpty());
        assertEquals("Wolf could not be found and is lost.", messages().get(messages().size() - 1));
    }
}
