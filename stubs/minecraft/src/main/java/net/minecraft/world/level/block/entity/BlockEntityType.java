// Stand-in for Minecraft's BlockEntityType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<DispenserBlockEntity> DISPENSER = net.minecraft.core.Registry.register(
        net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE, net.minecraft.resources.ResourceLocation.withDefaultNamespace("dispenser"),
        Builder.of(DispenserBlockEntity::new, net.minecraft.world.level.block.Blocks.DISPENSER).build(null));

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    /** Block entities are made by their blocks (EntityBlock.newBlockEntity), so the factory and blocks given here are not kept. */
    public static final class Builder<T extends BlockEntity> {
        private Builder() {}

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(); }

        /** The data-fixer type is not used here. */
        public BlockEntityType<T> build(Type<?> dataType) { return new BlockEntityType<>(); }
    }
}
