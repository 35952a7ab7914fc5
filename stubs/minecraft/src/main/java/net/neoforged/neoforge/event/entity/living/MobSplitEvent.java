// Stand-in for NeoForge's MobSplitEvent (21.1), written for this project.
package net.neoforged.neoforge.event.entity.living;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a mob (a slime) splits into children, before they are added; listeners may change the list or cancel. */
public class MobSplitEvent extends Event implements ICancellableEvent {
    private final Mob parent;
    private final List<Mob> children;

    public MobSplitEvent(Mob parent, List<Mob> children) {
        this.parent = parent;
        this.children = new ArrayList<>(children);
    }

    public Mob getParent() { return parent; }

    public List<Mob> getChildren() { return children; }
}
