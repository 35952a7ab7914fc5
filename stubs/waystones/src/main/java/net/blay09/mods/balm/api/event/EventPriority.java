// Stand-in for Balm's EventPriority, written for this project.
package net.blay09.mods.balm.api.event;

/** Listeners run from Highest to Lowest. */
public enum EventPriority {
    Highest, High, Normal, Low, Lowest
}
