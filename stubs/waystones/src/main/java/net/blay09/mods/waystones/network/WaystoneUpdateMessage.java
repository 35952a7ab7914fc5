// Stand-in for Waystones' message that sends a changed waystone to players, written for this project.
package net.blay09.mods.waystones.network;

import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record WaystoneUpdateMessage(UUID id, ResourceLocation dimension, BlockPos pos, boolean isTransient) implements CustomPacketPayload {
    public static final Type<WaystoneUpdateMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("waystones", "waystone_update"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WaystoneUpdateMessage> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> { buf.writeUUID(m.id); buf.writeResourceLocation(m.dimension); BlockPos.STREAM_CODEC.encode(buf, m.pos); buf.writeBoolean(m.isTransient); },
            buf -> new WaystoneUpdateMessage(buf.readUUID(), buf.readResourceLocation(), BlockPos.STREAM_CODEC.decode(buf), buf.readBoolean()));

    public static WaystoneUpdateMessage of(Waystone waystone) {
        return new WaystoneUpdateMessage(waystone.getWaystoneUid(), waystone.getDimension().location(), waystone.getPos(), waystone.isTransient());
    }

    public static void handle(WaystoneUpdateMessage message, IPayloadContext context) {
        ClientWaystones.waystones.put(message.id, message);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
