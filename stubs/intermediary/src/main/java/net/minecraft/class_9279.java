// Stand-in for Minecraft's CustomData (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The custom_data component: a tag, kept as a copy so it can't change under the stack. */
public final class class_9279 {
    private final class_2487 tag;

    public class_9279(class_2487 tag) {
        this.tag = tag.copy();
    }

    /** copyTag. */
    public class_2487 method_57461() {
        return tag.copy();
    }
}
