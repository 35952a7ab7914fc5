// Stand-in for Minecraft's DefaultDispenseItemBehavior (1.21.1, Mojang names), written for this project.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.phys.Vec3;

/** Drops one item out of the dispenser's face. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        ItemStack rest = execute(source, stack);
        source.level().levelEvent(LevelEvent.SOUND_DISPENSER_DISPENSE, source.pos(), 0);
        source.level().levelEvent(LevelEvent.PARTICLES_SHOOT, source.pos(), source.state().getValue(DispenserBlock.FACING).get3DDataValue());
        return rest;
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        Vec3 at = DispenserBlock.getDispensePosition(source);
        ItemEntity item = new ItemEntity(source.level(), at.x, at.y - 0.15, at.z, stack.split(1));
        // Unlike Minecraft, which randomises the speed and spreads the direction, the item here
        // always leaves at 0.3 along the facing plus 0.1 upward.
        item.setDeltaMovement(facing.getStepX() * 0.3, facing.getStepY() * 0.3 + 0.1, facing.getStepZ() * 0.3);
        source.level().addFreshEntity(item);
        return stack;
    }
}
