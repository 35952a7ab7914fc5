// Stand-in for Minecraft's Tooltip (1.21.1, Mojang names), written for this project.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text a widget shows while hovered; tooltips are not drawn here, so it keeps nothing. */
public final class Tooltip {
    private Tooltip() {}

    public static Tooltip create(Component message) {
        return new Tooltip();
    }
}
