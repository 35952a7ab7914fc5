/*
 * Declares entity-type tag keys in the mod's namespace. Data packs fill them to exclude entity
 * types, allow auto-riding or opt types into storage, alongside the matching Config lists.
 */
package net.lordevio.petvault;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class ModTags {
    private ModTags() {}

    /** Entity types that cannot be stored by the Keeper's Locket. */
    public static final TagKey<EntityType<?>> EXCLUDED = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath(PetVault.MODID, "excluded")
    );

    /** Entity types that can be auto-ridden via shift-left-click. */
    public static final TagKey<EntityType<?>> AUTO_RIDEABLE = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath(PetVault.MODID, "auto_rideable")
    );

    /** Entity types with no vanilla ownership concept (e.g. iron golems) that can still be
     *  stored by the Keeper's Locket, first-come, first-served — there is no owner to check.
     *  {@code EXCLUDED} and the {@code excludedEntities} config still take precedence. */
    public static final TagKey<EntityType<?>> STORABLE = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath(PetVault.MODID, "storable")
    );
}
