/*
 * Lets callbacks attach render layers to every living entity renderer when NeoForge's AddLayers
 * event is passed to dispatch. Player renderers are visited first, one per skin model, and then
 * every other registered entity type. For each renderer, every callback gets the entity type, the
 * renderer, a helper bound to that renderer and the renderer context.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    @FunctionalInterface
    interface RegistrationHelper {
        void register(RenderLayer<? extends LivingEntity, ?> feature);
    }

    final class Event {
        private final List<LivingEntityFeatureRendererRegistrationCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(LivingEntityFeatureRendererRegistrationCallback callback) { callbacks.add(callback); }
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void dispatch(EntityRenderersEvent.AddLayers event) {
            // Player renderers are keyed by skin model rather than by entity type
            for (PlayerSkin.Model skin : event.getSkins()) {
                LivingEntityRenderer<Player, ?> playerRenderer = event.getSkin(skin);
                if (playerRenderer == null) continue;
                // The helper adds the layer straight to this renderer through a raw cast, so the
                // layer's generic types are never checked against the renderer's.
                RegistrationHelper helper = feature -> playerRenderer.addLayer((RenderLayer) feature);
                for (LivingEntityFeatureRendererRegistrationCallback callback : callbacks) {
                    // A callback sees EntityType.PLAYER once per skin model, for example twice
                    // when the event reports two skin models, so it must tolerate repeats.
                    callback.registerRenderers(EntityType.PLAYER, playerRenderer, helper, event.getContext());
                }
            }
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                if (type == EntityType.PLAYER) continue;
                // The cast is unchecked and erased, so non-living types pass it; only the renderer
                // check on the next line filters them out.
                EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) (EntityType) type;
                // A missing renderer, or one that is not a LivingEntityRenderer, fails instanceof,
                // so that type is skipped without calling any callback.
                if (!(event.getRenderer((EntityType) type) instanceof LivingEntityRenderer renderer)) continue;
                RegistrationHelper helper = feature -> renderer.addLayer((RenderLayer) feature);
                for (LivingEntityFeatureRendererRegistrationCallback callback : callbacks) {
                    callback.registerRenderers(livingType, renderer, helper, event.getContext());
                }
            }
        }
    }

    Event EVENT = new Event();
    void registerRenderers(EntityType<? extends LivingEntity> type, LivingEntityRenderer<?, ?> renderer, RegistrationHelper helper, EntityRendererProvider.Context context);
}
