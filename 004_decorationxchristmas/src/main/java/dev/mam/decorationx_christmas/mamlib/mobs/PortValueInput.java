/*
 * Wraps a CompoundTag for read-only lookups: each getter checks the entry's presence and type
 * before reading and otherwise returns the given fallback, and read decodes an entry through a
 * Codec using NBT ops.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * Read-only typed access to a finished {@link CompoundTag}. A missing or
 * wrong-typed field reads as the caller's fallback.
 */
public final class PortValueInput {

  private final CompoundTag tag;

  public PortValueInput(CompoundTag tag) {
    this.tag = tag;
  }

  public int getIntOr(String key, int fallback) {
    // Any numeric tag type is accepted, so a stored byte, short, long, float or double also reads
    // here, converted to int.
    return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getInt(key) : fallback;
  }

  public long getLongOr(String key, long fallback) {
    return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getLong(key) : fallback;
  }

  public float getFloatOr(String key, float fallback) {
    return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getFloat(key) : fallback;
  }

  public double getDoubleOr(String key, double fallback) {
    return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getDouble(key) : fallback;
  }

  public boolean getBooleanOr(String key, boolean fallback) {
    // Booleans are stored as numbers, so any numeric entry counts, and nonzero reads as true.
    return tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getBoolean(key) : fallback;
  }

  public String getStringOr(String key, String fallback) {
    return tag.contains(key, Tag.TAG_STRING) ? tag.getString(key) : fallback;
  }

  /** A string field; absent reads as the empty string. */
  public String getString(String key) {
    return getStringOr(key, "");
  }

  /** Parses a codec-valued field; absent or unparseable reads as empty. */
  public <T> Optional<T> read(String key, Codec<T> codec) {
    Tag value = tag.get(key);
    // A parse error yields an empty Optional rather than an exception; result() drops the error
    // message.
    return value == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, value).result();
  }
}
