/*
 * Carries one shake source from server to clients as a custom payload: CODEC serializes it through
 * write and read, register() hands channel and codec to MobPlatform once, and type() answers with
 * the same lazily created channel, whose id is built from MobTypes.modid() on first use.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Clientbound "boss shake": a positioned shake source with its radius, magnitude,
 * frequency, hold and fade.
 */
public record ShakePayload(double x, double y, double z, float radius,
                           float magnitude, float frequency, int hold, int fade)
        implements CustomPacketPayload {

    private static CustomPacketPayload.Type<ShakePayload> type;

    private static boolean registered;

    public static synchronized CustomPacketPayload.Type<ShakePayload> channel() {
        if (type == null) {
            // Created once under the class lock, so every caller and every payload shares one
            // instance.
            type = new CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath(MobTypes.modid(), "boss_shake"));
        }
        return type;
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, ShakePayload> CODEC = CustomPacketPayload.codec(
            (payload, buf) -> payload.write(buf), buf -> read(buf));

    public static synchronized void register() {
        // Repeated calls return here, so registration happens at most once.
        if (registered) {
            return;
        }
        MobPlatform.registerClientbound(channel(), CODEC);
        registered = true;
    }

    private static ShakePayload read(RegistryFriendlyByteBuf buf) {
        // Reads in exactly the order write uses: three doubles, three floats, then two varints;
        // changing one side without the other shifts every later field.
        return new ShakePayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readVarInt(), buf.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(radius);
        buf.writeFloat(magnitude);
        buf.writeFloat(frequency);
        buf.writeVarInt(hold);
        buf.writeVarInt(fade);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return channel();
    }
}
