/*
 * Offers a use of a block to the registered callbacks in order and returns the first result that
 * is not PASS, or PASS when all of them pass.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

@FunctionalInterface
public interface UseBlockCallback {
    InteractionResult interact(Player player, Level world, InteractionHand hand, BlockHitResult hitResult);

    final class Event {
        private final List<UseBlockCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(UseBlockCallback callback) { callbacks.add(callback); }
        public InteractionResult dispatch(Player player, Level world, InteractionHand hand, BlockHitResult hitResult) {
            for (UseBlockCallback callback : callbacks) {
                InteractionResult result = callback.interact(player, world, hand, hitResult);
                if (result != InteractionResult.PASS) return result;
            }
            return InteractionResult.PASS;
        }
    }

    Event EVENT = new Event();
}
