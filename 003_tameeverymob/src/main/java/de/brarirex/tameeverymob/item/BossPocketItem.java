/*
 * The pocket for mini-boss pets: it stores only mobs TameHelper reports as mini-boss pets, which
 * the other pockets refuse, and otherwise works like MobPocketItem.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Mob;

public class BossPocketItem extends MobPocketItem {
    public BossPocketItem(Properties settings, int capacity) {
        super(settings, capacity);
    }

    @Override
    protected boolean acceptsMob(Mob mob) {
        return TameHelper.isMiniBossPet(mob);
    }

    @Override
    protected String rejectMessage(Mob mob) {
        return "Boss Pocket can only store mini boss pets.";
    }

    @Override
    protected String containerName() {
        return "Boss Pocket";
    }
}
