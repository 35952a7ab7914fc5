/*
 * Registers every custom packet type with NeoForge and routes received payloads to the mod's
 * internal networking handlers. register attaches a listener to the mod bus. When NeoForge fires
 * the registration event, serverbound payloads go to ServerPlayNetworking with the sending player,
 * and clientbound ones go to ForgeClientNetwork. A static flag records that registration has run,
 * and canSend reports it. The send methods wrap PacketDistributor for each direction.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.config.ClientConfigOpenPayload;
import de.brarirex.tameeverymob.config.ConfigActionPayload;
import de.brarirex.tameeverymob.feature.StationBeamPayload;
import de.brarirex.tameeverymob.feature.StationMarkerPayload;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetRenamePayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.network.PocketCollectionBeamPayload;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ForgeNetwork {
    /**
     * Written only by registerPayloads and read by canSend; it stays false until NeoForge has
     * fired the registration event.
     */
    private static boolean registered;

    private ForgeNetwork() {
    }

    /**
     * Must be called with the mod event bus before payload registration happens. Otherwise no
     * payload type is registered and canSend keeps returning false.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(ForgeNetwork::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload here shares network version "1", and both sides must register the same
        // version string for these payloads to be negotiated.
        PayloadRegistrar registrar = event.registrar("1");
        // Serverbound handlers cast the context player to ServerPlayer because these payloads are
        // received on the server. Each handler forwards the payload through dispatchServer.
        registrar.playToServer(
                MountedMobAbilityPayload.ID,
                MountedMobAbilityPayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        registrar.playToServer(
                MountedMobSpecialAbilityPayload.ID,
                MountedMobSpecialAbilityPayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        registrar.playToServer(
                MountedMobControlPayload.ID,
                MountedMobControlPayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        registrar.playToServer(
                PocketSelectionPayload.ID,
                PocketSelectionPayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        // Clientbound handlers ignore the context and leave it to ForgeClientNetwork to fetch the
        // client instance.
        registrar.playToClient(
                OwnedMobsGlowPayload.ID,
                OwnedMobsGlowPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        registrar.playToClient(
                PetUpgradeVisualPayload.ID,
                PetUpgradeVisualPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        registrar.playToClient(
                PocketCollectionBeamPayload.ID,
                PocketCollectionBeamPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        registrar.playToServer(
                ConfigActionPayload.ID,
                ConfigActionPayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        registrar.playToServer(
                PetRenamePayload.ID,
                PetRenamePayload.CODEC,
                (payload, context) -> dispatchServer(payload, (ServerPlayer) context.player())
        );
        registrar.playToClient(
                StationBeamPayload.ID,
                StationBeamPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        registrar.playToClient(
                ClientConfigOpenPayload.ID,
                ClientConfigOpenPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        registrar.playToClient(
                StationMarkerPayload.ID,
                StationMarkerPayload.CODEC,
                (payload, context) -> ForgeClientNetwork.dispatch(payload)
        );
        // Set only after every payload type above has been registered.
        registered = true;
    }

    /**
     * The id is never consulted. Once registration has run, every id counts as sendable; before
     * that, none does.
     */
    public static boolean canSend(ResourceLocation id) {
        return registered;
    }

    /**
     * Sends over the client's connection to the server. The payload's type must be one registered
     * above as serverbound.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Sends to this one player's connection only, for payload types registered above as
     * clientbound.
     */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    private static void dispatchServer(CustomPacketPayload payload, ServerPlayer player) {
        ServerPlayNetworking.dispatch(payload, player);
    }
}
