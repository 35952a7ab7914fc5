/*
 * Starts the whole game once and checks, in one test, that this part registered correctly. It
 * checks that the create mod is loaded, that both payload ids exist under this part's namespace,
 * that the player carries the arrival extension, and that the overworld's sub-level storage is the
 * revision type. It also checks that an unknown command still gives the usual error.
 */
package com.zalmeria.waystonessable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zalmeria.waystonessable.storage.StorageRevision;
import com.zalmeria.waystonessable.teleport.TeleportArrivalExtension;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.boot.Game;

/** The part starts as the loader starts it, beside the Waystones, Balm, Sable and Create stand-ins. */
class WaystonesSableStartTest {

    @Test
    void startsWithPayloadsMixinsAndContainers() {
        // No GameTestBase is used here, so this call is the only setup.
        Game.start();
        assertTrue(ModList.get().isLoaded("create"));
        assertNotNull(PayloadRegistrar.get(WaystonesSable.asResource("teleport_motion")));
        assertNotNull(PayloadRegistrar.get(WaystonesSable.asResource("sublevel_removal")));
        // The player can only implement this interface if the mixin was applied to it.
        assertInstanceOf(TeleportArrivalExtension.class, Game.player());
        var container = SubLevelContainer.getContainer(Game.server().overworld());
        assertNotNull(container);
        assertInstanceOf(StorageRevision.class, container.getHoldingChunkMap().getStorage());
        // The first reply line shows the command dispatcher still works after start.
        assertEquals("Unknown or incomplete command, see below for error", Game.runCommandText("nosuchcommand").get(0));
    }
}
