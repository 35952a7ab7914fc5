// Stand-in for Sable's mixin that adds its own handling of player movement packets, written for this project.
package dev.ryanhcode.sable.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;

/**
 * Before the game handles a movement packet, Sable works out which sub-level the reported position stands
 * on and lets the player track it.
 */
@Mixin(value = ServerboundMovePlayerPacket.class, remap = false, priority = 800)
public abstract class ServerboundMovePlayerPacketMixin {
    @Inject(method = "handle", at = @At("HEAD"))
    private void sable$beforeHandle(ServerGamePacketListener listener, CallbackInfo callback) {
        if (listener instanceof ServerGamePacketListenerImpl impl) sable$handle(impl.player);
    }

    public void sable$handle(ServerPlayer player) {
        ServerboundMovePlayerPacket packet = (ServerboundMovePlayerPacket) (Object) this;
        if (!packet.hasPosition()) return;
        Vec3 reported = new Vec3(packet.getX(player.getX()), packet.getY(player.getY()), packet.getZ(player.getZ()));
        SubLevelContainer container = SubLevelContainer.getContainer(player.level());
        SubLevel standingOn = null;
        if (container != null) {
            for (SubLevel subLevel : container.getAllSubLevels()) {
                if (subLevel.getPlot().contains(subLevel.logicalPose().transformPositionInverse(reported.add(0, -0.5, 0)))
                        && !subLevel.getPlot().getBlocks().isEmpty()) {
                    standingOn = subLevel;
                }
            }
        }
        ((EntityMovementExtension) player).sable$setTrackingSubLevel(standingOn);
    }
}
