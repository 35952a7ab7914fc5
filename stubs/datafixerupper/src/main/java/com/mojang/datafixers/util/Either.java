// Stand-in for DataFixerUpper's Either, written for this project.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** A value that is either a left L or a right R. */
public abstract class Either<L, R> {
    private Either() {}

    public static <L, R> Either<L, R> left(L value) { return new Left<>(value); }

    public static <L, R> Either<L, R> right(R value) { return new Right<>(value); }

    public abstract Optional<L> left();

    public abstract Optional<R> right();

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    public <C> Either<C, R> mapLeft(Function<? super L, ? extends C> f) {
        return map(l -> Either.<C, R>left(f.apply(l)), Either::right);
    }

    public <C> Either<L, C> mapRight(Function<? super R, ? extends C> f) {
        return map(Either::left, r -> Either.<L, C>right(f.apply(r)));
    }

    public <C, D> Either<C, D> mapBoth(Function<? super L, ? extends C> l, Function<? super R, ? extends D> r) {
        return map(a -> Either.<C, D>left(l.apply(a)), b -> Either.<C, D>right(r.apply(b)));
    }

    public <C> Either<C, R> flatMap(Function<L, Either<C, R>> f) {
        return map(f, Either::right);
    }

    public Either<L, R> ifLeft(Consumer<? super L> action) {
        left().ifPresent(action);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> action) {
        right().ifPresent(action);
        return this;
    }

    public Either<R, L> swap() {
        return map(Either::right, Either::left);
    }

    public L orThrow() {
        return map(l -> l, r -> {
            if (r instanceof Throwable t) throw new RuntimeException(t);
            throw new RuntimeException(String.valueOf(r));
        });
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) { this.value = value; }

        public Optional<L> left() { return Optional.ofNullable(value); }

        public Optional<R> right() { return Optional.empty(); }

        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(value); }

        public boolean equals(Object o) { return o instanceof Left<?, ?> x && Objects.equals(value, x.value); }

        public int hashCode() { return Objects.hashCode(value); }

        public String toString() { return "Left[" + value + "]"; }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;

        Right(R value) { this.value = value; }

        public Optional<L> left() { return Optional.empty(); }

        public Optional<R> right() { return Optional.ofNullable(value); }

        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(value); }

        public boolean equals(Object o) { return o instanceof Right<?, ?> x && Objects.equals(value, x.value); }

        public int hashCode() { return 31 + Objects.hashCode(value); }

        public String toString() { return "Right[" + value + "]"; }
    }
}
