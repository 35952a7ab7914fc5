// Stand-in for Minecraft's GameTestAssertException (1.21.1, Mojang names), written for this project.
package net.minecraft.gametest.framework;

/** Thrown by {@link GameTestHelper#fail(String)}: ends the current test step as a failure. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
