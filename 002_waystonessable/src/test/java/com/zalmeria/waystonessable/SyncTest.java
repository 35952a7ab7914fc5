/*
 * Checks two client-server paths around sub-levels. A SubLevelRemovalPayload removes the client's
 * copy at a plot only when its id matches that copy, and a real server removal clears it. After a
 * waystone teleport, the server ignores the player's movement packets until the teleport is
 * confirmed, and then the same packet moves the player onto another sub-level and makes the player
 * track it. The client container is read right after each send, with no tick in between.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.zalmeria.waystonessable.teleport.SubLevelRemovalPayload;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.boot.Game;

/** The scoped removal packet on the client, and movement ignored until a teleport is confirmed. */
class SyncTest extends GameTestBase {

    @Test
    void removalReachesTheClientOnlyForTheSameSubLevel() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(20, -60, 20), 0);
        Game.tick();
        var origin = container(overworld()).getOrigin();
        // Plot coordinates relative to the origin, the key both server and client containers use
        // here. The origin's y component serves z.
        int x = subLevel.getPlot().plotPos.x - origin.x, z = subLevel.getPlot().plotPos.z - origin.y;
        SubLevelContainer client = SubLevelContainer.getContainer(Game.client().level);
        assertNotNull(client.getSubLevel(x, z), "the client has its copy");

        // The right dimension and plot but a random id, which cannot match the client's copy.
        PacketDistributor.sendToPlayer(player(), new SubLevelRemovalPayload(overworld().dimension().location(), ChunkPos.asLong(x, z), UUID.randomUUID()));
        assertNotNull(client.getSubLevel(x, z), "another sub-level's removal leaves it");

        // A real removal on the server does reach the client and clears its copy.
        container(overworld()).removeSubLevel(x, z, SubLevelRemovalReason.REMOVED);
        assertNull(client.getSubLevel(x, z));
    }

    @Test
    void movementIsIgnoredUntilTheTeleportIsConfirmed() {
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel(overworld(), new Vec3(20, -60, 20), 0)));
        ServerSubLevel deck = subLevel(overworld(), new Vec3(60, -60, 60), 0);
        // Stone just under the deck's plot centre gives the player something to stand on at world
        // (60, -60, 60).
        overworld().setBlock(anchor(deck).below(), Blocks.STONE.defaultBlockState(), 3);
        Game.tick();
        // The teleport leaves a teleport id on the connection that the client has not yet
        // confirmed.
        TeleportTest.finish(TeleportTest.choose(waystone));
        Vec3 arrived = player().position();

        // While that id is unconfirmed, the move is dropped: neither tracking nor position
        // changes.
        new ServerboundMovePlayerPacket.Pos(60.5, -60, 60.5, true).handle(player().connection);
        assertNull(((EntityMovementExtension) player()).sable$getTrackingSubLevel());
        assertEquals(arrived, player().position());

        // Once confirmed, the same move puts the player onto the deck, and the player then tracks
        // it.
        confirmTeleport(player());
        new ServerboundMovePlayerPacket.Pos(60.5, -60, 60.5, true).handle(player().connection);
        assertSame(deck, ((EntityMovementExtension) player()).sable$getTrackingSubLevel());
        assertEquals(new Vec3(60.5, -60, 60.5), player().position());
    }
}
