/*
 * Precomputes, once when the class is initialized, a table from each horizontal facing to a
 * VoxelShape built from Block.box boxes in 0–16 pixel units and combined through ShapeMerge.or.
 * Nothing is rebuilt per call; callers read SHAPES with the block's facing. The four box lists
 * describe one model turned in 90° steps around the vertical axis, and all of them share the
 * full-width base slab from y 0 to 3. Changing a part therefore means changing its rotated copy
 * under every facing, or the shape will differ depending on which way the block faces.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block shapes for the cocoa station, one merged shape per horizontal facing.
 */
public final class CocoaStationShapes {
    /**
     * Private and empty so the class is never instantiated; all access goes through the static
     * SHAPES table.
     */
    private CocoaStationShapes() {}

    /**
     * Each facing's boxes are the previous facing's turned a quarter clockwise seen from above, in
     * the order NORTH, EAST, SOUTH, WEST: the new x range is 16 minus the old z range, the new z
     * range is the old x range, and y is unchanged. For example, NORTH (10,5,15)-(12,11,16)
     * becomes EAST (0,5,10)-(1,11,12), then SOUTH (4,5,0)-(6,11,1), then WEST (15,5,4)-(16,11,6).
     * Map.of throws on a duplicated key, and copying into an EnumMap makes iteration follow
     * Direction's declared order. Only the four horizontal keys exist, so get(UP) or get(DOWN)
     * returns null.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                    Block.box(0.0D, 0.0D, 0.0D, 16.0D, 3.0D, 16.0D),
                    Block.box(1.0D, 3.0D, 8.0D, 6.0D, 9.0D, 13.0D),
                    Block.box(2.0D, 3.0D, 1.0D, 6.0D, 7.0D, 5.0D),
                    Block.box(8.0D, 3.0D, 2.0D, 12.0D, 7.0D, 6.0D),
                    Block.box(8.0D, 3.0D, 8.0D, 14.0D, 4.0D, 14.0D),
                    Block.box(0.0D, 4.0D, 2.0D, 1.0D, 7.0D, 4.0D),
                    Block.box(1.0D, 4.0D, 2.0D, 2.0D, 5.0D, 4.0D),
                    Block.box(2.0D, 4.0D, 9.0D, 4.0D, 12.0D, 11.0D),
                    Block.box(3.0D, 4.0D, 11.0D, 5.0D, 10.0D, 13.0D),
                    Block.box(8.171573D, 4.0D, 9.585786D, 12.414214D, 7.0D, 13.828427D),
                    Block.box(9.0D, 4.0D, 9.0D, 13.0D, 7.0D, 13.0D),
                    Block.box(9.585786D, 4.0D, 8.171573D, 13.828427D, 7.0D, 12.414214D),
                    Block.box(12.0D, 4.0D, 3.0D, 13.0D, 5.0D, 5.0D),
                    Block.box(13.0D, 4.0D, 3.0D, 14.0D, 7.0D, 5.0D),
                    Block.box(2.0D, 5.0D, 7.0D, 5.0D, 7.0D, 8.0D),
                    Block.box(10.0D, 5.0D, 15.0D, 12.0D, 11.0D, 16.0D),
                    Block.box(14.0D, 5.545387D, 3.921798D, 16.0D, 8.158513D, 6.534924D),
                    Block.box(1.0D, 6.0D, 2.0D, 2.0D, 7.0D, 4.0D),
                    Block.box(12.0D, 6.0D, 3.0D, 13.0D, 7.0D, 5.0D),
                    Block.box(14.0D, 6.310754D, 5.769558D, 16.0D, 8.92388D, 8.382683D),
                    Block.box(2.0D, 7.0D, 2.0D, 4.0D, 9.0D, 4.0D),
                    Block.box(7.0D, 7.0D, 9.5D, 15.0D, 9.0D, 12.5D),
                    Block.box(7.110913D, 7.0D, 7.110913D, 10.646447D, 9.0D, 10.646447D),
                    Block.box(7.110913D, 7.0D, 11.353553D, 10.646447D, 9.0D, 14.889087D),
                    Block.box(8.525126D, 7.0D, 8.525126D, 13.474874D, 9.0D, 13.474874D),
                    Block.box(9.5D, 7.0D, 7.0D, 12.5D, 9.0D, 15.0D),
                    Block.box(10.0D, 7.0D, 3.0D, 12.0D, 9.0D, 5.0D),
                    Block.box(11.353553D, 7.0D, 7.110913D, 14.889087D, 9.0D, 10.646447D),
                    Block.box(11.353553D, 7.0D, 11.353553D, 14.889087D, 9.0D, 14.889087D),
                    Block.box(1.0D, 9.0D, 11.0D, 3.0D, 10.0D, 13.0D),
                    Block.box(8.171573D, 9.0D, 9.585786D, 12.414214D, 12.0D, 13.828427D),
                    Block.box(9.0D, 9.0D, 9.0D, 13.0D, 13.0D, 13.0D),
                    Block.box(9.585786D, 9.0D, 8.171573D, 13.828427D, 12.0D, 12.414214D),
                    Block.box(10.0D, 10.0D, 14.0D, 12.0D, 11.0D, 15.0D),
                    Block.box(4.0D, 11.0D, 9.0D, 6.0D, 12.0D, 11.0D),
                    Block.box(14.0D, 11.0D, 3.0D, 15.0D, 13.0D, 4.0D),
                    Block.box(10.0D, 13.0D, 10.0D, 12.0D, 14.0D, 12.0D),
                    Block.box(15.0D, 13.0D, 3.0D, 16.0D, 15.0D, 4.0D),
                    Block.box(14.0D, 15.0D, 3.0D, 15.0D, 16.0D, 4.0D)),
            Direction.EAST, ShapeMerge.or(
                    Block.box(0.0D, 0.0D, 0.0D, 16.0D, 3.0D, 16.0D),
                    Block.box(2.0D, 3.0D, 8.0D, 8.0D, 4.0D, 14.0D),
                    Block.box(3.0D, 3.0D, 1.0D, 8.0D, 9.0D, 6.0D),
                    Block.box(10.0D, 3.0D, 8.0D, 14.0D, 7.0D, 12.0D),
                    Block.box(11.0D, 3.0D, 2.0D, 15.0D, 7.0D, 6.0D),
                    Block.box(2.171573D, 4.0D, 8.171573D, 6.414214D, 7.0D, 12.414214D),
                    Block.box(3.0D, 4.0D, 3.0D, 5.0D, 10.0D, 5.0D),
                    Block.box(3.0D, 4.0D, 9.0D, 7.0D, 7.0D, 13.0D),
                    Block.box(3.585786D, 4.0D, 9.585786D, 7.828427D, 7.0D, 13.828427D),
                    Block.box(5.0D, 4.0D, 2.0D, 7.0D, 12.0D, 4.0D),
                    Block.box(11.0D, 4.0D, 12.0D, 13.0D, 5.0D, 13.0D),
                    Block.box(11.0D, 4.0D, 13.0D, 13.0D, 7.0D, 14.0D),
                    Block.box(12.0D, 4.0D, 0.0D, 14.0D, 7.0D, 1.0D),
                    Block.box(12.0D, 4.0D, 1.0D, 14.0D, 5.0D, 2.0D),
                    Block.box(0.0D, 5.0D, 10.0D, 1.0D, 11.0D, 12.0D),
                    Block.box(8.0D, 5.0D, 2.0D, 9.0D, 7.0D, 5.0D),
                    Block.box(9.465076D, 5.545387D, 14.0D, 12.078202D, 8.158513D, 16.0D),
                    Block.box(11.0D, 6.0D, 12.0D, 13.0D, 7.0D, 13.0D),
                    Block.box(12.0D, 6.0D, 1.0D, 14.0D, 7.0D, 2.0D),
                    Block.box(7.617317D, 6.310754D, 14.0D, 10.230442D, 8.92388D, 16.0D),
                    Block.box(1.0D, 7.0D, 9.5D, 9.0D, 9.0D, 12.5D),
                    Block.box(1.110913D, 7.0D, 7.110913D, 4.646447D, 9.0D, 10.646447D),
                    Block.box(1.110913D, 7.0D, 11.353553D, 4.646447D, 9.0D, 14.889087D),
                    Block.box(2.525126D, 7.0D, 8.525126D, 7.474874D, 9.0D, 13.474874D),
                    Block.box(3.5D, 7.0D, 7.0D, 6.5D, 9.0D, 15.0D),
                    Block.box(5.353553D, 7.0D, 7.110913D, 8.889087D, 9.0D, 10.646447D),
                    Block.box(5.353553D, 7.0D, 11.353553D, 8.889087D, 9.0D, 14.889087D),
                    Block.box(11.0D, 7.0D, 10.0D, 13.0D, 9.0D, 12.0D),
                    Block.box(12.0D, 7.0D, 2.0D, 14.0D, 9.0D, 4.0D),
                    Block.box(2.171573D, 9.0D, 8.171573D, 6.414214D, 12.0D, 12.414214D),
                    Block.box(3.0D, 9.0D, 1.0D, 5.0D, 10.0D, 3.0D),
                    Block.box(3.0D, 9.0D, 9.0D, 7.0D, 13.0D, 13.0D),
                    Block.box(3.585786D, 9.0D, 9.585786D, 7.828427D, 12.0D, 13.828427D),
                    Block.box(1.0D, 10.0D, 10.0D, 2.0D, 11.0D, 12.0D),
                    Block.box(5.0D, 11.0D, 4.0D, 7.0D, 12.0D, 6.0D),
                    Block.box(12.0D, 11.0D, 14.0D, 13.0D, 13.0D, 15.0D),
                    Block.box(4.0D, 13.0D, 10.0D, 6.0D, 14.0D, 12.0D),
                    Block.box(12.0D, 13.0D, 15.0D, 13.0D, 15.0D, 16.0D),
                    Block.box(12.0D, 15.0D, 14.0D, 13.0D, 16.0D, 15.0D)),
            Direction.SOUTH, ShapeMerge.or(
                    Block.box(0.0D, 0.0D, 0.0D, 16.0D, 3.0D, 16.0D),
                    Block.box(2.0D, 3.0D, 2.0D, 8.0D, 4.0D, 8.0D),
                    Block.box(4.0D, 3.0D, 10.0D, 8.0D, 7.0D, 14.0D),
                    Block.box(10.0D, 3.0D, 3.0D, 15.0D, 9.0D, 8.0D),
                    Block.box(10.0D, 3.0D, 11.0D, 14.0D, 7.0D, 15.0D),
                    Block.box(2.0D, 4.0D, 11.0D, 3.0D, 7.0D, 13.0D),
                    Block.box(2.171573D, 4.0D, 3.585786D, 6.414214D, 7.0D, 7.828427D),
                    Block.box(3.0D, 4.0D, 3.0D, 7.0D, 7.0D, 7.0D),
                    Block.box(3.0D, 4.0D, 11.0D, 4.0D, 5.0D, 13.0D),
                    Block.box(3.585786D, 4.0D, 2.171573D, 7.828427D, 7.0D, 6.414214D),
                    Block.box(11.0D, 4.0D, 3.0D, 13.0D, 10.0D, 5.0D),
                    Block.box(12.0D, 4.0D, 5.0D, 14.0D, 12.0D, 7.0D),
                    Block.box(14.0D, 4.0D, 12.0D, 15.0D, 5.0D, 14.0D),
                    Block.box(15.0D, 4.0D, 12.0D, 16.0D, 7.0D, 14.0D),
                    Block.box(4.0D, 5.0D, 0.0D, 6.0D, 11.0D, 1.0D),
                    Block.box(11.0D, 5.0D, 8.0D, 14.0D, 7.0D, 9.0D),
                    Block.box(0.0D, 5.545387D, 9.465076D, 2.0D, 8.158513D, 12.078202D),
                    Block.box(3.0D, 6.0D, 11.0D, 4.0D, 7.0D, 13.0D),
                    Block.box(14.0D, 6.0D, 12.0D, 15.0D, 7.0D, 14.0D),
                    Block.box(0.0D, 6.310754D, 7.617317D, 2.0D, 8.92388D, 10.230442D),
                    Block.box(1.0D, 7.0D, 3.5D, 9.0D, 9.0D, 6.5D),
                    Block.box(1.110913D, 7.0D, 1.110913D, 4.646447D, 9.0D, 4.646447D),
                    Block.box(1.110913D, 7.0D, 5.353553D, 4.646447D, 9.0D, 8.889087D),
                    Block.box(2.525126D, 7.0D, 2.525126D, 7.474874D, 9.0D, 7.474874D),
                    Block.box(3.5D, 7.0D, 1.0D, 6.5D, 9.0D, 9.0D),
                    Block.box(4.0D, 7.0D, 11.0D, 6.0D, 9.0D, 13.0D),
                    Block.box(5.353553D, 7.0D, 1.110913D, 8.889087D, 9.0D, 4.646447D),
                    Block.box(5.353553D, 7.0D, 5.353553D, 8.889087D, 9.0D, 8.889087D),
                    Block.box(12.0D, 7.0D, 12.0D, 14.0D, 9.0D, 14.0D),
                    Block.box(2.171573D, 9.0D, 3.585786D, 6.414214D, 12.0D, 7.828427D),
                    Block.box(3.0D, 9.0D, 3.0D, 7.0D, 13.0D, 7.0D),
                    Block.box(3.585786D, 9.0D, 2.171573D, 7.828427D, 12.0D, 6.414214D),
                    Block.box(13.0D, 9.0D, 3.0D, 15.0D, 10.0D, 5.0D),
                    Block.box(4.0D, 10.0D, 1.0D, 6.0D, 11.0D, 2.0D),
                    Block.box(1.0D, 11.0D, 12.0D, 2.0D, 13.0D, 13.0D),
                    Block.box(10.0D, 11.0D, 5.0D, 12.0D, 12.0D, 7.0D),
                    Block.box(0.0D, 13.0D, 12.0D, 1.0D, 15.0D, 13.0D),
                    Block.box(4.0D, 13.0D, 4.0D, 6.0D, 14.0D, 6.0D),
                    Block.box(1.0D, 15.0D, 12.0D, 2.0D, 16.0D, 13.0D)),
            Direction.WEST, ShapeMerge.or(
                    Block.box(0.0D, 0.0D, 0.0D, 16.0D, 3.0D, 16.0D),
                    Block.box(1.0D, 3.0D, 10.0D, 5.0D, 7.0D, 14.0D),
                    Block.box(2.0D, 3.0D, 4.0D, 6.0D, 7.0D, 8.0D),
                    Block.box(8.0D, 3.0D, 2.0D, 14.0D, 4.0D, 8.0D),
                    Block.box(8.0D, 3.0D, 10.0D, 13.0D, 9.0D, 15.0D),
                    Block.box(2.0D, 4.0D, 14.0D, 4.0D, 5.0D, 15.0D),
                    Block.box(2.0D, 4.0D, 15.0D, 4.0D, 7.0D, 16.0D),
                    Block.box(3.0D, 4.0D, 2.0D, 5.0D, 7.0D, 3.0D),
                    Block.box(3.0D, 4.0D, 3.0D, 5.0D, 5.0D, 4.0D),
                    Block.box(8.171573D, 4.0D, 2.171573D, 12.414214D, 7.0D, 6.414214D),
                    Block.box(9.0D, 4.0D, 3.0D, 13.0D, 7.0D, 7.0D),
                    Block.box(9.0D, 4.0D, 12.0D, 11.0D, 12.0D, 14.0D),
                    Block.box(9.585786D, 4.0D, 3.585786D, 13.828427D, 7.0D, 7.828427D),
                    Block.box(11.0D, 4.0D, 11.0D, 13.0D, 10.0D, 13.0D),
                    Block.box(7.0D, 5.0D, 11.0D, 8.0D, 7.0D, 14.0D),
                    Block.box(15.0D, 5.0D, 4.0D, 16.0D, 11.0D, 6.0D),
                    Block.box(3.921798D, 5.545387D, 0.0D, 6.534924D, 8.158513D, 2.0D),
                    Block.box(2.0D, 6.0D, 14.0D, 4.0D, 7.0D, 15.0D),
                    Block.box(3.0D, 6.0D, 3.0D, 5.0D, 7.0D, 4.0D),
                    Block.box(5.769558D, 6.310754D, 0.0D, 8.382683D, 8.92388D, 2.0D),
                    Block.box(2.0D, 7.0D, 12.0D, 4.0D, 9.0D, 14.0D),
                    Block.box(3.0D, 7.0D, 4.0D, 5.0D, 9.0D, 6.0D),
                    Block.box(7.0D, 7.0D, 3.5D, 15.0D, 9.0D, 6.5D),
                    Block.box(7.110913D, 7.0D, 1.110913D, 10.646447D, 9.0D, 4.646447D),
                    Block.box(7.110913D, 7.0D, 5.353553D, 10.646447D, 9.0D, 8.889087D),
                    Block.box(8.525126D, 7.0D, 2.525126D, 13.474874D, 9.0D, 7.474874D),
                    Block.box(9.5D, 7.0D, 1.0D, 12.5D, 9.0D, 9.0D),
                    Block.box(11.353553D, 7.0D, 1.110913D, 14.889087D, 9.0D, 4.646447D),
                    Block.box(11.353553D, 7.0D, 5.353553D, 14.889087D, 9.0D, 8.889087D),
                    Block.box(8.171573D, 9.0D, 2.171573D, 12.414214D, 12.0D, 6.414214D),
                    Block.box(9.0D, 9.0D, 3.0D, 13.0D, 13.0D, 7.0D),
                    Block.box(9.585786D, 9.0D, 3.585786D, 13.828427D, 12.0D, 7.828427D),
                    Block.box(11.0D, 9.0D, 13.0D, 13.0D, 10.0D, 15.0D),
                    Block.box(14.0D, 10.0D, 4.0D, 15.0D, 11.0D, 6.0D),
                    Block.box(3.0D, 11.0D, 1.0D, 4.0D, 13.0D, 2.0D),
                    Block.box(9.0D, 11.0D, 10.0D, 11.0D, 12.0D, 12.0D),
                    Block.box(3.0D, 13.0D, 0.0D, 4.0D, 15.0D, 1.0D),
                    Block.box(10.0D, 13.0D, 4.0D, 12.0D, 14.0D, 6.0D),
                    Block.box(3.0D, 15.0D, 1.0D, 4.0D, 16.0D, 2.0D))));
}
