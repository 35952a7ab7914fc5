/*
 * Checks the mod's data as the running server sees it: the shaped locket recipe, the crystal
 * recipes that load only while their config switch is on, the creative tab's contents, and the
 * data providers and game test holders the mod registers. Recipes come from the server's recipe
 * manager; the data and game-test events are posted straight to the mod event bus, so their
 * listeners run at once and the test then inspects the event or generator.
 */
package net.lordevio.petvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.lordevio.petvault.datagen.ModEntityTagProvider;
import net.lordevio.petvault.datagen.ModModelProvider;
import net.lordevio.petvault.datagen.ModRecipeProvider;
import net.lordevio.petvault.gametest.PetVaultGameTests;
import net.lordevio.petvault.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.boot.Game;

/** The part's data as the game uses it: recipes, the creative tab, and the data generation wiring. */
class DataTest extends GameTestBase {

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(PetVault.MODID, path);
    }

    /**
     * Empty when no recipe with that id is loaded.
     */
    private static Optional<RecipeHolder<?>> recipe(String path) {
        return Game.server().getRecipeManager().byKey(id(path));
    }

    @Test
    void necklaceCraftsFromItsGrid() {
        Item n = Items.GOLD_NUGGET, i = Items.GOLD_INGOT, p = Items.ENDER_PEARL;
        List<ItemStack> grid = new ArrayList<>();
        // The grid is read row by row: nugget, ingot, nugget / ingot, pearl, ingot / nugget,
        // ingot, nugget.
        for (Item item : List.of(n, i, n, i, p, i, n, i, n)) grid.add(new ItemStack(item));
        CraftingInput input = CraftingInput.of(3, 3, grid);

        RecipeManager recipes = Game.server().getRecipeManager();
        RecipeHolder<CraftingRecipe> found = recipes.getRecipeFor(RecipeType.CRAFTING, input, overworld()).orElseThrow();
        assertEquals(id("pet_necklace"), found.id());
        assertTrue(found.value().assemble(input, Game.server().registryAccess()).is(ModItems.PET_NECKLACE.get()));

        // Index 4 is the centre, so a gold ingot in place of the pearl matches no recipe at all.
        grid.set(4, new ItemStack(Items.GOLD_INGOT));
        assertTrue(recipes.getRecipeFor(RecipeType.CRAFTING, CraftingInput.of(3, 3, grid), overworld()).isEmpty());
    }

    /**
     * Recipes load at server start; the stand-in server has no /reload, so the recipes are loaded again the way
     * the server loads them at start, from its resource manager.
     */
    @Test
    void crystalRecipesLoadOnlyWhileEnabled() {
        RecipeManager recipes = Game.server().getRecipeManager();
        assertTrue(recipe("soul_crystal").isPresent());
        assertTrue(recipe("life_crystal").isPresent());
        try {
            Config.ENABLE_LIFE_CRYSTAL.set(false);
            // Loading again re-checks each recipe condition; the crystal condition reads the live
            // config through CrystalGate, so only the life crystal recipe drops out.
            recipes.load(Game.server().getResourceManager());
            assertTrue(recipe("life_crystal").isEmpty());
            assertTrue(recipe("soul_crystal").isPresent());
            assertTrue(recipe("pet_necklace").isPresent());
        } finally {
            // Reloads with the switch back on, so later tests see both crystal recipes again.
            Config.ENABLE_LIFE_CRYSTAL.set(true);
            recipes.load(Game.server().getResourceManager());
        }
    }

    @Test
    void creativeTabListsTheFiveItems() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("pet_vault"));
        assertEquals("Pet Vault", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(ModItems.PET_NECKLACE.get()));
        // The same order as the accept calls in the tab's displayItems.
        assertEquals(List.of(ModItems.PET_NECKLACE.get(), ModItems.SOUL_CRYSTAL.get(), ModItems.LIFE_CRYSTAL.get(),
                        ModItems.KEEPERS_MAGNIFIER.get(), ModItems.GOLDEN_BONE.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void gatherDataRegistersTheProviders(@TempDir Path out) {
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(Game.server().registryAccess());
        // A file helper with no resources and checking turned off, enough for registering
        // providers.
        ExistingFileHelper files = new ExistingFileHelper(List.of(), false);

        DataGenerator all = new DataGenerator(out);
        // With both flags on, the recipe, entity tag and model providers are registered, in that
        // order.
        Game.modBus(PetVault.MODID).post(new GatherDataEvent(Game.container(PetVault.MODID), all, files, lookup, true, true));
        assertEquals(List.of(ModRecipeProvider.class, ModEntityTagProvider.class, ModModelProvider.class),
                all.getProviders().stream().map(DataProvider::getClass).toList());

        DataGenerator serverOnly = new DataGenerator(out);
        // With the last flag off, only the model provider is left out.
        Game.modBus(PetVault.MODID).post(new GatherDataEvent(Game.container(PetVault.MODID), serverOnly, files, lookup, true, false));
        assertEquals(List.of(ModRecipeProvider.class, ModEntityTagProvider.class),
                serverOnly.getProviders().stream().map(DataProvider::getClass).toList());
    }

    @Test
    void gameTestsRegisterTheirHolder() {
        // post returns the event, so the holders collected by the mod's listeners can be read from
        // it.
        RegisterGameTestsEvent event = Game.modBus(PetVault.MODID).post(new RegisterGameTestsEvent());
        assertEquals(Set.of(PetVaultGameTests.class), event.getGameTestHolders());
    }
}
