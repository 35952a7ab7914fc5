/*
 * Resolves which waystone UUID a block entity stands for, and reattaches a block entity to an
 * expected, registered waystone. get first asks a waystone block entity for its live waystone. It
 * reads the "UUID" key from the entity's saved data when that waystone is not valid or the entity
 * is a warp portal. restore uses get to confirm the id before reloading.
 */
package com.zalmeria.waystonessable.association;

import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.block.entity.WarpPortalBlockEntity;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** Reads the waystone identity of a waystone or warp portal block entity. */
public final class WaystoneBlockIdentities {
    private WaystoneBlockIdentities() {
    }

    /**
     * Null input and any entity that is neither a waystone nor a warp portal return null. An
     * invalid waystone falls through to the saved-data lookup instead.
     */
    @Nullable public static UUID get(@Nullable BlockEntity blockEntity) {
        if (blockEntity instanceof WaystoneBlockEntityBase entity) {
            Waystone waystone = entity.getWaystone();
            if (waystone.isValid()) {
                return waystone.getWaystoneUid();
            }
        } else if (!(blockEntity instanceof WarpPortalBlockEntity)) {
            return null;
        }

        // Fall back to the UUID stored in the block entity's save data.
        Level level = blockEntity.getLevel();
        if (level == null) {
            return null;
        }
        // Saving needs the level's registry access, which is why an entity without a level returns
        // null.
        CompoundTag tag = blockEntity.saveWithoutMetadata(level.registryAccess());
        return tag.hasUUID("UUID") ? tag.getUUID("UUID") : null;
    }

    /** Reloads the block entity's waystone and checks that it resolves to the expected, still registered id. */
    public static boolean restore(BlockEntity blockEntity, UUID expectedId) {
        // Only a server level gives access to the waystone manager.
        if (!(blockEntity.getLevel() instanceof ServerLevel level)) {
            return false;
        }
        // The block's current identity and the manager's registry must both agree on expectedId
        // before anything is reloaded.
        if (!expectedId.equals(get(blockEntity))
                || WaystoneManagerImpl.get(level.getServer()).getWaystoneById(expectedId).isEmpty()) {
            return false;
        }

        Waystone waystone;
        if (blockEntity instanceof WaystoneBlockEntityBase entity) {
            // Only waystone block entities are reloaded through onLoad before their waystone is
            // read.
            entity.onLoad();
            waystone = entity.getWaystone();
        } else if (blockEntity instanceof WarpPortalBlockEntity entity) {
            waystone = entity.getWaystone();
        } else {
            return false;
        }
        // The reloaded waystone must be valid and carry the same id.
        return waystone.isValid() && expectedId.equals(waystone.getWaystoneUid());
    }
}
