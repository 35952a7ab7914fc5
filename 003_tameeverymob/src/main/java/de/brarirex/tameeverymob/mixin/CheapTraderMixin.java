/*
 * Gives villagers that have CHEAP_TRADER equipment an extra discount on every offer and tracks
 * exactly how much was applied. Each price update first takes away the previous discount and then,
 * on the server only, applies it again after vanilla's own changes. A price reset also takes it
 * away. Removing the trade discount through CheapTraderState clears the discounts and closes the
 * trading player's screen.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.CheapTraderState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class CheapTraderMixin implements CheapTraderState {
    @Unique
    private final Map<MerchantOffer, Integer> tameeverymob$discounts = new IdentityHashMap<>();

    @Inject(method = "updateSpecialPrices", at = @At("HEAD"))
    private void tameeverymob$removeOwnDiscount(Player player, CallbackInfo ci) {
        // Undoing the old discount first keeps repeated updates from stacking.
        tameeverymob$clearDiscounts();
    }

    @Inject(method = "updateSpecialPrices", at = @At("TAIL"))
    private void tameeverymob$discount(Player player, CallbackInfo ci) {
        Villager villager = (Villager)(Object)this;
        if (villager.level().isClientSide || !TameHelper.hasEquipment(villager, PetEquipmentType.CHEAP_TRADER)) {
            return;
        }

        for (MerchantOffer offer : villager.getOffers()) {
            // For example, a multiplier of 0.05 gives floor(5.0) = 5, so the price drops by 5. Any
            // multiplier under 0.01, including zero, still gives at least 1.
            int discount = Math.max(1, (int)Math.floor(100.0F * offer.getPriceMultiplier()));
            offer.addToSpecialPriceDiff(-discount);
            tameeverymob$discounts.put(offer, discount);
        }
    }

    @Inject(method = "resetSpecialPrices", at = @At("HEAD"))
    private void tameeverymob$reset(CallbackInfo ci) {
        tameeverymob$clearDiscounts();
    }

    @Unique
    private void tameeverymob$clearDiscounts() {
        // Adds each stored amount back, which reverses the subtraction made in
        // tameeverymob$discount.
        tameeverymob$discounts.forEach(MerchantOffer::addToSpecialPriceDiff);
        tameeverymob$discounts.clear();
    }

    @Override
    public void tameeverymob$removeTradeDiscount() {
        // When no discount is applied, the trading player is left alone and no screen is closed.
        if (tameeverymob$discounts.isEmpty()) {
            return;
        }

        tameeverymob$clearDiscounts();
        Player trader = ((Villager)(Object)this).getTradingPlayer();
        if (trader instanceof ServerPlayer serverPlayer) {
            serverPlayer.closeContainer();
        }
    }
}
