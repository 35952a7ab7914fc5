// Stand-in for Minecraft's BlockEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.entity;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Data kept at one block position of a level, made by the block there. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;
    protected boolean remove;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Marks the data changed (saved with the world; nothing to do here). */
    public void setChanged() {}

    /** The data sent to clients when the block entity changes (nothing unless overridden). */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    /** The packet carrying getUpdateTag to clients, or null for none. */
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() { return null; }

    public boolean isRemoved() { return remove; }

    /** NeoForge: called once the block entity is in its level (placed or loaded). */
    public void onLoad() {}

    public void setRemoved() { remove = true; }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

    /** The components an item of this block carries when it is picked or dropped with its data. */
    public final DataComponentMap collectComponents() {
        Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();
        collectImplicitComponents(map);
        return new DataComponentMap(map);
    }

    /** Takes the components of the item the block was placed from. */
    public final void applyComponentsFromItemStack(net.minecraft.world.item.ItemStack stack) {
        applyImplicitComponents(stack.getComponents());
    }

    protected void collectImplicitComponents(Map<DataComponentType<?>, Object> components) {}

    protected void applyImplicitComponents(DataComponentMap components) {}
}
