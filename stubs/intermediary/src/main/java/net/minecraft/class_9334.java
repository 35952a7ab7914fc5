// Stand-in for Minecraft's DataComponents (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The vanilla data component types. */
public final class class_9334 {
    private class_9334() { }

    /** CUSTOM_DATA (minecraft:custom_data): a free-form tag. */
    public static final class_9331<class_9279> field_49628 = new class_9331<>();
}
