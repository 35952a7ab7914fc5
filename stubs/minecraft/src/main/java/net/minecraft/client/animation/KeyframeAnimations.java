// Stand-in for Minecraft's KeyframeAnimations (1.21.1, Mojang names), written for this project.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.util.Mth;

public final class KeyframeAnimations {
    private KeyframeAnimations() {}

    /**
     * Samples the clip at the time (ms; a looping clip wraps at its length, a finished one holds its
     * last value) and adds each channel's value to the model's part of that bone name, if it has one.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long timeMs, float scale, Vector3f cache) {
        float seconds = timeMs / 1000f;
        if (definition.looping() && definition.lengthInSeconds() > 0) seconds %= definition.lengthInSeconds();
        float time = seconds;
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.boneAnimations().entrySet()) {
            model.getAnyDescendantWithName(bone.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : bone.getValue()) {
                    Keyframe[] keys = channel.keyframes();
                    int next = 0;
                    while (next < keys.length && keys[next].timestamp() <= time) next++;
                    int from = Math.max(0, next - 1), to = Math.min(keys.length - 1, next);
                    float span = keys[to].timestamp() - keys[from].timestamp();
                    float alpha = span > 0 ? Math.max(0f, Math.min(1f, (time - keys[from].timestamp()) / span)) : 0f;
                    keys[to].interpolation().apply(cache, alpha, keys, from, to, scale);
                    channel.target().apply(part, cache);
                }
            });
        }
    }

    /** A rotation in degrees, as radians. */
    public static Vector3f degreeVec(float x, float y, float z) { return new Vector3f(x * Mth.DEG_TO_RAD, y * Mth.DEG_TO_RAD, z * Mth.DEG_TO_RAD); }

    /** A position offset in pixels (model space has y downwards). */
    public static Vector3f posVec(float x, float y, float z) { return new Vector3f(x, -y, z); }
}
