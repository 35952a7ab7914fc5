/*
 * Carries a station's patrol route points to the client, with active and editing flags, as a
 * custom payload registered for server-to-client sending. The codec writes both flags, a var-int
 * count and then each position, and decode reads them back in that same order.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.TameEveryMobMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StationMarkerPayload(boolean active, boolean editing, List<BlockPos> points)
        implements CustomPacketPayload {
    /**
     * Without an explicit editing flag, the route counts as being edited exactly when it is
     * active.
     */
    public StationMarkerPayload(boolean active, List<BlockPos> points) { this(active, active, points); }
    public static final Type<StationMarkerPayload> ID = new Type<>(TameEveryMobMod.id("station_markers"));
    public static final StreamCodec<RegistryFriendlyByteBuf, StationMarkerPayload> CODEC = new StreamCodec<>() {
        @Override
        public StationMarkerPayload decode(RegistryFriendlyByteBuf b) {
            boolean active = b.readBoolean(), editing = b.readBoolean();
            int count = b.readVarInt();
            // Rejecting counts outside 0 to 8 before the loop caps how many positions one packet
            // can make the receiver read. The decoded list is an immutable copy.
            if (count < 0 || count > 8) throw new IllegalArgumentException("Invalid route length");
            var points = new ArrayList<BlockPos>();
            for (int i = 0; i < count; i++) points.add(b.readBlockPos());
            return new StationMarkerPayload(active, editing, List.copyOf(points));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, StationMarkerPayload p) {
            b.writeBoolean(p.active);
            b.writeBoolean(p.editing);
            b.writeVarInt(p.points.size());
            p.points.forEach(b::writeBlockPos);
        }
    };
    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
