// Stand-in for Sable's mixin that keeps each plot's record of its blocks as the level's blocks change, written for this project.
package dev.ryanhcode.sable.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block set inside a plot in use belongs to that plot's sub-level (air leaves it). */
@Mixin(value = Level.class, remap = false)
public abstract class LevelMixin {
    @Inject(method = "setBlock", at = @At("RETURN"))
    private void sable$trackPlotBlock(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<Boolean> callback) {
        if (!callback.getReturnValue()) return;
        SubLevelContainer container = SubLevelContainer.getContainer((Level) (Object) this);
        LevelPlot plot = container == null ? null : container.getPlot(new ChunkPos(pos));
        if (plot == null) return;
        if (state.isAir()) plot.removeBlock(pos);
        else plot.addBlock(pos);
    }
}
