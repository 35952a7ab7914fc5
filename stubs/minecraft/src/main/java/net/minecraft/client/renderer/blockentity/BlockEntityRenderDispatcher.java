// Stand-in for Minecraft's BlockEntityRenderDispatcher (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.blockentity;

/** Draws block entities with the renderer registered for their type. */
public class BlockEntityRenderDispatcher {
}
