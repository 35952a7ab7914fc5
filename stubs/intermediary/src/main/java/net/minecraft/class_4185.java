// Stand-in for Minecraft's Button (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** A button: a click runs its press action. */
public class class_4185 extends class_339 {
    private final OnPress onPress;

    public class_4185(int x, int y, int width, int height, class_2561 message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick(double mx, double my) {
        onPress.onPress(this);
    }

    /** What a button does when pressed. */
    public interface OnPress {
        void onPress(class_4185 button);
    }
}
