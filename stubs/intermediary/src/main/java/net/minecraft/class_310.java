// Stand-in for Minecraft's Minecraft client class (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The client. The loader makes one (it becomes getInstance()) on what is then the render thread and calls
 * {@link #tick()} there every game tick, which runs the work other threads hand it through {@link #execute}.
 */
public class class_310 implements Executor {
    /** The GUI-scaled size of the window (854 by 480 at scale 2). */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static volatile class_310 instance;

    /** The screen shown, or null. */
    public class_437 screen;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1144 soundManager = new class_1144();

    public class_310() {
        instance = this;
    }

    /** getInstance: the client, or null before one is made. */
    public static class_310 method_1551() {
        return instance;
    }

    /** Queues work for the render thread; the next tick runs it. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: runs the queued work in order. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Shows a screen (or none), laid out at the window's GUI size. */
    public void setScreen(class_437 newScreen) {
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public class_1144 getSoundManager() {
        return soundManager;
    }

    /** Closing the game: every sound is stopped. */
    public void stop() {
        soundManager.stopAll();
    }
}
