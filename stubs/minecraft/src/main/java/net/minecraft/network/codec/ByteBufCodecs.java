// Stand-in for Minecraft's ByteBufCodecs (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;

/** The basic stream codecs over netty buffers. */
public interface ByteBufCodecs {
    int MAX_STRING_LENGTH = 32767;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    /** UTF-8 bytes after their var-int count; at most 32767 characters. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(MAX_STRING_LENGTH);
    /** Any tag, as its id byte and binary payload. */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(
            (buf, tag) -> {
                try {
                    NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
                } catch (IOException e) {
                    throw new EncoderException("Failed to encode NBT " + tag, e);
                }
            },
            buf -> {
                try {
                    // Reads with no size budget, unlike Minecraft, which decodes network tags
                    // under an NbtAccounter capped at 2 MiB and fails larger ones.
                    return NbtIo.readAnyTag(new ByteBufInputStream(buf));
                } catch (IOException e) {
                    throw new DecoderException("Failed to decode NBT", e);
                }
            });
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(tag -> {
        if (tag instanceof CompoundTag c) return c;
        throw new DecoderException("Not a compound tag: " + tag);
    }, c -> c);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of(
                (buf, s) -> {
                    if (s.length() > maxLength) throw new EncoderException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
                    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
                    VarInt.write(buf, bytes.length);
                    buf.writeBytes(bytes);
                },
                buf -> {
                    int n = VarInt.read(buf);
                    if (n < 0 || n > maxLength * 3) throw new DecoderException("The received encoded string buffer length is wrong: " + n);
                    if (n > buf.readableBytes()) throw new DecoderException("Not enough bytes in buffer, expected " + n + ", but got " + buf.readableBytes());
                    String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
                    buf.skipBytes(n);
                    if (s.length() > maxLength) throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
                    return s;
                });
    }

    /** A presence flag, then the value if present. */
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of(
                (buf, opt) -> {
                    buf.writeBoolean(opt.isPresent());
                    opt.ifPresent(v -> codec.encode(buf, v));
                },
                buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** A var-int count, then each element. */
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return collection(factory, element, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element, int maxSize) {
        return StreamCodec.of(
                (buf, c) -> {
                    if (c.size() > maxSize) throw new EncoderException(c.size() + " elements exceeded max size of: " + maxSize);
                    VarInt.write(buf, c.size());
                    for (V v : c) element.encode(buf, v);
                },
                buf -> {
                    int n = VarInt.read(buf);
                    if (n < 0 || n > maxSize) throw new DecoderException(n + " elements exceeded max size of: " + maxSize);
                    C c = factory.apply(Math.min(n, 65536));
                    for (int i = 0; i < n; i++) c.add(element.decode(buf));
                    return c;
                });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }
}
