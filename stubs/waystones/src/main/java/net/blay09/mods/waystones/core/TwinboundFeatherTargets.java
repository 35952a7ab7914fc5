// Stand-in for Waystones' TwinboundFeatherTargets, written for this project.
package net.blay09.mods.waystones.core;

import java.util.Optional;
import java.util.UUID;

import net.blay09.mods.waystones.item.ModItems;
import net.blay09.mods.waystones.item.TwinboundFeatherItem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** A feather bound to a player leads to that player while they are online and not the holder. */
public final class TwinboundFeatherTargets {
    private TwinboundFeatherTargets() { }

    public static Optional<ServerPlayer> findTarget(ServerPlayer requester, UUID targetId) {
        if (requester.getUUID().equals(targetId) || !holdsFeatherFor(requester, targetId)) return Optional.empty();
        return Optional.ofNullable(requester.server.getPlayerList().getPlayer(targetId));
    }

    private static boolean holdsFeatherFor(ServerPlayer requester, UUID targetId) {
        for (var hand : net.minecraft.world.InteractionHand.values()) {
            ItemStack stack = requester.getItemInHand(hand);
            if (stack.is(ModItems.twinboundFeather) && targetId.equals(TwinboundFeatherItem.getBoundPlayer(stack))) return true;
        }
        return false;
    }
}
