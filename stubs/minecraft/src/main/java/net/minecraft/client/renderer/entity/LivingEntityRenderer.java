// Stand-in for Minecraft's LivingEntityRenderer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity: the pose stack is turned and scaled, the model is posed from the entity and drawn,
 * then each added render layer, in model space (y pointing down, the feet at y 1.501).
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() { return model; }

    /** Glue: the layers added, in order. */
    public List<RenderLayer<T, M>> layers() { return layers; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        float ageInTicks = entity.tickCount + partialTick;
        setupRotations(entity, poseStack, ageInTicks, entity.yBodyRot, partialTick, 1.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float headYaw = entity.yHeadRot - entity.yBodyRot;
        // The walk values are always 0 here, where the game passes the entity's walk animation
        // position and speed. Body and head yaw are also used unlerped, where the game
        // interpolates them with partialTick.
        model.setupAnim(entity, 0.0F, 0.0F, ageInTicks, headYaw, entity.getXRot());
        // The overlay is fixed at 0, where the game passes the hurt or white flash from
        // getOverlayCoords.
        model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight, 0, -1);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, bufferSource, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, headYaw, entity.getXRot());
        }
        poseStack.popPose();
    }

    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - yBodyRot));
        if (entity.deathTime > 0) poseStack.mulPose(Axis.ZP.rotationDegrees(Math.min(1f, (entity.deathTime + partialTick - 1f) / 20f * 1.6f) * getFlipDegrees(entity)));
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {}

    protected float getFlipDegrees(T entity) { return 90f; }
}
