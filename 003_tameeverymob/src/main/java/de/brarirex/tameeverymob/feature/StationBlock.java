/*
 * The patrol station block. It carries the LIT property the block entity switches, holds a
 * StationBlockEntity that the server ticks, takes its placer as owner, opens the station menu
 * (with the block position as opening data) for players who may manage it, and when it is broken
 * ends route editing, recalls its deployed pets and drops the pocket and the glowstone.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.forge.ForgeMenuHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds one StationBlockEntity per placed block and forwards block events to it. Ticking runs on
 * the server only, using the entity's tick with the server level. Placing by a player records that
 * player's UUID as owner, and a use opens the menu only for players the entity's canManage
 * accepts. Removal tears the station down only when the block itself goes away, not when just its
 * state changes.
 */
public class StationBlock extends Block implements EntityBlock {
    public StationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The LIT property already exists here because the Block constructor has built the state
        // definition through createBlockStateDefinition.
        registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StationBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker leaves client copies unticked, and the type check keeps the unchecked cast
        // below tied to StationBlockEntity.
        if (level.isClientSide || type != FeatureRegistries.STATION_ENTITY) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<StationBlockEntity>) (world, pos, blockState, station) -> station.tick((ServerLevel) world);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only player placers become owners; any other placer, or a missing block entity, leaves
        // the owner unset.
        if (!level.isClientSide && placer instanceof Player player && level.getBlockEntity(pos) instanceof StationBlockEntity station) {
            station.setOwner(player.getUUID());
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof StationBlockEntity station)) return InteractionResult.PASS;
        // The client only reports SUCCESS; ownership checks and opening the menu happen on the
        // server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer && station.canManage(player)) {
            ForgeMenuHooks.open(serverPlayer, station);
        }
        // CONSUME is returned even when the player may not manage the station, so the click is
        // used up without opening anything.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The same-block check skips state-only changes such as LIT being switched, which would
        // otherwise recall the pets and drop the contents on every toggle.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof StationBlockEntity station) {
            StationRouteMarker.cancelStation(station);
            station.recallLoaded();
            Containers.dropContents(level, pos, station);
        }
        // Super runs last because it can remove the block entity that the teardown above reads.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
