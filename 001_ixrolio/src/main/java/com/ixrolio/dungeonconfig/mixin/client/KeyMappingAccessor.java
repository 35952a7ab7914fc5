/*
 * Gives static access to the key-mapping class's hidden category sort-order map through a Mixin
 * accessor.
 */
package com.ixrolio.dungeonconfig.mixin.client;

import java.util.Map;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes Minecraft's hidden key-category ordering. */
@Mixin(class_304.class)
public interface KeyMappingAccessor {
    @Accessor("CATEGORY_SORT_ORDER")
    static Map<String, Integer> dungeonconfig$categorySortOrder() {
        // Mixin replaces this body with the field read at runtime, so the throw never runs.
        throw new AssertionError();
    }
}
