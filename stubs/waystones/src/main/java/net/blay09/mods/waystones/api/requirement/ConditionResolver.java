// Stand-in for Waystones' ConditionResolver, written for this project.
package net.blay09.mods.waystones.api.requirement;

import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.minecraft.resources.ResourceLocation;

/** A named test of a teleport that decides whether a requirement rule applies. */
public interface ConditionResolver<P> {
    ResourceLocation getId();

    Class<P> getParameterType();

    boolean matches(WaystoneTeleportContext context, P parameters);
}
