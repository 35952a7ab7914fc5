// Stand-in for Sable's sub-level sync packet (plot, id and pose of one sub-level), written for this project.
package dev.ryanhcode.sable.network;

import java.util.UUID;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.util.SableNBTUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SubLevelSyncPayload(ResourceLocation dimension, int relX, int relZ, UUID id, CompoundTag pose) implements CustomPacketPayload {
    public static final Type<SubLevelSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("sable", "sublevel_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SubLevelSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeResourceLocation(p.dimension); buf.writeInt(p.relX); buf.writeInt(p.relZ); buf.writeUUID(p.id); buf.writeNbt(p.pose); },
            buf -> new SubLevelSyncPayload(buf.readResourceLocation(), buf.readInt(), buf.readInt(), buf.readUUID(), buf.readNbt()));

    public static void handle(SubLevelSyncPayload payload, IPayloadContext context) {
        var level = context.player().level();
        if (!level.dimension().location().equals(payload.dimension)) return;
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) container = new ClientSubLevelContainer(level, dev.ryanhcode.sable.Sable.ORIGIN, dev.ryanhcode.sable.Sable.LOG_PLOT_SIZE);
        if (container instanceof ClientSubLevelContainer client) client.accept(payload.relX, payload.relZ, payload.id, SableNBTUtils.readPose3d(payload.pose));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
