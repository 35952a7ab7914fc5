// Stand-in for Minecraft's Brain (1.21.1, Mojang names), written for this project.
// Only memories: values by memory type, saved under "memories" when the type has a codec.
package net.minecraft.world.entity.ai;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new LinkedHashMap<>();

    /**
     * A memory type this brain was never given reads as empty here, whereas Minecraft's Brain
     * throws for an unregistered memory.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    /**
     * Any memory type is stored here, where Minecraft's Brain ignores types it was not built with;
     * a plain set also leaves an earlier expiry counting, whereas Minecraft makes the new value
     * permanent.
     */
    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    /** {"memories": {id: {"value": ...}}} for the memories whose type has a codec; empty if none. */
    public CompoundTag save() {
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<MemoryModuleType<?>, Object> e : memories.entrySet()) {
            // Expiry is not written, unlike Minecraft, which saves a ttl beside the value.
            Tag value = encode(e.getKey(), e.getValue());
            ResourceLocation id = BuiltInRegistries.MEMORY_MODULE_TYPE.getKey(e.getKey());
            if (value == null || id == null) continue;
            CompoundTag entry = new CompoundTag();
            entry.put("value", value);
            saved.put(id.toString(), entry);
        }
        CompoundTag tag = new CompoundTag();
        if (!saved.isEmpty()) tag.put("memories", saved);
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag saved = tag.getCompound("memories");
        for (String key : saved.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            MemoryModuleType<?> type = id == null ? null : BuiltInRegistries.MEMORY_MODULE_TYPE.get(id);
            if (type != null) decodeInto(type, saved.getCompound(key).get("value"));
        }
    }

    @SuppressWarnings("unchecked")
    private static <U> Tag encode(MemoryModuleType<U> type, Object value) {
        Optional<Codec<U>> codec = type.getCodec();
        return codec.flatMap(c -> c.encodeStart(NbtOps.INSTANCE, (U) value).result()).orElse(null);
    }

    private <U> void decodeInto(MemoryModuleType<U> type, Tag value) {
        if (value == null) return;
        type.getCodec().flatMap(c -> c.parse(NbtOps.INSTANCE, value).result()).ifPresent(v -> memories.put(type, v));
    }

    /** Sets a memory that is forgotten after the given number of ticks (the entity's tick counts it down). */
    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
        setMemory(type, value);
        expiries.put(type, ticks);
    }

    private final Map<MemoryModuleType<?>, Long> expiries = new LinkedHashMap<>();

    /** One tick passes for the memories that expire. */
    public void tick() {
        // Only expiries count down here; Minecraft's Brain.tick also runs sensors and behaviors.
        expiries.replaceAll((type, left) -> left - 1);
        expiries.entrySet().removeIf(e -> {
            if (e.getValue() > 0) return false;
            memories.remove(e.getKey());
            return true;
        });
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return memories.containsKey(type); }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
        expiries.remove(type);
    }
}
