// Stand-in for Minecraft's Options (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

/** The client options the stand-in keeps: the key mappings shown in the controls list. */
public class Options {
    /** Key mappings registered for the controls list (mods add theirs through RegisterKeyMappingsEvent). */
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
