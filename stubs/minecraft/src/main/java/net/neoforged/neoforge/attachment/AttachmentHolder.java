// Stand-in for NeoForge's AttachmentHolder (21.1), written for this project.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

/**
 * Base class of attachment holders (entities). Keeps one value per type; values of types with a
 * codec are saved into a CompoundTag under their registered id and read back from it.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    /** The key the attachments are saved under in a holder's NBT. */
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        T value = (T) attachments.get(type);
        if (value == null) {
            value = type.createDefault();
            attachments.put(type, value);
        }
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        if (data == null) throw new NullPointerException("Attachment data may not be null");
        return (T) attachments.put(type, data);
    }

    /** Saves every value whose type has a codec and a registered id; null when there is none. */
    public CompoundTag serializeAttachments() {
        CompoundTag tag = null;
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey());
            Tag encoded = encode(e.getKey(), e.getValue());
            if (id == null || encoded == null) continue;
            if (tag == null) tag = new CompoundTag();
            tag.put(id.toString(), encoded);
        }
        return tag;
    }

    /** Reads back the values saved by serializeAttachments; unknown ids are skipped. */
    public void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            if (type == null || type.codec() == null) {
                LOGGER.warn("Skipping unknown attachment {}", key);
                continue;
            }
            decodeInto(type, tag.get(key));
        }
    }

    /**
     * Copies the values of copyOnDeath types from an old holder to a new one (a player respawned
     * after death). Values with a codec are copied through it, so the new holder gets its own copy.
     */
    public static void copyOnDeath(AttachmentHolder from, AttachmentHolder to) {
        for (Map.Entry<AttachmentType<?>, Object> e : from.attachments.entrySet()) {
            AttachmentType<?> type = e.getKey();
            if (!type.copiesOnDeath()) continue;
            Tag encoded = encode(type, e.getValue());
            if (encoded == null) to.attachments.put(type, e.getValue());
            else to.decodeInto(type, encoded);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        if (codec == null) return null;
        return codec.encodeStart(NbtOps.INSTANCE, (T) value)
                .resultOrPartial(msg -> LOGGER.error("Could not save attachment: {}", msg))
                .orElse(null);
    }

    private <T> void decodeInto(AttachmentType<T> type, Tag tag) {
        type.codec().parse(NbtOps.INSTANCE, tag)
                .resultOrPartial(msg -> LOGGER.error("Could not load attachment: {}", msg))
                .ifPresent(value -> attachments.put(type, value));
    }
}
