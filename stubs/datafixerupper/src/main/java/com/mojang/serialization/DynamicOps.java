// Stand-in for DataFixerUpper's DynamicOps, written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A format that codecs write to and read from (JSON, NBT). Implementations supply the abstract methods;
 * the typed create methods pass a boxed value of the exact type to createNumeric by default, so a typed
 * format (NBT) can pick its tag from the Number's class or override them.
 */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** The entries of a map value keyed by their string keys, in order. */
    default DataResult<Map<String, T>> getMap(T input) {
        return getMapValues(input).flatMap(stream -> {
            Map<String, T> out = new LinkedHashMap<>();
            for (Pair<T, T> p : (Iterable<Pair<T, T>>) stream::iterator) {
                DataResult<String> key = getStringValue(p.getFirst());
                if (key.error().isPresent()) return DataResult.error(() -> "Map key is not a string: " + p.getFirst());
                out.put(key.result().get(), p.getSecond());
            }
            return DataResult.success(out);
        });
    }
}
