// Stand-in for Minecraft's MerchantOffers (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A merchant's list of trades. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
