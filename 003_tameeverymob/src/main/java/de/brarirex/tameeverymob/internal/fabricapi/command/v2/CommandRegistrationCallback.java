/*
 * Hands the command dispatcher to every registered callback in registration order. The bridge
 * passes the dispatcher alone, so callbacks receive null for the build context and the dedicated
 * selection.
 */
package de.brarirex.tameeverymob.internal.fabricapi.command.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

@FunctionalInterface
public interface CommandRegistrationCallback {
    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);

    final class Event {
        private final List<CommandRegistrationCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(CommandRegistrationCallback callback) { callbacks.add(callback); }
        public void dispatch(CommandDispatcher<CommandSourceStack> dispatcher) {
            for (CommandRegistrationCallback callback : callbacks) callback.register(dispatcher, null, null);
        }
    }

    Event EVENT = new Event();
}
