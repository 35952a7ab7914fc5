// Stand-in for NeoForge's IConfigScreenFactory (21.1), written for this project.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** A mod's extension point that makes its configuration screen; the mod list opens it. */
@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
