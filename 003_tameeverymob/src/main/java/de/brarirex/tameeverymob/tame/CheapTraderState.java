/*
 * Implemented on villagers by CheapTraderMixin: drops the discount the cheap trader upgrade gave
 * their offers once the upgrade is gone.
 */
package de.brarirex.tameeverymob.tame;

public interface CheapTraderState {
    void tameeverymob$removeTradeDiscount();
}
