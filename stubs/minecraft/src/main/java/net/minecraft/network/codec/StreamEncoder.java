// Stand-in for Minecraft's StreamEncoder (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
