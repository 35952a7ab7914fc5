// Stand-in for Minecraft's CustomPacketPayload (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod's own message, identified by its Type. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** A codec from a payload's own write method (value, buffer) and a reader. */
    static <B extends io.netty.buffer.ByteBuf, T extends CustomPacketPayload> net.minecraft.network.codec.StreamCodec<B, T> codec(
            net.minecraft.network.codec.StreamMemberEncoder<B, T> encoder, net.minecraft.network.codec.StreamDecoder<B, T> decoder) {
        return net.minecraft.network.codec.StreamCodec.ofMember(encoder, decoder);
    }

    /** The id of a payload kind. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
