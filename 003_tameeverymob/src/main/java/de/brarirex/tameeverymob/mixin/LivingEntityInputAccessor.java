/*
 * Exposes a living entity's movement input (forward and sideways impulse, jump key), which a
 * ridden pet falls back to when no control payload has arrived.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityInputAccessor {
    @Accessor("zza")
    float tameeverymob$getForwardSpeed();

    @Accessor("xxa")
    float tameeverymob$getSidewaysSpeed();

    @Accessor("jumping")
    boolean tameeverymob$isJumping();
}
