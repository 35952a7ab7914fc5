/*
 * Handles client input for two key mappings, checked on every client tick. Each press of the
 * unsummon key sends one TogglePetPayload to the server. The locket key works as hold-to-open: the
 * radial menu shows while the key is held, a locket is present and no screen is open. It closes as
 * soon as the key is released or the locket is gone.
 */
package net.lordevio.petvault.event;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Optional;
import java.util.Set;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.compat.CuriosCompat;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.network.TogglePetPayload;
import net.lordevio.petvault.screen.RadialMenuScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "pet_vault", value = Dist.CLIENT)
public class ModClientEvents {

    public static final KeyMapping OPEN_LOCKET_KEY = new KeyMapping(
            "key.pet_vault.open_locket",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            "key.categories.pet_vault"
    );

    /**
     * Unbound by default, so this key does nothing until the player assigns one.
     */
    public static final KeyMapping UNSUMMON_ALL_KEY = new KeyMapping(
            "key.pet_vault.unsummon_all",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            "key.categories.pet_vault"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_LOCKET_KEY);
        event.register(UNSUMMON_ALL_KEY);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (UNSUMMON_ALL_KEY.consumeClick()) {
            // consumeClick drains one queued press per call, so several fast presses are sent over
            // successive ticks.
            PacketDistributor.sendToServer(new TogglePetPayload(Optional.empty(), false, false));
        }

        // Reads the raw key state rather than the mapping's pressed flag. This keeps the hold
        // visible while the radial screen has focus.
        boolean held = InputConstants.isKeyDown(
                mc.getWindow().getWindow(), OPEN_LOCKET_KEY.getKey().getValue());

        // The ternary's condition is the whole && expression. When Curios is loaded and unequipped
        // lockets are disallowed, only the Curios slot counts. Otherwise any necklace in the
        // inventory is enough.
        boolean hasLocket = ModList.get().isLoaded("curios") && !PetVaultServices.CONFIG.allowUnequippedLocket()
                ? CuriosCompat.hasLocketEquipped(mc.player)
                : mc.player.getInventory().hasAnyOf(Set.of(ModItems.PET_NECKLACE.get()));

        if (shouldOpenRadialMenu(held, hasLocket, mc.screen == null)) {
            mc.setScreen(new RadialMenuScreen());
        } else if ((!held || !hasLocket) && mc.screen instanceof RadialMenuScreen) {
            mc.setScreen(null);
        }
    }

    /**
     * Example: held and hasLocket are both true but chat is open, so noScreenOpen is false and the
     * result is false. The menu never replaces another screen.
     */
    static boolean shouldOpenRadialMenu(boolean held, boolean hasLocket, boolean noScreenOpen) {
        return held && hasLocket && noScreenOpen;
    }
}
