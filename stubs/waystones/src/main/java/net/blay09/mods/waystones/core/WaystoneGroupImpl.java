// Stand-in for Waystones' WaystoneGroupImpl, written for this project.
package net.blay09.mods.waystones.core;

import net.blay09.mods.waystones.api.WaystoneGroup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A group of waystones in the selection menu: id, name, icon, colour, and how it shows. */
public record WaystoneGroupImpl(ResourceLocation identifier, Component name, ResourceLocation icon, int color,
                                boolean visible, boolean collapsed, int sortIndex) implements WaystoneGroup {
}
