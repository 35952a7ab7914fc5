// Stand-in for Sable's client-side sub-level container, written for this project.
package dev.ryanhcode.sable.api.sublevel;

import java.util.UUID;

import org.joml.Vector2i;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;

/** The client's copies of the sub-levels the server sent, on the same plots. */
public class ClientSubLevelContainer extends SubLevelContainer {
    public ClientSubLevelContainer(Level level, Vector2i origin, int logPlotSize) {
        super(level, origin, logPlotSize);
    }

    /** Adds the sub-level the server sent, or moves the copy already there. */
    public void accept(int relX, int relZ, UUID id, Pose3dc pose) {
        SubLevel existing = getSubLevel(relX, relZ);
        if (existing != null && existing.getUniqueId().equals(id)) {
            existing.setPose(pose);
            return;
        }
        if (existing != null) remove(existing, dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason.REMOVED);
        add(new ClientSubLevel(id, getLevel(), claimPlot(relX, relZ), pose));
    }

    /** The client tick: sub-levels whose data all arrived are finalized. */
    public void tick() {
        for (SubLevel subLevel : getAllSubLevels()) if (subLevel instanceof ClientSubLevel c) c.finalizeSubLevel();
    }
}
