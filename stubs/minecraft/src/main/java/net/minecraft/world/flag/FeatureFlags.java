// Stand-in for Minecraft's FeatureFlags (1.21.1, Mojang names), written for this project.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("vanilla"));

    private FeatureFlags() {}
}
