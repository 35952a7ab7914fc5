/*
 * Keeps a server-wide saved directory of tamed pets (pet, owner, type, name, dimension, block
 * position, last-seen tick) and finds those pets for their owners. track refreshes entries from
 * live mobs. The list methods merge stored entries with the live mob where one is loaded. resolve
 * searches all loaded levels and, if asked, loads the pet's chunk through a region ticket. Any
 * ResolvedPet with forcedByUs set must later go to release, or to renew if kept longer, so the
 * ticket is taken back. save and fromNbt round-trip the map through a "Pets" list.
 */
package de.brarirex.tameeverymob.tame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class PetDirectoryState extends SavedData {
	private static final String SAVE_ID = "tameeverymob_pet_directory";
	/**
	 * Creates an empty directory the first time, or rebuilds it through fromNbt when saved data
	 * exists.
	 */
	private static final SavedData.Factory<PetDirectoryState> TYPE = new SavedData.Factory<>(
			PetDirectoryState::new,
			PetDirectoryState::fromNbt,
			DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

	/**
	 * Insertion-ordered map keyed by pet UUID. The list methods sort separately, so this order
	 * only affects save.
	 */
	private final Map<UUID, PetEntry> pets = new LinkedHashMap<>();

	/**
	 * Chunk tickets keyed by pet UUID with a 200-tick lifespan, so a forced load lapses even if
	 * release is never reached.
	 */
	private static final TicketType<UUID> ACCESS_TICKET = TicketType
			.create("tameeverymob_pet_access", UUID::compareTo, 200);
	/**
	 * Throttle state, not saved: resolutionTick is the server tick the load counter belongs to,
	 * and retryAfter holds, per pet, the tick before which no new forced load is tried.
	 */
	private int resolutionTick = -1;
	private int chunkLoadsThisTick;
	private final Map<UUID, Integer> retryAfter = new HashMap<>();

	public static PetDirectoryState get(MinecraftServer server) {
		// Always stored in the overworld's data storage, so one directory covers pets in every
		// dimension.
		return server.overworld().getDataStorage().computeIfAbsent(TYPE, SAVE_ID);
	}

	public static void track(Mob mob) {
		if (!(mob.level() instanceof ServerLevel world) || mob.isDeadOrDying() || !TameHelper.isTamed(mob)
				|| TameHelper.isDuplicateClone(mob)) {
			return;
		}

		UUID ownerUuid = TameHelper.getOwnerUuid(mob);
		if (ownerUuid == null) {
			return;
		}

		String typeId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
		String dimensionId = world.dimension().location().toString();
		String displayName = mob.getName().getString();
		PetEntry next = new PetEntry(
				mob.getUUID(),
				ownerUuid,
				typeId,
				displayName,
				dimensionId,
				mob.getBlockX(),
				mob.getBlockY(),
				mob.getBlockZ(),
				world.getGameTime());

		PetDirectoryState state = get(world.getServer());
		// The record compares every field, including lastSeen set from game time. Tracking a pet
		// again in a later tick therefore always marks the data dirty.
		PetEntry previous = state.pets.put(mob.getUUID(), next);
		if (!next.equals(previous)) {
			state.setDirty();
		}
	}

	/**
	 * Sorted by display name ignoring case, then type id, then UUID, giving a stable order even
	 * when names repeat.
	 */
	public List<PetEntry> getOwnedPets(UUID ownerUuid) {
		return pets.values().stream()
				.filter(entry -> entry.ownerUuid().equals(ownerUuid))
				.sorted(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
						.thenComparing(PetEntry::entityTypeId)
						.thenComparing(PetEntry::petUuid))
				.toList();
	}

	public List<PetEntry> getOwnedLivingPets(ServerPlayer owner) {
		if (owner == null || owner.getServer() == null) {
			return List.of();
		}

		List<PetEntry> result = new ArrayList<>();
		// Loops over a copy because track writes into pets while the loop runs. With forceChunk
		// false no ticket is ever added, so release here changes nothing.
		for (PetEntry entry : List.copyOf(getOwnedPets(owner.getUUID()))) {
			ResolvedPet resolved = resolve(owner, entry, false);
			if (resolved == null) {
				// Pets that are not loaded stay listed with their last known entry.
				result.add(entry);
				continue;
			}

			// A loaded but dead pet is left out of the result but stays in the directory.
			if (!resolved.mob().isAlive()) {
				release(resolved);
				continue;
			}

			track(resolved.mob());
			// Read again after track, which may have skipped the mob, for example if it is no
			// longer tamed.
			PetEntry current = pets.get(resolved.mob().getUUID());
			if (current != null) {
				result.add(current);
			}
			release(resolved);
		}

		result.sort(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(PetEntry::entityTypeId)
				.thenComparing(PetEntry::petUuid));
		return List.copyOf(result);
	}

	public List<PetEntry> getOwnedLivingPetsInCurrentDimension(ServerPlayer owner) {
		if (owner == null || owner.getServer() == null || !(owner.level() instanceof ServerLevel world)) {
			return List.of();
		}

		String currentDimensionId = world.dimension().location().toString();
		List<PetEntry> result = new ArrayList<>();
		for (PetEntry entry : List.copyOf(getOwnedPets(owner.getUUID()))) {
			if (!currentDimensionId.equals(entry.dimensionId())) {
				continue;
			}

			ResolvedPet resolved = resolve(owner, entry, false);
			if (resolved == null) {
				// Pets that are not loaded stay listed with their last known entry.
				result.add(entry);
				continue;
			}

			if (!resolved.mob().isAlive()) {
				release(resolved);
				continue;
			}

			track(resolved.mob());
			PetEntry current = pets.get(resolved.mob().getUUID());
			// The dimension is checked again because the refreshed entry may place the pet in
			// another level.
			if (current != null && currentDimensionId.equals(current.dimensionId())) {
				result.add(current);
			}
			release(resolved);
		}

		result.sort(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(PetEntry::entityTypeId)
				.thenComparing(PetEntry::petUuid));
		return List.copyOf(result);
	}

	public void remove(UUID petUuid) {
		if (pets.remove(petUuid) != null) {
			setDirty();
		}
	}

	/**
	 * Loaded pets are always available for interaction. Unloaded pets are only
	 * temporarily force-loaded when forceChunk is set.
	 */
	public ResolvedPet resolve(ServerPlayer owner, PetEntry entry, boolean forceChunk) {
		if (owner == null || entry == null || !entry.ownerUuid().equals(owner.getUUID())) {
			return null;
		}

		// Never resolve stale directory entries from other content namespaces.
		if (!entry.entityTypeId().startsWith("minecraft:")) {
			return null;
		}

		MinecraftServer server = owner.getServer();
		if (server == null) {
			return null;
		}

		// First every loaded level is searched by UUID. A pet found this way needs no ticket, so
		// forcedByUs is false.
		for (ServerLevel world : server.getAllLevels()) {
			Entity loaded = world.getEntity(entry.petUuid());
			if (loaded instanceof Mob mob && TameHelper.isOwner(mob, owner)) {
				track(mob);
				return new ResolvedPet(mob, world, false, mob.chunkPosition().x, mob.chunkPosition().z);
			}
		}

		if (!forceChunk) {
			return null;
		}

		// At most 2 forced loads per server tick across all pets, and one pet is not forced again
		// for 100 ticks. An attempt at tick 1000 blocks calls up to tick 1099; tick 1100 passes
		// because 1100 > 1100 is false.
		int tick = server.getTickCount();
		if (this.resolutionTick != tick) {
			this.resolutionTick = tick;
			this.chunkLoadsThisTick = 0;
		}
		if (this.chunkLoadsThisTick >= 2
				|| this.retryAfter.getOrDefault(entry.petUuid(), -1) > tick) {
			return null;
		}

		ResourceLocation dimension = ResourceLocation.tryParse(entry.dimensionId());
		if (dimension == null) {
			return null;
		}

		ResourceKey<Level> worldKey = ResourceKey.create(Registries.DIMENSION, dimension);
		ServerLevel world = server.getLevel(worldKey);
		if (world == null) {
			return null;
		}

		// Shifting by 4 turns block coordinates into chunk coordinates with floor rounding: x = -1
		// gives chunk -1, x = 17 gives chunk 1.
		int chunkX = entry.x() >> 4;
		int chunkZ = entry.z() >> 4;
		// release and renew rebuild this ticket with the same chunk, level 2 and pet UUID so it
		// matches.
		world.getChunkSource().addRegionTicket(ACCESS_TICKET, new ChunkPos(chunkX, chunkZ), 2, entry.petUuid());
		boolean forcedByUs = true;
		this.chunkLoadsThisTick++;
		// The retry delay is set before the load, so it applies even when the pet is not found.
		this.retryAfter.put(entry.petUuid(), tick + 100);
		// Only expired delays are pruned, so the map can stay above 256 entries while they are all
		// fresh.
		if (this.retryAfter.size() > 256) {
			this.retryAfter.entrySet().removeIf(e -> e.getValue() <= tick);
		}

		boolean retained = false;
		try {
			world.getChunk(chunkX, chunkZ);
			Entity loaded = world.getEntity(entry.petUuid());
			if (loaded instanceof Mob mob && TameHelper.isOwner(mob, owner)) {
				track(mob);
				retained = true;
				return new ResolvedPet(mob, world, forcedByUs, chunkX, chunkZ);
			}

			if (loaded == null) {
				// Entities load after the chunk, so the ticket stays until its lifespan lapses and a
				// later call can find the pet among the loaded levels.
				retained = true;
			}
			return null;
		} finally {
			// retained becomes true on the successful return or while the pet's entities may still
			// be loading, so every other exit, including an exception, removes the ticket again.
			if (!retained) {
				world.getChunkSource().removeRegionTicket(
						ACCESS_TICKET,
						new ChunkPos(chunkX, chunkZ),
						2,
						entry.petUuid());
			}
		}
	}

	/**
	 * Uses the mob's UUID, which equals the entry's pet UUID because resolve matched the mob by
	 * it.
	 */
	public static void release(ResolvedPet resolvedPet) {
		if (resolvedPet != null && resolvedPet.forcedByUs()) {
			resolvedPet.world().getChunkSource().removeRegionTicket(
					ACCESS_TICKET,
					new ChunkPos(resolvedPet.chunkX(), resolvedPet.chunkZ()),
					2,
					resolvedPet.mob().getUUID());
		}
	}

	/**
	 * Adds the same ticket again for a caller that keeps working with a force-loaded pet.
	 */
	public static void renew(ResolvedPet resolvedPet) {
		if (resolvedPet != null && resolvedPet.forcedByUs()) {
			resolvedPet.world().getChunkSource().addRegionTicket(
					ACCESS_TICKET,
					new ChunkPos(resolvedPet.chunkX(), resolvedPet.chunkZ()),
					2,
					resolvedPet.mob().getUUID());
		}
	}

	private static PetDirectoryState fromNbt(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		PetDirectoryState state = new PetDirectoryState();
		// 10 is the NBT compound tag type. A missing "Pets" key yields an empty list.
		ListTag list = nbt.getList("Pets", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag petNbt = list.getCompound(i);
			// Entries with a non-minecraft type are dropped here, so the next save leaves them
			// out. A malformed UUID throws IllegalArgumentException and skips just that entry.
			try {
				String entityTypeId = petNbt.getString("EntityType");
				if (!entityTypeId.startsWith("minecraft:")) {
					continue;
				}

				PetEntry entry = new PetEntry(
						UUID.fromString(petNbt.getString("PetUuid")),
						UUID.fromString(petNbt.getString("OwnerUuid")),
						entityTypeId,
						petNbt.getString("DisplayName"),
						petNbt.getString("Dimension"),
						petNbt.getInt("X"),
						petNbt.getInt("Y"),
						petNbt.getInt("Z"),
						petNbt.getLong("LastSeen"));
				state.pets.put(entry.petUuid(), entry);
			} catch (IllegalArgumentException ignored) {
			}
		}

		return state;
	}

	@Override
	public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registryLookup) {
		ListTag list = new ListTag();
		for (PetEntry entry : pets.values()) {
			CompoundTag petNbt = new CompoundTag();
			petNbt.putString("PetUuid", entry.petUuid().toString());
			petNbt.putString("OwnerUuid", entry.ownerUuid().toString());
			petNbt.putString("EntityType", entry.entityTypeId());
			petNbt.putString("DisplayName", entry.displayName());
			petNbt.putString("Dimension", entry.dimensionId());
			petNbt.putInt("X", entry.x());
			petNbt.putInt("Y", entry.y());
			petNbt.putInt("Z", entry.z());
			petNbt.putLong("LastSeen", entry.lastSeen());
			list.add(petNbt);
		}
		nbt.put("Pets", list);
		return nbt;
	}

	public record PetEntry(
			UUID petUuid,
			UUID ownerUuid,
			String entityTypeId,
			String displayName,
			String dimensionId,
			int x,
			int y,
			int z,
			long lastSeen) {
	}

	/**
	 * forcedByUs is true only when resolve added a ticket. chunkX and chunkZ mark the chunk where
	 * release must remove it.
	 */
	public record ResolvedPet(Mob mob, ServerLevel world, boolean forcedByUs, int chunkX, int chunkZ) {
	}
}
