/*
 * After any shaped recipe builds its result, copies the data components of the consumed pocket
 * onto the upgraded pocket, so its contents carry over to the next tier. The result item decides
 * which ingredient counts as the source. Components from the first matching slot are applied to a
 * copy of the result, and that copy replaces the return value.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ShapedRecipe.class)
public abstract class ShapedRecipePocketUpgradeMixin {
    @Inject(method = "assemble(Lnet/minecraft/world/item/crafting/CraftingInput;Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;", at = @At("RETURN"), cancellable = true)
    private void tameeverymob$preservePocketComponents(CraftingInput input, HolderLookup.Provider lookup, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack result = cir.getReturnValue();
        if (result == null || result.isEmpty()) return;
        // A result that is not an upgraded pocket maps to null, and the recipe's own result is
        // kept unchanged.
        Item expectedSource = expectedSourceFor(result); if (expectedSource == null) return;
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack ingredient = input.getItem(slot);
            if (ingredient.is(expectedSource)) {
                // The change is made on a copy, so the stack the recipe returned is never modified
                // in place.
                ItemStack preserved = result.copy();
                preserved.applyComponents(ingredient.getComponentsPatch());
                cir.setReturnValue(preserved);
                // Only the first matching slot is used; a second source pocket later in the grid
                // is ignored.
                return;
            }
        }
    }
    /**
     * Maps each upgraded pocket to the pocket it is crafted from: medium from small, large from
     * medium, huge from large, and boss from legendary.
     */
    private static Item expectedSourceFor(ItemStack result) {
        if (result.is(ModItems.MEDIUM_MOB_POCKET)) return ModItems.SMALL_MOB_POCKET;
        if (result.is(ModItems.LARGE_MOB_POCKET)) return ModItems.MEDIUM_MOB_POCKET;
        if (result.is(ModItems.HUGE_MOB_POCKET)) return ModItems.LARGE_MOB_POCKET;
        if (result.is(ModItems.BOSS_POCKET)) return ModItems.LEGENDARY_MOB_POCKET;
        return null;
    }
}
