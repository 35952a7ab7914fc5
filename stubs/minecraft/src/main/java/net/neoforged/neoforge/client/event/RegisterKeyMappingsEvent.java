// Stand-in for NeoForge's RegisterKeyMappingsEvent (21.1), written for this project.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus at client start so mods add their key mappings to the options' list. */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        KeyMapping[] old = options.keyMappings;
        if (Arrays.asList(old).contains(mapping)) return;
        KeyMapping[] grown = Arrays.copyOf(old, old.length + 1);
        grown[old.length] = mapping;
        options.keyMappings = grown;
    }
}
