/*
 * Wraps a personalized waystone for the selection menu and changes two things seen through it.
 * First, the backing waystone reports the resolved world block position. Second, the group sets
 * gain or lose the sub-level group identifier depending on whether the waystone sits on a
 * sub-level.
 */
package com.zalmeria.waystonessable.selection;

import java.util.HashSet;
import java.util.Set;

import net.blay09.mods.waystones.api.MutablePersonalizedWaystone;
import net.blay09.mods.waystones.api.MutablePersonalizedWaystoneDelegate;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneDelegate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

final class WorldPositionDisplayWaystone extends MutablePersonalizedWaystoneDelegate {

	private final Waystone displayBacking;
	private final boolean onSubLevel;

	WorldPositionDisplayWaystone(
			MutablePersonalizedWaystone delegate,
			@Nullable Vec3 worldCenter,
			boolean onSubLevel
			) {
		super(delegate);
		this.onSubLevel = onSubLevel;
		// With a world center, the backing becomes a delegate whose getPos() returns the block
		// containing that point. For example, (10.5, 64.5, -3.2) becomes block (10, 64, -4). With
		// null, the delegate's own backing waystone is used unchanged.
		this.displayBacking = worldCenter != null
				? new WaystoneDelegate(delegate.getBackingWaystone()) {
					private final BlockPos worldPos = BlockPos.containing(worldCenter);

					@Override
					public BlockPos getPos() {
						return worldPos;
					}
				} : delegate.getBackingWaystone();
	}

	@Override
	public Waystone getBackingWaystone() {
		return displayBacking;
	}

	@Override
	public Set<ResourceLocation> getConfiguredGroups() {
		return withSubLevelGroup(delegate.getConfiguredGroups());
	}

	@Override
	public Set<ResourceLocation> getWaystoneGroups() {
		return withSubLevelGroup(delegate.getWaystoneGroups());
	}

	/**
	 * Copies into a mutable set before editing, then returns an unmodifiable copy. Group
	 * membership is forced to match onSubLevel, so a SABLE tag on the delegate is dropped when the
	 * waystone is not on a sub-level.
	 */
	private Set<ResourceLocation> withSubLevelGroup(Set<ResourceLocation> original) {
		Set<ResourceLocation> groups = new HashSet<>(original);
		if (onSubLevel) {
			groups.add(SubLevelWaystoneGroup.SABLE.identifier());
		} else {
			groups.remove(SubLevelWaystoneGroup.SABLE.identifier());
		}
		return Set.copyOf(groups);
	}
}
