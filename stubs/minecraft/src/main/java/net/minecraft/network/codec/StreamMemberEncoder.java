// Stand-in for Minecraft's StreamMemberEncoder (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

/** Writes a value into a buffer, called on the value. */
@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
    void encode(V value, B buffer);
}
