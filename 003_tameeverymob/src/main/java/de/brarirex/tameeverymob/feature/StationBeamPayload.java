/*
 * Tells clients to draw a station beam from one point to another; returning marks a pet being
 * drawn back to the station rather than sent out. The codec writes both points as three doubles
 * each and then the flag, and decode reads them back in that order.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

public record StationBeamPayload(Vec3 from, Vec3 to, boolean returning) implements CustomPacketPayload {
    public static final Type<StationBeamPayload> ID = new Type<>(TameEveryMobMod.id("station_beam"));
    public static final StreamCodec<RegistryFriendlyByteBuf, StationBeamPayload> CODEC = new StreamCodec<>() {
        @Override
        public StationBeamPayload decode(RegistryFriendlyByteBuf b) {
            Vec3 from = new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
            Vec3 to = new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
            return new StationBeamPayload(from, to, b.readBoolean());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, StationBeamPayload p) {
            b.writeDouble(p.from.x); b.writeDouble(p.from.y); b.writeDouble(p.from.z);
            b.writeDouble(p.to.x); b.writeDouble(p.to.y); b.writeDouble(p.to.z);
            b.writeBoolean(p.returning);
        }
    };
    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
