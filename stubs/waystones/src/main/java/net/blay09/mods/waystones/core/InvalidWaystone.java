// Stand-in for Waystones' placeholder for a missing waystone, written for this project.
package net.blay09.mods.waystones.core;

import java.util.UUID;

import net.blay09.mods.waystones.api.WaystoneTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class InvalidWaystone extends WaystoneImpl {
    public static final InvalidWaystone INSTANCE = new InvalidWaystone();

    private InvalidWaystone() {
        super(new UUID(0, 0), WaystoneTypes.WAYSTONE, Level.OVERWORLD, BlockPos.ZERO);
        invalidate();
    }
}
