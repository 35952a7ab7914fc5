// Stand-in for Minecraft's Screen (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen: its widgets, laid out by {@link #init()} each time it is shown, take the clicks made on it. */
public abstract class class_437 implements class_364 {
    protected final class_2561 title;
    protected class_310 client;
    public int width;
    public int height;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() { return title; }

    /** Shows the screen at the given GUI size: its old widgets go and {@link #init()} lays it out anew. */
    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    /** Adds the screen's widgets. */
    protected void init() { }

    /** children. */
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** addRenderableWidget. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** Hands the click to the first widget under it. */
    @Override
    public boolean mouseClicked(double x, double y, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.mouseClicked(x, y, button)) return true;
        }
        return false;
    }
}
