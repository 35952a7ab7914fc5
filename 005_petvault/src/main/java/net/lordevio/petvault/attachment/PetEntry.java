/*
 * Holds one pet in a player's vault as an immutable record, plus the codecs that save it to disk
 * and send it over the network. Every state change (summon, store, death, revive, loss, trigger
 * toggle, position update) goes through a with-style method that builds a new entry and leaves the
 * old one untouched, so callers must write the returned copy back into the list. The vault id is
 * the entry's lasting identity, and only restoredCopy replaces it. The disk codec fills in missing
 * optional fields with defaults, while the stream codec is a fixed-order binary layout that both
 * sides must read the same way.
 */
package net.lordevio.petvault.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record PetEntry(
        ResourceLocation entityType,
        String displayName,
        boolean summoned,
        Optional<UUID> entityId,   // live entity UUID while summoned
        float storedHealth,        // health while housed
        float maxHealth,           // entity's max health (defaults to 20 when missing)
        Optional<Long> deadSince,  // wall-clock millis of the time of death
        CompoundTag entityData,    // saved entity NBT
        Set<TriggerType> triggers, // per-pet triggers
        UUID vaultId,              // stable identity for this entry
        Optional<UUID> allayLikedPlayer, // allays only: the player it likes
        Optional<GlobalPos> lastKnownPos, // where the pet was last seen in the world
        boolean lost               // whether the pet is marked lost
) {
    /**
     * This shortest form sets no liked player, no last known position and lost to false, chaining
     * through the longer constructors to the canonical one.
     */
    public PetEntry(ResourceLocation entityType, String displayName, boolean summoned, Optional<UUID> entityId,
                    float storedHealth, float maxHealth, Optional<Long> deadSince, CompoundTag entityData,
                    Set<TriggerType> triggers, UUID vaultId) {
        this(entityType, displayName, summoned, entityId, storedHealth, maxHealth, deadSince, entityData, triggers,
                vaultId, Optional.empty(), Optional.empty());
    }

    /**
     * Same as the twelve-argument form, with no last known position.
     */
    public PetEntry(ResourceLocation entityType, String displayName, boolean summoned, Optional<UUID> entityId,
                    float storedHealth, float maxHealth, Optional<Long> deadSince, CompoundTag entityData,
                    Set<TriggerType> triggers, UUID vaultId, Optional<UUID> allayLikedPlayer) {
        this(entityType, displayName, summoned, entityId, storedHealth, maxHealth, deadSince, entityData, triggers,
                vaultId, allayLikedPlayer, Optional.empty());
    }

    /**
     * Fills in only the lost flag, as false.
     */
    public PetEntry(ResourceLocation entityType, String displayName, boolean summoned, Optional<UUID> entityId,
                    float storedHealth, float maxHealth, Optional<Long> deadSince, CompoundTag entityData,
                    Set<TriggerType> triggers, UUID vaultId, Optional<UUID> allayLikedPlayer,
                    Optional<GlobalPos> lastKnownPos) {
        this(entityType, displayName, summoned, entityId, storedHealth, maxHealth, deadSince, entityData, triggers,
                vaultId, allayLikedPlayer, lastKnownPos, false);
    }

    /**
     * Encodes a position as a map with a dimension key and a block position; it is used for the
     * optional last_known_pos field.
     */
    private static final Codec<GlobalPos> GLOBAL_POS_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            net.minecraft.resources.ResourceKey.codec(Registries.DIMENSION)
                    .fieldOf("dimension").forGetter(GlobalPos::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(GlobalPos::pos)
    ).apply(inst, GlobalPos::new));

    /**
     * Binary counterpart: the dimension key comes first, then the block position, in that order
     * for both read and write.
     */
    private static final StreamCodec<ByteBuf, GlobalPos> GLOBAL_POS_STREAM_CODEC = StreamCodec.composite(
            net.minecraft.resources.ResourceKey.streamCodec(Registries.DIMENSION), GlobalPos::dimension,
            BlockPos.STREAM_CODEC, GlobalPos::pos,
            GlobalPos::new
    );

    /**
     * The disk format uses snake_case names, and only entity_type, display_name, summoned and
     * vault_id are required. A missing stored_health or max_health reads as 20, entity_data as an
     * empty tag, triggers as an empty set and lost as false, so saves without the later fields
     * still load. Triggers are saved as a list of enum constant names and read back into a set, so
     * renaming a TriggerType constant changes which stored names are accepted.
     */
    public static final MapCodec<PetEntry> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("entity_type").forGetter(PetEntry::entityType),
            Codec.STRING.fieldOf("display_name").forGetter(PetEntry::displayName),
            Codec.BOOL.fieldOf("summoned").forGetter(PetEntry::summoned),
            UUIDUtil.CODEC.optionalFieldOf("entity_id").forGetter(PetEntry::entityId),
            Codec.FLOAT.optionalFieldOf("stored_health", 20.0f).forGetter(PetEntry::storedHealth),
            Codec.FLOAT.optionalFieldOf("max_health", 20.0f).forGetter(PetEntry::maxHealth),
            Codec.LONG.optionalFieldOf("dead_since").forGetter(PetEntry::deadSince),
            CompoundTag.CODEC.optionalFieldOf("entity_data", new CompoundTag()).forGetter(PetEntry::entityData),
            Codec.STRING.comapFlatMap(PetEntry::parseTrigger, TriggerType::name)
                    .listOf().<Set<TriggerType>>xmap(l -> new HashSet<>(l), s -> new ArrayList<>(s))
                    .optionalFieldOf("triggers", new HashSet<>()).forGetter(PetEntry::triggers),
            UUIDUtil.CODEC.fieldOf("vault_id").forGetter(PetEntry::vaultId),
            UUIDUtil.CODEC.optionalFieldOf("allay_liked_player").forGetter(PetEntry::allayLikedPlayer),
            GLOBAL_POS_CODEC.optionalFieldOf("last_known_pos").forGetter(PetEntry::lastKnownPos),
            Codec.BOOL.optionalFieldOf("lost", false).forGetter(PetEntry::lost)
    ).apply(inst, PetEntry::new));

    /**
     * Fields are written and read in exactly the same order, with no field names or version
     * marker. Any field added or moved must change the encoder and decoder together, or every
     * field after it is misread.
     */
    public static final StreamCodec<ByteBuf, PetEntry> STREAM_CODEC = StreamCodec.of(
            (buf, e) -> {
                ResourceLocation.STREAM_CODEC.encode(buf, e.entityType());
                ByteBufCodecs.STRING_UTF8.encode(buf, e.displayName());
                ByteBufCodecs.BOOL.encode(buf, e.summoned());
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).encode(buf, e.entityId());
                ByteBufCodecs.FLOAT.encode(buf, e.storedHealth());
                ByteBufCodecs.FLOAT.encode(buf, e.maxHealth());
                ByteBufCodecs.optional(ByteBufCodecs.VAR_LONG).encode(buf, e.deadSince());
                ByteBufCodecs.COMPOUND_TAG.encode(buf, e.entityData());
                Set<TriggerType> triggers = e.triggers();
                // Triggers are sent as a count followed by one ordinal each, so the wire form
                // depends on the declaration order of TriggerType, and both ends must share it.
                ByteBufCodecs.VAR_INT.encode(buf, triggers.size());
                for (TriggerType t : triggers) ByteBufCodecs.VAR_INT.encode(buf, t.ordinal());
                UUIDUtil.STREAM_CODEC.encode(buf, e.vaultId());
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).encode(buf, e.allayLikedPlayer());
                ByteBufCodecs.optional(GLOBAL_POS_STREAM_CODEC).encode(buf, e.lastKnownPos());
                ByteBufCodecs.BOOL.encode(buf, e.lost());
            },
            buf -> {
                ResourceLocation entityType = ResourceLocation.STREAM_CODEC.decode(buf);
                String displayName = ByteBufCodecs.STRING_UTF8.decode(buf);
                boolean summoned = ByteBufCodecs.BOOL.decode(buf);
                Optional<UUID> entityId = ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).decode(buf);
                float storedHealth = ByteBufCodecs.FLOAT.decode(buf);
                float maxHealth = ByteBufCodecs.FLOAT.decode(buf);
                Optional<Long> deadSince = ByteBufCodecs.optional(ByteBufCodecs.VAR_LONG).decode(buf);
                CompoundTag entityData = ByteBufCodecs.COMPOUND_TAG.decode(buf);
                int triggerCount = ByteBufCodecs.VAR_INT.decode(buf);
                Set<TriggerType> triggers = new HashSet<>();
                TriggerType[] values = TriggerType.values();
                for (int i = 0; i < triggerCount; i++) {
                    int ordinal = ByteBufCodecs.VAR_INT.decode(buf);
                    // Ordinals outside the enum range are dropped but still read, which keeps the
                    // buffer aligned for the fields after them. For example, a count of 2 with
                    // ordinals 0 and 99 gives a one-element set when TriggerType has fewer than
                    // 100 constants.
                    if (ordinal >= 0 && ordinal < values.length) triggers.add(values[ordinal]);
                }
                UUID vaultId = UUIDUtil.STREAM_CODEC.decode(buf);
                Optional<UUID> allayLikedPlayer = ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).decode(buf);
                Optional<GlobalPos> lastKnownPos = ByteBufCodecs.optional(GLOBAL_POS_STREAM_CODEC).decode(buf);
                boolean lost = ByteBufCodecs.BOOL.decode(buf);
                // Set.copyOf makes the decoded trigger set unmodifiable, the same as
                // withTriggerToggled does.
                return new PetEntry(entityType, displayName, summoned, entityId, storedHealth, maxHealth, deadSince,
                        entityData, Set.copyOf(triggers), vaultId, allayLikedPlayer, lastKnownPos, lost);
            }
    );

    /**
     * Death is tracked only by whether a timestamp is present; summoned is not checked.
     */
    public boolean dead() {
        return deadSince.isPresent();
    }

    private static DataResult<TriggerType> parseTrigger(String name) {
        try {
            return DataResult.success(TriggerType.valueOf(name));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Unknown trigger type: " + name);
        }
    }

    /**
     * A null entityId becomes an empty Optional, and health, data and last known position are kept
     * as they were.
     */
    public PetEntry withSummoned(boolean summoned, UUID entityId) {
        // New summon clears the death time and the lost flag.
        return new PetEntry(this.entityType, this.displayName, summoned, Optional.ofNullable(entityId),
                this.storedHealth, this.maxHealth, Optional.empty(), this.entityData, this.triggers,
                this.vaultId, this.allayLikedPlayer, this.lastKnownPos, false);
    }

    /**
     * Copy with the entity's own UUID stripped from its data, the summoned/entityId state cleared,
     * the last known position dropped and the lost flag reset.
     */
    public PetEntry resetSummonedState() {
        // This works on a copy so that this entry's own tag is not changed.
        CompoundTag strippedData = entityData.copy();
        // With the stored UUID removed, an entity loaded from this data does not take over the old
        // entity's id.
        strippedData.remove("UUID");
        return new PetEntry(entityType, displayName, false, Optional.empty(), storedHealth, maxHealth, deadSince,
                strippedData, triggers, vaultId, allayLikedPlayer, Optional.empty(), false);
    }

    /**
     * Keeps the current allay liked player and otherwise behaves like the five-argument form.
     */
    public PetEntry stored(float health, float maxH, CompoundTag nbt, String name) {
        return stored(health, maxH, nbt, name, this.allayLikedPlayer);
    }

    /**
     * The given nbt and name replace entityData and displayName as they are, without a copy, so
     * the caller must not change that tag afterwards. Triggers and vault id carry over.
     */
    public PetEntry stored(float health, float maxH, CompoundTag nbt, String name, Optional<UUID> allayLikedPlayer) {
        // Housed again: not summoned, not dead, no last known position.
        return new PetEntry(entityType, name, false, Optional.empty(), health, maxH, Optional.empty(), nbt, triggers,
                vaultId, allayLikedPlayer, Optional.empty(), false);
    }

    /**
     * Only the position changes; the summoned, dead and lost states stay as they were.
     */
    public PetEntry withLastKnownPos(GlobalPos pos) {
        return new PetEntry(this.entityType, this.displayName, this.summoned, this.entityId,
                this.storedHealth, this.maxHealth, this.deadSince, this.entityData, this.triggers,
                this.vaultId, this.allayLikedPlayer, Optional.of(pos), this.lost);
    }

    /** Health refresh only, capped at max health; everything else unchanged. */
    public PetEntry withHealth(float newHealth) {
        // Only an upper cap is applied. With maxHealth 20, a newHealth of 26 is stored as 20,
        // while 5 or even a negative value passes through unchanged.
        return new PetEntry(this.entityType, this.displayName, this.summoned, this.entityId,
                Math.min(newHealth, this.maxHealth), this.maxHealth, this.deadSince, this.entityData,
                this.triggers, this.vaultId, this.allayLikedPlayer, this.lastKnownPos, this.lost);
    }

    /**
     * The snapshot replaces entityData, and the timestamp goes into deadSince. Stored health is
     * left as it was, while summoned state, last known position and lost are cleared.
     */
    public PetEntry withDead(long wallClockMs, CompoundTag snapshot) {
        return new PetEntry(entityType, displayName, false, Optional.empty(), storedHealth, maxHealth,
                Optional.of(wallClockMs), snapshot, triggers, vaultId, allayLikedPlayer, Optional.empty(), false);
    }

    /**
     * Clears the death time and sets stored health to max health, so 3/20 becomes 20/20.
     * entityData is kept, so it still holds whatever snapshot withDead stored.
     */
    public PetEntry withRevived() {
        return new PetEntry(entityType, displayName, false, Optional.empty(), maxHealth, maxHealth,
                Optional.empty(), entityData, triggers, vaultId, allayLikedPlayer, Optional.empty(), false);
    }

    /**
     * Changes only the lost flag and leaves the last known position in place.
     */
    public PetEntry withLost(boolean lost) {
        return new PetEntry(entityType, displayName, summoned, entityId, storedHealth, maxHealth,
                deadSince, entityData, triggers, vaultId, allayLikedPlayer, lastKnownPos, lost);
    }

    /**
     * Copy of the same pet (displayName kept) with the entity UUID stripped from its data,
     * no death time and a freshly generated {@code vaultId}.
     */
    public PetEntry restoredCopy() {
        // Copying first keeps the source entry's data intact while the entity UUID is stripped
        // from the duplicate.
        CompoundTag strippedData = entityData.copy();
        strippedData.remove("UUID");
        // A random vault id lets the copy sit in a vault beside the entry it came from without
        // sharing its identity. Summoned state, position and lost are reset as well.
        return new PetEntry(entityType, displayName, false, Optional.empty(), storedHealth, maxHealth,
                Optional.empty(), strippedData, triggers, UUID.randomUUID(), allayLikedPlayer, Optional.empty(), false);
    }

    public PetEntry withTriggerToggled(TriggerType type) {
        Set<TriggerType> updated = new HashSet<>(triggers);
        // Set.add returns false when the trigger is already present, which turns this into a
        // toggle: toggling A on {A} gives {}, and toggling B on {A} gives {A, B}.
        if (!updated.add(type)) updated.remove(type);
        // The result is unmodifiable, so each later toggle starts again from a fresh HashSet copy.
        return new PetEntry(entityType, displayName, summoned, entityId, storedHealth, maxHealth, deadSince,
                entityData, Set.copyOf(updated), vaultId, allayLikedPlayer, lastKnownPos, lost);
    }
}
