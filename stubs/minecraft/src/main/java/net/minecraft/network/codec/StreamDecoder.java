// Stand-in for Minecraft's StreamDecoder (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
