/*
 * Renderer for the invisible seat entity: it draws nothing, the seated player is drawn on their own.
 */
package dev.mam.decorationx_christmas.client.generated;

import dev.mam.decorationx_christmas.entity.generated.SeatEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class SeatRenderer extends EntityRenderer<SeatEntity> {

    public SeatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Never drawn; the block atlas is named only because every renderer must name a texture. */
    @Override
    public ResourceLocation getTextureLocation(SeatEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
