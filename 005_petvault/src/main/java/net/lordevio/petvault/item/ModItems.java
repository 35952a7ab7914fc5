/*
 * Declares the mod's five items on a deferred register under "pet_vault". The DeferredItem handles
 * resolve only after register has attached ITEMS to the mod event bus and registration has run, so
 * get() must not be called before that. Both crystals share one class and differ only by upgrade
 * type.
 */
package net.lordevio.petvault.item;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("pet_vault");

    /**
     * Limited to one per stack, like the magnifier. The golden bone stacks to 16, and the crystals
     * keep the default stack size.
     */
    public static final DeferredItem<KeeperLocketItem> PET_NECKLACE = ITEMS.registerItem(
            "pet_necklace",
            props -> new KeeperLocketItem(props.stacksTo(1))
    );

    public static final DeferredItem<UpgradeCrystalItem> SOUL_CRYSTAL = ITEMS.registerItem(
            "soul_crystal",
            props -> new UpgradeCrystalItem(props, UpgradeCrystalItem.UpgradeType.REVIVE)
    );

    public static final DeferredItem<UpgradeCrystalItem> LIFE_CRYSTAL = ITEMS.registerItem(
            "life_crystal",
            props -> new UpgradeCrystalItem(props, UpgradeCrystalItem.UpgradeType.HEALING)
    );

    public static final DeferredItem<KeepersMagnifierItem> KEEPERS_MAGNIFIER = ITEMS.registerItem(
            "keepers_magnifier",
            props -> new KeepersMagnifierItem(props.stacksTo(1))
    );

    public static final DeferredItem<GoldenBoneItem> GOLDEN_BONE = ITEMS.registerItem(
            "golden_bone",
            props -> new GoldenBoneItem(props.stacksTo(16))
    );

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
