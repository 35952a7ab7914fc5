// Stand-in for Waystones' CollectDefaultWaystoneGroupsEvent, written for this project.
package net.blay09.mods.waystones.api.event;

import java.util.ArrayList;
import java.util.List;

import net.blay09.mods.balm.api.event.BalmEvent;
import net.blay09.mods.waystones.api.WaystoneGroup;

/** Posted when a player's groups are first set up; listeners add the groups every player starts with. */
public class CollectDefaultWaystoneGroupsEvent extends BalmEvent {
    private final List<WaystoneGroup> groups = new ArrayList<>();

    public void addGroup(WaystoneGroup group) { groups.add(group); }

    public List<WaystoneGroup> getGroups() { return groups; }
}
