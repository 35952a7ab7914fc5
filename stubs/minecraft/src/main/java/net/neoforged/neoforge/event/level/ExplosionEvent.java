// Stand-in for NeoForge's ExplosionEvent (21.1), written for this project.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted for an explosion; Start comes before anything is affected and cancelling it stops the explosion. */
public abstract class ExplosionEvent extends Event {
    private final Explosion explosion;

    protected ExplosionEvent(Level level, Explosion explosion) {
        this.explosion = explosion;
    }

    public Explosion getExplosion() { return explosion; }

    public static class Start extends ExplosionEvent implements ICancellableEvent {
        public Start(Level level, Explosion explosion) { super(level, explosion); }
    }
}
