/*
 * Offers a use of an entity to the registered callbacks in order and returns the first result
 * that is not PASS, or PASS when all of them pass.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface UseEntityCallback {
    InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, @Nullable EntityHitResult hitResult);

    final class Event {
        private final List<UseEntityCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(UseEntityCallback callback) { callbacks.add(callback); }
        public InteractionResult dispatch(Player player, Level world, InteractionHand hand, Entity entity, @Nullable EntityHitResult hitResult) {
            for (UseEntityCallback callback : callbacks) {
                InteractionResult result = callback.interact(player, world, hand, entity, hitResult);
                if (result != InteractionResult.PASS) return result;
            }
            return InteractionResult.PASS;
        }
    }

    Event EVENT = new Event();
}
