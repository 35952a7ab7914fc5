// Stand-in glue for the mod loaders' launcher (the start of a part in singleplayer), written for this project.
package standin.loader;

/**
 * Starts the part as the game does in singleplayer, then runs each line of standard input as the player's command
 * until {@code stop} or the end of input. The game side ({@code standin.boot.Console}) is reached through the Mixin
 * class loader by reflection, since this package is loaded by the parent class loader.
 */
public final class Main {
    private Main() { }

    public static void main(String[] args) throws Throwable {
        // Under an in-process runner (a build tool's own class loader), returning or throwing ends the run;
        // as a plain java process, the exit code says how it went.
        boolean ownProcess = Main.class.getClassLoader() == ClassLoader.getSystemClassLoader();
        Throwable failure = null;
        try {
            ClassLoader game = Loader.init();
            Thread.currentThread().setContextClassLoader(game);
            Class.forName("standin.boot.Console", true, game).getMethod("run").invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            failure = e.getCause();
        } catch (Throwable t) {
            failure = t;
        }
        System.out.flush();
        if (!ownProcess) {
            if (failure != null) throw failure;
            return;
        }
        if (failure != null) failure.printStackTrace();
        System.exit(failure == null ? 0 : 1);
    }
}
