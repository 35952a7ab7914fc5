// Stand-in for Minecraft's ServerboundMovePlayerPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The client's position and/or rotation of its player. */
public class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    protected final double x, y, z;
    protected final float yRot, xRot;
    protected final boolean hasPos, hasRot;

    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean hasPos, boolean hasRot) {
        this.x = x; this.y = y; this.z = z;
        this.yRot = yRot; this.xRot = xRot;
        this.hasPos = hasPos; this.hasRot = hasRot;
    }

    public double getX(double fallback) { return hasPos ? x : fallback; }
    public double getY(double fallback) { return hasPos ? y : fallback; }
    public double getZ(double fallback) { return hasPos ? z : fallback; }
    public float getYRot(float fallback) { return hasRot ? yRot : fallback; }
    public float getXRot(float fallback) { return hasRot ? xRot : fallback; }
    public boolean hasPosition() { return hasPos; }

    @Override
    public void handle(ServerGamePacketListener listener) { listener.handleMovePlayer(this); }

    public static class Pos extends ServerboundMovePlayerPacket {
        /**
         * onGround is dropped here, unlike Minecraft, whose packet keeps it and reports it through
         * isOnGround().
         */
        public Pos(double x, double y, double z, boolean onGround) { super(x, y, z, 0, 0, true, false); }
    }
}
