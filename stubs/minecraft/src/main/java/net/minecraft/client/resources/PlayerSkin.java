// Stand-in for Minecraft's PlayerSkin (1.21.1, Mojang names), written for this project.
package net.minecraft.client.resources;

/** A player's skin; only its arm model is stood in. */
public final class PlayerSkin {
    private PlayerSkin() {}

    public enum Model {
        SLIM,
        WIDE
    }
}
