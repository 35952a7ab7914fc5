// Stand-in glue for DataFixerUpper's codec implementations, written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.function.Function;

/** Internal helpers shared by Codec, MapCodec and RecordCodecBuilder. */
final class Codecs {
    private Codecs() {}

    /** A codec described by a plain write and read. */
    abstract static class Base<A> implements Codec<A> {
        private final String name;

        Base(String name) { this.name = name; }

        abstract <T> DataResult<T> write(DynamicOps<T> ops, A value);

        abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            if (input == null) return DataResult.error(() -> "Cannot encode null with " + name);
            return write(ops, input);
        }

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(a -> Pair.of(a, ops.empty()));
        }

        @Override
        public String toString() { return name; }
    }

    @SuppressWarnings("unchecked")
    static <R> DataResult<R> widen(DataResult<? extends R> r) {
        return (DataResult<R>) r;
    }

    /** Applies a conversion that may throw; a thrown exception becomes an error result. */
    static <A, B> DataResult<B> safely(A value, Function<? super A, ? extends B> f) {
        try {
            return DataResult.success(f.apply(value));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Failed to convert " + value + ": " + e.getMessage());
        }
    }

    static <A, B> DataResult<B> safelyFlat(A value, Function<? super A, ? extends DataResult<? extends B>> f) {
        try {
            return widen(f.apply(value));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Failed to convert " + value + ": " + e.getMessage());
        }
    }
}
