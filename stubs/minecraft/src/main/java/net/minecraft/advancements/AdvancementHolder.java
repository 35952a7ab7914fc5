// Stand-in for Minecraft's AdvancementHolder (1.21.1, Mojang names), written for this project.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
