/*
 * Carries a Waystones registry entry along when its blocks are assembled into a sub-level. capture
 * must run while the blocks still stand at their origin: it reads each block entity's waystone id
 * and records where the transform will put that block. complete runs after placement in the
 * transform's level. It confirms that every block arrived with its identity, restores the
 * identities, moves the registry entry's dimension and position to the new anchor, then syncs the
 * block entities and broadcasts the update. Any move that fails a check is logged and its registry
 * entry is left untouched.
 */
package com.zalmeria.waystonessable.association;

import com.zalmeria.waystonessable.WaystonesSable;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.blay09.mods.balm.world.level.block.entity.BalmBlockEntityUtils;
import net.blay09.mods.waystones.api.MutableWaystone;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.block.entity.WarpPortalBlockEntity;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.blay09.mods.waystones.core.WaystoneSyncManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class WaystoneAssemblyMigration {
    private WaystoneAssemblyMigration() {
    }

    public static List<Move> capture(
            ServerLevel level,
            SubLevelAssemblyHelper.AssemblyTransform transform,
            Iterable<BlockPos> blocks
    ) {
        var manager = WaystoneManagerImpl.get(level.getServer());
        var moves = new LinkedHashMap<UUID, Move>();

        // Blocks are grouped by waystone id, so both halves of one waystone end up in a single
        // Move. LinkedHashMap keeps the moves in the order their ids were first seen.
        for (BlockPos pos : blocks) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            var id = WaystoneBlockIdentities.get(blockEntity);
            if (id == null) {
                continue;
            }

            var waystone = manager.getWaystoneById(id).orElse(null);
            // Blocks whose registry entry is unknown or lies in another dimension are left out, so
            // only waystones registered in this level are migrated.
            if (waystone == null || !waystone.getDimension().equals(level.dimension())) {
                continue;
            }

            Move move = moves.computeIfAbsent(
                    id,
                    ignored -> new Move(
                            waystone,
                            waystone.getPos().immutable(),
                            new ArrayList<>()
                    )
            );
            move.blocks().add(new MovedBlock(
                    pos.immutable(),
                    transform.apply(pos),
                    level.getBlockState(pos)
            ));
        }

        return List.copyOf(moves.values());
    }

    public static void complete(SubLevelAssemblyHelper.AssemblyTransform transform, List<Move> moves) {
        ServerLevel destination = transform.getLevel();
        MinecraftServer server = destination.getServer();
        var manager = WaystoneManagerImpl.get(server);

        for (Move move : moves) {
            UUID id = move.waystone().getWaystoneUid();
            // The anchor is the moved block whose origin equals the registered position, and its
            // destination becomes the new registry position. If no captured block sits at that
            // position, the move is skipped.
            var anchor = move.blocks().stream()
                    .filter(it -> it.origin().equals(move.position()))
                    .findFirst();
            if (anchor.isEmpty()) {
                WaystonesSable.LOGGER.warn(
                        "Waystone relocation {} has no registry anchor among {} blocks",
                        id,
                        move.blocks().size()
                );
                continue;
            }

            // A single block with the wrong type, a missing or removed block entity, or another id
            // stops the whole move. The per-block loop that follows only logs which destinations
            // differ.
            if (!move.blocks().stream().allMatch(it -> matches(destination, it, id))) {
                WaystonesSable.LOGGER.warn(
                        "Incomplete Waystone relocation for {} to {}; keeping its registry entry",
                        id,
                        anchor.get().destination()
                );
                for (MovedBlock block : move.blocks()) {
                    if (!matches(destination, block, id)) {
                        WaystonesSable.LOGGER.warn(
                                "Relocation mismatch at {}: state={}, identity={}",
                                block.destination(),
                                destination.getBlockState(block.destination()),
                                WaystoneBlockIdentities.get(destination.getBlockEntity(block.destination()))
                        );
                    }
                }
                continue;
            }

            var registered = manager.getWaystoneById(id).orElse(null);
            if (registered instanceof MutableWaystone mutable) {
                // allMatch stops at the first restore that returns false, so the blocks after it
                // are not restored and the registry is not updated.
                if (!move.blocks().stream().allMatch(block -> WaystoneBlockIdentities.restore(
                        destination.getBlockEntity(block.destination()),
                        id
                ))) {
                    WaystonesSable.LOGGER.warn(
                            "Could not resolve moved Waystone {} through its public loading API",
                            id
                    );
                    continue;
                }

                mutable.setDimension(destination.dimension());
                mutable.setPos(anchor.get().destination());
                // The entry is set non-transient unless the anchor's destination holds a
                // WarpPortalBlockEntity.
                if (!(destination.getBlockEntity(anchor.get().destination())
                        instanceof WarpPortalBlockEntity)) {
                    mutable.setTransient(false);
                }
                manager.updateWaystone(registered);

                for (MovedBlock block : move.blocks()) {
                    // The block entity cannot be null here, because the matches check above has
                    // already required it for every destination.
                    BlockEntity entity = destination.getBlockEntity(block.destination());
                    entity.setChanged();
                    BalmBlockEntityUtils.sync(entity);
                }
                WaystoneSyncManager.sendWaystoneUpdateToAll(server, registered);
            } else {
                WaystonesSable.LOGGER.warn(
                        "Waystone relocation {} registry entry is no longer mutable",
                        id
                );
            }
        }
    }

    /**
     * A destination matches when it holds the original block type and a live block entity that
     * carries the expected waystone id.
     */
    private static boolean matches(ServerLevel level, MovedBlock block, UUID id) {
        BlockEntity entity = level.getBlockEntity(block.destination());
        return level.getBlockState(block.destination()).is(block.state().getBlock())
                && entity != null
                && !entity.isRemoved()
                && id.equals(WaystoneBlockIdentities.get(entity));
    }

    public record Move(
            Waystone waystone,
            BlockPos position,
            List<MovedBlock> blocks
    ) {
    }

    public record MovedBlock(
            BlockPos origin,
            BlockPos destination,
            BlockState state
    ) {
    }
}
