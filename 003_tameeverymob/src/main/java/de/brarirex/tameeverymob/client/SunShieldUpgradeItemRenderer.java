/*
 * Draws the sun shield upgrade item with a 3D umbrella model, using a colour that SunShieldColor
 * reads from the stack. A single lazily created instance acts both as the client item extension
 * and as the renderer it hands back. Each renderByItem call isolates the pose, applies a placement
 * chosen by the display context, then passes pose, buffers, light and colour to
 * UmbrellaGlbRenderer.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.brarirex.tameeverymob.item.SunShieldColor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SunShieldUpgradeItemRenderer extends BlockEntityWithoutLevelRenderer
        implements IClientItemExtensions {
    /**
     * Created on the first getInstance call, because the constructor reads the block entity render
     * dispatcher and the entity models from the running client.
     */
    private static SunShieldUpgradeItemRenderer INSTANCE;

    private SunShieldUpgradeItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    public static SunShieldUpgradeItemRenderer getInstance() {
        if (INSTANCE == null) INSTANCE = new SunShieldUpgradeItemRenderer();
        return INSTANCE;
    }

    static void register() {
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Returns itself, so the item extension and the renderer are the same object.
        return this;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext mode, PoseStack matrices,
            MultiBufferSource vertexConsumers, int light, int overlay) {
        // The push and pop keep the context transform from leaking into whatever the caller draws
        // next.
        matrices.pushPose();
        applyTransform(mode, matrices);
        UmbrellaGlbRenderer.render(matrices, vertexConsumers, light, SunShieldColor.getColor(stack));
        matrices.popPose();
    }

    /**
     * Each case first translates to a point in the item's unit space, then rotates about it, then
     * scales; because scaling comes last, it shrinks only the model and not the offsets.
     */
    private static void applyTransform(ItemDisplayContext mode, PoseStack matrices) {
        // Per-context placement, rotation and scale of the umbrella model.
        switch (mode) {
            case GUI -> {
                matrices.translate(0.5F, 0.58F, 0.5F);
                matrices.mulPose(Axis.XP.rotationDegrees(25.0F));
                matrices.mulPose(Axis.YP.rotationDegrees(-35.0F));
                matrices.scale(0.048F, 0.048F, 0.048F);
            }
            case GROUND -> {
                matrices.translate(0.5F, 0.08F, 0.5F);
                matrices.scale(0.032F, 0.032F, 0.032F);
            }
            case FIXED -> {
                matrices.translate(0.5F, 0.18F, 0.5F);
                matrices.mulPose(Axis.XP.rotationDegrees(8.0F));
                matrices.mulPose(Axis.YP.rotationDegrees(12.0F));
                matrices.scale(0.04F, 0.04F, 0.04F);
            }
            // The hand cases mirror each other: x sits 0.06 either side of centre (0.56 and 0.44),
            // and the Y and Z rotations flip sign.
            case THIRD_PERSON_LEFT_HAND -> {
                matrices.translate(0.56F, 0.10F, 0.5F);
                matrices.mulPose(Axis.YP.rotationDegrees(-12.0F));
                matrices.mulPose(Axis.ZP.rotationDegrees(-8.0F));
                matrices.scale(0.038F, 0.038F, 0.038F);
            }
            case THIRD_PERSON_RIGHT_HAND -> {
                matrices.translate(0.44F, 0.10F, 0.5F);
                matrices.mulPose(Axis.YP.rotationDegrees(12.0F));
                matrices.mulPose(Axis.ZP.rotationDegrees(8.0F));
                matrices.scale(0.038F, 0.038F, 0.038F);
            }
            // First person uses the smallest scale, 0.024, half the GUI scale of 0.048, and moves
            // the model forward to z 0.7.
            case FIRST_PERSON_LEFT_HAND -> {
                matrices.translate(0.56F, 0.14F, 0.7F);
                matrices.mulPose(Axis.XP.rotationDegrees(-12.0F));
                matrices.mulPose(Axis.YP.rotationDegrees(-24.0F));
                matrices.mulPose(Axis.ZP.rotationDegrees(-10.0F));
                matrices.scale(0.024F, 0.024F, 0.024F);
            }
            case FIRST_PERSON_RIGHT_HAND -> {
                matrices.translate(0.44F, 0.14F, 0.7F);
                matrices.mulPose(Axis.XP.rotationDegrees(-12.0F));
                matrices.mulPose(Axis.YP.rotationDegrees(24.0F));
                matrices.mulPose(Axis.ZP.rotationDegrees(10.0F));
                matrices.scale(0.024F, 0.024F, 0.024F);
            }
            // Any other context, such as HEAD or NONE, gets a centred, unrotated placement at
            // scale 0.04.
            default -> {
                matrices.translate(0.5F, 0.16F, 0.5F);
                matrices.scale(0.04F, 0.04F, 0.04F);
            }
        }
    }
}
