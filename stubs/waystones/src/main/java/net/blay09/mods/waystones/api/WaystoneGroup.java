// Stand-in for Waystones' WaystoneGroup, written for this project.
package net.blay09.mods.waystones.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface WaystoneGroup {
    ResourceLocation identifier();

    Component name();
}
