// Stand-in for Balm's Balmstrap, written for this project.
package net.blay09.mods.balm;

import java.util.ArrayList;
import java.util.List;

/** Runs code once Balm's runtime is up (at once if it already is). */
public final class Balmstrap {
    private static final List<Runnable> WAITING = new ArrayList<>();
    private static boolean available;

    private Balmstrap() { }

    public static synchronized void onRuntimeAvailable(Runnable runnable) {
        if (available) runnable.run();
        else WAITING.add(runnable);
    }

    /** Called by Balm when its runtime has started. */
    static synchronized void runtimeStarted() {
        available = true;
        List<Runnable> run = List.copyOf(WAITING);
        WAITING.clear();
        run.forEach(Runnable::run);
    }
}
