// Stand-in for NeoForge's NeoForge class (21.1), written for this project.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Holds the game event bus. */
public final class NeoForge {
    /** The game bus: world, player and server events. Mod-bus events are refused here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(type -> {
                if (IModBusEvent.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(type + " is a mod-bus event and may not be used on the game bus");
                }
            })
            .build();

    private NeoForge() {}
}
