// Stand-in for Waystones' WaystoneBlockEntityBase, written for this project.
package net.blay09.mods.waystones.block.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneTypes;
import net.blay09.mods.waystones.core.InvalidWaystone;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A waystone block's entity: it saves its waystone's id under "UUID" and finds the waystone again by that id
 * when it loads.
 */
public abstract class WaystoneBlockEntityBase extends BlockEntity {
    @Nullable private UUID waystoneId;
    @Nullable private Waystone waystone;

    protected WaystoneBlockEntityBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The waystone, or an invalid placeholder until it is made or loaded. */
    public Waystone getWaystone() { return waystone != null ? waystone : InvalidWaystone.INSTANCE; }

    public void initializeWaystone(ServerLevel level, @Nullable LivingEntity placer) {
        WaystoneImpl created = new WaystoneImpl(UUID.randomUUID(), WaystoneTypes.WAYSTONE, level.dimension(), getBlockPos());
        // The new waystone is named after its placer in this stub, whereas the Waystones mod gives
        // a newly placed waystone a name from its own name generator, as its name-generation
        // settings direct.
        if (placer != null) created.setName(Component.literal(placer.getName().getString() + "'s Waystone"));
        waystoneId = created.getWaystoneUid();
        waystone = created;
        setChanged();
        WaystoneManagerImpl.get(level.getServer()).addWaystone(created);
        if (placer instanceof Player player) PlayerWaystoneManager.activateWaystone(player, created);
    }

    public void initializeFromBase(WaystoneBlockEntityBase base) {
        waystoneId = base.waystoneId;
        waystone = base.waystone;
        setChanged();
    }

    /** Finds the waystone again by its saved id. */
    @Override
    public void onLoad() {
        if (waystoneId != null && getLevel() instanceof ServerLevel level) {
            waystone = WaystoneManagerImpl.get(level.getServer()).getWaystoneById(waystoneId).orElse(null);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (waystoneId != null) tag.putUUID("UUID", waystoneId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        waystoneId = tag.hasUUID("UUID") ? tag.getUUID("UUID") : null;
        waystone = null;
    }
}
