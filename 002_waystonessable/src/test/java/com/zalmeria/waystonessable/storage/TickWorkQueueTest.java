/*
 * Checks TickWorkQueue's two budgets: the step count and the elapsed time per tick. It shows that
 * queued work takes turns, and that closing cancels what is left, including work added after the
 * close.
 */
package com.zalmeria.waystonessable.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The per-tick budget that stored-sub-level reads run within. */
class TickWorkQueueTest {

    /** Work that needs a number of steps and records each step and a cancel. */
    private static TickWorkQueue.Work work(String name, int steps, List<String> log) {
        // Each step logs its name, and step reports done once left reaches 0. For example, a work
        // of 3 steps returns false, false, then true.
        return new TickWorkQueue.Work() {
            int left = steps;
            @Override public boolean step() { log.add(name); return --left <= 0; }
            @Override public void cancel() { log.add(name + " cancelled"); }
        };
    }

    @Test
    void eachTickStopsAtTheStepBudgetAndTakesTurns() {
        List<String> log = new ArrayList<>();
        // Allows three steps per tick with no time limit, on a clock that never moves.
        TickWorkQueue queue = new TickWorkQueue(3, Long.MAX_VALUE, () -> 0L);
        queue.add(work("a", 3, log));
        queue.add(work("b", 1, log));

        queue.tick();
        // a steps, b steps and finishes, then a steps again, which uses the budget of 3; a still
        // has one step left.
        assertEquals(List.of("a", "b", "a"), log);
        queue.tick();
        // The second tick needs only a's last step.
        assertEquals(List.of("a", "b", "a", "a"), log);
    }

    @Test
    void timeBudgetEndsTheTickAndCloseCancelsWhatIsLeft() {
        List<String> log = new ArrayList<>();
        long[] now = {0};
        TickWorkQueue queue = new TickWorkQueue(8, 10, () -> now[0]);
        queue.add(new TickWorkQueue.Work() {
            // Each step advances the clock by 10, which is the whole time budget, so the tick ends
            // after one step and b never runs.
            @Override public boolean step() { log.add("slow"); now[0] += 10; return false; }
            @Override public void cancel() { log.add("slow cancelled"); }
        });
        queue.add(work("b", 1, log));

        queue.tick();
        assertEquals(List.of("slow"), log);
        queue.close();
        queue.add(work("late", 1, log));
        // close cancels b and then slow, and work added after close is cancelled at once.
        assertEquals(List.of("slow", "b cancelled", "slow cancelled", "late cancelled"), log);
        // A step budget of zero is rejected.
        assertThrows(IllegalArgumentException.class, () -> new TickWorkQueue(0, 1));
    }
}
