// Stand-in for FML's FMLClientSetupEvent (NeoForge 21.1), written for this project.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus after common setup, on the client only. Queued work runs at once. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public FMLClientSetupEvent() {}

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return runNow(work);
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        return runNow(work);
    }

    static CompletableFuture<Void> runNow(Runnable work) {
        return runNow(() -> { work.run(); return null; });
    }

    static <T> CompletableFuture<T> runNow(Supplier<T> work) {
        // A failure propagates, as a failed setup task stops the game from loading.
        return CompletableFuture.completedFuture(work.get());
    }
}
