// Stand-in for Waystones' BuildWaystoneSelectionMenuEvent, written for this project.
package net.blay09.mods.waystones.api.event;

import java.util.List;

import net.blay09.mods.balm.api.event.BalmEvent;
import net.blay09.mods.waystones.api.MutablePersonalizedWaystone;
import net.minecraft.world.entity.player.Player;

/** Posted while a player's selection menu is built; listeners may change its entries. */
public class BuildWaystoneSelectionMenuEvent extends BalmEvent {
    private final Player player;
    private final List<MutablePersonalizedWaystone> waystones;

    public BuildWaystoneSelectionMenuEvent(Player player, List<MutablePersonalizedWaystone> waystones) {
        this.player = player;
        this.waystones = waystones;
    }

    public Player getPlayer() { return player; }

    public List<MutablePersonalizedWaystone> getWaystones() { return waystones; }
}
