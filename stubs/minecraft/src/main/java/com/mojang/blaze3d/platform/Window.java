// Stand-in for Minecraft's Window (1.21.1, Mojang names), written for this project.
package com.mojang.blaze3d.platform;

/** A window that is never shown: a handle, a size in pixels and the GUI scale chosen from that size. */
public final class Window {
    private final long handle;
    private final int width;
    private final int height;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long getWindow() { return handle; }

    /** The largest scale that still leaves at least 320 x 240 GUI pixels (the automatic setting). */
    public int getGuiScale() {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) getGuiScale()); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) getGuiScale()); }
}
