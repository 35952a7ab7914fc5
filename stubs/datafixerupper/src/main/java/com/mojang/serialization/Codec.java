// Stand-in for DataFixerUpper's Codec, written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Turns values of A into a format's values (through DynamicOps) and back. */
public interface Codec<A> {
    /** Encodes input. The prefix is the value to add to; the codecs here always start fresh from it. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** Decodes input into a value and what remained of the input. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    // ---- primitives ----

    Codec<Boolean> BOOL = new Codecs.Base<>("Bool") {
        <T> DataResult<T> write(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
        <T> DataResult<Boolean> read(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };
    Codec<Integer> INT = new Codecs.Base<>("Int") {
        <T> DataResult<T> write(DynamicOps<T> ops, Integer v) { return DataResult.success(ops.createInt(v)); }
        <T> DataResult<Integer> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
    };
    Codec<Long> LONG = new Codecs.Base<>("Long") {
        <T> DataResult<T> write(DynamicOps<T> ops, Long v) { return DataResult.success(ops.createLong(v)); }
        <T> DataResult<Long> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::longValue); }
    };
    Codec<Float> FLOAT = new Codecs.Base<>("Float") {
        <T> DataResult<T> write(DynamicOps<T> ops, Float v) { return DataResult.success(ops.createFloat(v)); }
        <T> DataResult<Float> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::floatValue); }
    };
    Codec<String> STRING = new Codecs.Base<>("String") {
        <T> DataResult<T> write(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        <T> DataResult<String> read(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };

    // ---- transformations ----

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        // A RuntimeException thrown by the to function while decoding becomes an error result in
        // this stub, through Codecs.safely, unlike DataFixerUpper, whose xmap lets it propagate;
        // the from function on encode is still called with no catch.
        return new Codecs.Base<>(self + "[xmapped]") {
            <T> DataResult<T> write(DynamicOps<T> ops, S v) { return self.encodeStart(ops, from.apply(v)); }
            <T> DataResult<S> read(DynamicOps<T> ops, T in) { return self.parse(ops, in).flatMap(a -> Codecs.safely(a, to)); }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        // Exceptions thrown by either conversion become error results here, whereas
        // DataFixerUpper's flatXmap lets them propagate to the caller.
        return new Codecs.Base<>(self + "[flatXmapped]") {
            <T> DataResult<T> write(DynamicOps<T> ops, S v) {
                return Codecs.<S, A>safelyFlat(v, from).flatMap(a -> self.encodeStart(ops, a));
            }
            <T> DataResult<S> read(DynamicOps<T> ops, T in) { return self.parse(ops, in).flatMap(a -> Codecs.safelyFlat(a, to)); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codecs.Base<>("List[" + self + "]") {
            <T> DataResult<T> write(DynamicOps<T> ops, List<A> list) {
                List<T> out = new ArrayList<>();
                for (A a : list) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    // One element that fails to encode ends the whole list with an error and no
                    // partial value in this stub, unlike DataFixerUpper, whose list builder keeps
                    // going and returns the encoded elements as a partial result.
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.result().orElse(ops.empty()));
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            <T> DataResult<List<A>> read(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(t -> {
                        DataResult<A> r = self.parse(ops, t);
                        r.resultOrPartial(errors::add).ifPresent(out::add);
                    });
                    if (errors.isEmpty()) return DataResult.success(out);
                    return DataResult.error(() -> String.join("; ", errors), out);
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codecs.Base<>("UnboundedMap[" + keyCodec + " -> " + valueCodec + "]") {
            <T> DataResult<T> write(DynamicOps<T> ops, Map<K, V> map) {
                List<Pair<T, T>> out = new ArrayList<>();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (k.isError()) return DataResult.error(() -> k.error().get().message());
                    if (v.isError()) return DataResult.error(() -> v.error().get().message());
                    out.add(Pair.of(k.result().orElse(ops.empty()), v.result().orElse(ops.empty())));
                }
                return DataResult.success(ops.createMap(out.stream()));
            }

            <T> DataResult<Map<K, V>> read(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(p -> {
                        Optional<K> k = keyCodec.parse(ops, p.getFirst()).resultOrPartial(errors::add);
                        Optional<V> v = valueCodec.parse(ops, p.getSecond()).resultOrPartial(errors::add);
                        // A key that appears twice silently keeps its last value here, unlike
                        // DataFixerUpper's unbounded map codec, which reports the duplicate entry
                        // as an error.
                        if (k.isPresent() && v.isPresent()) out.put(k.get(), v.get());
                    });
                    if (errors.isEmpty()) return DataResult.success(out);
                    return DataResult.error(() -> String.join("; ", errors), out);
                });
            }
        };
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> get() {
                if (codec == null) codec = supplier.get();
                return codec;
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get().encode(input, ops, prefix); }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get().decode(ops, input); }
        };
    }

    // ---- fields ----

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return self.parse(ops, value).mapError(e -> name + ": " + e);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encodeStart(ops, input).map(t -> { prefix.put(name, t); return prefix; });
            }

            @Override
            public String toString() { return "Field[" + name + ": " + self + "]"; }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null || value.equals(ops.empty())) return DataResult.success(Optional.empty());
                return self.parse(ops, value).map(Optional::of).mapError(e -> name + ": " + e);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (input.isEmpty()) return DataResult.success(prefix);
                return self.encodeStart(ops, input.get()).map(t -> { prefix.put(name, t); return prefix; });
            }

            @Override
            public String toString() { return "OptionalField[" + name + ": " + self + "]"; }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    // ---- dispatch by a type key ----

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T typeValue = input.get(typeKey);
                if (typeValue == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input.keySet());
                return self.parse(ops, typeValue).flatMap(a -> {
                    MapCodec<? extends E> c = codec.apply(a);
                    if (c == null) return DataResult.error(() -> "No codec for type " + a);
                    return Codecs.<E>widen(c.decode(ops, input));
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> prefix) {
                A a = type.apply(input);
                MapCodec<E> c = (MapCodec<E>) codec.apply(a);
                if (c == null) return DataResult.error(() -> "No codec for type " + a);
                DataResult<T> typeValue = self.encodeStart(ops, a);
                if (typeValue.isError()) return DataResult.error(() -> typeValue.error().get().message());
                prefix.put(typeKey, typeValue.result().orElse(ops.empty()));
                return c.encode(input, ops, prefix);
            }

            @Override
            public String toString() { return "Dispatch[" + typeKey + ": " + self + "]"; }
        };
    }
}
