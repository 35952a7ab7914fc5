/*
 * Checks that assembling world blocks into a Sable sub-level moves a two-block waystone as one
 * unit. Gathering from the lower half yields both halves. Assembling only the lower position
 * carries the upper half along, and the waystone's entry, the server block entity, the client copy
 * and, after a tick, the saved binding all follow the new position. A lone lower half makes
 * assembly throw before any sub-level exists. Create's movement check treats the halves as
 * attached only while both are present.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.simibubi.create.api.contraption.BlockMovementChecks;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.blay09.mods.waystones.Waystones;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.blay09.mods.waystones.network.ClientWaystones;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import standin.boot.Game;

/** Assembling blocks into a sub-level keeps waystones whole and their registry entries follow. */
class AssemblyTest extends GameTestBase {

    @Test
    void assemblyTakesBothHalvesAndTheWaystoneFollowsTheBlocks() {
        BlockPos lower = new BlockPos(6, -60, 6);
        Waystone waystone = placeWaystone(overworld(), lower);
        // Sable gathers from the lower half with a rule that joins nothing; the waystone's own pairing joins the upper half.
        var gathered = SubLevelAssemblyHelper.gatherConnectedBlocks(lower, overworld(), 64, (a, b, c, d, e) -> false);
        // The gather started from one block with a rule that rejects everything, so a count of two
        // means exactly one block was added.
        assertEquals(2, gathered.blocks().size());

        // Only the lower position and a one-block box are passed, yet the test expects the upper
        // half to move too.
        ServerSubLevel subLevel = SubLevelAssemblyHelper.assembleBlocks(overworld(), lower, List.of(lower), new BoundingBox3i(6, -60, 6, 6, -60, 6));

        // The plot-centre block is taken as where the lower half landed.
        BlockPos moved = anchor(subLevel);
        assertTrue(overworld().getBlockState(lower).isAir());
        assertTrue(overworld().getBlockState(lower.above()).isAir());
        assertTrue(overworld().getBlockState(moved.above()).is(Waystones.WAYSTONE.get()), "upper half moved with it");
        // The Waystone object obtained before assembly now reports the moved position and is still
        // not transient.
        assertEquals(moved, waystone.getPos());
        assertFalse(waystone.isTransient());
        assertEquals(waystone.getWaystoneUid(), ((WaystoneBlockEntityBase) overworld().getBlockEntity(moved)).getWaystone().getWaystoneUid());
        assertEquals(moved, ClientWaystones.waystones.get(waystone.getWaystoneUid()).pos(), "synced to the client");
        // The saved binding is read only after a tick, so it is expected to be recorded then
        // rather than during assembly.
        Game.tick();
        assertEquals(subLevel.getUniqueId(), com.zalmeria.waystonessable.association.WaystoneBindingSavedData.getOrLoad(server()).get(waystone.getWaystoneUid()).subLevelId());
    }

    @Test
    void incompleteWaystoneIsRefused() {
        BlockPos lower = new BlockPos(8, -60, 8);
        // Only the lower half is set, with no setPlacedBy, so no upper half exists.
        overworld().setBlock(lower, Waystones.WAYSTONE.get().defaultBlockState(), 3);

        var error = assertThrows(IllegalArgumentException.class,
                () -> SubLevelAssemblyHelper.assembleBlocks(overworld(), lower, List.of(lower), new BoundingBox3i(8, -60, 8, 8, -60, 8)));

        // The message names the coordinates of the lower half that was asked for.
        assertEquals("The waystone at 8, -60, 8 is missing its other half and cannot be assembled.", error.getMessage());
        assertTrue(container(overworld()).getAllSubLevels().iterator().hasNext() == false, "no sub-level made");
    }

    @Test
    void createContraptionsTreatTheHalvesAsAttached() {
        BlockPos lower = new BlockPos(10, -60, 10);
        placeWaystone(overworld(), lower);
        var state = overworld().getBlockState(lower);

        // The lower half is attached upward to its partner but not downward.
        assertTrue(BlockMovementChecks.isBlockAttachedTowards(state, overworld(), lower, Direction.UP));
        assertFalse(BlockMovementChecks.isBlockAttachedTowards(state, overworld(), lower, Direction.DOWN));
        // Replacing the upper half with stone removes the partner the upward attachment depended
        // on.
        overworld().setBlock(lower.above(), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(BlockMovementChecks.isBlockAttachedTowards(state, overworld(), lower, Direction.UP), "no partner, no attachment");
    }
}
