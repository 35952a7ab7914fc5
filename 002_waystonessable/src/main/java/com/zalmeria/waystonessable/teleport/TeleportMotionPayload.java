/*
 * Carries a teleported entity's arrival point from server to client, either as a plain world
 * position or tied to a sub-level id with a local anchor. The server builds it from the entity's
 * current state, and the codec writes and reads the fields in one fixed order. The client handler
 * checks dimension, network id and UUID before passing the arrival on. For entities this client
 * does not control, it also places them at the sent position.
 */
package com.zalmeria.waystonessable.teleport;

import com.zalmeria.waystonessable.WaystonesSable;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/** Server→client: tells the client where a teleported entity arrived, optionally anchored to a Sable sub-level. */
public record TeleportMotionPayload(ResourceLocation dimension, int entityId, UUID entityUuid, Vec3 worldPosition, @Nullable UUID subLevelId, Vec3 localAnchor)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TeleportMotionPayload> TYPE = new CustomPacketPayload.Type<>(WaystonesSable.asResource("teleport_motion"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportMotionPayload> STREAM_CODEC = StreamCodec.ofMember(TeleportMotionPayload::write, TeleportMotionPayload::read);

    public static TeleportMotionPayload forEntity(Entity entity, @Nullable UUID subLevelId, Vec3 localAnchor) {
        return new TeleportMotionPayload(entity.level().dimension().location(), entity.getId(), entity.getUUID(),
                entity.position(), subLevelId, localAnchor);
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeResourceLocation(this.dimension);
        buf.writeVarInt(this.entityId);
        buf.writeUUID(this.entityUuid);
        buf.writeVec3(this.worldPosition);
        // The anchor is written only when a sub-level id is present, so read() gives Vec3.ZERO
        // otherwise and any anchor sent without a sub-level is dropped.
        boolean hasSubLevel = this.subLevelId != null;
        buf.writeBoolean(hasSubLevel);
        if (hasSubLevel) {
            buf.writeUUID(this.subLevelId);
            buf.writeVec3(this.localAnchor);
        }
    }

    private static TeleportMotionPayload read(RegistryFriendlyByteBuf buf) {
        ResourceLocation dimension = buf.readResourceLocation();
        int id = buf.readVarInt();
        UUID uuid = buf.readUUID();
        Vec3 pos = buf.readVec3();
        boolean hasSubLevel = buf.readBoolean();
        // Java evaluates arguments left to right, so the UUID is read before the Vec3, matching
        // the order in write().
        return new TeleportMotionPayload(dimension, id, uuid, pos,
                hasSubLevel ? buf.readUUID() : null, hasSubLevel ? buf.readVec3() : Vec3.ZERO);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, (payload, ctx) -> TeleportMotionPayload.handle(payload, ctx));
    }

    static void handle(TeleportMotionPayload payload, IPayloadContext ctx) {
        Level level = ctx.player().level();
        // A packet can land after the client has changed dimension, so it is ignored unless the
        // dimensions match.
        if (!level.dimension().location().equals(payload.dimension())) {
            return;
        }
        Entity entity = level.getEntity(payload.entityId());
        // Network ids can be reused by another entity, so the UUID must also match before anything
        // is moved.
        if (entity == null || !entity.getUUID().equals(payload.entityUuid())) {
            return;
        }

        // Let the client-side teleport motion handling know the entity arrived.
        TeleportMotion.arrive(entity, payload.subLevelId(), payload.localAnchor());

        // Entities not controlled by this client are snapped to the arrival position.
        if (!entity.isControlledByLocalInstance()) {
            entity.moveTo(payload.worldPosition());
            // Also sets the interpolation target to the same arrival point, keeping the current
            // yaw and pitch.
            entity.lerpTo(payload.worldPosition().x, payload.worldPosition().y, payload.worldPosition().z, entity.getYRot(), entity.getXRot(), 0);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @Nullable
    public UUID subLevelId() {
        return subLevelId;
    }
}
