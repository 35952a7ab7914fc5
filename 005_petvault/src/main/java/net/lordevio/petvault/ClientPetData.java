/*
 * Holds the client's last-synced view of the stored pets, the server's store cap and the per-pet
 * cooldowns. The sync payload handlers in PetVault replace these fields wholesale on the main
 * client thread.
 */
package net.lordevio.petvault;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lordevio.petvault.attachment.PetEntry;

public final class ClientPetData {
    /**
     * Each update swaps in a fresh unmodifiable collection rather than mutating the old one, so a
     * reader holding an earlier reference keeps a consistent snapshot.
     */
    public static List<PetEntry> pets = Collections.emptyList();
    /** Store cap synced from the server. */
    public static int maxPets = 0;
    public static Map<UUID, long[]> cooldowns = Collections.emptyMap();

    private ClientPetData() {}

    public static void updatePets(List<PetEntry> incoming, int serverMaxPets) {
        pets = List.copyOf(incoming);
        maxPets = serverMaxPets;
    }

    /** How many slots the radial shows: at least one, and never fewer than the synced cap
     *  or the number of stored pets. */
    public static int slotCount() {
        // For example, a cap of 10 with 12 stored pets gives 12, and a cap of 0 with no pets gives
        // 1.
        return Math.max(1, Math.max(maxPets, pets.size()));
    }

    public static void updateCooldowns(Map<UUID, long[]> incoming) {
        cooldowns = Collections.unmodifiableMap(new HashMap<>(incoming));
    }
}
