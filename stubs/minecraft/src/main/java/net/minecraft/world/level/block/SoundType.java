// Stand-in for Minecraft's SoundType (1.21.1, Mojang names), written for this project. Sounds are not played here.
package net.minecraft.world.level.block;

/**
 * Holds only a name; Minecraft's SoundType holds volume, pitch and sound events instead.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType CHAIN = new SoundType("chain");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
