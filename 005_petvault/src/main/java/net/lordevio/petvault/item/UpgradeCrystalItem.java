/*
 * A single item class serving both crystals, each built with an UpgradeType. On the server, using
 * it unlocks that upgrade for the player once. It refuses if the matching config switch is off or
 * the upgrade is already unlocked. Otherwise it sets the storage flag, spends one crystal unless
 * the player has infinite materials, and sends a confirmation. The tooltip checks the same switch
 * and shows a red disabled line instead of the description when it is off.
 */
package net.lordevio.petvault.item;

import java.util.List;

import net.lordevio.petvault.PetVaultServices;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class UpgradeCrystalItem extends Item {

    /**
     * Each constant holds its translation keys: a tooltip prefix that gets ".line1" and ".line2"
     * appended, the unlock message, and the already-unlocked message shared by both types.
     */
    public enum UpgradeType {
        REVIVE("pet_vault.upgrade.revive.tooltip", "pet_vault.upgrade.revive.unlocked", "pet_vault.upgrade.already_unlocked"),
        HEALING("pet_vault.upgrade.healing.tooltip", "pet_vault.upgrade.healing.unlocked", "pet_vault.upgrade.already_unlocked");

        final String tooltipKey;
        final String unlockedKey;
        final String alreadyKey;

        UpgradeType(String tooltipKey, String unlockedKey, String alreadyKey) {
            this.tooltipKey = tooltipKey;
            this.unlockedKey = unlockedKey;
            this.alreadyKey = alreadyKey;
        }
    }

    private final UpgradeType upgradeType;

    public UpgradeCrystalItem(Item.Properties properties, UpgradeType upgradeType) {
        super(properties);
        this.upgradeType = upgradeType;
    }

    /**
     * REVIVE reads the soul crystal switch, and every other type reads the life crystal switch,
     * matching how ModItems pairs crystals with types.
     */
    private boolean isEnabled() {
        return upgradeType == UpgradeType.REVIVE
                ? PetVaultServices.CONFIG.enableSoulCrystal()
                : PetVaultServices.CONFIG.enableLifeCrystal();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        if (!isEnabled()) {
            tooltip.add(Component.translatable("pet_vault.upgrade.disabled").withStyle(ChatFormatting.RED));
            return;
        }
        tooltip.add(Component.translatable(upgradeType.tooltipKey + ".line1").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.translatable(upgradeType.tooltipKey + ".line2").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Storage changes and messages happen on the server only; the client just reports success.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);

        // This check runs before the unlock check, so a disabled crystal never touches storage.
        if (!isEnabled()) {
            ((ServerPlayer) player).sendSystemMessage(Component.translatable("pet_vault.upgrade.disabled"), false);
            // fail leaves the stack untouched, so a disabled crystal is never consumed.
            return InteractionResultHolder.fail(stack);
        }

        boolean alreadyUnlocked = upgradeType == UpgradeType.REVIVE
                ? PetVaultServices.STORAGE.isReviveUnlocked(player)
                : PetVaultServices.STORAGE.isHealingUnlocked(player);

        // Using a second crystal of an already-unlocked type keeps it rather than spending it.
        if (alreadyUnlocked) {
            ((ServerPlayer) player).sendSystemMessage(Component.translatable(upgradeType.alreadyKey), false);
            return InteractionResultHolder.fail(stack);
        }

        // The flag is set before the stack shrinks. A refused use returns earlier and never
        // reaches either step.
        if (upgradeType == UpgradeType.REVIVE) {
            PetVaultServices.STORAGE.setReviveUnlocked(player, true);
        } else {
            PetVaultServices.STORAGE.setHealingUnlocked(player, true);
        }

        // Players with infinite materials keep the crystal. For a survival player, a stack of 3
        // drops to 2.
        if (!player.hasInfiniteMaterials()) {
            stack.shrink(1);
        }

        ((ServerPlayer) player).sendSystemMessage(Component.translatable(upgradeType.unlockedKey), false);
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
