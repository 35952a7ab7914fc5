// Stand-in for Minecraft's ItemRenderer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Draws item stacks in the world. Nothing is drawn; each stack asked for is recorded with its display
 * context and where the pose put it, for a test to read through {@link #drawn()}.
 */
public class ItemRenderer {
    /** One stack asked for: a copy of it, its display context and the pose's origin. */
    public record Drawn(ItemStack stack, ItemDisplayContext context, Vector3f position) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        if (stack.isEmpty()) return;
        drawn.add(new Drawn(stack.copy(), context, poseStack.last().pose().getTranslation(new Vector3f())));
    }

    public List<Drawn> drawn() { return drawn; }
}
