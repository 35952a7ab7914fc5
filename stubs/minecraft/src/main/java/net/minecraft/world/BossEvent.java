// Stand-in for Minecraft's BossEvent (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: its progress. Its name, colour, style and screen effects are drawing matters, so they are not kept. */
public abstract class BossEvent {
    protected float progress = 1f;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {}

    public void setName(Component name) {}

    public float getProgress() { return progress; }

    public void setProgress(float progress) { this.progress = progress; }

    public BossEvent setDarkenScreen(boolean darken) { return this; }

    public BossEvent setPlayBossMusic(boolean play) { return this; }

    public BossEvent setCreateWorldFog(boolean fog) { return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
