/*
 * Exercises the patrol station block against the live server and client. click places the station
 * item on top of a ground block through the server game mode, and a click with an empty hand opens
 * its menu. The tests put a pocket from PocketTest.pocketWith in slot 0 and glowstone dust in slot
 * 1, press menu button 0 to switch the station on, spawn a skeleton and tick until a pet is
 * deployed. Deployed pets are tracked per station in StationAssignments, and breaking the block is
 * expected to recall them and drop the pocket. beamVertices, which PocketTest also calls, renders
 * one client frame and counts its beam vertices.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.feature.StationBlockEntity;
import de.brarirex.tameeverymob.feature.StationScreenHandler;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The patrol station: placed by its owner, loaded through its menu, guarding with the pocket's pets, dropping its contents when broken. */
class StationTest extends GameTestBase {

    /**
     * The hit is on the top face at the block's centre, so a placed block lands at pos.above().
     * The stack is both put in the main hand and passed to useItemOn, so the hand and the call
     * agree.
     */
    static void click(BlockPos pos, ItemStack held) {
        player().setItemInHand(InteractionHand.MAIN_HAND, held);
        player().gameMode.useItemOn(player(), overworld(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void theStationIsPlacedLoadedGuardedAndBroken() {
        BlockPos ground = new BlockPos(3, -61, 3);
        click(ground, new ItemStack(FeatureRegistries.STATION_ITEM));
        BlockPos pos = ground.above();
        // The cast, or the owner read after it, fails the test if placing did not create a station
        // block entity at that spot.
        StationBlockEntity station = (StationBlockEntity) overworld().getBlockEntity(pos);
        assertEquals(player().getUUID(), station.owner());

        click(pos, ItemStack.EMPTY);
        StationScreenHandler menu = assertInstanceOf(StationScreenHandler.class, player().containerMenu);
        ItemStack pocket = PocketTest.pocketWith(PetTest.pet(EntityType.SPIDER));
        // Slots are filled on the block entity itself rather than through the open menu.
        station.setItem(0, pocket);
        station.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 4));
        // Button 0 switches the station on; clickMenuButton returns true when the menu handled the
        // click.
        assertTrue(menu.clickMenuButton(player(), 0));
        assertTrue(station.enabled());

        spawn(EntityType.SKELETON, 6, 6);
        Game.tick(60);
        // Within 60 ticks of the skeleton spawning, the station's pocket must report one deployed
        // pet.
        assertEquals(1, MobPocketItem.stationDeployedCount(station.pocket()), "a pet went out against the monster");

        // Breaking the station must leave air behind and drop its pocket as an item entity.
        player().gameMode.destroyBlock(pos);
        assertTrue(overworld().getBlockState(pos).is(Blocks.AIR));
        assertTrue(WorldTest.all(ItemEntity.class).stream().anyMatch(item -> item.getItem().getItem() instanceof MobPocketItem));
    }

    /** Vertices the client drew in the beam layer this frame. */
    static long beamVertices() {
        var buffers = Game.client().renderBuffers().bufferSource();
        // The recorded vertex list is cleared before the frame is rendered, so the count covers
        // this frame only.
        buffers.vertices().clear();
        Game.client().renderFrame(0f);
        return buffers.vertices().stream()
                .filter(v -> v.renderType().equals("entity_translucent_emissive[tameeverymob:textures/effect/pocket_collection_beam.png]")).count();
    }

    @Test
    void aDeployedPetIsBeamedOutKeptInTheAssignmentsAndRecalledWhenTheStationBreaks() {
        BlockPos ground = new BlockPos(3, -61, 3);
        click(ground, new ItemStack(FeatureRegistries.STATION_ITEM));
        BlockPos pos = ground.above();
        StationBlockEntity station = (StationBlockEntity) overworld().getBlockEntity(pos);
        Mob spider = PetTest.pet(EntityType.SPIDER);
        station.setItem(0, PocketTest.pocketWith(spider));
        station.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 4));
        // The 60 ticks come first so beams from earlier tests have faded and the count starts at 0
        // before the station is switched on.
        Game.tick(60);
        assertEquals(0, beamVertices());
        click(pos, ItemStack.EMPTY);
        assertTrue(player().containerMenu.clickMenuButton(player(), 0));
        spawn(EntityType.SKELETON, 6, 6);
        boolean beamSeen = false;
        // Polls up to 60 ticks, rendering a frame after each, until the owner's client draws the
        // beam.
        for (int i = 0; i < 60 && !beamSeen; i++) {
            Game.tick();
            beamSeen = beamVertices() > 0;
        }
        assertTrue(beamSeen, "the owner's client drew the station beam");
        // Then waits up to another 60 ticks until the pocket reports a deployed pet.
        for (int i = 0; i < 60 && MobPocketItem.stationDeployedCount(station.pocket()) == 0; i++) Game.tick();
        Mob deployed = WorldTest.all(Mob.class).stream().filter(m -> m.getType() == EntityType.SPIDER).findFirst().orElseThrow();
        // The server's assignment entry, looked up by the deployed spider's UUID, must name this
        // station's id.
        var assignment = de.brarirex.tameeverymob.feature.StationAssignments.get(Game.server()).pet(deployed.getUUID());
        assertEquals(station.id(), assignment.station());

        // Breaking the block recalls the spider: the spider is removed, and the dropped pocket
        // holds it again with no pet counted as deployed.
        player().gameMode.destroyBlock(pos);
        assertTrue(deployed.isRemoved(), "recalled into the pocket");
        ItemStack dropped = WorldTest.all(ItemEntity.class).stream().map(ItemEntity::getItem).filter(s -> s.getItem() instanceof MobPocketItem).findFirst().orElseThrow();
        assertEquals(1, MobPocketItem.getStoredCount(dropped));
        assertEquals(0, MobPocketItem.stationDeployedCount(dropped));
        Game.tick(60); // lets the beams fade before the next test
    }

    @Test
    void aDeployedPetGatheredByHoldingUseLeavesNoLeaseBehind() {
        // Here the station position is given directly, and the station is placed by clicking the
        // block below it.
        BlockPos pos = new BlockPos(3, -60, 3);
        click(pos.below(), new ItemStack(FeatureRegistries.STATION_ITEM));
        StationBlockEntity station = (StationBlockEntity) overworld().getBlockEntity(pos);
        station.setItem(0, PocketTest.pocketWith(PetTest.pet(EntityType.SPIDER)));
        station.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 4));
        click(pos, ItemStack.EMPTY);
        assertTrue(player().containerMenu.clickMenuButton(player(), 0));
        spawn(EntityType.SKELETON, 6, 6);
        for (int i = 0; i < 60 && MobPocketItem.stationDeployedCount(station.pocket()) == 0; i++) Game.tick();
        Mob deployed = WorldTest.all(Mob.class).stream().filter(m -> m.getType() == EntityType.SPIDER).findFirst().orElseThrow();
        // Both the server container and the client screen are closed so the held use reaches the
        // large pocket and not the station menu.
        player().closeContainer();
        Game.client().setScreen(null);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LARGE_MOB_POCKET));
        PocketTest.holdUse();
        assertTrue(deployed.isRemoved(), "gathered into the held pocket");
        // Gathering the pet by hand must also drop its assignment, so the lookup by its UUID
        // returns null.
        assertEquals(null, de.brarirex.tameeverymob.feature.StationAssignments.get(Game.server()).pet(deployed.getUUID()), "the station's lease on it is closed");
        player().gameMode.destroyBlock(pos);
        Game.tick(60); // lets the beams fade before the next test
    }
}
