// Stand-in for Minecraft's VarInt (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Ints in 1 to 5 bytes, 7 bits per byte, low bits first; the high bit marks that more bytes follow. */
public final class VarInt {
    private VarInt() {}

    public static int read(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return buf;
    }
}
