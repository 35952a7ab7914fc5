/*
 * Game-test helper that compares the loaded auto-rideable tag against a fixed list mirroring
 * ModEntityTagProvider. It returns the registry ids of listed types that the tag lacks.
 */
package net.lordevio.petvault.gametest;

import java.util.ArrayList;
import java.util.List;

import net.lordevio.petvault.ModTags;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

/**
 * Shared helper listing the entity types expected in the auto-rideable tag
 * and reporting those that are missing from it.
 */
public final class TagChecks {
    public static final List<EntityType<?>> EXPECTED_AUTO_RIDEABLE = List.of(
            EntityType.HORSE,
            EntityType.DONKEY,
            EntityType.MULE,
            EntityType.SKELETON_HORSE,
            EntityType.ZOMBIE_HORSE,
            EntityType.CAMEL,
            EntityType.LLAMA,
            EntityType.TRADER_LLAMA,
            EntityType.PIG,
            EntityType.STRIDER
    );

    private TagChecks() {}

    public static List<String> missingAutoRideable() {
        var missing = new ArrayList<String>();
        for (EntityType<?> et : EXPECTED_AUTO_RIDEABLE) {
            // Holder tag membership reflects bound tags, so the result is only meaningful after
            // the server has loaded its data.
            if (!et.builtInRegistryHolder().is(ModTags.AUTO_RIDEABLE)) {
                // Ids are reported in "minecraft:horse" form. An empty result means every expected
                // type is tagged.
                missing.add(BuiltInRegistries.ENTITY_TYPE.getKey(et).toString());
            }
        }
        return missing;
    }
}
