/*
 * Wires the mod's client-only content into NeoForge's client registration events on the mod bus: a
 * block-entity renderer for the station, particle providers, an item tint, a render layer and
 * client init, menu screens, entity render layers and key mappings. Each handler is static and
 * runs once during startup when NeoForge fires its event. Most just forward to the mod's client
 * classes or to internal callback registries. registerConfigScreen is the exception: it is not an
 * event handler, and a caller must pass it the mod container.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.client.ClientConfigScreen;
import de.brarirex.tameeverymob.client.ContentParticleClient;
import de.brarirex.tameeverymob.client.MountedMobAbilityClient;
import de.brarirex.tameeverymob.client.ServerConfigScreen;
import de.brarirex.tameeverymob.client.StationBlockRenderer;
import de.brarirex.tameeverymob.client.StationScreen;
import de.brarirex.tameeverymob.client.TameEveryMobClient;
import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.internal.fabricapi.client.keybinding.v1.KeyBindingHelper;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.item.SunShieldColor;
import de.brarirex.tameeverymob.screen.MobControlScreen;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Dist.CLIENT keeps these handlers off dedicated servers, and the MOD bus is where NeoForge fires
 * its registration events.
 */
@EventBusSubscriber(modid = "tameeverymob", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ForgeClientBootstrap {
    private ForgeClientBootstrap() {
    }

    @SubscribeEvent
    public static void registerStationRenderer(net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers event) {
        // The station block entity is drawn by a new StationBlockRenderer built from the renderer
        // context NeoForge supplies.
        event.registerBlockEntityRenderer(FeatureRegistries.STATION_ENTITY, StationBlockRenderer::new);
    }

    @SubscribeEvent
    public static void registerContentParticles(RegisterParticleProvidersEvent event) {
        ContentParticleClient.register(event);
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Only tint layer 0 takes the upgrade's stored colour. Any other layer gets opaque white
        // 0xFFFFFFFF, which leaves its texture unchanged.
        event.register(
                (stack, tintIndex) -> tintIndex == 0 ? SunShieldColor.getColor(stack).getTextureDiffuseColor() : 0xFFFFFFFF,
                ModItems.SUN_SHIELD_UPGRADE
        );
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Client setup may run off the main thread, so enqueueWork defers the render-layer change
        // and client initialisation to the main thread.
        event.enqueueWork(() -> {
            // The cutout type makes fully transparent pixels of the station block's texture
            // see-through instead of drawing them solid.
            ItemBlockRenderTypes.setRenderLayer(FeatureRegistries.STATION, RenderType.cutout());
            new TameEveryMobClient().onInitializeClient();
        });
    }

    /**
     * Registers a factory so the mod's config button opens ClientConfigScreen on top of the screen
     * it was pressed from. The container passed to the factory is ignored.
     */
    public static void registerConfigScreen(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) (ignoredContainer, parent) -> new ClientConfigScreen(parent));
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type is bound to the screen constructor that builds its client view when the
        // server opens that menu.
        event.register(ModScreenHandlers.MOB_CONTROL, MobControlScreen::new);
        event.register(FeatureRegistries.STATION_SCREEN, StationScreen::new);
        event.register(FeatureRegistries.SERVER_CONFIG, ServerConfigScreen::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Hands the event to every registered layer callback, letting them attach extra render
        // layers to entity renderers.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.dispatch(event);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // This runs before the pending list is read, so any binding it queues through
        // KeyBindingHelper is included. Calling it afterwards would leave that binding
        // unregistered.
        MountedMobAbilityClient.registerKeyBinding();
        KeyBindingHelper.pendingBindings().forEach(event::register);
    }
}
