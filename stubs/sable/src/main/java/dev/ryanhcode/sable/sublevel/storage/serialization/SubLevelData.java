// Stand-in for Sable's SubLevelData, written for this project.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.util.SableNBTUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * A sub-level as saved: its full tag holds "uuid", "plot" {plot_x, plot_z} (relative to the container
 * origin), "pose", "blocks" and "dependencies" (sub-levels that must load with it).
 */
public final class SubLevelData {
    private final CompoundTag fullTag;

    public SubLevelData(CompoundTag fullTag) { this.fullTag = fullTag; }

    public UUID uuid() { return fullTag.getUUID("uuid"); }

    public CompoundTag fullTag() { return fullTag; }

    public Pose3dc pose() { return SableNBTUtils.readPose3d(fullTag.getCompound("pose")); }

    public Iterable<UUID> dependencies() {
        List<UUID> out = new ArrayList<>();
        ListTag list = fullTag.getList("dependencies", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) out.add(UUID.fromString(list.getString(i)));
        return out;
    }
}
