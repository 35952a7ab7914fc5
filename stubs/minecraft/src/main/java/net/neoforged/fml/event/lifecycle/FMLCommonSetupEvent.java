// Stand-in for FML's FMLCommonSetupEvent (NeoForge 21.1), written for this project.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus after registration, on both sides. Queued work runs at once. */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    public FMLCommonSetupEvent() {}

    /** Setup is not parallel here, so the work runs at once, on the main thread. */
    public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }
}
