// Stand-in for Balm's event base class, written for this project.
package net.blay09.mods.balm.api.event;

public abstract class BalmEvent {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
