/*
 * Exercises the decoration blocks as a player would, mostly at FRONT, two blocks north of the
 * origin where the player looks. Placing turns a block to face the player; clicks cycle block
 * state values; a seat comes and goes with its chair; lanterns follow clicks, redstone and their
 * support; multi-cell blocks are placed and broken as a group and need every cell free; fences
 * connect; presents act as a one-row container that keeps its items; and fireplaces drop only to a
 * pickaxe.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.entity.generated.SeatEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import standin.boot.Game;

/** The decoration blocks, placed, used and broken by the player as in the game. */
class DecorationsTest extends GameTestBase {
    private static final BlockPos FRONT = new BlockPos(0, GROUND, -2);

    @Test
    void blocksFaceThePlayerFollowTheirFacingAndDropThemselves() {
        hold(new ItemStack(item("snowman")));
        assertEquals(InteractionResult.SUCCESS, useOnTop(FRONT));
        // The player looks north, so a block placed in front of them faces south, back toward
        // them.
        assertEquals(Direction.SOUTH, at(FRONT).getValue(HorizontalDirectionalBlock.FACING), "faces the player, who looks north");
        var south = at(FRONT).getShape(overworld(), FRONT, CollisionContext.empty()).bounds();
        var west = at(FRONT).setValue(HorizontalDirectionalBlock.FACING, Direction.WEST).getShape(overworld(), FRONT, CollisionContext.empty()).bounds();
        // Equal bounds for SOUTH and WEST would mean the outline ignores the facing.
        assertNotEquals(south, west, "the outline turns with the facing");
        assertTrue(breakBlock(FRONT));
        assertTrue(at(FRONT).isAir());
        // A survival break drops exactly one snowman item and nothing else.
        assertEquals(List.of(item("snowman")), drops().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void threeItemsCarryTheirLoreLine() {
        for (String id : List.of("snowman", "snowman_green_scarf", "giant_carrot")) {
            var lines = tooltip(new ItemStack(item(id)));
            // These three carry a lore line under the name, two lines in all, while the blue scarf
            // snowman shows its name only.
            assertEquals(2, lines.size(), id + ": " + lines);
        }
        assertEquals(1, tooltip(new ItemStack(item("snowman_blue_scarf"))).size());
    }

    @Test
    void anEmptyHandSeatsThePlayerUntilTheChairGoes() {
        overworld().setBlockAndUpdate(FRONT, block("cozy_armchair").defaultBlockState());
        useOn(FRONT, Direction.UP);
        assertTrue(player().getVehicle() instanceof SeatEntity, "seated");
        // Removing the chair and letting one tick pass must remove the seat entity within two
        // blocks of it.
        overworld().setBlockAndUpdate(FRONT, Blocks.AIR.defaultBlockState());
        standin.boot.Game.tick();
        assertTrue(overworld().getEntitiesOfClass(SeatEntity.class, new net.minecraft.world.phys.AABB(FRONT).inflate(2)).isEmpty(), "the seat goes with its block");
    }

    @Test
    void aSeatLeftEmptyGoesAfterThreeTicks() {
        overworld().setBlockAndUpdate(FRONT, block("park_bench_snowy").defaultBlockState());
        useOn(FRONT, Direction.UP);
        SeatEntity seat = (SeatEntity) player().getVehicle();
        assertTrue(seat != null, "seated");
        // Once the player gets off, the empty seat lasts two ticks and is removed on the third,
        // while the bench block stays.
        player().stopRiding();
        standin.boot.Game.tick(2);
        assertFalse(seat.isRemoved(), "a short grace");
        standin.boot.Game.tick(1);
        assertTrue(seat.isRemoved(), "gone on the third empty tick");
        assertFalse(at(FRONT).isAir(), "the bench stays");
    }

    @Test
    void lanternsToggleByClickAndFollowRedstone() {
        BlockPos pos = FRONT;
        overworld().setBlockAndUpdate(pos, block("christmas_lantern").defaultBlockState());
        useOn(pos, Direction.UP);
        assertTrue(at(pos).getValue(BlockStateProperties.LIT), "a click lights it");
        useOn(pos, Direction.UP);
        assertFalse(at(pos).getValue(BlockStateProperties.LIT));
        // The redstone block east of the lantern lights it without a click.
        overworld().setBlockAndUpdate(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(at(pos).getValue(BlockStateProperties.LIT), "a signal lights it");
    }

    @Test
    void hangingLanternsNeedTheBlockAbove() {
        BlockPos pos = FRONT.above(2);
        hold(new ItemStack(item("christmas_lantern_hanging")));
        // Clicking the underside of the block above places the lantern at pos, and fails while
        // that block is air.
        assertEquals(InteractionResult.FAIL, useOn(pos.above(), Direction.DOWN), "nothing above to hang from");
        overworld().setBlockAndUpdate(pos.above(), Blocks.STONE.defaultBlockState());
        useOn(pos.above(), Direction.DOWN);
        assertTrue(at(pos).getValue(BlockStateProperties.HANGING));
        overworld().setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
        // The lantern goes as soon as its support is removed, with no tick in between.
        assertTrue(at(pos).isAir(), "it falls with its support");
    }

    @Test
    void multiCellBlocksArePlacedAndBrokenAsAGroup() {
        hold(new ItemStack(item("cozy_sofa")));
        useOnTop(FRONT);
        assertEquals(block("cozy_sofa"), at(FRONT).getBlock());
        BlockPos second = FRONT.west();
        // With the sofa facing south, its second cell lies to the west and has part 1.
        assertEquals(1, intValue(at(second), "part"), "the second cell, turned with the facing");
        // BLOCK means a piston cannot push the sofa.
        assertEquals(PushReaction.BLOCK, at(FRONT).getPistonPushReaction());
        breakBlock(second);
        assertTrue(at(FRONT).isAir() && at(second).isAir());
        // Breaking either cell clears both and yields one sofa.
        assertEquals(1, drops().size(), "one sofa comes back");

        hold(new ItemStack(item("cozy_sofa")));
        useOnTop(FRONT);
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        breakBlock(second);
        assertTrue(at(FRONT).isAir());
        // The drop count is still one after the creative break, so that break added no sofa.
        assertEquals(1, drops().size(), "a creative break gives no sofa");
    }

    @Test
    void multiCellBlocksNeedEveryCellFree() {
        overworld().setBlockAndUpdate(FRONT.west(), Blocks.STONE.defaultBlockState());
        hold(new ItemStack(item("cozy_sofa")));
        assertEquals(InteractionResult.FAIL, useOnTop(FRONT));
        assertTrue(at(FRONT).isAir());
        // With the west cell taken by stone, placing fails, FRONT stays air and the held sofa is
        // not used up.
        assertEquals(1, player().getMainHandItem().getCount(), "the item is kept");
    }

    /** Places the block in front and clicks it, reading the property after each click. */
    private static List<Integer> clickValues(String id, String property, int clicks) {
        // The block is set afresh, so the values read start from its default state.
        overworld().setBlockAndUpdate(FRONT, block(id).defaultBlockState());
        List<Integer> seen = new java.util.ArrayList<>();
        for (int i = 0; i < clicks; i++) {
            useOn(FRONT, Direction.UP);
            seen.add(intValue(at(FRONT), property));
        }
        return seen;
    }

    @Test
    void clicksCycleCandyCanesSnowmanHatsTreeDecorAndSnowmanVariants() {
        hold(new ItemStack(item("lightup_candy_canes")));
        useOnTop(FRONT);
        hold(ItemStack.EMPTY);
        List<String> canes = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The cane count and light level are read before each click: light rises by 2 per
            // cane, and the third click wraps back to 0.
            canes.add(intValue(at(FRONT), "canes") + "@" + at(FRONT).getLightEmission());
            useOn(FRONT, Direction.UP);
        }
        assertEquals(List.of("0@6", "1@8", "2@10"), canes);
        assertEquals(0, intValue(at(FRONT), "canes"), "wraps round");
        // Three hat clicks give 1, 2 and then wrap to 0.
        assertEquals(List.of(1, 2, 0), clickValues("snowman", "hat", 3));
        // The tree's decor and the snowman's variant step up to their last value and stay there.
        assertEquals(List.of(1, 2, 2), clickValues("potted_tree_a", "decor", 3));
        assertEquals(List.of(1, 1), clickValues("snowman_variants_a", "variant", 2));
    }

    @Test
    void candyCaneFencesConnectToEachOtherAndSturdyFaces() {
        // FRONT is set directly in its default state, so its east and south links come only from
        // updates as its neighbours appear.
        overworld().setBlockAndUpdate(FRONT, block("candy_cane_fence").defaultBlockState());
        hold(new ItemStack(item("candy_cane_fence")));
        useOnTop(FRONT.east());
        overworld().setBlockAndUpdate(FRONT.south(), Blocks.STONE.defaultBlockState());
        hold(new ItemStack(item("candy_cane_fence")));
        useOn(FRONT.east().south(), Direction.UP);
        assertTrue(at(FRONT.east()).getValue(BlockStateProperties.WEST), "to the other fence");
        assertTrue(at(FRONT).getValue(BlockStateProperties.EAST));
        assertTrue(at(FRONT).getValue(BlockStateProperties.SOUTH), "to the stone's sturdy face");
        assertFalse(at(FRONT).getValue(BlockStateProperties.NORTH));
    }

    @Test
    void presentsOpenNineSlotsKeepTheirContentsAndRefuseOtherPresents() {
        hold(new ItemStack(item("presents")));
        useOnTop(FRONT);
        hold(ItemStack.EMPTY);
        useOn(FRONT, Direction.UP);
        AbstractContainerMenu menu = player().containerMenu;
        // A one-row ChestMenu has nine slots.
        assertTrue(menu instanceof ChestMenu chest && chest.getRowCount() == 1);
        // Slot 0 refuses a different present, so presents cannot be nested.
        assertFalse(menu.slots.get(0).mayPlace(new ItemStack(item("presents_blue"))), "no present inside a present");
        menu.slots.get(0).set(new ItemStack(Items.SNOWBALL, 5));
        player().closeContainer();
        assertTrue(at(FRONT).getAnalogOutputSignal(overworld(), FRONT) > 0, "a comparator reads it");
        player().setShiftKeyDown(true);
        useOn(FRONT, Direction.UP);
        // A sneaking click sets taken to 1.
        assertEquals(1, intValue(at(FRONT), "taken"));
        player().setShiftKeyDown(false);
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        breakBlock(FRONT);
        // Unlike the sofa, a creative break still drops the present; its last tooltip line names
        // the 5 snowballs inside.
        ItemStack dropped = drops().get(0);
        var lines = tooltip(dropped);
        assertTrue(lines.get(lines.size() - 1).contains("5"), String.valueOf(lines));
        hold(dropped);
        player().gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        useOnTop(FRONT);
        // Placed again in survival, the block entity holds the same 5 snowballs.
        assertTrue(overworld().getBlockEntity(FRONT) instanceof net.minecraft.world.Container c && c.getItem(0).getCount() == 5, "placed again with its items");
    }

    @Test
    void fireplacesDropOnlyToAPickaxe() {
        BlockPos pos = new BlockPos(2, GROUND, -2);
        overworld().setBlockAndUpdate(pos, block("fireplace_stone").defaultBlockState());
        assertTrue(breakBlock(pos));
        Game.tick();
        // Broken by hand, the fireplace gives nothing.
        assertTrue(drops().isEmpty(), "by hand: nothing");
        hold(new ItemStack(item("fireplace_stone")));
        useOnTop(pos);
        hold(ItemStack.EMPTY);
        breakBlock(pos.above());
        Game.tick();
        // Breaking the part above by hand removes the base too, and drops nothing.
        assertTrue(at(pos).isAir() && drops().isEmpty(), "a part broken by hand takes the fireplace with it, and gives nothing");
        overworld().setBlockAndUpdate(pos, block("fireplace_stone").defaultBlockState());
        hold(new ItemStack(Items.IRON_PICKAXE));
        assertTrue(breakBlock(pos));
        Game.tick();
        // With an iron pickaxe the fireplace drops itself.
        assertEquals(List.of(item("fireplace_stone")), drops().stream().map(ItemStack::getItem).toList());
    }
}
