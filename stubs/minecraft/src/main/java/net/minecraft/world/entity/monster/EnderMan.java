// Stand-in for Minecraft's EnderMan (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Turns on a player who looks straight at its head; now and then takes a grass or dirt block next to it, if griefing is allowed. */
public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }

    boolean isLookingAtMe(Player player) {
        Vec3 view = player.getViewVector(1.0F).normalize();
        Vec3 toHead = new Vec3(getX() - player.getX(), getEyeY() - player.getEyeY(), getZ() - player.getZ());
        double distance = toHead.length();
        return distance > 0 && view.dot(toHead.normalize()) > 1.0 - 0.025 / distance;
    }

    private net.minecraft.world.level.block.state.BlockState carriedBlock;

    public net.minecraft.world.level.block.state.BlockState getCarriedBlock() { return carriedBlock; }

    public void setCarriedBlock(net.minecraft.world.level.block.state.BlockState state) { this.carriedBlock = state; }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(11, new TakeBlockGoal(this));
        targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, Player.class, 0, false, false, player -> isLookingAtMe((Player) player)));
    }

    /** With empty hands, about one tick in twenty (and only if griefing is allowed), it takes a grass or dirt block within 1 block sideways, at or 1 below its feet. */
    static class TakeBlockGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final EnderMan enderman;

        TakeBlockGoal(EnderMan enderman) { this.enderman = enderman; }

        @Override
        public boolean canUse() {
            return enderman.getCarriedBlock() == null && enderman.getRandom().nextInt(20) == 0
                    && net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityMobGriefingEvent(enderman.level(), enderman)).canGrief();
        }

        @Override
        public void tick() {
            net.minecraft.core.BlockPos pos = enderman.blockPosition().offset(enderman.getRandom().nextInt(3) - 1, -enderman.getRandom().nextInt(2), enderman.getRandom().nextInt(3) - 1);
            net.minecraft.world.level.block.state.BlockState state = enderman.level().getBlockState(pos);
            if (!state.is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK) && !state.is(net.minecraft.world.level.block.Blocks.DIRT)) return;
            enderman.level().removeBlock(pos, false);
            enderman.setCarriedBlock(state);
        }
    }
}
