// Stand-in for Waystones' WaystoneTypes, written for this project.
package net.blay09.mods.waystones.api;

import net.minecraft.resources.ResourceLocation;

/**
 * This stub defines only three type ids; the Waystones mod's own class also names its other
 * variants, such as mossy waystones.
 */
public final class WaystoneTypes {
    public static final ResourceLocation WAYSTONE = id("waystone");
    public static final ResourceLocation WARP_PLATE = id("warp_plate");
    public static final ResourceLocation TWINBOUND_FEATHER = id("twinbound_feather");

    private WaystoneTypes() { }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("waystones", path); }
}
