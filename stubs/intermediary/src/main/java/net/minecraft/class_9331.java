// Stand-in for Minecraft's DataComponentType (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The key of one kind of data component; each type is its own key. */
public final class class_9331<T> {
    class_9331() { }
}
