package de.brarirex.tameeverymob;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import standin.boot.Game;

/**
 * The game as the client tests see it: the client, config files kept under target/; the
 * player stands (not sneaking) at the start of each test.
 */
abstract class ClientTestBase extends GameTestBase {
    static {
        System.setProperty("standin.gameDir", "target/run");
    }

    @BeforeEach
    void standUp() {
        player().setShiftKeyDown(false);
    }

    static Minecraft client() { return Game.client(); }
}
