/*
 * Carries the state a client needs to draw a pet's upgrades: the entity id, an equipment id
 * string, a last-stand cooldown, a mini-boss flag and type, and a pet state string. The codec
 * writes all six fields in component order and reads them back in the same order into the
 * constructor.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PetUpgradeVisualPayload(
    int entityId,
    String equipmentIds,
    int lastStandCooldown,
    boolean miniBossPet,
    String miniBossType,
    String petState
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PetUpgradeVisualPayload> ID = new CustomPacketPayload.Type<>(
        TameEveryMobMod.id("pet_upgrade_visual"));
    /**
     * The three strings use the default UTF-8 length limit and both ints are VarInts, so a
     * cooldown of 0 costs a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PetUpgradeVisualPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT.cast(), PetUpgradeVisualPayload::entityId,
        ByteBufCodecs.STRING_UTF8.cast(), PetUpgradeVisualPayload::equipmentIds,
        ByteBufCodecs.VAR_INT.cast(), PetUpgradeVisualPayload::lastStandCooldown,
        ByteBufCodecs.BOOL.cast(), PetUpgradeVisualPayload::miniBossPet,
        ByteBufCodecs.STRING_UTF8.cast(), PetUpgradeVisualPayload::miniBossType,
        ByteBufCodecs.STRING_UTF8.cast(), PetUpgradeVisualPayload::petState,
        PetUpgradeVisualPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
