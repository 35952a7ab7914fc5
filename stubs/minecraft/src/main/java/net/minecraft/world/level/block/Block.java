// Stand-in for Minecraft's Block (1.21.1, Mojang names), written for this project.
// A block is solid (a full collision cube) or not, may hold a fluid, and may have state properties; its
// default state takes the first value of each property.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final boolean hasCollision;
    private final Fluid fluid;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();
    private final BlockState defaultState;

    public Block(boolean hasCollision, Fluid fluid, Property<?>... properties) {
        this.hasCollision = hasCollision;
        this.fluid = fluid == null ? Fluids.EMPTY : fluid;
        this.properties = List.of(properties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().get(0));
        this.defaultState = stateFor(values);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public List<Property<?>> getProperties() { return properties; }

    /** The one state of this block with exactly these property values. */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public boolean hasCollision() { return hasCollision; }

    public Fluid getFluid() { return fluid; }

    /** After a player (or other entity) placed this block; nothing by default. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
