// Stand-in for Minecraft's LivingEntityRenderer (1.21.1, Mojang names), written for this project.
// Render: the pose stack is turned and scaled, the model is posed from the entity and drawn, then each layer.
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

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    public List<RenderLayer<T, M>> getLayers() { return layers; }

    @Override
    public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        float age = entity.tickCount + partialTick;
        setupRotations(entity, poseStack, age, entity.yBodyRot, partialTick, 1f);
        poseStack.scale(-1f, -1f, 1f);
        scale(entity, poseStack, partialTick);
        float netHeadYaw = entity.yHeadRot - entity.yBodyRot;
        model.setupAnim(entity, 0f, 0f, age, netHeadYaw, entity.getXRot());
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight, 0, -1);
        for (RenderLayer<T, M> layer : layers) layer.render(poseStack, buffer, packedLight, entity, 0f, 0f, partialTick, age, netHeadYaw, entity.getXRot());
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - yBodyRot));
        if (entity.deathTime > 0) poseStack.mulPose(Axis.ZP.rotationDegrees(Math.min(1f, (entity.deathTime + partialTick - 1f) / 20f * 1.6f) * getFlipDegrees(entity)));
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {}

    protected float getFlipDegrees(T entity) { return 90f; }
}
