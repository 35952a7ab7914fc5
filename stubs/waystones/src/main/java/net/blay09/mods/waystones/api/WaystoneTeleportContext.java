// Stand-in for Waystones' WaystoneTeleportContext, written for this project.
package net.blay09.mods.waystones.api;

import java.util.ArrayList;
import java.util.List;

import net.blay09.mods.waystones.api.requirement.WarpRequirement;
import net.blay09.mods.waystones.requirement.RequirementRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** One teleport: who goes (and who goes along), where to, with which warp item, at what cost. */
public class WaystoneTeleportContext {
    private final Entity entity;
    private Waystone targetWaystone;
    private final ItemStack warpItem;
    private final List<Entity> additionalEntities = new ArrayList<>();
    private WarpRequirement requirements = RequirementRegistry.NONE;

    public WaystoneTeleportContext(Entity entity, Waystone targetWaystone, ItemStack warpItem) {
        this.entity = entity;
        this.targetWaystone = targetWaystone;
        this.warpItem = warpItem;
    }

    public Entity getEntity() { return entity; }

    public Waystone getTargetWaystone() { return targetWaystone; }

    public void setTargetWaystone(Waystone targetWaystone) { this.targetWaystone = targetWaystone; }

    /** True while the target lies in another dimension than the entity. */
    public boolean isDimensionalTeleport() { return !entity.level().dimension().equals(targetWaystone.getDimension()); }

    public ItemStack getWarpItem() { return warpItem; }

    public List<Entity> getAdditionalEntities() { return additionalEntities; }

    public WarpRequirement getRequirements() { return requirements; }

    public void setRequirements(WarpRequirement requirements) { this.requirements = requirements; }
}
