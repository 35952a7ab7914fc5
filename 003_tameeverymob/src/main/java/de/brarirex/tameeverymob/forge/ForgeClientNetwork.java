/*
 * Passes received payloads to the client-side handlers registered in ClientPlayNetworking,
 * together with the current client instance. One overload takes a raw id and buffer; the other
 * takes an already decoded typed payload.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Limited to the client because it reaches Minecraft.getInstance(), which exists only on a client.
 */
@OnlyIn(Dist.CLIENT)
public final class ForgeClientNetwork {
    private ForgeClientNetwork() {
    }

    public static void dispatch(ResourceLocation id, FriendlyByteBuf payload) {
        Minecraft client = Minecraft.getInstance();
        ClientPlayNetworking.dispatch(id, client, payload);
    }

    public static void dispatch(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        ClientPlayNetworking.dispatch(payload, client);
    }
}
