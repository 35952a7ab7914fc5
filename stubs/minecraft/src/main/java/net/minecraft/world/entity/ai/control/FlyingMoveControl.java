// Stand-in for Minecraft's FlyingMoveControl (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Like MoveControl, in three dimensions, at the flying speed. */
public class FlyingMoveControl extends MoveControl {
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
    }

    @Override
    protected boolean followsY() { return true; }

    @Override
    protected double stepLength() {
        return speedModifier * mob.getAttributeValue(Attributes.FLYING_SPEED);
    }
}
