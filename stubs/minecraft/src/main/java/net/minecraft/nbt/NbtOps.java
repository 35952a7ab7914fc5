// Stand-in for Minecraft's NbtOps (1.21.1, Mojang names), written for this project.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** DynamicOps over NBT tags, so codecs can read and write CompoundTags. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    /** Picks the tag from the number's class; other numbers become int, long or double tags. */
    @Override
    public Tag createNumeric(Number n) {
        // Keeps the number's own type: an Integer 5 becomes IntTag 5, and other whole numbers such
        // as BigInteger 3 become IntTag 3, while 2.5 becomes DoubleTag 2.5. The game's NbtOps
        // turns every number into a DoubleTag, giving 5.0d and 3.0d.
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        double d = n.doubleValue();
        if (d == Math.rint(d) && !Double.isInfinite(d)) {
            long l = n.longValue();
            return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        }
        return DoubleTag.valueOf(d);
    }

    @Override public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    @Override public Tag createShort(short v) { return ShortTag.valueOf(v); }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }

    /**
     * All bytes, ints or longs become the matching array tag; tags of one other kind a list tag;
     * mixed kinds a list of compounds, each holding its value under the empty key.
     */
    @Override
    public Tag createList(Stream<Tag> values) {
        List<Tag> all = values.filter(t -> t.getId() != Tag.TAG_END).collect(Collectors.toList());
        if (all.isEmpty()) return new ListTag();
        byte type = all.get(0).getId();
        boolean same = all.stream().allMatch(t -> t.getId() == type);
        if (same && type == Tag.TAG_BYTE) {
            byte[] a = new byte[all.size()];
            for (int i = 0; i < a.length; i++) a[i] = ((NumericTag) all.get(i)).getAsByte();
            return new ByteArrayTag(a);
        }
        if (same && type == Tag.TAG_INT) return new IntArrayTag(all.stream().mapToInt(t -> ((NumericTag) t).getAsInt()).toArray());
        if (same && type == Tag.TAG_LONG) return new LongArrayTag(all.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray());
        ListTag list = new ListTag();
        for (Tag t : all) {
            if (!same && !(t instanceof CompoundTag c && !isWrapper(c))) {
                CompoundTag w = new CompoundTag();
                w.put("", t);
                t = w;
            }
            list.add(t);
        }
        return list;
    }

    private static boolean isWrapper(CompoundTag c) {
        return c.size() == 1 && c.contains("");
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag c = new CompoundTag();
        entries.forEach(p -> {
            if (p.getSecond().getId() != Tag.TAG_END) c.put(p.getFirst().getAsString(), p.getSecond());
        });
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l) {
            List<Tag> out = new ArrayList<>(l.size());
            for (Tag t : l) out.add(t instanceof CompoundTag c && isWrapper(c) ? c.get("") : t);
            return DataResult.success(out.stream());
        }
        if (input instanceof ByteArrayTag a) {
            byte[] b = a.getAsByteArray();
            return DataResult.success(IntStream.range(0, b.length).mapToObj(i -> ByteTag.valueOf(b[i])));
        }
        if (input instanceof IntArrayTag a) return DataResult.success(IntStream.of(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        if (input instanceof LongArrayTag a) return DataResult.success(java.util.stream.LongStream.of(a.getAsLongArray()).mapToObj(LongTag::valueOf));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        List<Pair<Tag, Tag>> out = new ArrayList<>();
        for (String k : c.getAllKeys()) out.add(Pair.of(StringTag.valueOf(k), c.get(k)));
        return DataResult.success(out.stream());
    }

    @Override
    public String toString() { return "NBT"; }

    /** A tag written in another format, value by value. */
    static <T> T convert(Tag tag, DynamicOps<T> ops) {
        if (ops instanceof NbtOps) {
            @SuppressWarnings("unchecked") T same = (T) tag.copy();
            return same;
        }
        switch (tag.getId()) {
            case Tag.TAG_END: return ops.empty();
            case Tag.TAG_BYTE: return ops.createByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT: return ops.createShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT: return ops.createInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG: return ops.createLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT: return ops.createFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE: return ops.createDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING: return ops.createString(tag.getAsString());
            case Tag.TAG_COMPOUND: {
                CompoundTag c = (CompoundTag) tag;
                return ops.createMap(c.getAllKeys().stream().map(k -> Pair.of(ops.createString(k), convert(c.get(k), ops))));
            }
            default: return ops.createList(INSTANCE.getStream(tag).result().orElse(Stream.empty()).map(t -> convert(t, ops)));
        }
    }

    /** A value of another format read as a tag: maps become compounds, lists lists or arrays. */
    static <T> Tag read(DynamicOps<T> ops, T input) {
        if (ops instanceof NbtOps) return ((Tag) input).copy();
        if (input == null || input.equals(ops.empty())) return EndTag.INSTANCE;
        DataResult<Stream<Pair<T, T>>> map = ops.getMapValues(input);
        if (map.result().isPresent()) {
            CompoundTag c = new CompoundTag();
            map.result().get().forEach(p -> ops.getStringValue(p.getFirst()).result().ifPresent(k -> {
                Tag v = read(ops, p.getSecond());
                if (v.getId() != Tag.TAG_END) c.put(k, v);
            }));
            return c;
        }
        DataResult<Stream<T>> list = ops.getStream(input);
        if (list.result().isPresent()) return INSTANCE.createList(list.result().get().map(v -> read(ops, v)));
        DataResult<Number> num = ops.getNumberValue(input);
        DataResult<String> str = ops.getStringValue(input);
        if (num.result().isPresent() && (str.result().isEmpty() || isNumeral(str.result().get()))) return INSTANCE.createNumeric(num.result().get());
        if (str.result().isPresent()) return StringTag.valueOf(str.result().get());
        return EndTag.INSTANCE;
    }

    private static boolean isNumeral(String s) {
        return s.matches("-?[0-9]+(\\.[0-9]+)?([eE][-+]?[0-9]+)?");
    }
}
