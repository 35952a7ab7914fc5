// Stand-in for Minecraft's MerchantOffer (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: what is paid, what is got, and the price changes from demand and special prices. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack result;
    private int specialPriceDiff;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack baseCostA, ItemStack result, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() { return result; }

    public float getPriceMultiplier() { return priceMultiplier; }

    public void addToSpecialPriceDiff(int diff) { this.specialPriceDiff += diff; }

    public void resetSpecialPriceDiff() { this.specialPriceDiff = 0; }

    /** The first price after special prices, at least 1 and at most the stack size. */
    public ItemStack getCostA() {
        ItemStack cost = baseCostA.copy();
        cost.setCount(Math.max(1, Math.min(baseCostA.getCount() + specialPriceDiff, cost.getMaxStackSize())));
        return cost;
    }
}
