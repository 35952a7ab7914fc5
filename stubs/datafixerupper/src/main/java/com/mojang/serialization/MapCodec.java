// Stand-in for DataFixerUpper's MapCodec, written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads a value from, and writes it into, the fields of a map value. Keys are strings; a map is
 * handed over as a string-keyed Map of the format's values.
 */
public abstract class MapCodec<A> {
    private Codec<A> codec;

    /** Reads the value from the map's fields. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Writes the value's fields into prefix and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    /** Reads the same value from any map and writes no fields. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value); }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) { return DataResult.success(prefix); }

            @Override
            public String toString() { return "UnitMapCodec[" + value + "]"; }
        };
    }

    /** This as a codec of whole map values. */
    public Codec<A> codec() {
        if (codec == null) {
            MapCodec<A> self = this;
            codec = new Codecs.Base<>(self.toString()) {
                <T> DataResult<T> write(DynamicOps<T> ops, A value) {
                    return self.encode(value, ops, new LinkedHashMap<>()).map(fields -> ops.createMap(
                            fields.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()))));
                }

                <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                    return ops.getMap(input).flatMap(fields -> self.decode(ops, fields));
                }
            };
        }
        return codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                    Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).flatMap(a -> Codecs.safelyFlat(a, to));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> prefix) {
                return Codecs.<S, A>safelyFlat(input, from).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public String toString() { return self + "[mapped]"; }
        };
    }

    @Override
    public String toString() { return "MapCodec"; }
}
