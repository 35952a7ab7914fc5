// Stand-in glue for the game's chat line in singleplayer: standard input as the player's commands, written for this project.
package standin.boot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts the game, then ticks it 20 times a second. Each line on standard input is run as the local player's command
 * (at most one per tick); {@code stop} or the end of input stops the game.
 */
public final class Console {
    private static final String END = new String("<end of input>");

    private Console() { }

    public static void run() throws InterruptedException {
        Game.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // treated as the end of input
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll();
            if (line == END) break;
            if (line != null) {
                String command = line.strip();
                if (command.equals("stop") || command.equals("/stop")) break;
                if (!command.isEmpty()) Game.runCommand(command);
            }
            Game.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
        Game.stop();
    }
}
