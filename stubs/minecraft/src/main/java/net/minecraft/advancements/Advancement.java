// Stand-in for Minecraft's Advancement (1.21.1, Mojang names), written for this project.
package net.minecraft.advancements;

import java.util.Set;

/** An advancement as its data describes it: the criteria that must all be met. */
public record Advancement(Set<String> criteria) {
}
