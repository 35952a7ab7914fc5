/*
 * Carries one config-menu action from client to server: the menu's sync id, an action code as read
 * by ServerConfigHandler.action, and a text argument such as a search term or a filter index.
 */
package de.brarirex.tameeverymob.config;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigActionPayload(int syncId, int action, String value) implements CustomPacketPayload {
    public static final Type<ConfigActionPayload> ID = new Type<>(TameEveryMobMod.id("server_config_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.cast(), ConfigActionPayload::syncId,
            ByteBufCodecs.VAR_INT.cast(), ConfigActionPayload::action,
            ByteBufCodecs.stringUtf8(64).cast(), ConfigActionPayload::value,
            ConfigActionPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
