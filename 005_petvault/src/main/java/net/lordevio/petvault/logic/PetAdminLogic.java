/*
 * Recovers a player's vault entry that is flagged lost, chosen by its vaultId. The entry is looked
 * up in the player's stored list. If its entity id still resolves to a live entity in any level,
 * only the flag is cleared. Otherwise the slot is overwritten with the entry's restored copy and
 * the release helpers run on the old entry. Each outcome is reported as a RestoreResult value.
 */
package net.lordevio.petvault.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Admin-side pet administration. {@link #restoreLost} recovers a vault entry
 * flagged {@code lost}: if its entity can still be found in some level only the
 * flag is cleared, otherwise the entry is replaced by its restored copy.
 */
public final class PetAdminLogic {
    private PetAdminLogic() {}

    /** Outcome of {@link #restoreLost}, so the caller can message each branch distinctly. */
    public enum RestoreResult {
        /** The entity is gone; the entry was replaced by its restored copy. */
        RESTORED,
        /** No pet in the vault with that vaultId. */
        NOT_FOUND,
        /** Pet exists but {@code lost} is false — nothing to recover. */
        NOT_LOST,
        /** The pet's entity still exists in some level; only the {@code lost} flag was cleared. */
        FOUND
    }

    /**
     * Recover a pet flagged {@code lost}, identified by its {@code vaultId}.
     *
     * <p>If the entry's entity can still be found across the server's levels,
     * the {@code lost} flag is cleared and nothing else changes. Otherwise the
     * entry is replaced with {@link PetEntry#restoredCopy()}, its vaultId is
     * forgotten and the pet is marked released if its type is storable.
     */
    public static RestoreResult restoreLost(ServerPlayer target, UUID vaultId) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(target);
        // A negative index means no slot holds this vaultId.
        int idx = PetToggleLogic.findSlotByVaultId(pets, vaultId);
        if (idx < 0) return RestoreResult.NOT_FOUND;

        PetEntry lost = pets.get(idx);
        if (!lost.lost()) return RestoreResult.NOT_LOST;

        // When there is no server, the entity search is skipped and the entry goes straight to the
        // restore branch.
        MinecraftServer server = target.level().getServer();

        // The entity still exists: just clear the lost flag.
        if (server != null && lost.entityId().map(id -> PetToggleLogic.findEntityAcrossLevels(target, id) != null).orElse(false)) {
            // Edits go to a copy of the list, which is then written back whole through setPets.
            List<PetEntry> found = new ArrayList<>(pets);
            found.set(idx, lost.withLost(false));
            PetVaultServices.STORAGE.setPets(target, found);
            return RestoreResult.FOUND;
        }

        // The entity is gone: store the restored copy, then release the vaultId.
        List<PetEntry> updated = new ArrayList<>(pets);
        updated.set(idx, lost.restoredCopy());
        PetVaultServices.STORAGE.setPets(target, updated);
        // Runs only after the restored copy has been written back.
        PetReleaseLogic.forgetVaultId(target, vaultId);
        // Receives the original lost entry, not its restored copy.
        PetReleaseLogic.markReleasedIfStorable(target, lost);
        return RestoreResult.RESTORED;
    }
}
