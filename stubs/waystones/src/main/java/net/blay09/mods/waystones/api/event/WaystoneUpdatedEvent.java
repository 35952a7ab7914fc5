// Stand-in for Waystones' WaystoneUpdatedEvent, written for this project.
package net.blay09.mods.waystones.api.event;

import net.blay09.mods.balm.api.event.BalmEvent;
import net.blay09.mods.waystones.api.Waystone;

public class WaystoneUpdatedEvent extends BalmEvent {
    private final Waystone waystone;

    public WaystoneUpdatedEvent(Waystone waystone) { this.waystone = waystone; }

    public Waystone getWaystone() { return waystone; }
}
