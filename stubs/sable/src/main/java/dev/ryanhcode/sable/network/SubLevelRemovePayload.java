// Stand-in for Sable's sub-level removal packet (by absolute plot), written for this project.
package dev.ryanhcode.sable.network;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SubLevelRemovePayload(ResourceLocation dimension, int plotX, int plotZ) implements CustomPacketPayload {
    public static final Type<SubLevelRemovePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("sable", "sublevel_remove"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SubLevelRemovePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeResourceLocation(p.dimension); buf.writeInt(p.plotX); buf.writeInt(p.plotZ); },
            buf -> new SubLevelRemovePayload(buf.readResourceLocation(), buf.readInt(), buf.readInt()));

    public static void handle(SubLevelRemovePayload payload, IPayloadContext context) {
        var level = context.player().level();
        if (!level.dimension().location().equals(payload.dimension)) return;
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container != null) {
            container.removeSubLevel(payload.plotX - container.getOrigin().x, payload.plotZ - container.getOrigin().y, SubLevelRemovalReason.REMOVED);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
