/*
 * Client-bound packet telling a client to drop the sublevel occupying one plot. It carries the
 * dimension id, the packed plot coordinate and the sublevel's uuid, written and read in that
 * order. The handler changes nothing when the client is in another dimension, the level has no
 * sublevel container, or the plot no longer holds a sublevel with that uuid.
 */
package com.zalmeria.waystonessable.teleport;

import com.zalmeria.waystonessable.WaystonesSable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SubLevelRemovalPayload(ResourceLocation dimension, long plotCoordinate, UUID subLevelId)
        implements CustomPacketPayload {
    public static final Type<SubLevelRemovalPayload> TYPE = new Type<>(WaystonesSable.asResource("sublevel_removal"));
    /**
     * read must take fields in exactly the order write puts them, or the uuid and coordinate would
     * be misread.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SubLevelRemovalPayload> STREAM_CODEC =
            StreamCodec.ofMember(SubLevelRemovalPayload::write, SubLevelRemovalPayload::read);

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeResourceLocation(dimension);
        buffer.writeLong(plotCoordinate);
        buffer.writeUUID(subLevelId);
    }

    private static SubLevelRemovalPayload read(RegistryFriendlyByteBuf buffer) {
        return new SubLevelRemovalPayload(
                buffer.readResourceLocation(), buffer.readLong(), buffer.readUUID());
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // playToClient registers this payload only for the server-to-client direction, under
        // protocol version "1".
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, SubLevelRemovalPayload::handle);
    }

    static void handle(SubLevelRemovalPayload payload, IPayloadContext context) {
        // Uses the client player's current level, so a packet arriving after a dimension change is
        // dropped by the check below.
        var level = context.player().level();
        if (!level.dimension().location().equals(payload.dimension)) return;
        var container = SubLevelContainer.getContainer(level);
        if (container == null) return;
        // The plot coordinate is a packed chunk position: x sits in the low 32 bits and z in the
        // high 32 bits.
        var plotX = ChunkPos.getX(payload.plotCoordinate);
        var plotZ = ChunkPos.getZ(payload.plotCoordinate);
        var current = container.getSubLevel(plotX, plotZ);
        // Only remove the sublevel if the plot still holds the one the server removed
        if (current != null && current.getUniqueId().equals(payload.subLevelId)) {
            // The uuid check above keeps a late packet from deleting a newer sublevel that has
            // since taken the same plot.
            container.removeSubLevel(plotX, plotZ, SubLevelRemovalReason.REMOVED);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
