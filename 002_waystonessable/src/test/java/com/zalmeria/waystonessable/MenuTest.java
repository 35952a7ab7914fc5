/*
 * Opens the waystone selection menu and resolves warp requirements to show how waystones on
 * sub-levels are presented and priced. A waystone on a sub-level appears at the world position of
 * its plot centre rather than its plot position, and it is tagged with the sable group, which also
 * reaches the client, while a plain waystone is not. Distance-based costs, as a condition and as a
 * variable, are measured to that world position. Teleports run through TeleportTest's choose and
 * finish helpers.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.blay09.mods.waystones.api.MutablePersonalizedWaystone;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.config.WaystonesConfig;
import net.blay09.mods.waystones.core.WaystoneSelectionMenu;
import net.blay09.mods.waystones.core.WaystoneTeleportManager;
import net.blay09.mods.waystones.network.ClientWaystones;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/** The selection menu shows world positions and the sub-level group; distance costs use world positions. */
class MenuTest extends GameTestBase {
    /**
     * The group every waystone on a sub-level is expected to carry and plain waystones lack.
     */
    private static final net.minecraft.resources.ResourceLocation SABLE = WaystonesSable.asResource("sable");

    @Test
    void menuShowsWorldPositionsAndTheSubLevelGroup() {
        Waystone plain = placeWaystone(overworld(), new BlockPos(40, -60, 0));
        ServerSubLevel subLevel = subLevel(overworld(), new Vec3(10, -60, 20), 0);
        Waystone floating = placeWaystone(overworld(), anchor(subLevel));
        Game.tick();

        List<MutablePersonalizedWaystone> entries = WaystoneSelectionMenu.open(player(), ItemStack.EMPTY).getWaystones();

        MutablePersonalizedWaystone plainEntry = entries.stream().filter(e -> e.getWaystoneUid().equals(plain.getWaystoneUid())).findFirst().orElseThrow();
        MutablePersonalizedWaystone floatingEntry = entries.stream().filter(e -> e.getWaystoneUid().equals(floating.getWaystoneUid())).findFirst().orElseThrow();
        // The sub-level was posed with its plot centre at (10, -60, 20), so the entry shows that
        // world block instead of the plot's own coordinates.
        assertEquals(new BlockPos(10, -60, 20), floatingEntry.getPos());
        assertTrue(floatingEntry.getWaystoneGroups().contains(SABLE));
        assertEquals(new BlockPos(40, -60, 0), plainEntry.getPos());
        assertFalse(plainEntry.getWaystoneGroups().contains(SABLE));
        assertTrue(ClientWaystones.groups.contains(SABLE), "the group was synced to the client");
    }

    @Test
    void distanceRuleMeasuresToTheWorldPositionOfASubLevelWaystone() {
        // Costs 3 levels only beyond 50 blocks. The reset leaves the player at spawn with 0
        // levels, so any charged teleport is refused.
        WaystonesConfig.getActive().teleports.warpRequirements = List.of("[is_not_within_distance(50)] xp_levels(3)");
        Waystone near = placeWaystone(overworld(), anchor(subLevel(overworld(), new Vec3(20, -60, 20), 0)));
        // near stands about 28 blocks from the spawn point at (0.5, -60, 0.5), inside 50. far is
        // about 120 blocks away, outside it.
        Waystone far = placeWaystone(overworld(), anchor(subLevel(overworld(), new Vec3(120, -60, 0), 0)));
        Game.tick();

        TeleportTest.finish(TeleportTest.choose(far));
        // Only the refusal message is expected, which shows far was charged and not teleported.
        assertEquals(List.of("You cannot afford this teleport."), messages());
        assertTrue(TeleportTest.finish(TeleportTest.choose(near)).left().isPresent(), "free within 50 blocks of its world position");
    }

    @Test
    void distanceVariableScalesTheCostByWorldDistance() {
        WaystonesConfig.getActive().teleports.warpRequirements = List.of("xp_levels(0.5 * waystones:distance)");
        // About 100 blocks from spawn in the world, so 0.5 times the distance gives the 50 levels
        // checked below.
        Waystone waystone = placeWaystone(overworld(), anchor(subLevel(overworld(), new Vec3(100, -60.5, 0), 0)));
        Game.tick();

        var context = WaystoneTeleportManager.createContext(player(), waystone, ItemStack.EMPTY);
        List<Component> tooltip = new ArrayList<>();
        // Only the requirement tooltip is built, and no teleport takes place.
        WaystonesAPI.resolveRequirements(context).appendHoverText(player(), tooltip);

        assertEquals("50 experience levels", tooltip.get(0).getString());
    }
}
