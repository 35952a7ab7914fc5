/*
 * Awards and queries advancements, for this mod by path and for vanilla by full id. Lookups that
 * find no loaded advancement are treated as not done or silently skipped, so callers never need a
 * null check.
 */
package de.brarirex.tameeverymob.advancement;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancements {
    private ModAdvancements() {
    }
    /**
     * Always awards "root" first, so any granted mod advancement also has its root; granting
     * "root" itself awards it only once.
     */
    public static void grant(ServerPlayer player, String path) {
        grantSingle(player, "root");
        if (!"root".equals(path)) {
            grantSingle(player, path);
        }
    }
    public static boolean isDone(ServerPlayer player, String path) {
        AdvancementHolder holder = player.getServer().getAdvancements().get(TameEveryMobMod.id(path));
        // Returns false when the advancement is not loaded; getOrStartProgress creates an empty
        // progress entry rather than returning null.
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }
    public static boolean isVanillaDone(ServerPlayer player, ResourceLocation id) {
        AdvancementHolder holder = player.getServer().getAdvancements().get(id);
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }
    private static void grantSingle(ServerPlayer player, String path) {
        ResourceLocation id = TameEveryMobMod.id(path);
        AdvancementHolder holder = player.getServer().getAdvancements().get(id);
        if (holder != null) {
            // Awards only the criterion named "done", which completes the advancement only if it
            // defines that criterion.
            player.getAdvancements().award(holder, "done");
        }
    }
}
