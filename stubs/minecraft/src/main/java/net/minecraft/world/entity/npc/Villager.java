// Stand-in for Minecraft's Villager (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * A villager with its trades. Trading starts with updateSpecialPrices for the trading player and
 * ends with resetSpecialPrices.
 */
public class Villager extends AgeableMob {
    private final MerchantOffers offers = new MerchantOffers();
    private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public MerchantOffers getOffers() { return offers; }

    public Player getTradingPlayer() { return tradingPlayer; }

    public void setTradingPlayer(Player player) {
        if (player == null && tradingPlayer != null) resetSpecialPrices();
        this.tradingPlayer = player;
    }

    /** Opens trading with the player: special prices are worked out, then the player trades. */
    public void startTrading(Player player) {
        updateSpecialPrices(player);
        setTradingPlayer(player);
    }

    private void updateSpecialPrices(Player player) {
    }

    private void resetSpecialPrices() {
        for (MerchantOffer offer : offers) offer.resetSpecialPriceDiff();
    }
}
