/*
 * Persists the set of mob type ids that operators have disabled, as SavedData in the overworld's
 * data storage, so one instance serves the whole server. Any type not in the set is allowed;
 * setAllowed edits the set and bumps a revision that menus poll to know when to rebuild.
 */
package de.brarirex.tameeverymob.config;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServerPetConfig extends SavedData {
    private static final SavedData.Factory<ServerPetConfig> TYPE = new SavedData.Factory<>(
            ServerPetConfig::new,
            ServerPetConfig::read,
            null);

    private final Set<String> disabled = new HashSet<>();
    /**
     * Not saved, so it starts at zero on each load; it only has to change between polls.
     */
    private int revision;

    public int revision() { return revision; }

    public static ServerPetConfig get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE, "tameeverymob_server_config");
    }

    public boolean allows(EntityType<?> type) {
        return !disabled.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    }

    public void setAllowed(EntityType<?> type, boolean allowed) {
        // Set.add and remove report whether anything changed, so setting the current state again
        // neither bumps revision nor marks the data dirty.
        boolean changed = allowed
                ? disabled.remove(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString())
                : disabled.add(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        if (changed) {
            revision++;
            setDirty();
        }
    }

    private static ServerPetConfig read(CompoundTag nbt, HolderLookup.Provider lookup) {
        ServerPetConfig config = new ServerPetConfig();
        // 8 = string tag type
        ListTag list = nbt.getList("DisabledMobs", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) config.disabled.add(list.getString(i));
        return config;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookup) {
        nbt.putInt("DataVersion", 1);
        ListTag list = new ListTag();
        // Sorting gives the same list order on every save.
        disabled.stream().sorted().forEach(id -> list.add(StringTag.valueOf(id)));
        nbt.put("DisabledMobs", list);
        return nbt;
    }
}
