// Stand-in for Minecraft's GuiEventListener (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** Something on a screen that takes input. */
public interface class_364 {
    /** A mouse click at (x, y) in GUI coordinates, button 0 being the left one; true when this took it. */
    default boolean mouseClicked(double x, double y, int button) {
        return false;
    }
}
