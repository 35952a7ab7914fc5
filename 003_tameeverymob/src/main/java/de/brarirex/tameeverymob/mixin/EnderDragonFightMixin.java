/*
 * Keeps mini boss pet dragons out of the End dragon fight and adds a reward when the fight's own
 * dragon dies. Updates and deaths from a mini boss pet are cancelled, and the boss bar is cleared
 * of all players. At the head of setDragonKilled the mixin records whether this is the first death
 * of the fight's own untamed dragon. At the tail, if vanilla marked the dragon killed, it drops a
 * double epic upgrade above the portal. The pending flag carries that decision from the head hook
 * to the tail hook.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.dimension.end.EndDragonFight;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EndDragonFight.class)
public abstract class EnderDragonFightMixin {
    @Shadow private boolean dragonKilled;
    @Shadow private UUID dragonUUID;
    @Shadow private ServerLevel level;
    @Shadow private BlockPos portalLocation;
    @Unique private boolean tameeverymob$rewardPending;
    @Shadow @Final private ServerBossEvent dragonEvent;

    @Inject(method = "updateDragon", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$ignoreMiniDragonUpdates(EnderDragon dragon, CallbackInfo ci) {
        if (TameHelper.isMiniBossPet(dragon)) {
            // Removing all players stops anyone from seeing the fight's boss bar while a pet
            // dragon is being updated.
            dragonEvent.removeAllPlayers();
            ci.cancel();
        }
    }

    @Inject(method = "setDragonKilled", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$ignoreMiniDragonDeaths(EnderDragon dragon, CallbackInfo ci) {
        // Computed before vanilla sets dragonKilled, and requires it to be false, so a later call
        // for the same dragon grants nothing more.
        tameeverymob$rewardPending = !dragonKilled
            && dragon.getUUID().equals(dragonUUID)
            && dragon.getHealth() <= 0.0F
            && !TameHelper.isTamed(dragon);

        if (TameHelper.isMiniBossPet(dragon)) {
            dragonEvent.removeAllPlayers();
            ci.cancel();
        }
    }

    @Inject(method = "setDragonKilled", at = @At("TAIL"))
    private void tameeverymob$rewardDragon(EnderDragon dragon, CallbackInfo ci) {
        if (!tameeverymob$rewardPending || !dragonKilled) {
            return;
        }

        // Cleared before the portal check, so when there is no portal location the reward is lost
        // rather than kept for a later call.
        tameeverymob$rewardPending = false;
        if (portalLocation == null) {
            return;
        }

        // The +0.5 offsets center the drop on the block, and it is raised 5 blocks; a portal at
        // (0, 64, 0) spawns the item at (0.5, 69, 0.5).
        ItemEntity reward = new ItemEntity(
            level,
            portalLocation.getX() + 0.5,
            portalLocation.getY() + 5.0,
            portalLocation.getZ() + 0.5,
            new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE)
        );
        reward.setDefaultPickUpDelay();
        level.addFreshEntity(reward);
    }
}
