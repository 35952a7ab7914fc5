// Stand-in for Waystones' WarpPortalBlockEntity (a portal that leads to a waystone), written for this project.
package net.blay09.mods.waystones.block.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.InvalidWaystone;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class WarpPortalBlockEntity extends BlockEntity {
    @Nullable private UUID waystoneId;

    public WarpPortalBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.warpPortal, pos, state); }

    /** The waystone the portal leads to, looked up by its id each time. */
    public Waystone getWaystone() {
        if (waystoneId != null && getLevel() instanceof ServerLevel level) {
            return WaystoneManagerImpl.get(level.getServer()).getWaystoneById(waystoneId).orElse(InvalidWaystone.INSTANCE);
        }
        return InvalidWaystone.INSTANCE;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (waystoneId != null) tag.putUUID("UUID", waystoneId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        waystoneId = tag.hasUUID("UUID") ? tag.getUUID("UUID") : null;
    }
}
