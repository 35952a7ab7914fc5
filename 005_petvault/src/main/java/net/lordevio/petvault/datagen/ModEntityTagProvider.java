/*
 * Generates the entity-type tag that marks which vanilla mounts are auto-rideable. The constructor
 * makes each entry resolve through the entity type's built-in registry key.
 */
package net.lordevio.petvault.datagen;

import java.util.concurrent.CompletableFuture;

import net.lordevio.petvault.ModTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.world.entity.EntityType;

public class ModEntityTagProvider extends IntrinsicHolderTagsProvider<EntityType<?>> {

    public ModEntityTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.ENTITY_TYPE, lookupProvider, et -> et.builtInRegistryHolder().key());
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // These ten entries must match TagChecks.EXPECTED_AUTO_RIDEABLE. If one is removed here
        // but kept in that list, the game test reports it as missing.
        tag(ModTags.AUTO_RIDEABLE)
                .add(EntityType.HORSE)
                .add(EntityType.DONKEY)
                .add(EntityType.MULE)
                .add(EntityType.SKELETON_HORSE)
                .add(EntityType.ZOMBIE_HORSE)
                .add(EntityType.CAMEL)
                .add(EntityType.LLAMA)
                .add(EntityType.TRADER_LLAMA)
                .add(EntityType.PIG)
                .add(EntityType.STRIDER);
    }
}
