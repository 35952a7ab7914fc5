package com.zalmeria.waystonessable.association;

import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * A waystone's binding to one sub-level: its dimension, relative plot, local block position and
 * the optional saved pointer of the sub-level.
 */
public record WaystoneSubLevelBinding(String dimension, UUID subLevelId, int plotX, int plotZ,
        BlockPos localPos, @Nullable GlobalSavedSubLevelPointer pointer) {
}
