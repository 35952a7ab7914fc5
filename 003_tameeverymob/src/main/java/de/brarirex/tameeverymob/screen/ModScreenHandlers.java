/*
 * Registers the mob control menu type through a NeoForge deferred register on the given event bus,
 * and repeat calls do nothing. The type's factory rebuilds a MobControlScreenHandler from the
 * opening data written by the factories in MobMenuOpener.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerType;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModScreenHandlers {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, "tameeverymob");
    private static boolean registered;
    /**
     * Stays null until the deferred register runs the supplier below, so it must not be read
     * before registration completes.
     */
    public static ExtendedScreenHandlerType<MobControlScreenHandler> MOB_CONTROL;

    private ModScreenHandlers() {
    }

    public static void register(IEventBus bus) {
        if (registered) {
            return;
        }

        MENUS.register("mob_control", () -> MOB_CONTROL = new ExtendedScreenHandlerType<>(
            (syncId, inventory, buf) -> new MobControlScreenHandler(syncId, inventory, MobControlData.PACKET_CODEC.decode(new RegistryFriendlyByteBuf(buf, RegistryAccess.EMPTY)))
        ));

        MENUS.register(bus);
        registered = true;
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob Forge screens.");
    }

    /**
     * Only logs; it registers nothing.
     */
    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob screens.");
    }
}
