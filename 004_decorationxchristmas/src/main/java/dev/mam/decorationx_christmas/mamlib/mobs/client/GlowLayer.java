/*
 * Draws a full-bright texture over a mob model through the vanilla eyes pass. On every draw a
 * function picks the texture from the render state bound to the parent MobModel. A null texture or
 * a hidden blink phase skips the draw. Otherwise the matching RenderType is fetched from a
 * per-texture cache and stored in type before the superclass draws, because the superclass draws
 * with whatever renderType() returns.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Emissive layer for mob models. The texture is chosen from the render
 * state at runtime, and the layer can blink while the mob is staggered.
 */
public class GlowLayer extends EyesLayer<SpecMob, MobModel> {

    /** Length of each blink phase, in ticks. */
    public static final float BLINK_TICKS = 3.0f;

    /**
     * Called on every draw, so a result that depends on the state can change the texture from
     * frame to frame.
     */
    private final Function<MobRenderState, ResourceLocation> texture;
    /**
     * Builds each eyes RenderType once per texture. Textures that are never returned are never
     * built.
     */
    private final Map<ResourceLocation, RenderType> types = new HashMap<>();
    private final boolean pulse;
    /**
     * Holds the render type of the latest drawn texture. It is written in render just before
     * super.render reads it back through renderType().
     */
    private RenderType type;

    /** Always emissive constant texture layer. */
    public GlowLayer(
            RenderLayerParent<SpecMob, MobModel> parent, ResourceLocation texture, boolean pulse) {
        // Every state maps to the same texture.
        this(parent, state -> texture, pulse);
    }

    /**
     * Layer whose texture is chosen from the render state; a null texture
     * renders nothing.
     */
    public GlowLayer(
            RenderLayerParent<SpecMob, MobModel> parent,
            Function<MobRenderState, ResourceLocation> texture,
            boolean pulse) {
        super(parent);
        this.texture = texture;
        this.pulse = pulse;
    }

    /** Render type for the texture of the current draw (cached per texture). */
    @Override
    public RenderType renderType() {
        return type;
    }

    /**
     * Blink test: while pulsing and staggered only even BLINK_TICKS
     * divisions are visible; otherwise always visible.
     */
    public static boolean visible(boolean pulse, boolean staggered, float ageInTicks) {
        // Example with BLINK_TICKS 3: ages 0 to 2.9 fall in division 0 (shown), 3 to 5.9 in
        // division 1 (hidden) and 6 to 8.9 in division 2 (shown). The int cast truncates the
        // quotient.
        return !pulse || !staggered || (int) (ageInTicks / BLINK_TICKS) % 2 != 1;
    }

    /**
     * Draws the glow through the eyes render type, skipping a null texture
     * or a hidden blink phase.
     */
    @Override
    public void render(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            SpecMob entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // Reads the state last bound to the parent model rather than anything on the entity, so
        // the model must be bound for this frame first.
        var state = getParentModel().state();
        var glow = texture.apply(state);
        if (glow == null || !visible(pulse, state.staggered, ageInTicks)) return;
        // Must be assigned before super.render, which draws with the type from renderType().
        type = types.computeIfAbsent(glow, RenderType::eyes);
        super.render(
                poseStack,
                buffer,
                light,
                entity,
                limbSwing,
                limbSwingAmount,
                partialTick,
                ageInTicks,
                netHeadYaw,
                headPitch);
    }
}
