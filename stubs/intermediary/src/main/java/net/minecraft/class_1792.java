// Stand-in for Minecraft's Item (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** An item type; its id is the key it is registered under in {@link class_7923#field_41178}. */
public class class_1792 {
    public class_1792() { }
}
