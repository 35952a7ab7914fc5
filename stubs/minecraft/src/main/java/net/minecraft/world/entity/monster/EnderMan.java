// Stand-in for Minecraft's EnderMan (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Turns on a player who looks straight at its head. */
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
}
