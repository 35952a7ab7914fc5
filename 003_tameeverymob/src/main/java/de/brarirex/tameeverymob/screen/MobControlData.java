/*
 * The opening data of the mob control menu: the controlled entity's id and the menu mode, written
 * as two var-ints in that order (the order ExtendedScreenHandlerFactory writes them).
 */
package de.brarirex.tameeverymob.screen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record MobControlData(int entityId, int menuMode) {
    public static final StreamCodec<RegistryFriendlyByteBuf, MobControlData> PACKET_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT.cast(), MobControlData::entityId,
        ByteBufCodecs.VAR_INT.cast(), MobControlData::menuMode,
        MobControlData::new);
}
