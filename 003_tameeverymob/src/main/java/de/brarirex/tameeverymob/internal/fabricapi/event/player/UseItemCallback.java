/*
 * Offers an item use to the registered callbacks in order and returns the first result that is not
 * PASS. When there are no callbacks, or all of them pass, it returns a PASS holder for the item in
 * the used hand.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface UseItemCallback {
    InteractionResultHolder<ItemStack> interact(Player player, Level world, InteractionHand hand);

    final class Event {
        private final List<UseItemCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(UseItemCallback callback) { callbacks.add(callback); }
        // The first callback returning something other than PASS wins
        public InteractionResultHolder<ItemStack> dispatch(Player player, Level world, InteractionHand hand) {
            // The stack is read before any callback runs, so a PASS result carries the stack
            // object that was in the hand at the start, even if a callback changes what the hand
            // holds.
            ItemStack stack = player.getItemInHand(hand);
            for (UseItemCallback callback : callbacks) {
                InteractionResultHolder<ItemStack> result = callback.interact(player, world, hand);
                if (result.getResult() != InteractionResult.PASS) return result;
            }
            return InteractionResultHolder.pass(stack);
        }
    }

    Event EVENT = new Event();
}
