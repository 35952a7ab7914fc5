/*
 * Starts the mod as its loader does and checks three registrations by id: an item, a particle type
 * and a payload. It then runs the "tameeverymob config" command and expects the client to show
 * ClientConfigScreen at once, with no tick between the command and the check.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.client.ClientConfigScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The part starts as the loader starts it: items, payloads and commands registered; the config command opens the client screen. */
class TameEveryMobStartTest extends GameTestBase {

    @Test
    void startsAndOpensTheClientConfigFromTheCommand() {
        assertTrue(BuiltInRegistries.ITEM.containsKey(TameEveryMobMod.id("small_mob_pocket")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(TameEveryMobMod.id("taming_heart_warden")));
        assertNotNull(PayloadRegistrar.get(TameEveryMobMod.id("open_client_config")));
        Game.runCommand("tameeverymob config");
        assertInstanceOf(ClientConfigScreen.class, Game.client().screen);
    }
}
