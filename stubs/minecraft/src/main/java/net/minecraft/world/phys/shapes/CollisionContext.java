// Stand-in for Minecraft's CollisionContext (1.21.1, Mojang names), written for this project.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape: an entity, or nobody. */
public interface CollisionContext {
    static CollisionContext empty() { return () -> null; }

    Entity getEntity();
}
