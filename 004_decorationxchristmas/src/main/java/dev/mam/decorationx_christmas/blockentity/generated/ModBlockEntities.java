/*
 * Creates and registers one block entity type that backs the nine present, storage box and toy
 * chest blocks with SpecContainerBlockEntity, under the id decorationx_christmas:container. The
 * registration runs from the static field initialiser, so it happens the first time the class
 * loads, and init() only forces that load. The CONTAINER field must be assigned before any
 * SpecContainerBlockEntity is built, because that constructor reads it.
 */
package dev.mam.decorationx_christmas.blockentity.generated;

import dev.mam.decorationx_christmas.block.generated.BlockRegistry;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {

    private ModBlockEntities() {}

    public static final BlockEntityType<SpecContainerBlockEntity> CONTAINER = register();

    private static BlockEntityType<SpecContainerBlockEntity> register() {
        // Set.of throws on a null or repeated entry, so every listed block must already exist and
        // appear only once when this runs.
        final Set<Block> blocks = Set.of(
        BlockRegistry.PRESENTS,
        BlockRegistry.PRESENTS_BLUE,
        BlockRegistry.PRESENTS_GOLD,
        BlockRegistry.PRESENTS_GREEN,
        BlockRegistry.PRESENTS_PURPLE,
        BlockRegistry.PRESENTS_WHITE,
        BlockRegistry.PRESENT_FAMILY_2_B,
        BlockRegistry.ORNAMENT_STORAGE_BOX,
        BlockRegistry.TOY_CHEST
    );
        // The array given to the builder limits the type to these blocks; build(null) supplies no
        // data-fixer type.
        final BlockEntityType<SpecContainerBlockEntity> type = BlockEntityType.Builder
                .of(SpecContainerBlockEntity::new, blocks.toArray(new Block[0]))
                .build(null);
        // Registry.register returns the same type object it was given, so the constant and the
        // registry entry are one instance.
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("decorationx_christmas", "container"), type);
    }

    /** Touch the class so the static registration runs. */
    public static void init() {}

}
