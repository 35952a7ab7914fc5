// Stand-in for Sable's SubLevelTrackingSystem, written for this project.
package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.network.SubLevelSyncPayload;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.util.SableNBTUtils;

import foundry.veil.api.network.VeilPacketManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

/** Tells the level's players about its sub-levels: each tick their plot and pose, and each removal. */
public class SubLevelTrackingSystem {
    private final ServerLevel level;

    public SubLevelTrackingSystem(ServerLevel level) {
        this.level = level;
    }

    public void tick(ServerSubLevelContainer container) {
        for (ServerPlayer player : level.players()) {
            for (SubLevel subLevel : container.getAllSubLevels()) {
                ChunkPos plot = subLevel.getPlot().plotPos;
                VeilPacketManager.player(player).sendPacket(new SubLevelSyncPayload(level.dimension().location(),
                        plot.x - container.getOrigin().x, plot.z - container.getOrigin().y, subLevel.getUniqueId(),
                        (CompoundTag) SableNBTUtils.writePose3d(subLevel.logicalPose())));
            }
        }
    }

    public void removed(ServerSubLevel subLevel) {
        for (ServerPlayer player : level.players()) sendRemoval(VeilPacketManager.player(player), subLevel);
    }

    /** Tells one player the sub-level's plot is gone; 002's mixin sends its own payload here, so Sable's is not stood in. */
    public void sendRemoval(VeilPacketManager.PacketSink sink, ServerSubLevel subLevel) {
    }
}
