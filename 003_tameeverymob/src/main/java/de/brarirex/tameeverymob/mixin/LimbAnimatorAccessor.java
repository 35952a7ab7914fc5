/*
 * Exposes the walk animation's previous speed and position, so the control screen can hold a
 * previewed mob still and put its animation back afterwards.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WalkAnimationState.class)
public interface LimbAnimatorAccessor {
    @Accessor("speedOld")
    float tameeverymob$getPreviousSpeed();

    @Accessor("speedOld")
    void tameeverymob$setPreviousSpeed(float speed);

    @Accessor("position")
    float tameeverymob$getPosition();

    @Accessor("position")
    void tameeverymob$setPosition(float position);
}
