/*
 * Acts as the mod entry point, which the loader constructs with the mod event bus to hook registry
 * and creative tab events. All content setup hangs off RegisterEvent. On the block registry event
 * it runs the custom init, blocks, block entities, entities, mobs and the shake payload, in that
 * order. On the creative-tab event it registers the mod's own tab. Vanilla tab contents are filled
 * separately through ModTab when those tabs are built.
 */
package dev.mam.decorationx_christmas.generated;

import dev.mam.decorationx_christmas.block.generated.BlockRegistry;
import dev.mam.decorationx_christmas.block.generated.ModTab;
import dev.mam.decorationx_christmas.blockentity.generated.ModBlockEntities;
import dev.mam.decorationx_christmas.entity.generated.EntityRegistry;
import dev.mam.decorationx_christmas.mamlib.mobs.ShakePayload;
import dev.mam.decorationx_christmas.mobs.generated.ModMobs;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("decorationx_christmas")
public final class GeneratedMod {

    public static final String MOD_ID = "decorationx_christmas";

    public GeneratedMod(IEventBus modBus) {
        // RegisterEvent fires once for each registry, so the key checks below decide which single
        // event runs each chain.
        modBus.addListener(RegisterEvent.class, GeneratedMod::register);
        modBus.addListener(BuildCreativeModeTabContentsEvent.class, ModTab::addToVanillaTabs);
    }

    private static void register(RegisterEvent event) {
        // Keying on the block registry makes the whole chain run once, early, rather than once per
        // registry.
        if (event.getRegistryKey().equals(Registries.BLOCK)) {
            CustomInit.init();
            BlockRegistry.init();
            ModBlockEntities.init();
            EntityRegistry.init();
            ModMobs.init();
            ShakePayload.register();
        } else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) {
            ModTab.register();
        }
    }
}
