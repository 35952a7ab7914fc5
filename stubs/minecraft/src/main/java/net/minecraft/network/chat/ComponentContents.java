// Stand-in for Minecraft's ComponentContents (1.21.1, Mojang names), written for this project.
package net.minecraft.network.chat;

/** What a component says by itself (literal text, a translation, a key name), without its siblings. */
public interface ComponentContents {
    /** The plain text of these contents: translations resolved through Language, arguments filled in. */
    String resolve();
}
