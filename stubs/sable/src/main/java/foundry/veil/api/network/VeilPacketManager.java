// Stand-in for Veil's VeilPacketManager, written for this project.
package foundry.veil.api.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class VeilPacketManager {
    private VeilPacketManager() { }

    /** A sink that sends payloads to one player. */
    public static PacketSink player(ServerPlayer player) {
        return payload -> PacketDistributor.sendToPlayer(player, payload);
    }

    @FunctionalInterface
    public interface PacketSink {
        void sendPacket(CustomPacketPayload payload);
    }
}
