// Stand-in for Minecraft's StreamMemberEncoder (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

/** Writes a value through the value's own method (value first, then the buffer). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
