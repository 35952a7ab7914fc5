// Stand-in for Waystones' twinbound feather (leads to the player it is bound to), written for this project.
package net.blay09.mods.waystones.item;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jetbrains.annotations.Nullable;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneTypes;
import net.blay09.mods.waystones.core.InvalidWaystone;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.blay09.mods.waystones.core.WaystoneTeleportManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Bound to a player; used, it teleports its holder to that player (a waystone of type twinbound feather named by their id). */
public class TwinboundFeatherItem extends Item {
    private static final Map<ItemStack, UUID> BOUND = new WeakHashMap<>();

    public TwinboundFeatherItem(Properties properties) { super(properties); }

    public static void bind(ItemStack stack, Player target) { BOUND.put(stack, target.getUUID()); }

    @Nullable
    public static UUID getBoundPlayer(ItemStack stack) { return BOUND.get(stack); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.success(stack);
        UUID bound = getBoundPlayer(stack);
        ServerPlayer target = bound == null ? null : serverPlayer.server.getPlayerList().getPlayer(bound);
        Waystone waystone = target == null ? InvalidWaystone.INSTANCE
                : new WaystoneImpl(bound, WaystoneTypes.TWINBOUND_FEATHER, target.level().dimension(), target.blockPosition());
        WaystoneTeleportManager.tryTeleport(WaystoneTeleportManager.createContext(serverPlayer, waystone, stack));
        return InteractionResultHolder.success(stack);
    }
}
