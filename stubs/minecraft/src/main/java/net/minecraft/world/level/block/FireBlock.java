// Stand-in for Minecraft's FireBlock (1.21.1, Mojang names), written for this project. It does not spread or burn out here.
package net.minecraft.world.level.block;

public class FireBlock extends BaseFireBlock {
    public FireBlock(Properties properties) { super(properties); }
}
