/*
 * Checks that starting the game registers the mod's pieces: the locket item, the toggle payload,
 * the client-side sender hook, and a working command dispatcher. It does not extend the base
 * class, so it starts the game itself, and no per-test reset runs.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** The part starts as the loader starts it: mod classes constructed, registries and payloads filled. */
class PetVaultStartTest {

    @Test
    void startsWithItemsPayloadsAndCommands() {
        Game.start();
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("pet_vault", "pet_necklace")));
        assertNotNull(PayloadRegistrar.get(ResourceLocation.fromNamespaceAndPath("pet_vault", "toggle_pet")));
        assertNotNull(PetVaultServices.CLIENT_SEND, "client setup ran");
        assertEquals("Unknown or incomplete command, see below for error", Game.runCommandText("nosuchcommand").get(0));
    }
}
