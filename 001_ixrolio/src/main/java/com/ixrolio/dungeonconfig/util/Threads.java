package com.ixrolio.dungeonconfig.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small thread helpers. */
public final class Threads {
    private Threads() {
    }

    /** One thread, a daemon named {@code name}, so it never keeps the game from closing. */
    public static ExecutorService daemonExecutor(String name) {
        return Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * The message of the deepest cause that has one, since wrappers repeat or prefix it; the deepest cause's
     * {@code toString()} when none has a message.
     */
    public static String rootMessage(Throwable t) {
        String message = null;
        Throwable deepest = t;
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Throwable c = t; c != null && seen.add(c); c = c.getCause()) {
            deepest = c;
            if (c.getMessage() != null) message = c.getMessage();
        }
        return message != null ? message : deepest.toString();
    }
}
