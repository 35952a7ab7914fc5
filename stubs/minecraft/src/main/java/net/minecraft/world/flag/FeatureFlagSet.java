// Stand-in for Minecraft's FeatureFlagSet (1.21.1, Mojang names), written for this project.
package net.minecraft.world.flag;

import java.util.Set;

/** A set of feature flags by name. */
public record FeatureFlagSet(Set<String> flags) {
}
