// Stand-in for Minecraft's BlockEntityRendererProvider (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer of one block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What block entity renderers are made with; the renderers here take nothing from it. */
    class Context {
    }
}
