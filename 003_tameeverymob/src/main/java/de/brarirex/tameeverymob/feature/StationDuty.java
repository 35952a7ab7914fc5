/*
 * Moves pets on and off station duty using the assignment saved data. Before a pet leaves duty,
 * prepareDetach makes sure its return settings are captured from the station's pocket item,
 * briefly force-loading the station chunk if needed. detach then applies those settings to the mob
 * and closes the assignment. station and allowsTarget consult the controlling station only when it
 * is already loaded in the pet's own dimension.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.item.MobPocketItem;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public final class StationDuty {
    private static final TicketType<UUID> RESTORE_TICKET = TicketType.create(
            "tameeverymob_station_restore",
            UUID::compareTo,
            20);
    /**
     * These counters are shared across all calls to limit chunk loading per server tick;
     * migrationTick records which tick migrationLoads is counting.
     */
    private static int migrationTick = -1;
    private static int migrationLoads;
    public static boolean prepareDetach(Mob mob) {
        if (!(mob.level() instanceof ServerLevel world)) return false;
        StationAssignments state = StationAssignments.get(world.getServer());
        StationAssignments.Assignment assignment = state.pet(mob.getUUID());
        // True here means there is nothing to capture. A false result elsewhere tells the caller
        // the settings are not stored yet.
        if (assignment == null || assignment.settings() != null) return true;
        for (ServerLevel home : world.getServer().getAllLevels()) {
            if (!home.dimension().location().toString().equals(assignment.dimension())) continue;
            boolean temporary = !home.hasChunkAt(assignment.pos());
            ChunkPos chunk = new ChunkPos(assignment.pos());
            if (temporary) {
                // At most two station chunks are force-loaded per server tick
                int tick = world.getServer().getTickCount();
                // For example, on tick 500 the first two pets that need an unloaded station chunk
                // load it, a third gets false, and the count resets on tick 501.
                if (migrationTick != tick) { migrationTick = tick; migrationLoads = 0; }
                if (migrationLoads >= 2) return false;
                migrationLoads++;
                home.getChunkSource().addRegionTicket(RESTORE_TICKET, chunk, 2, assignment.token());
            }
            try {
                // The ticket keeps the chunk loaded while getChunk brings it in synchronously. The
                // finally block removes the ticket even if reading the block entity throws.
                if (temporary) home.getChunk(chunk.x, chunk.z);
                // Settings are captured only if the block entity there has the station id stored
                // in the assignment; a different block leaves them unset.
                if (home.getBlockEntity(assignment.pos()) instanceof StationBlockEntity block && block.id().equals(assignment.station())) {
                    state.remember(assignment.token(), MobPocketItem.stationReturnSettings(block.pocket(), assignment.token()));
                }
            }
            finally { if (temporary) home.getChunkSource().removeRegionTicket(RESTORE_TICKET, chunk, 2, assignment.token()); }
            // Returns after the first level whose dimension id string matches; falling out of the
            // loop means no level has that dimension.
            return state.token(assignment.token()) != null && state.token(assignment.token()).settings() != null;
        }
        return false;
    }

    public static boolean detach(Mob mob) {
        if (!prepareDetach(mob) || !(mob.level() instanceof ServerLevel world)) return false;
        StationAssignments state = StationAssignments.get(world.getServer());
        StationAssignments.Assignment assignment = state.pet(mob.getUUID());
        // prepareDetach returned true, so a present assignment already carries non-null settings
        // at this point.
        if (assignment == null) return true;
        assignment.settings().apply(mob); state.returned(assignment.token()); return true;
    }

    public static boolean assigned(Mob mob) {
        return mob.level() instanceof ServerLevel world && StationAssignments.get(world.getServer()).pet(mob.getUUID()) != null;
    }

    public static StationBlockEntity station(Mob mob) {
        if (!(mob.level() instanceof ServerLevel world)) return null;
        StationAssignments.Assignment assignment = StationAssignments.get(world.getServer()).pet(mob.getUUID());
        if (assignment == null || !world.dimension().location().toString().equals(assignment.dimension())
                || !world.hasChunkAt(assignment.pos())) return null;
        // Shifting right by 4 turns block coordinates into chunk coordinates, e.g. x -17 gives
        // chunk -2. getChunkNow returns only a chunk already in memory, so this never loads one.
        LevelChunk chunk = world.getChunkSource().getChunkNow(assignment.pos().getX() >> 4,
                assignment.pos().getZ() >> 4);
        // The station must still have the same id and still control this assignment's token;
        // otherwise the pet is treated as having no station.
        return chunk != null && chunk.getBlockEntity(assignment.pos()) instanceof StationBlockEntity station
                && station.id().equals(assignment.station()) && station.controls(assignment.token()) ? station : null;
    }

    public static boolean allowsTarget(Mob mob, LivingEntity target) {
        StationBlockEntity station = station(mob);
        return station != null && station.enabled() && station.validTarget(mob, target);
    }
}
