/*
 * Opens the upgrade guide on the client when used in the air. Like the taming guide, the client
 * hook class is looked up by name, so this item class holds no compiled reference to it.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.internal.fabricentrypoint.EnvType;
import de.brarirex.tameeverymob.internal.fabricloader.FabricLoader;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UpgradeGuideBookItem extends Item {
    public UpgradeGuideBookItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (world.isClientSide && FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            openGuide();
        }
        return InteractionResultHolder.success(stack);
    }

    public static void openGuide() {
        try {
            Class<?> hooks = Class.forName("de.brarirex.tameeverymob.client.GuideBookClientHooks");
            hooks.getMethod("openUpgrade").invoke(null);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
