/*
 * Tags every baby mob created by using a spawn egg on an existing mob with
 * tameeverymob:no_auto_baby_tame, so babies from eggs carry a marker that others lack.
 */
package de.brarirex.tameeverymob.mixin;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawnEggItem.class)
public abstract class SpawnEggItemMixin {
    @Inject(method = "spawnOffspringFromSpawnEgg", at = @At("RETURN"))
    private void tameeverymob$markSpawnEggBabies(Player user, Mob entity, EntityType<? extends Mob> entityType, ServerLevel world, Vec3 pos, ItemStack stack, CallbackInfoReturnable<Optional<Mob>> cir) {
        // This runs on return, so only a baby that actually spawned gets tagged; an empty Optional
        // leaves nothing to mark.
        cir.getReturnValue().ifPresent(baby -> baby.addTag("tameeverymob:no_auto_baby_tame"));
    }
}
