/*
 * Builds the turret as a DispenserBlock that hands its firing to SnowballTurretBlockEntity. A
 * dispense fires one round. The scheduled tick fires and then reschedules itself after the delay
 * that fire returns, so a powered turret keeps shooting until it loses power or fire returns zero
 * or less.
 */
package dev.mam.decorationx_christmas.snowball;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Snowball Turret: a dispenser-like block whose block entity fires
 * snowballs, and keeps firing at its own interval while powered.
 */
public class SnowballTurretBlock extends DispenserBlock {

    public SnowballTurretBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SnowballTurretBlockEntity(pos, state);
    }

    private static boolean powered(ServerLevel level, BlockPos pos) {
        // Power counts at the block itself or at the block above it, as with vanilla dispensers.
        return level.hasNeighborSignal(pos) || level.hasNeighborSignal(pos.above());
    }

    /** Dispensing fires one round from the turret. */
    @Override
    protected void dispenseFrom(ServerLevel level, BlockState state, BlockPos pos) {
        // Nothing happens if the block entity is missing or of another type.
        level.getBlockEntity(pos, SnowballFun.TURRET_BLOCK_ENTITY)
                .ifPresent(turret -> turret.fire(level, state, pos));
    }

    /** Scheduled tick: fire, then re-arm after the returned interval while still powered. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Falls back to -1 when there is no turret block entity, which skips rescheduling.
        int armedDelay = level.getBlockEntity(pos, SnowballFun.TURRET_BLOCK_ENTITY)
                .map(turret -> turret.fire(level, state, pos)).orElse(-1);
        if (armedDelay > 0 && powered(level, pos)) {
            level.scheduleTick(pos, this, armedDelay);
        }
    }
}
