/*
 * Checks whether stored SubLevel data carries a given id and plot, and finds a bound SubLevel's
 * pose without loading anything. The holding chunk map's in-memory entry is consulted first. The
 * saved binding index's metadata is the fallback. Either source is accepted only when its plot
 * coordinates match. Errors while reading are logged and turned into an empty result.
 */
package com.zalmeria.waystonessable.storage;

import com.zalmeria.waystonessable.WaystonesSable;
import com.zalmeria.waystonessable.association.SubLevelMetadata;
import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;
import com.zalmeria.waystonessable.association.WaystoneSubLevelBinding;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/** Read-only stored-SubLevel checks and position lookup. */
public final class StoredSubLevelLookup {

    private StoredSubLevelLookup() {
    }

    /**
     * Returns the held data only when its stored uuid and plot agree, so a held entry for the id
     * on another plot yields null.
     */
    static @Nullable SubLevelData findInMemory(SubLevelHoldingChunkMap map, UUID id, int plotX, int plotZ) {
        HoldingSubLevel held = map.getHoldingSubLevel(id);
        return held != null && matches(held.data(), id, plotX, plotZ) ? held.data() : null;
    }

    /**
     * Both the uuid and the plot must match; a plot match alone is not enough.
     */
    static boolean matches(SubLevelData data, UUID id, int plotX, int plotZ) {
        return id.equals(data.uuid()) && matchesPlot(data, plotX, plotZ);
    }

    static boolean matchesPlot(SubLevelData data, int plotX, int plotZ) {
        // Data saved without a plot tag never matches, even for plot 0,0, which getInt would
        // otherwise report for the missing keys.
        if (!data.fullTag().contains("plot")) {
            return false;
        }
        CompoundTag plotTag = data.fullTag().getCompound("plot");
        return plotTag.getInt("plot_x") == plotX && plotTag.getInt("plot_z") == plotZ;
    }

    public static Optional<Pose3dc> findPose(
        ServerSubLevelContainer container,
        WaystoneSubLevelBinding binding,
        int plotX,
        int plotZ
    ) {
        SubLevelHoldingChunkMap map = container.getHoldingChunkMap();
        if (map == null) {
            return Optional.empty();
        }

        try {
            // Memory is checked first, so a held entry's current pose takes precedence over
            // possibly older saved metadata.
            SubLevelData data = findInMemory(map, binding.subLevelId(), plotX, plotZ);
            if (data != null) {
                return Optional.of(data.pose());
            }

            // Fallback: the saved index's per-dimension metadata, accepted only if it was recorded
            // for the same plot.
            var index = WaystoneBindingSavedData.getOrLoad(container.getLevel().getServer());
            SubLevelMetadata metadata = index.metadata(binding.dimension(), binding.subLevelId());
            return metadata != null && metadata.matchesPlot(plotX, plotZ)
                ? Optional.of(metadata.pose())
                : Optional.empty();
        } catch (RuntimeException exception) {
            // Any runtime failure in either lookup degrades to an empty result rather than
            // propagating to the caller.
            WaystonesSable.LOGGER.warn(
                "Failed to read pose of SubLevel {} for Waystone position", binding.subLevelId(), exception
            );
            return Optional.empty();
        }
    }
}
