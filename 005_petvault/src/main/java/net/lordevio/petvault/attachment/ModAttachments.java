/*
 * Registers the mod's player data attachment types under the pet_vault namespace: the vault's pet
 * list, a logout timestamp, two unlock flags and a per-pet cooldown map. Each public field is a
 * supplier that resolves only after register has attached the deferred register to the event bus,
 * so other code reads attachments through these suppliers.
 */
package net.lordevio.petvault.attachment;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    /**
     * Every type below is queued here, and none is registered until register runs.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "pet_vault");

    /**
     * The list is encoded with the entry map codec turned into a full codec. Each holder gets a
     * fresh, empty, mutable list as its default, and copyOnDeath carries the vault over to the
     * respawned player.
     */
    public static final Supplier<AttachmentType<List<PetEntry>>> PETS = ATTACHMENT_TYPES.register(
            "pets",
            () -> AttachmentType.builder(() -> (List<PetEntry>) new ArrayList<PetEntry>())
                    .serialize(PetEntry.CODEC.codec().listOf())
                    .copyOnDeath()
                    .build()
    );

    /**
     * This reads as 0 when never set. It has no copyOnDeath, so a respawned player starts from
     * that default again.
     */
    public static final Supplier<AttachmentType<Long>> LOGOUT_TIME = ATTACHMENT_TYPES.register(
            "logout_time",
            () -> AttachmentType.builder(() -> 0L)
                    .serialize(Codec.LONG)
                    .build()
    );

    /** Whether the player has unlocked reviving; kept across death. */
    public static final Supplier<AttachmentType<Boolean>> REVIVE_UNLOCKED = ATTACHMENT_TYPES.register(
            "revive_unlocked",
            () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL)
                    .copyOnDeath()
                    .build()
    );

    /** Whether the player has unlocked healing; kept across death. */
    public static final Supplier<AttachmentType<Boolean>> HEALING_UNLOCKED = ATTACHMENT_TYPES.register(
            "healing_unlocked",
            () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL)
                    .copyOnDeath()
                    .build()
    );

    /**
     * Per-pet summon cooldowns, keyed by vault entry UUID. Transient (not serialized) and not
     * copied on death.
     */
    public static final Supplier<AttachmentType<Map<UUID, long[]>>> PET_COOLDOWNS =
            ATTACHMENT_TYPES.register(
                    "pet_cooldowns",
                    () -> AttachmentType.builder(() -> (Map<UUID, long[]>) new HashMap<UUID, long[]>())
                            .build()
            );

    /**
     * Call this once with the mod event bus during setup; until then the suppliers above cannot
     * return their types.
     */
    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }
}
