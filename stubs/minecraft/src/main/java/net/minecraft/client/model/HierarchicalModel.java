// Stand-in for Minecraft's HierarchicalModel (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model;

import java.util.Optional;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

/** A model with one root part; clips move its parts by name. */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private static final Vector3f CACHE = new Vector3f();

    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root().render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    /** The part of that name anywhere under the root (the root itself for "root"). */
    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        return name.equals("root") ? Optional.of(root()) : findIn(root(), name);
    }

    private static Optional<ModelPart> findIn(ModelPart part, String name) {
        if (part.hasChild(name)) return Optional.of(part.getChild(name));
        return part.getAllParts().filter(p -> p != part && p.hasChild(name)).findFirst().map(p -> p.getChild(name));
    }

    /** Plays the clip from when the state started, if it has. */
    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks) { animate(state, definition, ageInTicks, 1f); }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks, float speed) {
        if (!state.isStarted()) return;
        long ms = (long) ((ageInTicks - state.getStartTick()) * 50f * speed);
        KeyframeAnimations.animate(this, definition, ms, 1f, CACHE);
    }

    /** The walk clip at the walk cycle's position, as strong as the walk is fast. */
    protected void animateWalk(AnimationDefinition definition, float walkPos, float walkSpeed, float maxAnimSpeed, float animScaleFactor) {
        long ms = (long) (walkPos * 50f * maxAnimSpeed);
        float scale = Math.min(walkSpeed * animScaleFactor, 1f);
        KeyframeAnimations.animate(this, definition, ms, scale, CACHE);
    }
}
