/*
 * Runs queued Work items round-robin within a per-tick budget. Each tick takes items from the
 * front, calls step once, and requeues at the back those that return false. A tick stops after
 * maxSteps steps or once maxNanos have elapsed since it began, whichever comes first; a single
 * long step can overrun the time budget. After close, queued and newly added work is cancelled
 * instead of run.
 */
package com.zalmeria.waystonessable.storage;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.LongSupplier;

/** Bounded cooperative queue for server work that can continue across ticks. */
public final class TickWorkQueue {
    private final Deque<Work> work = new ArrayDeque<>();
    private final LongSupplier clock;
    private final int maxSteps;
    private final long maxNanos;
    private boolean closed;

    public TickWorkQueue(int maxSteps, long maxNanos) {
        this(maxSteps, maxNanos, System::nanoTime);
    }

    /**
     * Both budgets must be positive; zero or negative values throw.
     */
    TickWorkQueue(int maxSteps, long maxNanos, LongSupplier clock) {
        if (maxSteps <= 0 || maxNanos <= 0L) {
            throw new IllegalArgumentException("Budget must be positive");
        }
        this.maxSteps = maxSteps;
        this.maxNanos = maxNanos;
        this.clock = clock;
    }

    public void add(Work task) {
        if (closed) {
            task.cancel();
        } else {
            work.addLast(task);
        }
    }

    public void tick() {
        long start = clock.getAsLong();
        for (
            int i = 0;
            !closed
                && i < maxSteps
                && !work.isEmpty()
                && clock.getAsLong() - start < maxNanos;
            i++
        ) {
            Work task = work.removeFirst();
            // A step may close the queue; an unfinished task is then cancelled instead of
            // requeued.
            if (!task.step()) {
                if (closed) {
                    task.cancel();
                } else {
                    work.addLast(task);
                }
            }
        }
    }

    public void close() {
        closed = true;
        while (!work.isEmpty()) {
            work.removeFirst().cancel();
        }
    }

    /**
     * step returns true once the work is done; cancel is called instead of any further steps.
     */
    public interface Work {
        boolean step();

        void cancel();
    }
}
