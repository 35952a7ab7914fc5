/*
 * When a tamed slime-type parent is removed and vanilla adds its smaller split children, each
 * child that truly comes from this split gets the parent's basic taming data before it is added to
 * the world.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Slime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(Slime.class)
public abstract class SlimeSplitMixin {
    @ModifyArg(method = "remove", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"), index = 0)
    private Entity tameeverymob$inheritActualSplitChild(Entity spawned) {
        Slime parent = (Slime) (Object) this;
        // The guards pass any other spawn through untouched. The parent must be a dead, tamed,
        // non-clone server slime larger than size 1, and the spawned entity a smaller slime of
        // exactly the same type.
        if (parent.level().isClientSide || parent.isAlive() || parent.getSize() <= 1
                || !(spawned instanceof Slime child) || child.getType() != parent.getType()
                || child.getSize() >= parent.getSize() || !TameHelper.isTamed(parent)
                || TameHelper.isDuplicateClone(parent)) return spawned;
        // The data is written onto the same instance that gets added, so no replacement entity is
        // needed.
        TameHelper.copyBasicTamingData(parent, child);
        return spawned;
    }
}
