// Stand-in for Minecraft's BlockState (1.21.1, Mojang names), written for this project.
// One combination of a block's property values; the block's behaviour is asked through it.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return block.isRegistered() && block.builtInRegistryHolder().is(tag); }

    /**
     * Only Blocks.AIR counts here; Minecraft also counts cave air and void air.
     */
    public boolean isAir() { return block == Blocks.AIR; }

    /** Solid: the collision shape fills a good part of the block (at least half its height over the whole face). */
    public boolean isSolid() {
        // This stub tests the outline shape with a null level; Minecraft tests the cached
        // collision shape with other size limits, and blocks can force the answer.
        var shape = block.getShape(this, null, BlockPos.ZERO, CollisionContext.empty());
        return !shape.isEmpty() && shape.bounds().getYsize() >= 0.5 && shape.bounds().getXsize() >= 1 && shape.bounds().getZsize() >= 1;
    }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public java.util.Collection<Property<?>> getProperties() { return block.getStateDefinition().getProperties(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.getStateDefinition().get(next);
    }

    /** The next value of the property, wrapping after the last. */
    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        var possible = property.getPossibleValues();
        return setValue(property, possible.get((possible.indexOf(getValue(property)) + 1) % possible.size()));
    }

    public FluidState getFluidState() { return block.getFluid().defaultFluidState(); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return block.getShape(this, level, pos, context); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return block.getCollisionShape(this, level, pos, context); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    /** Air, fluids and blocks made replaceable can be placed into. */
    public boolean canBeReplaced() { return block.isReplaceable(); }

    public PushReaction getPistonPushReaction() { return block.properties().pushReaction; }


    public boolean requiresCorrectToolForDrops() { return block.properties().requiresCorrectToolForDrops; }

    /** A face is sturdy when the block's collision shape covers it fully. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return getCollisionShape(level, pos).coversFace(face); }

    public boolean isSignalSource() { return block.isSignalSource(this); }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return block.getSignal(this, level, pos, direction); }

    public boolean hasAnalogOutputSignal() { return block.hasAnalogOutputSignal(this); }

    public int getAnalogOutputSignal(net.minecraft.world.level.Level level, BlockPos pos) { return block.getAnalogOutputSignal(this, level, pos); }

    // ---- the world's calls into the block ----

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }


    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        block.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { block.onPlace(this, level, pos, oldState, movedByPiston); }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { block.onRemove(this, level, pos, newState, movedByPiston); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }


    @Override
    public String toString() { return "BlockState" + block + (values.isEmpty() ? "" : values); }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return block.properties().isRedstoneConductor.test(this, level, pos); }

    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return block.properties().isSuffocating.test(this, level, pos); }

    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }
}
