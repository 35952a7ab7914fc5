/*
 * Runs teleports chosen in the waystone selection menu to waystones on sub-levels, and checks
 * where the player lands and what Sable does around the arrival. choose() selects the waystone's
 * menu entry and returns the pending result, and finish() ticks until the result completes. A
 * loaded sub-level completes at once, with the arrival turned by the sub-level's yaw, and
 * afterwards the player and a riding pet track the moving sub-level. A stored sub-level is read
 * back over several ticks. One deleted from storage fails, and that failure is reused until
 * storage is written again.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import com.mojang.datafixers.util.Either;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.error.WaystoneTeleportError;
import net.blay09.mods.waystones.core.WaystoneSelectionMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/** Teleports chosen in the selection menu to waystones on loaded and stored sub-levels. */
class TeleportTest extends GameTestBase {

    /** The player opens the selection menu and chooses the entry of the waystone. */
    static CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> choose(Waystone waystone) {
        // The menu lists entries in its own order, so the entry is found by uid and its index is
        // passed to select.
        WaystoneSelectionMenu menu = WaystoneSelectionMenu.open(player(), ItemStack.EMPTY);
        for (int i = 0; i < menu.getWaystones().size(); i++) {
            if (menu.getWaystones().get(i).getWaystoneUid().equals(waystone.getWaystoneUid())) return menu.select(i);
        }
        // A missing entry fails the test instead of selecting some other waystone.
        throw new AssertionError("No menu entry for " + waystone);
    }

    /** Ticks the game until the teleport is done (at most a second); its outcome. */
    static Either<List<Entity>, WaystoneTeleportError> finish(CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> teleport) {
        // At most 20 ticks, one second of game time. join() then returns the outcome or rethrows a
        // failure.
        for (int i = 0; i < 20 && !teleport.isDone(); i++) Game.tick();
        assertTrue(teleport.isDone(), "teleport still pending after 20 ticks");
        return teleport.join();
    }

    @Test
    void teleportToWaystoneOnTurnedSubLevelLandsAtItsWorldPositionFacingTurned() {
        // A yaw of 90 turns the sub-level a quarter turn about its plot centre, which sits at
        // world (30, -60, 40).
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(30, -60, 40), 90);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();

        var result = choose(waystone);

        assertTrue(result.isDone(), "a loaded sub-level is attached at once");
        assertTrue(result.join().left().isPresent());
        // Arrival is the block north of the waystone (plot centre + (0.5, 0, -0.5) at the feet), turned 90° about y.
        Vec3 expected = new Vec3(30, -60, 40).add(-0.5, 0, -0.5);
        assertEquals(expected.x, player().getX(), 1e-9);
        assertEquals(expected.y, player().getY(), 1e-9);
        assertEquals(expected.z, player().getZ(), 1e-9);
        assertEquals(90f, player().getYRot(), 1e-3f, "north turned a quarter to the west");
        // Nothing keeps the sub-level loaded on the teleport's behalf once it is done.
        assertEquals(0, container(overworld()).ticketCount(subLevel.getUniqueId()), "ticket released on completion");
    }

    @Test
    void arrivingPlayerSettlesOntoTheMovingSubLevelOnServerAndClient() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(30, -60, 40), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();
        finish(choose(waystone));
        // The sub-level moves on before the player's next tick.
        Pose3d moved = new Pose3d(subLevel.logicalPose());
        // Two blocks along x, applied after arrival but before the player's next tick.
        moved.position().add(2, 0, 0);
        subLevel.setPose(moved);
        // The centre of the block north of the waystone, in plot coordinates.
        Vec3 anchor = Vec3.atLowerCornerOf(anchor(subLevel)).add(0.5, 0, -0.5);

        Game.tick();

        assertSame(subLevel, ((EntityMovementExtension) player()).sable$getTrackingSubLevel());
        // lastPose maps that plot point into the world, so the player is expected to have moved
        // with the sub-level rather than stay where it landed.
        Vec3 expected = subLevel.lastPose().transformPosition(anchor);
        assertEquals(expected.x, player().getX(), 1e-9);
        // A second tick gives the client copy time to finish before its tracking is read.
        Game.tick();
        var client = ((EntityMovementExtension) Game.client().player).sable$getTrackingSubLevel();
        assertNotNull(client, "the client copy of the sub-level, once finalized, is tracked");
        assertEquals(subLevel.getUniqueId(), client.getUniqueId());
    }

    @Test
    void petRidingThePlayerTakesOverTheTrackedSubLevel() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(30, -60, 40), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        var wolf = net.minecraft.world.entity.EntityType.WOLF.create(overworld());
        wolf.setOwnerUUID(player().getUUID());
        wolf.moveTo(1.5, -60, 1.5, 0, 0);
        overworld().addFreshEntity(wolf);
        // Forced riding, so the wolf travels with the player through the teleport.
        wolf.startRiding(player(), true);
        Game.tick();

        finish(choose(waystone));
        Game.tick();

        assertSame(subLevel, ((EntityMovementExtension) wolf).sable$getTrackingSubLevel());
        // The wolf is expected to hold no pending arrival once it tracks the sub-level.
        assertEquals(null, ((com.zalmeria.waystonessable.teleport.TeleportArrivalExtension) wolf).waystonessable$getArrival());
    }

    @Test
    void teleportToWaystoneOnStoredSubLevelRestoresItOverTicks() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(30, -60, 40), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();
        Pose3d far = new Pose3d(subLevel.logicalPose());
        // 3000 blocks out is far enough that the next tick has Sable store the sub-level.
        far.position().set(3000, -60, 3000);
        subLevel.setPose(far);
        Game.tick();
        assertTrue(subLevel.isRemoved(), "stored by Sable");

        var result = choose(waystone);
        int ticks = 0;
        // Ticks until the teleport is done or 20 ticks pass, counting the ticks it took.
        while (!result.isDone() && ticks < 20) {
            Game.tick();
            ticks++;
        }

        assertTrue(ticks > 1, "the holding chunk is read over several ticks");
        assertTrue(result.join().left().isPresent(), () -> "teleport failed: " + result.join() + " " + messages());
        var restored = container(overworld()).getSubLevel(subLevel.getUniqueId());
        assertNotNull(restored);
        assertFalse(restored.isRemoved());
        // With yaw 0 the plot centre stood at z 3000, and the arrival block north of it puts the
        // feet 0.5 lower.
        assertEquals(3000 - 0.5, player().getZ(), 1e-9);
        // The restored plot centre again holds a waystone block entity with the same uid.
        assertEquals(waystone.getWaystoneUid(), ((net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase) overworld().getBlockEntity(anchor(subLevel))).getWaystone().getWaystoneUid());
        Game.tick();
        assertFalse(restored.isRemoved(), "the player is there now, so Sable keeps it loaded");
    }

    @Test
    void storedSubLevelThatCannotBeFoundEndsTheTeleportWithItsError() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(30, -60, 40), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();
        Pose3d far = new Pose3d(subLevel.logicalPose());
        far.position().set(-3000, -60, 3000);
        subLevel.setPose(far);
        Game.tick();
        var pointer = subLevel.getLastSerializationPointer();
        // Deleting the stored entry named by the pointer's chunk and local key makes the read
        // fail.
        container(overworld()).getHoldingChunkMap().getStorage().delete(pointer.chunkPos(), pointer.local());

        var result = finish(choose(waystone));

        assertTrue(result.right().orElseThrow() instanceof WaystoneTeleportError.TeleportNoLongerValid);
        assertEquals(List.of("The teleport is no longer valid."), messages());
        // The player never left spawn.
        assertEquals(new BlockPos(0, -60, 0), player().blockPosition());
        // Five more ticks with no storage write, so the failure recorded for the read still
        // applies.
        Game.tick(5);

        // Done at once: the recorded failure answers without a new read.
        assertTrue(choose(waystone).isDone(), "the failed read is not tried again at once");
        // A new sub-level moved far away makes Sable write it to storage. Each write bumps the
        // storage revision, which expires the recorded failure.
        Pose3d elsewhere = new Pose3d(subLevel(overworld(), new Vec3(30, -60, 40), 0).logicalPose());
        elsewhere.position().set(-3000, -60, -3000);
        container(overworld()).getAllSubLevels().iterator().next().setPose(elsewhere);
        Game.tick();
        var retry = choose(waystone);
        // Not done at once, because the read is staged again. It still fails, since the entry
        // stays deleted.
        assertFalse(retry.isDone(), "after a storage write it is read again");
        assertTrue(finish(retry).right().isPresent());
    }
}
