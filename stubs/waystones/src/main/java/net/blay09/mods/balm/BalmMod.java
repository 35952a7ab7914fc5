// Stand-in for the Balm library mod's entry class, written for this project.
package net.blay09.mods.balm;

import org.slf4j.LoggerFactory;

import net.blay09.mods.balm.api.Balm;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/** Balm's runtime starts with common setup; whatever waited on it then runs. */
@Mod("balm")
public final class BalmMod {
    public BalmMod(IEventBus modBus) {
        modBus.addListener(FMLCommonSetupEvent.class, event -> {
            Balmstrap.runtimeStarted();
            LoggerFactory.getLogger("Balm").info("Balm runtime available; event listeners: {}", Balm.getEvents());
        });
    }
}
