/*
 * Follows WaystoneBindingSavedData, the index tying each waystone placed on a sub-level to that
 * sub-level. Placing one records, after a tick, the sub-level id, the plot x relative to the
 * container origin and the local position, and saving writes the entry into the world's saved
 * data. Removing the sub-level for good, or removing the waystone, drops the entry. When Sable
 * stores a sub-level that drifted away, the binding stays and the storage pointer is recorded on
 * both the binding and the sub-level's metadata.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/** Waystones on sub-levels are bound to them, the index is saved with the world, and follows Sable's storage. */
class BindingTest extends GameTestBase {

    @Test
    void waystonePlacedOnSubLevelIsBoundAndSavedWithTheWorld() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(20, -60, 20), 0);
        BlockPos pos = anchor(subLevel);
        Waystone waystone = placeWaystone(overworld(), pos);
        // Bindings appear only after a tick, so every test ticks once after placing before it
        // reads the index.
        Game.tick();

        var binding = WaystoneBindingSavedData.getOrLoad(server()).get(waystone.getWaystoneUid());
        assertNotNull(binding);
        assertEquals(subLevel.getUniqueId(), binding.subLevelId());
        // plotX is stored relative to the container origin, not as the raw plot coordinate.
        assertEquals(subLevel.getPlot().plotPos.x - container(overworld()).getOrigin().x, binding.plotX());
        // (64, -60, 64) is the offset of anchor() within the plot, so the local position does not
        // depend on where the plot lies.
        assertEquals(new BlockPos(64, -60, 64), binding.localPos());

        // Forces saved data to disk so savedTag can read what the world actually stores.
        server().saveAllChunks(false, true, false);
        CompoundTag saved = overworld().getDataStorage().savedTag("waystonessable_sublevel_waystones");
        CompoundTag entry = saved.getCompound("waystones").getCompound(waystone.getWaystoneUid().toString());
        assertEquals(subLevel.getUniqueId(), entry.getUUID("sub_level"));
        assertEquals(64, entry.getInt("local_x"));
    }

    @Test
    void subLevelRemovedForGoodDropsItsBindings() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(20, -60, 20), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();
        var plot = subLevel.getPlot().plotPos;
        // Plot coordinates are given relative to the origin, whose y component serves the z axis.
        // REMOVED takes the sub-level away for good, unlike being stored.
        container(overworld()).removeSubLevel(plot.x - container(overworld()).getOrigin().x, plot.z - container(overworld()).getOrigin().y, SubLevelRemovalReason.REMOVED);

        var index = WaystoneBindingSavedData.getOrLoad(server());
        assertNull(index.get(waystone.getWaystoneUid()));
        assertNull(index.metadata("minecraft:overworld", subLevel.getUniqueId()));
    }

    @Test
    void removedWaystoneLosesItsBinding() {
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel(overworld(), new Vec3(20, -60, 20), 0)));
        Game.tick();

        // Removing through the manager, without breaking the block, is enough to clear the
        // binding.
        net.blay09.mods.waystones.core.WaystoneManagerImpl.get(server()).removeWaystone(waystone);

        assertNull(WaystoneBindingSavedData.getOrLoad(server()).get(waystone.getWaystoneUid()));
    }

    @Test
    void subLevelStoredBySableKeepsItsWaystonesBoundWithThePointer() {
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(20, -60, 20), 0);
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();
        // The sub-level drifts far from the player; Sable stores it in the holding chunk where it now is.
        var pose = new dev.ryanhcode.sable.companion.math.Pose3d(subLevel.logicalPose());
        // 5000 blocks out is far from the player at spawn, so the next tick has Sable store the
        // sub-level.
        pose.position().set(5000, -60, 5000);
        subLevel.setPose(pose);
        Game.tick();

        // A stored sub-level reports removed, yet its waystone binding remains.
        assertEquals(true, subLevel.isRemoved());
        var binding = WaystoneBindingSavedData.getOrLoad(server()).get(waystone.getWaystoneUid());
        assertNotNull(binding.pointer());
        // The holding chunk is where the sub-level now stands: block 5000 falls in chunk 312 on
        // both x and z.
        assertEquals(new net.minecraft.world.level.ChunkPos(new BlockPos(5000, -60, 5000)), binding.pointer().chunkPos());
        var metadata = WaystoneBindingSavedData.getOrLoad(server()).metadata("minecraft:overworld", subLevel.getUniqueId());
        assertEquals(5000.0, metadata.pose().position().x());
        assertEquals(binding.pointer(), metadata.pointer());
    }
}
