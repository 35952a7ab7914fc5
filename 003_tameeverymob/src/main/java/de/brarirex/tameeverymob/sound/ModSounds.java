/*
 * Registers the mod's two sound events through a deferred register that is attached to the mod
 * event bus. Each registration supplier also stores the created SoundEvent in a public static
 * field, so those fields stay null until the registry runs the suppliers. A static flag turns
 * repeated register(bus) calls into no-ops, so the same entries are never added twice.
 */
package de.brarirex.tameeverymob.sound;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(
        BuiltInRegistries.SOUND_EVENT,
        "tameeverymob"
    );
    private static boolean registered;

    public static final ResourceLocation TAMING_FAILED_ID = TameEveryMobMod.id("taming_failed");
    public static SoundEvent TAMING_FAILED;
    public static SoundEvent GIANT_GROWTH;

    private ModSounds() {
    }

    public static void register(IEventBus bus) {
        if (registered) {
            return;
        }
        SOUNDS.register("giant_growth", () -> GIANT_GROWTH =
            SoundEvent.createVariableRangeEvent(TameEveryMobMod.id("giant_growth")));
        SOUNDS.register("taming_failed", () -> TAMING_FAILED =
            SoundEvent.createVariableRangeEvent(TAMING_FAILED_ID));
        // Attaching the register to the bus must come after both entries are queued; entries added
        // after this call would not be part of the registration event.
        SOUNDS.register(bus);
        registered = true;
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob Forge sounds.");
    }

    /**
     * This overload only writes a log line and adds no entries.
     */
    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob sounds.");
    }
}
