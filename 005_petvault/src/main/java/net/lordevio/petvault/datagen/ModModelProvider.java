/*
 * Generates flat item models for all five mod items under the "pet_vault" namespace.
 */
package net.lordevio.petvault.datagen;

import net.lordevio.petvault.item.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModModelProvider extends ItemModelProvider {

    public ModModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "pet_vault", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Each call builds a generated model whose single layer is the texture named after the
        // item's registry path. The existing-file helper checks that this texture exists, so a new
        // item needs its texture before this runs.
        basicItem(ModItems.PET_NECKLACE.get());
        basicItem(ModItems.SOUL_CRYSTAL.get());
        basicItem(ModItems.LIFE_CRYSTAL.get());
        basicItem(ModItems.KEEPERS_MAGNIFIER.get());
        basicItem(ModItems.GOLDEN_BONE.get());
    }
}
