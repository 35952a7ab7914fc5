// Stand-in for NeoForge's InputEvent (21.1), written for this project.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus for the player's input while no screen is open. */
public abstract class InputEvent extends Event {
    /**
     * Posted when the attack, use or pick-block key is clicked in the world, before the game acts on it.
     * Cancelling it stops the game's own action.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() { return button == 0; }

        /** The stand-in client swings no hand on a click, so there is no swing to stop. */
        public void setSwingHand(boolean swing) {}
    }
}
