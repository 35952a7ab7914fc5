// Stand-in for Sable's mixin that lets a player be frozen onto a sub-level, written for this project.
package dev.ryanhcode.sable.mixin;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import dev.ryanhcode.sable.mixinterface.player_freezing.PlayerFreezeExtension;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

@Mixin(value = Player.class, remap = false)
public abstract class PlayerMixin implements PlayerFreezeExtension {
    @Override
    public void sable$freezeTo(@Nullable UUID subLevelId, @Nullable Vec3 plotPosition) { }
}
