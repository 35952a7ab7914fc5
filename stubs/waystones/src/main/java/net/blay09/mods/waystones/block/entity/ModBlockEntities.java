// Stand-in for Waystones' block entity types, written for this project.
package net.blay09.mods.waystones.block.entity;

import net.blay09.mods.waystones.Waystones;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    public static BlockEntityType<WaystoneBlockEntity> waystone;
    public static BlockEntityType<WarpPortalBlockEntity> warpPortal;

    private ModBlockEntities() { }

    /** Made once the blocks exist (block entity types name their blocks). */
    public static void create() {
        waystone = BlockEntityType.Builder.of(WaystoneBlockEntity::new, Waystones.WAYSTONE.get()).build(null);
        warpPortal = BlockEntityType.Builder.<WarpPortalBlockEntity>of(WarpPortalBlockEntity::new).build(null);
    }
}
