// Stand-in for Minecraft's EntityModel (1.21.1, Mojang names), written for this project.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** The model an entity renderer draws; the stand-in draws nothing, so it has no parts. */
public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {}
}
