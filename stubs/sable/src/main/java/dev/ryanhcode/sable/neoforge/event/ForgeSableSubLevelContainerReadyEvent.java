// Stand-in for Sable's ForgeSableSubLevelContainerReadyEvent, written for this project.
package dev.ryanhcode.sable.neoforge.event;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.neoforged.bus.api.Event;

/** Posted on the game bus when a level's sub-level container is ready. */
public class ForgeSableSubLevelContainerReadyEvent extends Event {
    private final SubLevelContainer container;

    public ForgeSableSubLevelContainerReadyEvent(SubLevelContainer container) { this.container = container; }

    public SubLevelContainer getContainer() { return container; }
}
