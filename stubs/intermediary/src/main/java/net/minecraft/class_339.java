// Stand-in for Minecraft's AbstractWidget (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** A widget with a place, a size and a message, clicked with the left button inside its bounds. */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX. */
    public int method_46426() { return x; }

    /** getY. */
    public int method_46427() { return y; }

    /** getWidth. */
    public int method_25368() { return width; }

    /** getHeight. */
    public int method_25364() { return height; }

    /** getMessage. */
    public class_2561 method_25369() { return message; }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || mx < x || my < y || mx >= x + width || my >= y + height) return false;
        onClick(mx, my);
        return true;
    }

    protected abstract void onClick(double mx, double my);
}
