/*
 * Opens the taming guide on the client. Using the book on a mob opens the entry named by that
 * mob's registry path, and using it in the air opens the guide with an empty path. The client hook
 * class is looked up by name through reflection, so this item class holds no compiled reference to
 * it.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.internal.fabricentrypoint.EnvType;
import de.brarirex.tameeverymob.internal.fabricloader.FabricLoader;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TameGuideBookItem extends Item {
    public TameGuideBookItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        if (user.level().isClientSide) {
            // getPath drops the namespace, so a mob registered as minecraft:zombie opens the entry
            // "zombie".
            openGuide(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath());
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the interaction ends with
        // this item on both sides.
        return InteractionResult.sidedSuccess(user.level().isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (world.isClientSide && FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            openGuide("");
            return InteractionResultHolder.success(stack);
        }
        return InteractionResultHolder.success(stack);
    }

    public static void openGuide(String entityPath) {
        // Any reflective failure, such as the hook class or its openTame method not being found,
        // is swallowed and no guide opens.
        try {
            Class<?> hooks = Class.forName("de.brarirex.tameeverymob.client.GuideBookClientHooks");
            hooks.getMethod("openTame", String.class).invoke(null, entityPath);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
