/*
 * Exposes Bee's private setHasStung through an invoker so that other mixins can clear the stung
 * flag directly.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.animal.Bee;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Bee.class)
public interface BeeEntityAccessor {
    @Invoker("setHasStung")
    void tameeverymob$setHasStung(boolean hasStung);
}
