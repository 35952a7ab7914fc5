/*
 * Sets up the mod's client side at start-up: the key binding, renderers and HUD layers, receivers
 * for server payloads, and a per-tick update loop. Each receiver passes its work to
 * client().execute, so the payload is handled on the client thread rather than in the networking
 * callback. One end-of-tick callback then advances the glow, upgrade visual, beam, marker and
 * ability state, in a fixed order.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.config.ClientConfigOpenPayload;
import de.brarirex.tameeverymob.feature.StationBeamPayload;
import de.brarirex.tameeverymob.feature.StationMarkerPayload;
import de.brarirex.tameeverymob.internal.fabricapi.client.event.lifecycle.v1.ClientTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.HudRenderCallback;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import de.brarirex.tameeverymob.internal.fabricentrypoint.ClientModInitializer;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.network.PocketCollectionBeamPayload;

public class TameEveryMobClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MountedMobAbilityClient.registerKeyBinding();
        PocketCollectionBeamClient.register();
        StationBeamClient.register();
        StationMarkerClient.register();
        // These receivers feed the same marker and beam classes registered just above, whose tick
        // methods run in the loop at the end.
        ClientPlayNetworking.registerGlobalReceiver(StationMarkerPayload.ID, (payload, context) -> context.client().execute(() -> StationMarkerClient.accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(StationBeamPayload.ID, (payload, context) -> context.client().execute(() -> StationBeamClient.accept(payload)));
        HudRenderCallback.EVENT.register(PocketSelectionHud::render);
        HudRenderCallback.EVENT.register(AbilityHud::render);
        SunShieldUpgradeItemRenderer.register();
        // Both feature renderers are added to every living entity renderer, because the callbacks
        // never check entityType.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) ->
                registrationHelper.register(new PetUpgradeCharmFeatureRenderer<>(entityRenderer)));
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) ->
                registrationHelper.register(new PetBehaviorIconFeatureRenderer<>(entityRenderer)));
        ClientPlayNetworking.registerGlobalReceiver(ClientConfigOpenPayload.ID,
                (payload, context) -> context.client().execute(() -> context.client().setScreen(new ClientConfigScreen(null))));
        ClientPlayNetworking.registerGlobalReceiver(OwnedMobsGlowPayload.ID, (payload, context) -> context.client().execute(() -> OwnedMobsGlowClient.activate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PetUpgradeVisualPayload.ID, (payload, context) -> context.client().execute(() -> PetUpgradeVisualClient.accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PocketCollectionBeamPayload.ID, (payload, context) -> context.client().execute(() -> PocketCollectionBeamClient.accept(payload)));
        // All six per-tick updates share this one callback and run after each client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            OwnedMobsGlowClient.tick(client);
            PetUpgradeVisualClient.tick(client);
            PocketCollectionBeamClient.tick(client);
            StationBeamClient.tick(client);
            StationMarkerClient.tick(client);
            MountedMobAbilityClient.tick(client);
        });
    }
}
