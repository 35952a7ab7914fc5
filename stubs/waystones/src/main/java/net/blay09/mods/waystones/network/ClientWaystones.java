// Stand-in for Waystones' client-side store of what the server sent, written for this project.
package net.blay09.mods.waystones.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class ClientWaystones {
    /** The waystones the client was last told of, by id. */
    public static final Map<UUID, WaystoneUpdateMessage> waystones = new LinkedHashMap<>();
    /** The groups the client was last sent. */
    public static List<ResourceLocation> groups = List.of();

    private ClientWaystones() { }
}
