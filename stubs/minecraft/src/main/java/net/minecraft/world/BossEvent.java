// Stand-in for Minecraft's BossEvent (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: name, progress, colour, style and its screen effects. */
public abstract class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1f;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen, playBossMusic, createWorldFog;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this(UUID.randomUUID(), name, color, overlay); }

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public UUID getId() { return id; }

    public Component getName() { return name; }

    public void setName(Component name) { this.name = name; }

    public float getProgress() { return progress; }

    public void setProgress(float progress) { this.progress = progress; }

    public BossBarColor getColor() { return color; }

    public BossBarOverlay getOverlay() { return overlay; }

    public boolean shouldDarkenScreen() { return darkenScreen; }

    public BossEvent setDarkenScreen(boolean darken) { darkenScreen = darken; return this; }

    public boolean shouldPlayBossMusic() { return playBossMusic; }

    public BossEvent setPlayBossMusic(boolean play) { playBossMusic = play; return this; }

    public boolean shouldCreateWorldFog() { return createWorldFog; }

    public BossEvent setCreateWorldFog(boolean fog) { createWorldFog = fog; return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
