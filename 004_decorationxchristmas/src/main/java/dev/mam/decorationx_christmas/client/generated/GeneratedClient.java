/*
 * Client-only mod entry point: NeoForge builds it with the mod event bus, and it subscribes three
 * listeners. Renderer registration binds the seat entity to SeatRenderer. Layer-definition
 * registration runs the hand-written, mob and camera-shake client init in that order. Client setup
 * queues PortItemModels.init.
 */
package dev.mam.decorationx_christmas.client.generated;

import dev.mam.decorationx_christmas.client.mobs.generated.ModMobsClient;
import dev.mam.decorationx_christmas.entity.generated.EntityRegistry;
import dev.mam.decorationx_christmas.mamlib.mobs.client.CameraShakeClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Mod(value = "decorationx_christmas", dist = Dist.CLIENT)
public final class GeneratedClient {

    public GeneratedClient(IEventBus modBus) {
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, GeneratedClient::renderers);
        modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, GeneratedClient::clientInit);
        // enqueueWork defers the call to the main thread, since setup events may be delivered off
        // it.
        modBus.addListener(FMLClientSetupEvent.class, e -> e.enqueueWork(PortItemModels::init));
    }

    private static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(EntityRegistry.SEAT, SeatRenderer::new);
    }

    /**
     * The hand-written init runs first, before ModMobsClient and CameraShakeClient.
     */
    private static void clientInit(EntityRenderersEvent.RegisterLayerDefinitions e) {
        CustomClientInit.init();
        ModMobsClient.init();
        CameraShakeClient.init();
    }

}
