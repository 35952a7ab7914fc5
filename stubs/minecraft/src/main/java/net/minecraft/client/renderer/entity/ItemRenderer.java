// Stand-in for Minecraft's ItemRenderer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

/**
 * Draws item stacks in the world. Each stack asked for is recorded with its display context and where the
 * pose put it, for a test to read through {@link #drawn()}; an item whose client extensions give a custom
 * renderer is drawn by it, as the game draws items with a built-in model, and other items draw nothing.
 */
public class ItemRenderer {
    /** One stack asked for: a copy of it, its display context and the pose's origin. */
    public record Drawn(ItemStack stack, ItemDisplayContext context, Vector3f position) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        if (stack.isEmpty()) return;
        drawn.add(new Drawn(stack.copy(), context, poseStack.last().pose().getTranslation(new Vector3f())));
        render(stack, context, poseStack, bufferSource, packedLight, packedOverlay);
    }

    /** Glue: draws the stack; only an item's custom renderer (from its client extensions) has anything to draw. */
    public void render(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom != null) custom.renderByItem(stack, context, poseStack, bufferSource, packedLight, packedOverlay);
    }

    public List<Drawn> drawn() { return drawn; }
}
