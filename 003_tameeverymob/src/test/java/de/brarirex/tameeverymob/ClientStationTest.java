package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.feature.StationBeamPayload;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The patrol station on the client: beams drawn and dropped. */
class ClientStationTest extends ClientTestBase {
    private static final String BEAM = "entity_translucent_emissive[tameeverymob:textures/effect/pocket_collection_beam.png]";

    private static long beamVertices() {
        MultiBufferSource.BufferSource buffers = client().renderBuffers().bufferSource();
        buffers.vertices().clear();
        client().renderFrame(0f);
        return buffers.vertices().stream().filter(v -> v.renderType().equals(BEAM)).count();
    }

    @Test
    void beamsArriveAreDrawnAndFade() {
        ServerPlayNetworking.send(player(), new StationBeamPayload(new Vec3(0.5, -59, 0.5), new Vec3(6.5, -59, 0.5), false));
        Game.tick(10);
        assertTrue(beamVertices() > 0, "the beam's head has moved out from the station");

        for (int i = 0; i < 29; i++) client().tick();
        assertEquals(0, beamVertices(), "a forward beam lives 38 ticks");
    }
}
