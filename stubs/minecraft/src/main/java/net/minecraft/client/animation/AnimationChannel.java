// Stand-in for Minecraft's AnimationChannel (1.21.1, Mojang names), written for this project.
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.geom.ModelPart;

/** The keyframes of one property (position or rotation) of one bone. */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    /** Adds a sampled value to the part. */
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    /** Fills dest with the value between two keyframes at alpha (0 to 1), times scale. */
    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to, float scale);
    }

    public static final class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;

        private Targets() {}
    }

    public static final class Interpolations {
        /** A straight line from one keyframe's value to the next. */
        public static final Interpolation LINEAR = (dest, alpha, keyframes, from, to, scale) -> {
            Vector3f a = keyframes[from].target(), b = keyframes[to].target();
            return a.lerp(b, alpha, dest).mul(scale);
        };

        private Interpolations() {}
    }
}
