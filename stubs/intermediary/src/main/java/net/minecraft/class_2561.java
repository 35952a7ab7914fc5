// Stand-in for Minecraft's Component (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** A piece of text: here always a translation key, shown through the en_us language files. */
public interface class_2561 {
    /** translatable. */
    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    /** The text as shown: the key's en_us translation, or the key itself when it has none. */
    String getString();
}
