// Stand-in for NeoForge's IPayloadContext (21.1), written for this project.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the received payload: the player it concerns, and the main thread. */
public interface IPayloadContext {
    /** On the server, the sending player; on the client, the local player. */
    Player player();

    /** Runs the work on the main thread; here payloads are handled on it, so the work runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
