// Stand-in for Minecraft's Criterion (1.21.1, Mojang names), written for this project.
package net.minecraft.advancements;

/** One condition of an advancement: the trigger's id and what the trigger checks. */
public record Criterion<T>(String trigger, T triggerInstance) {
}
