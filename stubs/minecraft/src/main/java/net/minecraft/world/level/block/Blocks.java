// Stand-in for Minecraft's Blocks (1.21.1, Mojang names), written for this project.
// The few blocks a flat world needs; each registers itself into BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", false, Fluids.EMPTY);
    public static final Block STONE = register("stone", true, Fluids.EMPTY);
    public static final Block GRASS_BLOCK = register("grass_block", true, Fluids.EMPTY);
    public static final Block DIRT = register("dirt", true, Fluids.EMPTY);
    public static final Block BEDROCK = register("bedrock", true, Fluids.EMPTY);
    public static final Block NETHERRACK = register("netherrack", true, Fluids.EMPTY);
    public static final Block END_STONE = register("end_stone", true, Fluids.EMPTY);
    public static final Block WATER = register("water", false, Fluids.WATER);
    public static final Block LAVA = register("lava", false, Fluids.LAVA);
    public static final Block BARRIER = register("barrier", true, Fluids.EMPTY);
    public static final Block FARMLAND = register("farmland", true, Fluids.EMPTY);
    public static final Block SNOW_BLOCK = register("snow_block", true, Fluids.EMPTY);
    public static final Block ICE = register("ice", true, Fluids.EMPTY);
    public static final Block PACKED_ICE = register("packed_ice", true, Fluids.EMPTY);
    public static final Block BLUE_ICE = register("blue_ice", true, Fluids.EMPTY);
    public static final Block POWDER_SNOW = register("powder_snow", false, Fluids.EMPTY);
    public static final Block GOLD_BLOCK = register("gold_block", true, Fluids.EMPTY);
    /**
     * The vanilla lantern has hanging and waterlogged states and a two-box shape that moves when
     * hanging; this stub is a plain Block with light 15 and one fixed box.
     */
    public static final Block LANTERN = register("lantern", new Block(Block.Properties.of().lightLevel(s -> 15)) {
        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level,
                                                                       net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
            return Block.box(5, 0, 5, 11, 9, 11);
        }
    });
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new CarvedPumpkinBlock(Block.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Block.Properties.of()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Block.Properties.of().strength(3.5F)));
    
    public static final Block SNOW = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("snow"), new SnowLayerBlock(Block.Properties.of().replaceable()));
    public static final Block NETHERITE_BLOCK = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("netherite_block"), new Block(Block.Properties.of().strength(50.0F, 1200.0F).requiresCorrectToolForDrops()));
    /**
     * Cactus, magma, the berry bush, the wither rose and fire are plain blocks here, without
     * vanilla's contact damage, growth, ageing or spreading.
     */
    public static final Block CACTUS = register("cactus", true, Fluids.EMPTY);
    public static final Block MAGMA_BLOCK = register("magma_block", true, Fluids.EMPTY);
    
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", false, Fluids.EMPTY);
    public static final Block WITHER_ROSE = register("wither_rose", false, Fluids.EMPTY);
    public static final Block FIRE = register("fire", false, Fluids.EMPTY);

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private static Block register(String name, boolean collides, Fluid fluid) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(collides, fluid));
    }
}
