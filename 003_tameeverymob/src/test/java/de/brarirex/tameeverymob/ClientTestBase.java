package de.brarirex.tameeverymob;

import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import standin.boot.Game;

/**
 * The game as the client tests see it: the client, pets of the local player, config files kept under target/; the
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

    /** Spawns a mob the player has tamed. */
    static <T extends Mob> T pet(EntityType<T> type, int x, int z) {
        T mob = spawn(type, x, z);
        TameHelper.tame(player(), mob);
        return mob;
    }
}
