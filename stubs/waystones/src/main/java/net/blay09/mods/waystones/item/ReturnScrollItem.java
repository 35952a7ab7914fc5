// Stand-in for Waystones' return scroll, written for this project.
package net.blay09.mods.waystones.item;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.core.InvalidWaystone;
import net.blay09.mods.waystones.core.WaystoneTeleportManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Used, it takes the player back to the nearest waystone they activated (by its block); used up on success. */
public class ReturnScrollItem extends Item {
    public ReturnScrollItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.success(stack);
        Waystone nearest = InvalidWaystone.INSTANCE;
        double best = Double.POSITIVE_INFINITY;
        for (Waystone waystone : WaystonesAPI.getActivatedWaystones(serverPlayer)) {
            if (!waystone.getDimension().equals(level.dimension())) continue;
            double distance = player.distanceToSqr(waystone.getPos().getCenter());
            if (distance < best) { best = distance; nearest = waystone; }
        }
        WaystoneTeleportManager.tryTeleport(WaystoneTeleportManager.createContext(serverPlayer, nearest, stack))
                .thenAccept(result -> result.ifLeft(moved -> stack.shrink(1)));
        return InteractionResultHolder.success(stack);
    }
}
