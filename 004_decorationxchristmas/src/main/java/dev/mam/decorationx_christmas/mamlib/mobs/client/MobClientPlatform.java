/*
 * Collects client registrations that spec code makes early and hands them to NeoForge when the
 * matching events fire. layer, renderer and onClientLevelTickEnd only append to static lists.
 * ModBus drains the layer and renderer lists during the renderer registration events, and GameBus
 * runs the tick hooks after every client level tick. Payload handlers skip the lists and go
 * straight to MobPlatform. An entry must be queued before its event fires to be registered there.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import dev.mam.decorationx_christmas.mamlib.mobs.MobPlatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Client side half of the MobPlatform seam: specs queue their model
 * layers, renderers and client tick hooks here, and the NeoForge buses
 * register them.
 */
public final class MobClientPlatform {

    /**
     * Pairs a layer location with the supplier that builds its definition when the event runs.
     */
    private record Layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {}

    /**
     * Keeps the entity type as a supplier, so it is resolved only at registration time, after
     * entity types exist.
     */
    private record Renderer<T extends Entity>(
            Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {}

    /**
     * Copy-on-write lists, so the event loops iterate a snapshot even if another registration is
     * appended meanwhile.
     */
    private static final List<Layer> LAYERS = new CopyOnWriteArrayList<>();
    private static final List<Renderer<?>> RENDERERS = new CopyOnWriteArrayList<>();
    private static final List<Runnable> LEVEL_TICK = new CopyOnWriteArrayList<>();

    private MobClientPlatform() {}

    /** Queues a model layer definition. */
    public static void layer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
        LAYERS.add(new Layer(layer, definition));
    }

    /** Queues an entity renderer registration. */
    public static <T extends Entity> void renderer(
            Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {
        RENDERERS.add(new Renderer<>(type, provider));
    }

    /** Registers a client side payload handler through MobPlatform.clientHandler. */
    public static <T extends CustomPacketPayload> void onClientbound(
            Supplier<CustomPacketPayload.Type<T>> type,
            BiConsumer<T, LocalPlayer> handler) {
        // Unlike renderer types, the payload type supplier is resolved immediately. The generic
        // player is cast to LocalPlayer for the handler.
        MobPlatform.clientHandler(type.get(), (payload, player) -> handler.accept(payload, (LocalPlayer) player));
    }

    /** Queues work run at the end of every client level tick. */
    public static void onClientLevelTickEnd(Runnable hook) {
        LEVEL_TICK.add(hook);
    }

    @EventBusSubscriber(modid = "decorationx_christmas", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBus {

        private ModBus() {}

        /** Registers every queued layer definition, at the lowest priority. */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // LOWEST priority runs this after the other listeners of the event.
            for (var l : LAYERS) event.registerLayerDefinition(l.layer(), l.definition());
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Goes through a generic helper so the wildcard entry is captured as one T, and its
            // type and provider match for registerEntityRenderer.
            for (var r : RENDERERS) register(event, r);
        }

        private static <T extends Entity> void register(
                EntityRenderersEvent.RegisterRenderers event, Renderer<T> r) {
            // The type supplier is resolved only here, inside the registration event.
            event.registerEntityRenderer(r.type().get(), r.provider());
        }
    }

    @EventBusSubscriber(modid = "decorationx_christmas", value = Dist.CLIENT)
    public static final class GameBus {

        private GameBus() {}

        @SubscribeEvent
        public static void levelTick(LevelTickEvent.Post event) {
            // Level tick events also fire for server levels, so only client-side levels run the
            // hooks. Each hook runs once per client level tick, in the order it was queued.
            if (!event.getLevel().isClientSide()) return;
            for (Runnable hook : LEVEL_TICK) hook.run();
        }
    }
}
