// Stand-in for Minecraft's Advancement (1.21.1, Mojang names), written for this project.
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** An advancement as its data describes it: parent, and the criteria that must all be met. */
public record Advancement(Optional<ResourceLocation> parent, Set<String> criteria) {
}
