// Stand-in for Minecraft's ThrownItemRenderer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Shows a thrown item entity as its item, at a scale. */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) { this(context, 1f, false); }
}
