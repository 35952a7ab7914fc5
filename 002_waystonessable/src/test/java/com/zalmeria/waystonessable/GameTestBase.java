package com.zalmeria.waystonessable;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import net.blay09.mods.waystones.Waystones;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.blay09.mods.waystones.config.WaystonesConfig;
import net.blay09.mods.waystones.config.WaystonesConfigData;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/**
 * Starts the part once, as the loader does, and gives each test a clean world: the local player back at spawn
 * in the overworld with its last teleport confirmed, no waystones, no sub-levels, no other entities, default
 * Waystones config, an empty inventory.
 */
abstract class GameTestBase {
    private int messagesBefore;

    @BeforeAll
    static void startGame() {
        Game.start();
    }

    @BeforeEach
    void resetWorld() {
        ServerPlayer player = player();
        confirmTeleport(player);
        player.changeDimension(new DimensionTransition(overworld(), new Vec3(0.5, -60, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        WaystoneManagerImpl manager = WaystoneManagerImpl.get(server());
        manager.getWaystones().toList().forEach(manager::removeWaystone);
        for (ServerLevel level : server().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
            for (SubLevel subLevel : container.getAllSubLevels()) container.unloadSubLevel((ServerSubLevel) subLevel, SubLevelRemovalReason.REMOVED);
            for (Entity entity : level.getAllEntities()) if (!(entity instanceof Player)) entity.discard();
        }
        WaystonesConfig.getActive().teleports = new WaystonesConfigData.Teleports();
        player.getInventory().clearContent();
        player.experienceLevel = 0;
        Game.tick();
        messagesBefore = player.getReceivedMessages().size();
    }

    static MinecraftServer server() { return Game.server(); }

    static ServerPlayer player() { return Game.player(); }

    static ServerLevel overworld() { return server().overworld(); }

    static ServerSubLevelContainer container(ServerLevel level) { return SubLevelContainer.getContainer(level); }

    /** The client confirms the server's last teleport of the player, as its connection does. */
    static void confirmTeleport(ServerPlayer player) {
        new ServerboundAcceptTeleportationPacket(player.connection.awaitingTeleportId()).handle(player.connection);
    }

    /** A new sub-level whose plot centre (at y -60) sits at the given world position, turned by yaw degrees. */
    static ServerSubLevel subLevel(ServerLevel level, Vec3 world, double yawDegrees) {
        ServerSubLevelContainer container = container(level);
        ServerSubLevel subLevel = container.createSubLevel(new Pose3d());
        BlockPos anchor = anchor(subLevel);
        Pose3d pose = new Pose3d();
        pose.position().set(world.x, world.y, world.z);
        pose.rotationPoint().set(anchor.getX(), anchor.getY(), anchor.getZ());
        pose.orientation().rotationY(Math.toRadians(yawDegrees));
        subLevel.setPose(pose);
        subLevel.tickPose();
        return subLevel;
    }

    /** The block at the centre of the sub-level's plot, at y -60. */
    static BlockPos anchor(ServerSubLevel subLevel) {
        int shift = subLevel.getPlot().getLogSize() + 4;
        return new BlockPos((subLevel.getPlot().plotPos.x << shift) + 64, -60, (subLevel.getPlot().plotPos.z << shift) + 64);
    }

    /** A waystone placed by the local player, as the game places a block: the lower half set, then setPlacedBy. */
    static Waystone placeWaystone(ServerLevel level, BlockPos pos) {
        BlockState lower = Waystones.WAYSTONE.get().defaultBlockState();
        level.setBlock(pos, lower, 3);
        lower.getBlock().setPlacedBy(level, pos, lower, player(), ItemStack.EMPTY);
        return ((WaystoneBlockEntityBase) level.getBlockEntity(pos)).getWaystone();
    }

    /** The text of each message the player was sent since this test began. */
    List<String> messages() {
        List<Component> all = player().getReceivedMessages();
        return all.subList(Math.min(messagesBefore, all.size()), all.size()).stream().map(Component::getString).toList();
    }
}
