// Stand-in for Balm's EventPriority, written for this project.
package net.blay09.mods.balm.api.event;

/** Listeners run from Normal to Lowest. */
public enum EventPriority {
    Normal, Lowest
}
