// Stand-in for NeoForge's PacketDistributor (21.1), written for this project.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads between the local client and the integrated server, in-process: each payload is
 * encoded with its registered codec into a buffer, decoded again, and handed to the handler of the
 * receiving side on the calling thread.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** Sends payloads from the local client to the server, as the local client's player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        MinecraftServer server = mc.getSingleplayerServer();
        if (server == null) return;
        ServerPlayer sender = server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sender == null) return;
        deliver(payload, server, sender, true);
        for (CustomPacketPayload p : payloads) deliver(p, server, sender, true);
    }

    /** Sends payloads to one player; they arrive only if that player is the local client's player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player instanceof FakePlayer) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        MinecraftServer server = mc.getSingleplayerServer();
        if (server == null || server.getPlayerList().getPlayer(player.getUUID()) != player) return;
        deliver(payload, server, mc.player, false);
        for (CustomPacketPayload p : payloads) deliver(p, server, mc.player, false);
    }

    /** Sends payloads to every player in the entity's level (all of them track it here), the entity itself included. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, MinecraftServer server,
                                                                Player receiver, boolean toServer) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        IPayloadHandler<T> handler = toServer ? reg.serverHandler() : reg.clientHandler();
        if (handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent "
                    + (toServer ? "to the server" : "to the client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        reg.codec().encode(buf, (T) payload);
        T received = reg.codec().decode(buf);
        handler.handle(received, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
