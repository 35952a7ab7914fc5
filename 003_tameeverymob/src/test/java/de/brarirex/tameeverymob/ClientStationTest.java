/*
 * Checks the patrol station's client side: route marking switched on and off by
 * StationMarkerPayload, with its HUD counter and the right clicks the client keeps to itself;
 * marking a route from the station screen; beams from StationBeamPayload that appear and then
 * fade; and the block entity renderer drawing the stored pocket. Payloads sent with
 * ServerPlayNetworking.send are checked on the client right after sending, with no tick in
 * between. Blocks placed by a test are removed at its end so the next test starts without them.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import de.brarirex.tameeverymob.client.StationMarkerClient;
import de.brarirex.tameeverymob.client.StationScreen;
import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.feature.StationBeamPayload;
import de.brarirex.tameeverymob.feature.StationBlockEntity;
import de.brarirex.tameeverymob.feature.StationMarkerPayload;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.item.ModItems;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The patrol station on the client: route markers, beams, and the block entity renderer. */
class ClientStationTest extends ClientTestBase {
    @Test
    void routeMarkersShowAndConsumeClientClicks() {
        List<BlockPos> points = List.of(new BlockPos(2, -61, 0), new BlockPos(4, -61, 3));
        // Both flags on and two points; the frame's HUD must then show "2/8".
        ServerPlayNetworking.send(player(), new StationMarkerPayload(true, true, points));
        assertTrue(StationMarkerClient.editing());
        assertEquals(2, StationMarkerClient.pointCount());
        GuiGraphics hud = client().renderFrame(0f);
        assertTrue(hud.drawnStrings().contains("2/8"), hud.drawnStrings().toString());

        BlockPos ground = new BlockPos(5, -61, 5);
        // A right click posted on the event bus for the client player; a SUCCESS cancellation
        // result means the click was used for marking and not passed on.
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(client().player,
                InteractionHand.MAIN_HAND, ground, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult(), "the client keeps the marking click to itself");

        // Both flags false with no points ends marker mode.
        ServerPlayNetworking.send(player(), new StationMarkerPayload(false, false, List.of()));
        assertTrue(!StationMarkerClient.active());
    }

    /** A left click on the screen's button with the label, as it is drawn this frame. */
    private static void press(String label) {
        // A frame is drawn first so the screen's widgets match this frame; the first widget whose
        // label equals the text is clicked, and none found throws.
        client().renderFrame(0f);
        ClientScreensTest.clickWidget(client().screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow());
    }

    @Test
    void markRouteOnTheStationScreenLetsTheClientsClicksDrawARoute() {
        BlockPos ground = new BlockPos(3, -61, 3);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FeatureRegistries.STATION_ITEM));
        clientUse(ground);
        // The station item used on the ground places the station one block above it.
        BlockPos pos = ground.above();
        StationBlockEntity station = (StationBlockEntity) overworld().getBlockEntity(pos);
        // Slot 0 takes a pocket holding a spider pet and slot 1 four glowstone dust, then
        // configure runs for the player before the station is opened empty-handed.
        station.setItem(0, PocketTest.pocketWith(pet(EntityType.SPIDER, 2, 2)));
        station.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 4));
        station.configure(1, player());
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        clientUse(pos);
        assertInstanceOf(StationScreen.class, client().screen);
        press("All");
        // After "All", "Mark Route" closes the menu so that later right clicks mark points.
        press("Mark Route");
        assertNull(client().screen, "the station menu closed for the marking clicks");
        // Two ground clicks at y -61 store points one block up at y -60; the click on the station
        // ends marking and is not stored.
        clientUse(new BlockPos(5, -61, 3));
        clientUse(new BlockPos(5, -61, 6));
        clientUse(pos);
        assertEquals(List.of(new BlockPos(5, -60, 3), new BlockPos(5, -60, 6)), station.points());
        overworld().removeBlock(pos, false);
    }

    @Test
    void beamsArriveAreDrawnAndFade() {
        ServerPlayNetworking.send(player(), new StationBeamPayload(new Vec3(0.5, -59, 0.5), new Vec3(6.5, -59, 0.5), false));
        // Ten ticks let the beam's head leave the station, so some vertices are drawn.
        Game.tick(10);
        assertTrue(StationTest.beamVertices() > 0, "the beam's head has moved out from the station");

        // 10 ticks plus 29 client ticks make 39, past the 38-tick life the assertion message gives
        // a forward beam, so no vertices remain.
        for (int i = 0; i < 29; i++) client().tick();
        assertEquals(0, StationTest.beamVertices(), "a forward beam lives 38 ticks");
    }

    @Test
    void blockEntityRendererShowsThePocket() {
        BlockPos pos = new BlockPos(3, -60, 3);
        overworld().setBlock(pos, FeatureRegistries.STATION.defaultBlockState(), 3);
        ((StationBlockEntity) overworld().getBlockEntity(pos)).setItem(0, new ItemStack(ModItems.SMALL_MOB_POCKET));
        // Clearing the drawn list first makes the check see only this frame's items, where the
        // pocket must appear in the GROUND context.
        client().getItemRenderer().drawn().clear();
        client().renderFrame(0f);
        assertTrue(client().getItemRenderer().drawn().stream()
                .anyMatch(d -> d.stack().is(ModItems.SMALL_MOB_POCKET) && d.context() == ItemDisplayContext.GROUND));
        overworld().removeBlock(pos, false);
    }
}
