// Stand-in for Minecraft's Keyframe (1.21.1, Mojang names), written for this project.
package net.minecraft.client.animation;

import org.joml.Vector3f;

/** A value at a time (seconds) and how to reach the next one. */
public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {}
