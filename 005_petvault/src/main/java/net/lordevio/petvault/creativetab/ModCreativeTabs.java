/*
 * Declares the mod's creative tab, which lists all five items. It is the only source of the golden
 * bone and the magnifier besides commands, as neither has a recipe.
 */
package net.lordevio.petvault.creativetab;

import java.util.function.Supplier;

import net.lordevio.petvault.PetVault;
import net.lordevio.petvault.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the tab in a deferred register, so the tab enters the creative tab registry only after
 * register has attached that register to the mod event bus.
 */
public class ModCreativeTabs {
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, PetVault.MODID);

    /**
     * The supplier gives the built tab once registration has run; displayItems fills the tab in
     * the order of its accept calls, so the locket shows first and the golden bone last.
     */
    public static final Supplier<CreativeModeTab> PET_VAULT_TAB = CREATIVE_MODE_TABS.register("pet_vault",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.pet_vault"))
                    .icon(() -> new ItemStack(ModItems.PET_NECKLACE.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(ModItems.PET_NECKLACE.get());
                        output.accept(ModItems.SOUL_CRYSTAL.get());
                        output.accept(ModItems.LIFE_CRYSTAL.get());
                        output.accept(ModItems.KEEPERS_MAGNIFIER.get());
                        output.accept(ModItems.GOLDEN_BONE.get());
                    })
                    .build());

    /**
     * Needs the mod event bus; without this call the tab never reaches the registry and
     * PET_VAULT_TAB stays unbound.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
