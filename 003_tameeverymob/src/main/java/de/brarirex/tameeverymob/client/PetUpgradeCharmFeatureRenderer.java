/*
 * Draws a pet's equipped upgrades on the pet, from the visual state the server sends. With the 3D
 * sun shield setting on, a pet wearing the sun shield holds an umbrella of its colour over its
 * head. With the beta 3D upgrades setting on, each other upgrade is drawn as a small item charm
 * circling the pet at head height. Pets with no synced state, and invisible pets, get nothing.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class PetUpgradeCharmFeatureRenderer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    public PetUpgradeCharmFeatureRenderer(RenderLayerParent<T, M> context) {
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
        ClientConfig config = ClientConfig.get();
        if ((!config.showSunShield3D && !config.showBeta3DUpgrades) || entity.isInvisible()) {
            return;
        }
        PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(entity.getId());
        if (entry == null) {
            return;
        }

        List<ItemStack> charms = new ArrayList<>();
        for (PetEquipmentType type : entry.equipment()) {
            if (type == PetEquipmentType.SUN_SHIELD) {
                if (config.showSunShield3D) {
                    // Model space has y pointing down with the feet at 1.501, so the umbrella
                    // sits just above the head.
                    matrices.pushPose();
                    matrices.translate(0.0F, 1.501F - entity.getBbHeight() - 0.35F, 0.0F);
                    matrices.mulPose(Axis.XP.rotationDegrees(180.0F));
                    matrices.scale(0.05F, 0.05F, 0.05F);
                    UmbrellaGlbRenderer.render(matrices, consumers, light, entry.sunShieldColor());
                    matrices.popPose();
                }
            } else if (config.showBeta3DUpgrades) {
                ItemStack stack = ModItems.createPetEquipmentStack(type);
                if (!stack.isEmpty()) charms.add(stack);
            }
        }

        // The charms share one circle, evenly spaced and turning slowly with the entity's age.
        for (int i = 0; i < charms.size(); i++) {
            matrices.pushPose();
            matrices.translate(0.0F, 1.501F - entity.getBbHeight() * 0.75F, 0.0F);
            matrices.mulPose(Axis.YP.rotationDegrees(animationProgress * 4.0F + i * 360.0F / charms.size()));
            matrices.translate(0.0F, 0.0F, entity.getBbWidth() * 0.5F + 0.3F);
            matrices.scale(0.3F, 0.3F, 0.3F);
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    charms.get(i),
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
}
