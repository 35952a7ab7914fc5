/*
 * A creative-only pocket that holds only tamed mobs. Storing and releasing defer to MobPocketItem
 * once the instabuild ability check passes. The other overrides give the parent its acceptance
 * test, messages, display name and a 40-block bulk store radius.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CreativeInfBoxItem extends MobPocketItem {
    public CreativeInfBoxItem(Properties settings) {
        // Integer.MAX_VALUE is handed to the parent as its second constructor argument.
        super(settings, Integer.MAX_VALUE);
    }

    @Override
    public boolean tryStore(ItemStack pocket, Player player, Mob mob) {
        // Non-creative players are refused before the parent runs, and the action-bar message is
        // sent only from the server side.
        if (!player.getAbilities().instabuild) {
            if (!player.level().isClientSide) {
                player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.b222bf37346391"), true);
            }
            return false;
        }
        return super.tryStore(pocket, player, mob);
    }

    @Override
    public boolean tryRelease(ItemStack pocket, Player player, Level world, BlockPos pos) {
        if (!player.getAbilities().instabuild) {
            if (!world.isClientSide) {
                player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.b222bf37346391"), true);
            }
            return false;
        }
        return super.tryRelease(pocket, player, world, pos);
    }

    @Override
    protected boolean acceptsMob(Mob mob) {
        // Any mob TameHelper reports as tamed is accepted; the storing player is not part of the
        // check.
        return TameHelper.isTamed(mob);
    }

    @Override
    protected String rejectMessage(Mob mob) {
        return "INF Box can only store tamed mobs.";
    }

    @Override
    protected String containerName() {
        return "Creative INF Box";
    }

    @Override
    protected double bulkStoreRadius() {
        return 40.0D;
    }

    @Override
    protected boolean canUsePocket(Player player) {
        // The same instabuild test as tryStore and tryRelease, offered to the parent's own use
        // checks.
        return player.getAbilities().instabuild;
    }

    @Override
    protected String useRejectMessage() {
        return "The INF Box can only be used in Creative Mode.";
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("ui.tameeverymob.literal.d71590e68b57cf").withStyle(ChatFormatting.LIGHT_PURPLE));
        // The stored count is read from the stack through MobPocketItem and filled into the
        // pattern string.
        tooltip.add(Component.translatable("ui.tameeverymob.pattern.af870e551e6593", MobPocketItem.getStoredCount(stack)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("ui.tameeverymob.literal.47d5b01c8bcfe1").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
