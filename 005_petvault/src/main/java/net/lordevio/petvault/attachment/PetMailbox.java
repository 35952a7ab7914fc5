/*
 * Keeps pending pet records as saved data held in one level's data storage. Producers call
 * addDeath, putPosition and markReleased. Consumers later call drainDeaths, drainPositions and
 * consumeReleased, each of which removes what it returns, so every item is handed out once. Each
 * change marks the data dirty so the game writes it out through save.
 */
package net.lordevio.petvault.attachment;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

/**
 * World-wide pending state: queued deaths and positions keyed by owner UUID,
 * and released entries keyed by vault id.
 */
public final class PetMailbox extends SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();

    /* ---------- records ---------- */

    public record PendingDeath(UUID vaultId,
                               UUID entityId,
                               CompoundTag snapshot,
                               long deadSince) {
        /**
         * The vault id is written as a plain UUID string, while entity_id uses the standard UUID
         * codec, so the two fields have different stored shapes.
         */
        public static final Codec<PendingDeath> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("vault_id").forGetter(PendingDeath::vaultId),
                UUIDUtil.CODEC.fieldOf("entity_id").forGetter(PendingDeath::entityId),
                CompoundTag.CODEC.fieldOf("snapshot").forGetter(PendingDeath::snapshot),
                Codec.LONG.fieldOf("dead_since").forGetter(PendingDeath::deadSince)
        ).apply(inst, PendingDeath::new));
    }

    public record PendingPosition(UUID entityId,
                                  ResourceKey<Level> dimension,
                                  BlockPos pos) {
        public static final Codec<PendingPosition> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                UUIDUtil.CODEC.fieldOf("entity_id").forGetter(PendingPosition::entityId),
                ResourceKey.codec(Registries.DIMENSION).fieldOf("dimension").forGetter(PendingPosition::dimension),
                BlockPos.CODEC.fieldOf("pos").forGetter(PendingPosition::pos)
        ).apply(inst, PendingPosition::new));

        /**
         * Splits a global position into dimension and block position; globalPos puts it back
         * together.
         */
        public static PendingPosition of(UUID entityId, GlobalPos pos) {
            return new PendingPosition(entityId, pos.dimension(), pos.pos());
        }

        public GlobalPos globalPos() {
            return GlobalPos.of(dimension, pos);
        }
    }

    /* ---------- state ---------- */

    private final Map<UUID, List<PendingDeath>>              deaths    = new HashMap<>();
    /**
     * Maps owner UUID to vault id to position; a second put for the same vault id replaces the
     * earlier position.
     */
    private final Map<UUID, Map<UUID, PendingPosition>>      positions;
    /**
     * Holds vault ids set by markReleased and cleared by consumeReleased.
     */
    private final Set<UUID>                                  released;

    /* ---------- codec ---------- */

    private static final Codec<UUID> UUID_STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    /**
     * Sections missing from the tag load as empty. released is saved as a list copied from the
     * set, so its order is not fixed.
     */
    public static final Codec<PetMailbox> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(UUID_STRING_CODEC, PendingDeath.CODEC.listOf())
                    .optionalFieldOf("deaths", Map.of()).forGetter(m -> m.deaths),
            Codec.unboundedMap(UUID_STRING_CODEC,
                            Codec.unboundedMap(UUID_STRING_CODEC, PendingPosition.CODEC))
                    .optionalFieldOf("positions", Map.of()).forGetter(m -> m.positions),
            UUIDUtil.CODEC.listOf().optionalFieldOf("released", List.of())
                    .forGetter(m -> new ArrayList<>(m.released))
    ).apply(inst, PetMailbox::new));

    public PetMailbox() { this(Map.of(), Map.of(), List.of()); }

    /**
     * Copies every incoming map and list into mutable containers, because decoded values and the
     * Map.of and List.of defaults may be immutable, and the methods below add to and remove from
     * them.
     */
    private PetMailbox(Map<UUID, List<PendingDeath>> deaths,
                       Map<UUID, Map<UUID, PendingPosition>> positions,
                       List<UUID> released) {
        deaths.forEach((owner, list) -> this.deaths.put(owner, new ArrayList<>(list)));
        this.positions = new HashMap<>();
        positions.forEach((owner, map) -> this.positions.put(owner, new HashMap<>(map)));
        this.released = new HashSet<>(released);
    }

    /* ---------- file accessor ---------- */

    private static final String FILE_ID = "pet_vault_mailbox";
    /**
     * Creates an empty mailbox when no file exists and parses through load otherwise; the third
     * argument gives no data fixer type.
     */
    public static final SavedData.Factory<PetMailbox> FACTORY = new SavedData.Factory<>(
            PetMailbox::new,
            (tag, registries) -> load(tag),
            null
    );

    /**
     * Data is stored per level, so passing a level other than the overworld gives a separate
     * mailbox file.
     */
    public static PetMailbox get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(FACTORY, FILE_ID);
    }

    static PetMailbox load(CompoundTag tag) {
        // When a tag is only partly readable, the decoded part is kept and the error is logged; if
        // nothing decodes, an empty mailbox is used instead.
        return CODEC.parse(NbtOps.INSTANCE, tag)
                .resultOrPartial(err -> LOGGER.error("[PetVault] Problem reading the pet mailbox: {}", err))
                .orElseGet(PetMailbox::new);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The encoded compound is merged into the given tag. If encoding yields nothing, the error
        // is logged and the tag is returned without mailbox data.
        CODEC.encodeStart(NbtOps.INSTANCE, this)
                .resultOrPartial(err -> LOGGER.error("[PetVault] Problem saving the pet mailbox: {}", err))
                .ifPresent(encoded -> tag.merge((CompoundTag) encoded));
        return tag;
    }

    /* ---------- public API ---------- */

    public void addDeath(UUID owner, PendingDeath death) {
        // Deaths are appended without checking for duplicates, so the same vault id can be queued
        // twice.
        deaths.computeIfAbsent(owner, k -> new ArrayList<>()).add(death);
        setDirty();
    }

    /** Removes and returns every pending death for {@code owner}. */
    public List<PendingDeath> drainDeaths(UUID owner) {
        // Hands over the stored mutable list itself. An owner with nothing queued gets an
        // immutable empty list, and the data is not marked dirty.
        List<PendingDeath> notices = deaths.remove(owner);
        if (notices == null) return List.of();
        setDirty();
        return notices;
    }

    public void putPosition(UUID owner, UUID vaultId, PendingPosition position) {
        positions.computeIfAbsent(owner, k -> new HashMap<>()).put(vaultId, position);
        setDirty();
    }

    /** Records the entry with this vault id as released. */
    public void markReleased(UUID vaultId) {
        // Only a newly added id marks the data dirty; repeated ids are ignored.
        if (released.add(vaultId)) setDirty();
    }

    public boolean consumeReleased(UUID vaultId) {
        // Returns true once per mark: the first call removes the id, and later calls find nothing
        // and return false.
        if (!released.remove(vaultId)) return false;
        setDirty();
        return true;
    }

    /** Removes and returns every pending position for {@code owner}. */
    public Map<UUID, PendingPosition> drainPositions(UUID owner) {
        // Works the same way as drainDeaths: it returns the stored map, or an immutable empty map
        // without marking the data dirty.
        Map<UUID, PendingPosition> records = positions.remove(owner);
        if (records == null) return Map.of();
        setDirty();
        return records;
    }
}
