// Stand-in for Minecraft's StreamMemberEncoder (1.21.1, Mojang names), written for this project.
package net.minecraft.network.codec;

/** An encoder written as a method of the value: value.write(buffer). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
