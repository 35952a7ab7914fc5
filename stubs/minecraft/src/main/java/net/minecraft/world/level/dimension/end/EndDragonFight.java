// Stand-in for Minecraft's EndDragonFight (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.dimension.end;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** The End's dragon fight: which dragon is the fight's, its boss bar, whether it was killed, the exit portal. */
public class EndDragonFight {
    private final ServerBossEvent dragonEvent = new ServerBossEvent(Component.translatable("entity.minecraft.ender_dragon"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
    private final ServerLevel level;
    private UUID dragonUUID;
    private boolean dragonKilled;
    private BlockPos portalLocation;

    public EndDragonFight(ServerLevel level) { this.level = level; }

    public void setDragon(EnderDragon dragon) { this.dragonUUID = dragon.getUUID(); }

    public void setPortalLocation(BlockPos pos) { this.portalLocation = pos; }

    public void updateDragon(EnderDragon dragon) {
        if (dragon.getUUID().equals(dragonUUID)) dragonEvent.setProgress(dragon.getHealth() / dragon.getMaxHealth());
    }

    public void setDragonKilled(EnderDragon dragon) {
        if (dragon.getUUID().equals(dragonUUID)) {
            dragonEvent.setProgress(0.0F);
            dragonEvent.setVisible(false);
            dragonKilled = true;
        }
    }
}
