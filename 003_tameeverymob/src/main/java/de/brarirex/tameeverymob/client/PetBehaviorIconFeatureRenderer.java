/*
 * Draws two small item icons above pets owned by the local player, showing the pet's behavior mode
 * and combat mode. Pet data comes from PetUpgradeVisualClient by entity id, and the client config
 * decides whether icons appear at all and which of the two are drawn. The icons are turned to face
 * the camera and placed side by side, or centered when only one is shown.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PetBehaviorIconFeatureRenderer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    public PetBehaviorIconFeatureRenderer(RenderLayerParent<T, M> context) {
        super(context);
    }

    @Override
    public void render(
            PoseStack matrices,
            MultiBufferSource consumers,
            int light,
            T entity,
            float limbAngle,
            float limbDistance,
            float tickDelta,
            float animationProgress,
            float headYaw,
            float headPitch
    ) {
        Minecraft client = Minecraft.getInstance();
        ClientConfig config = ClientConfig.get();
        // Nothing is drawn when icons are off, there is no local player, or the entity is
        // invisible.
        if (!config.behaviorIcons || client.player == null || entity.isInvisible()) {
            return;
        }

        PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(entity.getId());
        // Only the owner sees the icons: the stored owner UUID string must equal the local
        // player's.
        if (entry == null || !client.player.getStringUUID().equals(entry.ownerUuid())) {
            return;
        }

        // overheadMode 1 shows only the behavior icon, 2 only the combat icon, any other value
        // both.
        boolean renderBehavior = config.overheadMode != 2;
        boolean renderCombat = config.overheadMode != 1;

        // Any other string falls back to the follow icon here and to the defensive icon below.
        Item behaviorIcon = switch (entry.behavior()) {
            case "STAY" -> ModItems.UI_STAY_ICON;
            case "WANDER" -> ModItems.UI_WANDER_ICON;
            default -> ModItems.UI_FOLLOW_ICON;
        };

        ItemStack behaviorStack = new ItemStack(behaviorIcon);
        Item combatIcon = switch (entry.combat()) {
            case "PASSIVE" -> ModItems.UI_PASSIVE_ICON;
            case "AGGRESSIVE" -> ModItems.UI_AGGRESSIVE_ICON;
            default -> ModItems.UI_DEFENSIVE_ICON;
        };

        ItemStack combatStack = new ItemStack(combatIcon);

        matrices.pushPose();

        Matrix4f pose = matrices.last().pose();
        // Maps the model-space point (0, 1.501, 0) through the current pose, then replaces the
        // pose with a plain translation to that point raised by the entity height plus 0.43, which
        // drops the model's rotation and scale.
        Vector3f translation = pose.transformPosition(new Vector3f(0.0F, 1.501F, 0.0F));
        pose.translation(translation.x(), translation.y() + entity.getBbHeight() + 0.43F, translation.z());

        // Resetting the normal matrix and applying the camera orientation turns the icons toward
        // the camera; the scale shrinks them to 0.24.
        matrices.last().normal().identity();
        matrices.mulPose(client.getEntityRenderDispatcher().cameraOrientation());
        matrices.scale(0.24F, 0.24F, 0.24F);

        if (renderBehavior) {
            // With both icons shown they sit 0.54 units left and right of center before scaling,
            // about 0.13 blocks each way.
            renderIcon(matrices, consumers, light, entity, behaviorStack, renderCombat ? -0.54F : 0.0F);
        }
        if (renderCombat) {
            renderIcon(matrices, consumers, light, entity, combatStack, renderBehavior ? 0.54F : 0.0F);
        }

        matrices.popPose();
    }

    private void renderIcon(
            PoseStack matrices,
            MultiBufferSource consumers,
            int light,
            T entity,
            ItemStack icon,
            float horizontalOffset
    ) {
        // The separate push and pop keep this icon's offset from carrying over to the next icon.
        matrices.pushPose();
        matrices.translate(horizontalOffset, 0.0F, 0.0F);
        Minecraft.getInstance().getItemRenderer().renderStatic(
                icon,
                ItemDisplayContext.FIXED,
                light,
                OverlayTexture.NO_OVERLAY,
                matrices,
                consumers,
                entity.level(),
                entity.getId()
        );
        matrices.popPose();
    }

}
