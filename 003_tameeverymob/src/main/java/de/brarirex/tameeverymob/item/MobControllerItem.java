/*
 * The behavior and upgrade controllers. Clicking an owned mob opens that mob's control menu
 * directly (tab 0 for behavior, tab 1 for upgrades) and remembers the moment per player and side,
 * so the item use NeoForge fires after the same click, and the second entity event of that click,
 * do not act again. Sneaking clicks are left to the callbacks in ModEvents.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.screen.MobMenuOpener;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class MobControllerItem extends Item {
    /** A click's follow-up events arrive within the same tick; one more tick of slack is allowed. */
    private static final long DIRECT_OPEN_WINDOW_TICKS = 1L;
    private static final Map<String, Long> LAST_DIRECT_OPEN = new ConcurrentHashMap<>();

    private final int menuMode;

    private MobControllerItem(Properties settings, int menuMode) {
        super(settings);
        this.menuMode = menuMode;
    }

    public static Item behavior(Properties settings) {
        return new MobControllerItem(settings, MobControlScreenHandler.MODE_BEHAVIOR);
    }

    public static Item upgrades(Properties settings) {
        return new MobControllerItem(settings, MobControlScreenHandler.MODE_UPGRADES);
    }

    public boolean tryOpen(Player player, Entity entity) {
        if (player.isShiftKeyDown() || !(entity instanceof Mob mob) || !TameHelper.isOwner(mob, player)) {
            return false;
        }
        // The same click reaches here from both entity events; the second one is consumed
        // without opening the menu again.
        if (wasDirectOpenRecently(player)) {
            return true;
        }
        LAST_DIRECT_OPEN.put(key(player), player.level().getGameTime());
        if (player instanceof ServerPlayer serverPlayer) {
            MobMenuOpener.openMobMenu(serverPlayer, mob, this.menuMode);
        }
        return true;
    }

    public static boolean wasDirectOpenRecently(Player player) {
        Long at = LAST_DIRECT_OPEN.get(key(player));
        return at != null && player.level().getGameTime() - at <= DIRECT_OPEN_WINDOW_TICKS;
    }

    private static String key(Player player) {
        return player.getUUID() + (player.level().isClientSide ? "/client" : "/server");
    }
}
