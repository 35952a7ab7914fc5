// Stand-in for Waystones' message that sends a player their waystone groups, written for this project.
package net.blay09.mods.waystones.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record WaystoneGroupsMessage(List<ResourceLocation> groups) implements CustomPacketPayload {
    public static final Type<WaystoneGroupsMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("waystones", "waystone_groups"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WaystoneGroupsMessage> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> { buf.writeVarInt(m.groups.size()); m.groups.forEach(buf::writeResourceLocation); },
            buf -> {
                List<ResourceLocation> groups = new ArrayList<>();
                for (int i = buf.readVarInt(); i > 0; i--) groups.add(buf.readResourceLocation());
                return new WaystoneGroupsMessage(groups);
            });

    public static void handle(WaystoneGroupsMessage message, IPayloadContext context) {
        ClientWaystones.groups = List.copyOf(message.groups);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
