// Stand-in for Waystones' WaystonesAPI, written for this project.
package net.blay09.mods.waystones.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.blay09.mods.waystones.api.requirement.ConditionResolver;
import net.blay09.mods.waystones.api.requirement.VariableResolver;
import net.blay09.mods.waystones.api.requirement.WarpRequirement;
import net.blay09.mods.waystones.config.WaystonesConfig;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.blay09.mods.waystones.requirement.RequirementRegistry;
import net.minecraft.server.level.ServerPlayer;

public final class WaystonesAPI {
    private WaystonesAPI() { }

    public static void registerVariableResolver(VariableResolver resolver) { RequirementRegistry.registerVariable(resolver); }

    public static void registerConditionPredicate(ConditionResolver<?> resolver) { RequirementRegistry.registerCondition(resolver); }

    /** The cost of the teleport under the configured rules. */
    public static WarpRequirement resolveRequirements(WaystoneTeleportContext context) {
        return RequirementRegistry.resolve(context, WaystonesConfig.getActive().teleports.warpRequirements);
    }

    /** The waystones the player activated that still exist, in activation order. */
    public static Iterable<Waystone> getActivatedWaystones(ServerPlayer player) {
        List<Waystone> out = new ArrayList<>();
        WaystoneManagerImpl manager = WaystoneManagerImpl.get(player.server);
        for (UUID id : PlayerWaystoneManager.getActivatedIds(player)) manager.getWaystoneById(id).ifPresent(out::add);
        return out;
    }
}
