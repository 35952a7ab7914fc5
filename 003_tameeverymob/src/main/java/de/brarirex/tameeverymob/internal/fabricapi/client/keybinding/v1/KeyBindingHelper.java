/*
 * Queues key mappings until the loader's key mapping registration reads them back through
 * pendingBindings().
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> PENDING = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {}

    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        PENDING.add(keyMapping);
        return keyMapping;
    }

    public static Iterable<KeyMapping> pendingBindings() { return PENDING; }
}
