/*
 * Registers the sun shield upgrade as pet equipment of type SUN_SHIELD. On the client it hands
 * NeoForge the shared renderer instance, so every stack of this item draws with the same custom
 * renderer.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.client.SunShieldUpgradeItemRenderer;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class SunShieldUpgradeItem extends PetEquipmentItem {
    public SunShieldUpgradeItem(Item.Properties settings) {
        super(settings, PetEquipmentType.SUN_SHIELD);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(SunShieldUpgradeItemRenderer.getInstance());
    }
}
