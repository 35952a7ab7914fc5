// Stand-in for DataFixerUpper's DataResult, written for this project.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** The outcome of an encode or decode: a value, or an error message with an optional partial value. */
public final class DataResult<R> {
    private final R value;                 // success value, or partial value on error (may be null)
    private final Supplier<String> message; // null on success

    /**
     * No lifecycle is kept, unlike DataFixerUpper's results, which carry one through map and
     * flatMap.
     */
    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    /**
     * A null partial counts as no partial here, while DataFixerUpper wraps it with Optional.of and
     * throws on null.
     */
    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message);
    }

    public boolean isError() { return message != null; }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The value; an error throws IllegalStateException with its message. */
    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) onError.accept(message.get());
        return Optional.ofNullable(value);
    }

    public Optional<Error<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new Error<>(message, value));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (message == null) return success(f.apply(value));
        return new DataResult<>(value == null ? null : f.apply(value), message);
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (message != null && value == null) return (DataResult<T>) this;
        DataResult<T> next = f.apply(value);
        if (message == null) return next;
        Supplier<String> first = message;
        Supplier<String> combined = next.message == null ? first : () -> first.get() + "; " + next.message.get();
        return new DataResult<>(next.value, combined);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        if (message == null) return this;
        Supplier<String> m = message;
        return new DataResult<>(value, () -> f.apply(m.get()));
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (message != null) action.accept(new Error<>(message, value));
        return this;
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + message.get() + "]";
    }

    /** The error side: its message, and the partial value if one was kept. */
    public static final class Error<R> {
        private final Supplier<String> message;
        /**
         * The partial is kept but has no getter, while DataFixerUpper's Error exposes it as
         * partialValue(); only message() is readable here.
         */
        private final R partial;

        Error(Supplier<String> message, R partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() { return message.get(); }

        @Override
        public String toString() { return "Error[" + message.get() + "]"; }
    }
}
