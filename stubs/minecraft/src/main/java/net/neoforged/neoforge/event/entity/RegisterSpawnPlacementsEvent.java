// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (21.1), written for this project.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted once after registration: mods set where their mobs may spawn. */
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    /** REPLACE (the one operation here) sets the placement whether or not one was there. */
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementTypes.SpawnPlacementType placement, Heightmap.Types heightmap,
                                           SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }

    public enum Operation { REPLACE }
}
