/*
 * Wraps a CompoundTag for typed writes, the mirror of PortValueInput: each put stores one entry,
 * and storeNullable encodes a value through a Codec using NBT ops, skipping a null value.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/**
 * Write-only typed access to a {@link CompoundTag} being saved.
 */
public final class PortValueOutput {

  private final CompoundTag tag;

  public PortValueOutput(CompoundTag tag) {
    this.tag = tag;
  }

  public void putInt(String key, int value) {
    tag.putInt(key, value);
  }

  public void putLong(String key, long value) {
    tag.putLong(key, value);
  }

  public void putFloat(String key, float value) {
    tag.putFloat(key, value);
  }

  public void putDouble(String key, double value) {
    tag.putDouble(key, value);
  }

  public void putBoolean(String key, boolean value) {
    tag.putBoolean(key, value);
  }

  public void putString(String key, String value) {
    tag.putString(key, value);
  }

  /** Encodes a codec-valued field; a null value or an encoding error writes nothing. */
  public <T> void storeNullable(String key, Codec<T> codec, T value) {
    if (value != null) codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(encoded -> tag.put(key, encoded));
  }
}
