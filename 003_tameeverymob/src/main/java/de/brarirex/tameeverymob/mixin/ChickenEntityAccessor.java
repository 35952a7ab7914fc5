/*
 * Exposes the chicken's private eggTime counter as a read-only int for code outside the Chicken
 * class.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.animal.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Chicken.class)
public interface ChickenEntityAccessor {
    @Accessor("eggTime")
    int tameeverymob$getEggLayTime();
}
