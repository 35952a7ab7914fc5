// Stand-in for Minecraft's EndTag (1.21.1, Mojang names), written for this project.
package net.minecraft.nbt;

import java.io.DataOutput;

/** The empty tag: marks "no value". */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override public byte getId() { return TAG_END; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return "END"; }
    @Override public void write(DataOutput out) {}
    @Override public String toString() { return getAsString(); }
}
