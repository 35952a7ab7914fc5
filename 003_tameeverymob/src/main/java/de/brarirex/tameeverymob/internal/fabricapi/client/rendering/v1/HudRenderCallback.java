/*
 * Holds HUD render callbacks in one shared event and calls each in registration order with the
 * same graphics context and tick counter.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    final class Event {
        /**
         * The list is copy-on-write, so registering during dispatch is allowed; the running loop
         * iterates its snapshot and skips the newcomer.
         */
        private final List<HudRenderCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(HudRenderCallback callback) { callbacks.add(callback); }
        public void dispatch(GuiGraphics context, DeltaTracker tickCounter) {
            for (HudRenderCallback callback : callbacks) callback.onHudRender(context, tickCounter);
        }
    }
    Event EVENT = new Event();
    void onHudRender(GuiGraphics context, DeltaTracker tickCounter);
}
