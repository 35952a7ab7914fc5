// Stand-in for Sable's ServerSubLevelContainer, written for this project.
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector2i;

import dev.ryanhcode.sable.api.sublevel.ticket.SubLevelLoadingTicketType;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;
import dev.ryanhcode.sable.sublevel.system.SubLevelTrackingSystem;
import dev.ryanhcode.sable.util.SableNBTUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A server level's sub-levels. Each tick the poses roll over, and a sub-level whose world chunk is not
 * loaded (no player near, no loading ticket) is saved into the holding chunk there and leaves the level.
 * Observers hear of every sub-level added and removed; players are told through the tracking system.
 */
public class ServerSubLevelContainer extends SubLevelContainer {
    private final List<SubLevelObserver> observers = new ArrayList<>();
    private final SubLevelHoldingChunkMap holdingChunkMap;
    private final SubLevelTrackingSystem trackingSystem;
    private final Map<UUID, Set<Object>> tickets = new HashMap<>();

    public ServerSubLevelContainer(ServerLevel level, Vector2i origin, int logPlotSize) {
        super(level, origin, logPlotSize);
        this.holdingChunkMap = new SubLevelHoldingChunkMap(level, this);
        this.trackingSystem = new SubLevelTrackingSystem(level);
    }

    @Override
    public ServerLevel getLevel() { return (ServerLevel) super.getLevel(); }

    public void addObserver(SubLevelObserver observer) { observers.add(observer); }

    @Nullable
    public SubLevelHoldingChunkMap getHoldingChunkMap() { return holdingChunkMap; }

    public <T> void addForceLoadTicket(ServerSubLevel subLevel, SubLevelLoadingTicketType<T> type, T key) {
        tickets.computeIfAbsent(subLevel.getUniqueId(), id -> new HashSet<>()).add(List.of(type, key));
    }

    public <T> void removeForceLoadTicket(ServerSubLevel subLevel, SubLevelLoadingTicketType<T> type, T key) {
        Set<Object> held = tickets.get(subLevel.getUniqueId());
        if (held != null && held.remove(List.of(type, key)) && held.isEmpty()) tickets.remove(subLevel.getUniqueId());
    }

    /** How many loading tickets the sub-level holds. */
    public int ticketCount(UUID subLevelId) {
        Set<Object> held = tickets.get(subLevelId);
        return held == null ? 0 : held.size();
    }

    /** A new, empty sub-level on the first free plot. */
    public ServerSubLevel createSubLevel(Pose3dc pose) {
        for (int z = 0; z < GRID_SIZE; z++) {
            for (int x = 0; x < GRID_SIZE; x++) {
                if (plotFree(x, z)) {
                    ServerSubLevel subLevel = new ServerSubLevel(UUID.randomUUID(), getLevel(), claimPlot(x, z), pose, null);
                    add(subLevel);
                    observers.forEach(o -> o.onSubLevelAdded(subLevel));
                    return subLevel;
                }
            }
        }
        throw new IllegalStateException("The plot grid is full");
    }

    @Override
    public void removeSubLevel(int relX, int relZ, SubLevelRemovalReason reason) {
        SubLevel subLevel = getSubLevel(relX, relZ);
        if (subLevel instanceof ServerSubLevel s) unloadSubLevel(s, reason);
    }

    /** The sub-level leaves the level: its blocks go, observers and players are told. */
    public void unloadSubLevel(ServerSubLevel subLevel, SubLevelRemovalReason reason) {
        for (BlockPos pos : subLevel.getPlot().getBlocks()) getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        remove(subLevel, reason);
        tickets.remove(subLevel.getUniqueId());
        observers.forEach(o -> o.onSubLevelRemoved(subLevel, reason));
        trackingSystem.removed(subLevel);
    }

    /** The sub-level as saved: its plot, pose and blocks. */
    public SubLevelData serialize(ServerSubLevel subLevel) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("uuid", subLevel.getUniqueId());
        LevelPlot plot = subLevel.getPlot();
        CompoundTag plotTag = new CompoundTag();
        plotTag.putInt("plot_x", plot.plotPos.x - getOrigin().x);
        plotTag.putInt("plot_z", plot.plotPos.z - getOrigin().y);
        tag.put("plot", plotTag);
        tag.put("pose", SableNBTUtils.writePose3d(subLevel.logicalPose()));
        ListTag blocks = new ListTag();
        for (BlockPos pos : plot.getBlocks()) {
            BlockState state = getLevel().getBlockState(pos);
            CompoundTag block = new CompoundTag();
            block.putIntArray("pos", new int[] {pos.getX(), pos.getY(), pos.getZ()});
            block.putString("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), value.toString()));
            block.put("properties", properties);
            BlockEntity blockEntity = getLevel().getBlockEntity(pos);
            if (blockEntity != null) block.put("block_entity", blockEntity.saveWithoutMetadata(getLevel().registryAccess()));
            blocks.add(block);
        }
        tag.put("blocks", blocks);
        tag.put("dependencies", new ListTag());
        return new SubLevelData(tag);
    }

    /** Places a saved sub-level back on its plot, live. */
    public ServerSubLevel loadSubLevel(SubLevelData data, @Nullable GlobalSavedSubLevelPointer pointer) {
        CompoundTag plotTag = data.fullTag().getCompound("plot");
        int relX = plotTag.getInt("plot_x"), relZ = plotTag.getInt("plot_z");
        if (!plotFree(relX, relZ)) throw new IllegalStateException("Plot " + relX + ", " + relZ + " is taken");
        ServerSubLevel subLevel = new ServerSubLevel(data.uuid(), getLevel(), claimPlot(relX, relZ), data.pose(), pointer);
        add(subLevel);
        ListTag blocks = data.fullTag().getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            int[] p = block.getIntArray("pos");
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            getLevel().setBlock(pos, readState(block), 3);
            BlockEntity blockEntity = getLevel().getBlockEntity(pos);
            if (blockEntity != null && block.contains("block_entity")) {
                blockEntity.loadWithComponents(block.getCompound("block_entity"), getLevel().registryAccess());
                blockEntity.onLoad();
            }
        }
        observers.forEach(o -> o.onSubLevelAdded(subLevel));
        return subLevel;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState readState(CompoundTag block) {
        Block type = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("block")));
        BlockState state = type.defaultBlockState();
        CompoundTag properties = block.getCompound("properties");
        for (Property property : state.getValues().keySet()) {
            for (Object value : property.getPossibleValues()) {
                if (value.toString().equals(properties.getString(property.getName()))) state = state.setValue(property, (Comparable) value);
            }
        }
        return state;
    }

    /**
     * One tick: poses roll over; sub-levels whose world chunk is not loaded and that hold no ticket are
     * saved into holding; players are sent what changed.
     */
    public void tick() {
        for (SubLevel subLevel : getAllSubLevels()) {
            subLevel.tickPose();
            if (!(subLevel instanceof ServerSubLevel s) || ticketCount(s.getUniqueId()) > 0) continue;
            var p = s.logicalPose().position();
            BlockPos world = BlockPos.containing(p.x(), p.y(), p.z());
            if (!getLevel().isLoaded(world)) {
                holdingChunkMap.moveAndSaveSubLevel(s, serialize(s), s.getLastSerializationPointer(), new ChunkPos(world));
            }
        }
        trackingSystem.tick(this);
    }
}
