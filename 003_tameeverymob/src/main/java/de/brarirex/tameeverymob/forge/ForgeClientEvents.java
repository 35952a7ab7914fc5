/*
 * Forwards client events from NeoForge's game bus to the mod's client code and internal callback
 * registries. It covers tick end, world rendering, item tooltips, the attack key while riding
 * and HUD drawing. The handlers keep no state of their own.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.client.MountedMobAbilityClient;
import de.brarirex.tameeverymob.client.PocketCollectionBeamClient;
import de.brarirex.tameeverymob.client.PocketTooltipClient;
import de.brarirex.tameeverymob.client.UpgradeTooltipClient;
import de.brarirex.tameeverymob.internal.fabricapi.client.event.lifecycle.v1.ClientTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.HudRenderCallback;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.WorldRenderEvents;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * No bus is named here, so the handlers are registered on the game event bus rather than the mod
 * bus.
 */
@EventBusSubscriber(modid = "tameeverymob", value = Dist.CLIENT)
public final class ForgeClientEvents {
    private ForgeClientEvents() {
    }

    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        // The Post event fires after the client has ticked, matching the end-of-tick callback it
        // feeds.
        ClientTickEvents.END_CLIENT_TICK.dispatch(Minecraft.getInstance());
    }

    @SubscribeEvent
    public static void renderLevel(RenderLevelStageEvent event) {
        PocketCollectionBeamClient.renderForge(event);
        WorldRenderEvents.AFTER_ENTITIES.dispatch(event);
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // Pocket lines are appended before upgrade lines, which fixes their order in the tooltip.
        PocketTooltipClient.append(event.getItemStack(), event.getToolTip());
        UpgradeTooltipClient.append(event.getItemStack(), event.getToolTip());
    }

    @SubscribeEvent
    public static void attackKey(InputEvent.InteractionKeyMappingTriggered event) {
        // While riding a pet, an attack click sends the pet at the aimed target instead of swinging.
        if (event.isAttack() && MountedMobAbilityClient.attackCrosshairTarget(Minecraft.getInstance())) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        // Post runs after the vanilla GUI has been drawn, so callbacks draw over it using the
        // current frame timer.
        HudRenderCallback.EVENT.dispatch(event.getGuiGraphics(), Minecraft.getInstance().getTimer());
    }
}
