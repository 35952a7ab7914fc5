// Stand-in for FML's IModBusEvent (NeoForge 21.1), written for this project.
package net.neoforged.fml.event;

/** Marks an event that is posted on each mod's own event bus, not on the game bus. */
public interface IModBusEvent {
}
