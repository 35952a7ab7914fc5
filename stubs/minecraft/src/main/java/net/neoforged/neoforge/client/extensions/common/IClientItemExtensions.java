// Stand-in for NeoForge's IClientItemExtensions (21.1), written for this project.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client behaviour an item adds, here its own item renderer. Items hand theirs over when the client starts. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    /** The extensions registered for the item, or DEFAULT. */
    static IClientItemExtensions of(Item item) {
        return Registered.BY_ITEM.getOrDefault(item, DEFAULT);
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.getItem());
    }

    /** Glue: what items registered when the client started. */
    final class Registered {
        static final Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

        private Registered() {}

        public static void register(Item item, IClientItemExtensions extensions) {
            BY_ITEM.put(item, extensions);
        }
    }
}
