/*
 * Keeps, in the overworld's saved data, the set of Life Stone token UUIDs that have already been
 * used, so callers can check isSpent before accepting a token and call redeem afterwards. The set
 * is written as a list of int-array UUIDs and read back on load.
 */
package de.brarirex.tameeverymob.tame;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Stores the Life Stone tokens that have already been redeemed. */
public final class LifeStoneRedemptions extends SavedData {
    private static final SavedData.Factory<LifeStoneRedemptions> TYPE = new SavedData.Factory<>(
        LifeStoneRedemptions::new,
        LifeStoneRedemptions::read,
        null
    );

    private final Set<UUID> spent = new HashSet<>();

    public static LifeStoneRedemptions get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE, "tameeverymob_lifestone_redemptions");
    }

    public boolean isSpent(UUID token) {
        return this.spent.contains(token);
    }

    public void redeem(UUID token) {
        // Set.add returns false for a token that is already present, so redeeming it again does
        // not mark the data dirty.
        if (this.spent.add(token)) {
            this.setDirty();
        }
    }

    private static LifeStoneRedemptions read(CompoundTag tag, HolderLookup.Provider lookup) {
        LifeStoneRedemptions data = new LifeStoneRedemptions();
        ListTag spent = tag.getList("Spent", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < spent.size(); i++) {
            try {
                // loadUUID throws for an int array that is not exactly four ints long; such
                // entries are skipped instead of failing the whole load.
                data.spent.add(NbtUtils.loadUUID(spent.get(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        ListTag spent = new ListTag();
        this.spent.forEach(uuid -> spent.add(NbtUtils.createUUID(uuid)));
        tag.putInt("DataVersion", 1);
        tag.put("Spent", spent);
        return tag;
    }
}
