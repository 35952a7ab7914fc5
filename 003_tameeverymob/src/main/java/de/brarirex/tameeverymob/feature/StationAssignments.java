/*
 * Persists which tamed mobs are assigned to patrol stations, as world saved data held in the
 * overworld's data storage. Each assignment is indexed twice: by token in active and by pet in
 * byPet. Every mutator updates both maps and marks the data dirty so it gets saved. Tokens that
 * end through return or death move into a bounded dead set, so died can still answer for them
 * later. Return settings (behaviour, combat mode and teleport flag) are attached once per
 * assignment and applied back to the mob when it leaves duty.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.saveddata.SavedData;

public final class StationAssignments extends SavedData {
    /**
     * The same factory supplies an empty instance for a new world and the read method for loading
     * saved NBT.
     */
    private static final Factory<StationAssignments> TYPE = new Factory<>(StationAssignments::new, StationAssignments::read, null);
    public record ReturnSettings(BehaviorMode behavior, CombatMode combat, boolean teleport) {
        public static ReturnSettings capture(Mob mob) {
            return new ReturnSettings(TameHelper.getBehavior(mob), TameHelper.getCombat(mob), TameHelper.isTeleportEnabled(mob));
        }
        public void apply(Mob mob) { TameHelper.setBehavior(mob, behavior); TameHelper.setCombat(mob, combat); TameHelper.setTeleportEnabled(mob, teleport); }
        public CompoundTag encode() {
            CompoundTag out = new CompoundTag(); out.putString("Behavior", behavior.name()); out.putString("Combat", combat.name()); out.putBoolean("Teleport", teleport); return out;
        }
        public static ReturnSettings read(CompoundTag value) {
            // Teleport is checked as a byte tag, the NBT form of a boolean. A missing entry or an
            // unknown enum name yields null instead of throwing.
            if (!value.contains("Teleport", Tag.TAG_BYTE)) return null;
            try { return new ReturnSettings(BehaviorMode.valueOf(value.getString("Behavior")), CombatMode.valueOf(value.getString("Combat")), value.getBoolean("Teleport")); }
            catch (IllegalArgumentException invalid) { return null; }
        }
    }
    public record Assignment(UUID token, UUID pet, UUID owner, UUID station, String dimension, BlockPos pos,
                             ReturnSettings settings) {
        /**
         * Builds an assignment with no return settings yet; remember fills them in later.
         */
        public Assignment(UUID token, UUID pet, UUID owner, UUID station, String dimension, BlockPos pos) {
            this(token, pet, owner, station, dimension, pos, null);
        }
    }
    private final Map<UUID, Assignment> active = new HashMap<>();
    private final Set<UUID> dead = new LinkedHashSet<>();
    // Keeps only the most recent closed tokens, dropping the oldest first
    private void closed(UUID token) { dead.add(token); while (dead.size() > 8192) dead.remove(dead.iterator().next()); }
    private final Map<UUID, Assignment> byPet = new HashMap<>();
    public static StationAssignments get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE, "tameeverymob_station_assignments");
    }
    public Assignment pet(UUID id) { return byPet.get(id); }
    public Assignment token(UUID token) { return active.get(token); }
    public void assign(Assignment assignment) {
        active.put(assignment.token, assignment); byPet.put(assignment.pet, assignment); setDirty();
    }
    public void remember(UUID token, ReturnSettings settings) {
        // Only the first non-null settings for a still-active token are kept; later calls and
        // unknown tokens change nothing. Going through assign rewrites both indexes with the new
        // record.
        Assignment old = active.get(token); if (old != null && old.settings == null && settings != null)
            assign(new Assignment(old.token, old.pet, old.owner, old.station, old.dimension, old.pos, settings));
    }
    public void returned(UUID token) {
        Assignment old = active.remove(token);
        // Removing from both maps together keeps active and byPet consistent. An unknown token is
        // ignored and does not mark the data dirty.
        if (old != null) { byPet.remove(old.pet); closed(token); setDirty(); }
    }
    public boolean died(UUID token) { return dead.contains(token); }
    public void onDeath(UUID pet) {
        Assignment assignment = pet(pet);
        // Looks up the assignment by pet rather than by token, then closes it the same way
        // returned does, so died reports true for its token afterwards.
        if (assignment != null) { active.remove(assignment.token); byPet.remove(assignment.pet); closed(assignment.token); setDirty(); }
    }
    private static StationAssignments read(CompoundTag nbt, HolderLookup.Provider lookup) {
        StationAssignments state = new StationAssignments();
        // Tag type 10 selects compound entries. Any entry whose parsing throws
        // IllegalArgumentException is skipped, so one bad record does not stop the rest from
        // loading.
        ListTag list = nbt.getList("Assignments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            try {
                CompoundTag e = list.getCompound(i);
                Assignment a = new Assignment(e.getUUID("Token"), e.getUUID("Pet"), e.getUUID("Owner"), e.getUUID("Station"), e.getString("Dimension"),
                        BlockPos.of(e.getLong("Pos")), ReturnSettings.read(e.getCompound("ReturnSettings")));
                state.active.put(a.token, a); state.byPet.put(a.pet, a);
            } catch (IllegalArgumentException ignored) {}
        }
        ListTag deaths = nbt.getList("Dead", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < deaths.size(); i++) {
            // Loading goes through closed, so the 8192 cap also applies to a saved list.
            try { state.closed(NbtUtils.loadUUID(deaths.get(i))); }
            catch (IllegalArgumentException ignored) {}
        }
        return state;
    }
    @Override public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookup) {
        nbt.putInt("DataVersion", 2); ListTag list = new ListTag();
        active.values().forEach(a -> {
            CompoundTag e = new CompoundTag(); e.putUUID("Token", a.token); e.putUUID("Pet", a.pet); e.putUUID("Owner", a.owner); e.putUUID("Station", a.station);
            e.putString("Dimension", a.dimension); e.putLong("Pos", a.pos.asLong());
            // When settings are absent, loading later sees an empty compound, and
            // ReturnSettings.read turns that into null.
            if (a.settings != null) e.put("ReturnSettings", a.settings.encode());
            list.add(e);
        });
        nbt.put("Assignments", list); ListTag deaths = new ListTag(); dead.forEach(token -> deaths.add(NbtUtils.createUUID(token))); nbt.put("Dead", deaths);
        return nbt;
    }
}
