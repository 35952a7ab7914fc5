// Stand-in for the Sable mod's entry class, written for this project.
package dev.ryanhcode.sable;

import org.joml.Vector2i;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.neoforge.event.ForgeSableSubLevelContainerReadyEvent;
import dev.ryanhcode.sable.network.SubLevelSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Sable: every server level gets a sub-level container (its ready event posted on the game bus) when the
 * server starts; containers tick at the start of each server tick; the client keeps copies of the
 * sub-levels it is sent.
 */
@Mod("sable")
public final class Sable {
    private static final Logger LOGGER = LoggerFactory.getLogger("Sable");
    public static final SableHelper HELPER = new SableHelper();
    /** Where the plot grid starts, in plot coordinates (x, z): far out, away from anything built. */
    public static final Vector2i ORIGIN = new Vector2i(2000, 2000);
    /** Plots are 2^3 = 8 chunks a side. */
    public static final int LOG_PLOT_SIZE = 3;

    public Sable(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(SubLevelSyncPayload.TYPE, SubLevelSyncPayload.STREAM_CODEC, SubLevelSyncPayload::handle));
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> {
            for (ServerLevel level : event.getServer().getAllLevels()) {
                ServerSubLevelContainer container = new ServerSubLevelContainer(level, ORIGIN, LOG_PLOT_SIZE);
                LOGGER.info("Sub-level container ready for {}", level.dimension().location());
                NeoForge.EVENT_BUS.post(new ForgeSableSubLevelContainerReadyEvent(container));
            }
        });
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Pre.class, event -> {
            for (ServerLevel level : event.getServer().getAllLevels()) {
                ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
                if (container != null) container.tick();
            }
        });
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> {
            for (ServerLevel level : event.getServer().getAllLevels()) SubLevelContainer.forget(level);
        });
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.level != null && SubLevelContainer.getContainer(mc.level) instanceof ClientSubLevelContainer c) c.tick();
        });
    }
}
