/*
 * Exercises the return scroll and the twinbound feather by having the player use them in a started
 * test game, then checks where the player lands, the chat messages, the stack count and whether a
 * tamed wolf comes along. The use helper puts a stack in the main hand and uses it. The join
 * helper adds a second server player for the feather to point at. World setup and the player come
 * from GameTestBase helpers.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.blay09.mods.waystones.api.WaystoneTypes;
import net.blay09.mods.waystones.core.WarpPortalManager;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.blay09.mods.waystones.item.ModItems;
import net.blay09.mods.waystones.item.TwinboundFeatherItem;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/** The return scroll and the twinbound feather as used by the player, and the pets that go along. */
class WarpItemTest extends GameTestBase {

    /** The player uses the item in their main hand. */
    static ItemStack use(ItemStack stack) {
        // The hand is set first so the stack the item finds in the hand is this same object.
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.use(player().level(), player(), InteractionHand.MAIN_HAND);
        // The same object is returned so a test can read how much the use consumed from it.
        return stack;
    }

    @Test
    void returnScrollGoesToTheNearestWaystoneByWorldPosition() {
        // This plain waystone is 40 blocks from the player's start at (0, -60, 0). The sub-level
        // at (10, -60, 10) is about 14 blocks away, so the expected arrival beside the sub-level
        // shows that distance is measured from the sub-level's place in the world.
        placeWaystone(overworld(), new BlockPos(40, -60, 0));
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(10, -60, 10), 0);
        placeWaystone(overworld(), anchor(subLevel));
        Game.tick();

        ItemStack scroll = use(new ItemStack(ModItems.returnScroll));

        assertEquals(new Vec3(10.5, -60, 9.5), player().position());
        // The single scroll goes from 1 to 0.
        assertEquals(0, scroll.getCount(), "used up");
    }

    @Test
    void returnScrollWithoutWaystoneIsRefused() {
        ItemStack scroll = use(new ItemStack(ModItems.returnScroll));

        // On refusal the scroll is not consumed and the player stays on the starting block.
        assertEquals(List.of("There is no waystone to return to."), messages());
        assertEquals(1, scroll.getCount());
        assertEquals(new BlockPos(0, -60, 0), player().blockPosition());
    }

    @Test
    void twinboundFeatherLeadsToAPlayerStandingOnASubLevel() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(40, -60, 40), 0);
        // Gives the sub-level a solid block under the anchor, so Alex has something to stand on at
        // (40.5, -60, 40.5).
        overworld().setBlock(anchor(subLevel).below(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer alex = join("Alex");
        try {
            // Alex walks onto the sub-level; Sable's movement handling makes Alex track it.
            new ServerboundMovePlayerPacket.Pos(40.5, -60, 40.5, true).handle(alex.connection);
            ItemStack feather = new ItemStack(ModItems.twinboundFeather);
            TwinboundFeatherItem.bind(feather, alex);

            use(feather);

            // The holder arrives exactly at Alex's position.
            assertEquals(alex.position(), player().position());
            // Tracking is checked only after a tick has run.
            Game.tick();
            assertSame(subLevel, dev.ryanhcode.sable.Sable.HELPER.getTrackingSubLevel(player()), "settled onto Alex's sub-level");
        } finally {
            // Alex is removed even when an assertion fails, so later tests see only the usual
            // player.
            server().getPlayerList().remove(alex);
        }
    }

    @Test
    void twinboundFeatherBoundToTheHolderIsRefused() {
        ItemStack feather = new ItemStack(ModItems.twinboundFeather);
        // Binding the feather to its own holder gives the same message as an unreachable player.
        TwinboundFeatherItem.bind(feather, player());

        use(feather);

        assertEquals(List.of("That player cannot be reached right now."), messages());
    }

    @Test
    void petsStayBehindWhenTheReturnScrollLeadsToAnotherDimension() {
        // A waystone stands nearby in the overworld. The return portal, set below, points to the
        // nether, so the scroll must follow the portal rather than the nearest waystone.
        placeWaystone(overworld(), new BlockPos(5, -60, 5));
        Wolf wolf = EntityType.WOLF.create(overworld());
        wolf.setOwnerUUID(player().getUUID());
        wolf.setTame(true, false);
        wolf.moveTo(2.5, -60, 2.5, 0, 0);
        overworld().addFreshEntity(wolf);
        WaystoneImpl portal = new WaystoneImpl(UUID.randomUUID(), WaystoneTypes.WAYSTONE, Level.NETHER, new BlockPos(0, 64, 0));
        WarpPortalManager.setReturnPortal(player(), portal);
        try {
            use(new ItemStack(ModItems.returnScroll));

            assertEquals(Level.NETHER, player().level().dimension());
            assertSame(overworld(), wolf.level(), "only same-dimension teleports take pets");
            // The wolf stays unmoved at its starting spot.
            assertEquals(new Vec3(2.5, -60, 2.5), wolf.position());
        } finally {
            // Runs whether or not the assertions pass.
            portal.invalidate();
        }
    }

    /** Another player joins the game, as a second client would. */
    static ServerPlayer join(String name) {
        // A name-based UUID gives the same UUID for the same name on every run.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer other = new ServerPlayer(server(), overworld(), profile, ClientInformation.createDefault());
        // A fresh serverbound connection gives the new player a listener, so packets can be
        // handled for it.
        server().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), other, CommonListenerCookie.createInitial(profile, false));
        return other;
    }
}
