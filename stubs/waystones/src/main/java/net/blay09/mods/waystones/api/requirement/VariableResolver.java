// Stand-in for Waystones' VariableResolver, written for this project.
package net.blay09.mods.waystones.api.requirement;

import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.minecraft.resources.ResourceLocation;

/** A named number about a teleport that requirement rules can scale by. */
public interface VariableResolver {
    ResourceLocation getId();

    float resolve(WaystoneTeleportContext context);
}
