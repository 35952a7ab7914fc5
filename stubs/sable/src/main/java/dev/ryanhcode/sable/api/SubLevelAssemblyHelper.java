// Stand-in for Sable's SubLevelAssemblyHelper, written for this project.
package dev.ryanhcode.sable.api;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns blocks of the world into a sub-level: {@link #gatherConnectedBlocks} finds the blocks joined to a
 * start block, {@link #assembleBlocks} claims a plot and moves the blocks into it (the new sub-level's pose
 * puts them back where they stood), {@link #moveBlocks} moves blocks with their block entities.
 */
public final class SubLevelAssemblyHelper {
    private SubLevelAssemblyHelper() { }

    public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos origin, Iterable<BlockPos> blocks, BoundingBox3ic bounds) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) throw new IllegalStateException("No sub-level container in " + level);
        for (BlockPos pos : blocks) {
            if (pos.getX() < bounds.minX() || pos.getY() < bounds.minY() || pos.getZ() < bounds.minZ()
                    || pos.getX() > bounds.maxX() || pos.getY() > bounds.maxY() || pos.getZ() > bounds.maxZ()) {
                throw new IllegalArgumentException("Block " + pos + " lies outside the assembly bounds");
            }
        }
        ServerSubLevel subLevel = container.createSubLevel(new Pose3d());
        int shift = container.getLogPlotSize() + 4;
        BlockPos anchor = new BlockPos((subLevel.getPlot().plotPos.x << shift) + (1 << shift) / 2, origin.getY(),
                (subLevel.getPlot().plotPos.z << shift) + (1 << shift) / 2);
        Pose3d pose = new Pose3d();
        pose.position().set(origin.getX(), origin.getY(), origin.getZ());
        pose.rotationPoint().set(anchor.getX(), anchor.getY(), anchor.getZ());
        subLevel.setPose(pose);
        subLevel.tickPose();
        BlockPos offset = anchor.offset(-origin.getX(), -origin.getY(), -origin.getZ());
        moveBlocks(level, new Transform(level, offset), blocks);
        return subLevel;
    }

    public static GatherResult gatherConnectedBlocks(BlockPos origin, ServerLevel level, int maxBlocks, @Nullable FrontierPredicate predicate) {
        Set<BlockPos> found = new LinkedHashSet<>();
        if (level.getBlockState(origin).isAir()) return new GatherResult(found);
        Deque<BlockPos> frontier = new ArrayDeque<>();
        found.add(origin);
        frontier.add(origin);
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            BlockState state = level.getBlockState(pos);
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                BlockState nextState = level.getBlockState(next);
                if (found.contains(next) || nextState.isAir()) continue;
                if (predicate != null && !predicate.isValidConnection(pos, state, next, nextState, direction)) continue;
                if (found.size() >= maxBlocks) continue;
                found.add(next);
                frontier.add(next);
            }
        }
        return new GatherResult(found);
    }

    /** Moves each block (state and block entity) to where the transform puts it, then clears the source. */
    public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Iterable<BlockPos> positions) {
        ServerLevel destinationLevel = transform.getLevel();
        for (BlockPos pos : positions) {
            BlockState state = level.getBlockState(pos);
            BlockEntity source = level.getBlockEntity(pos);
            CompoundTag saved = source == null ? null : source.saveWithoutMetadata(level.registryAccess());
            BlockPos destination = transform.apply(pos);
            BlockState old = destinationLevel.getBlockState(destination);
            destinationLevel.setBlock(destination, state, 3);
            BlockEntity moved = destinationLevel.getBlockEntity(destination);
            if (moved != null && saved != null) moved.loadWithComponents(saved, destinationLevel.registryAccess());
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            destinationLevel.sendBlockUpdated(destination, old, state, 3);
        }
    }

    /** Where assembly puts a block, and in which level. */
    public interface AssemblyTransform {
        BlockPos apply(BlockPos pos);

        ServerLevel getLevel();
    }

    private record Transform(ServerLevel level, BlockPos offset) implements AssemblyTransform {
        @Override public BlockPos apply(BlockPos pos) { return pos.offset(offset.getX(), offset.getY(), offset.getZ()); }
        @Override public ServerLevel getLevel() { return level; }
    }

    /** The gathered blocks. */
    public record GatherResult(Set<BlockPos> blocks) { }

    @FunctionalInterface
    public interface FrontierPredicate {
        boolean isValidConnection(BlockPos sourcePos, BlockState sourceState, BlockPos neighborPos, BlockState neighborState, Direction direction);
    }
}
