// Stand-in glue for the mod loaders' test launch: a JUnit LauncherSessionListener, written for this project.
package standin.loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Makes JUnit load the test classes through the Mixin class loader, so tests, mods and stand-ins share one copy of
 * each game class with mixins applied.
 */
public class TestSessionListener implements LauncherSessionListener {
    private ClassLoader previous;

    @Override public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(Loader.init());
    }

    @Override public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
