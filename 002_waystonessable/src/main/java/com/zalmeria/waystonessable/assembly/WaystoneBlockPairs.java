/*
 * Holds the shared rules for recognising the two halves of a Waystones block and finding one half
 * from the other, used by both the assembly check and the selection code.
 */
package com.zalmeria.waystonessable.assembly;

import net.blay09.mods.waystones.block.WaystoneBlockBase;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class WaystoneBlockPairs {
    private WaystoneBlockPairs() {
    }

    /**
     * Only waystone blocks that have the HALF property count, so a single-block waystone variant
     * is never paired.
     */
    public static boolean isDoubleBlock(BlockState state) {
        return state.getBlock() instanceof WaystoneBlockBase
                && state.hasProperty(WaystoneBlockBase.HALF);
    }

    /**
     * The caller must pass a state that has HALF, for example one where isDoubleBlock is true.
     * LOWER looks up one block and UPPER looks down one block.
     */
    public static BlockPos partnerPos(BlockState state, BlockPos pos) {
        return state.getValue(WaystoneBlockBase.HALF) == DoubleBlockHalf.LOWER
                ? pos.above()
                : pos.below();
    }

    /**
     * A partner must be the same block with the opposite HALF value. Position is not checked here;
     * connects adds that.
     */
    public static boolean isPair(BlockState state, BlockState partner) {
        return isDoubleBlock(state)
                && partner.is(state.getBlock())
                && partner.hasProperty(WaystoneBlockBase.HALF)
                && partner.getValue(WaystoneBlockBase.HALF)
                != state.getValue(WaystoneBlockBase.HALF);
    }

    public static boolean connects(
            BlockPos pos,
            BlockState state,
            BlockPos candidate,
            BlockState candidateState
    ) {
        return isPair(state, candidateState) && partnerPos(state, pos).equals(candidate);
    }
}
