/*
 * Runs world render callbacks at the after-entities stage of NeoForge's level render event. Each
 * callback gets the event's pose stack and camera, the client's main buffer source and its tick
 * counter. The buffered output is drawn after the last callback returns.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class WorldRenderEvents {
    public record Context(PoseStack matrixStack, MultiBufferSource consumers, Camera camera, DeltaTracker tickCounter) {}

    public static final class Event {
        private final List<Consumer<Context>> callbacks = new ArrayList<>();
        public void register(Consumer<Context> c) { callbacks.add(c); }
        public void dispatch(RenderLevelStageEvent e) {
            // The level event fires for several stages; every stage except AFTER_ENTITIES returns
            // before any callback runs.
            if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
            Minecraft client = Minecraft.getInstance();
            // The client's shared buffer source is used rather than anything from the event, so
            // vertices from every callback end up in one batch.
            MultiBufferSource.BufferSource consumers = client.renderBuffers().bufferSource();
            Context context = new Context(
                e.getPoseStack(), consumers, e.getCamera(), client.getTimer());
            for (Consumer<Context> callback : callbacks) callback.accept(context);
            // Flush whatever the callbacks buffered
            consumers.endBatch();
        }
    }

    public static final Event AFTER_ENTITIES = new Event();
}
