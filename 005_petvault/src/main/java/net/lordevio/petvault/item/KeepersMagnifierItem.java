/*
 * A debug tool that inspects or wipes a player's vault, with all work done on the server. A plain
 * right click prints every stored entry to chat. A sneaking right click discards live pet
 * entities, empties the vault and clears both upgrade flags. Both paths go through
 * PetVaultServices.STORAGE, the same store the crystals and the rest of the mod use.
 */
package net.lordevio.petvault.item;

import java.util.ArrayList;
import java.util.List;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class KeepersMagnifierItem extends Item {

    public KeepersMagnifierItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag flag) {
        tooltipComponents.add(Component.translatable("item.pet_vault.keepers_magnifier.tooltip.line1").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltipComponents.add(Component.translatable("item.pet_vault.keepers_magnifier.tooltip.line2").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltipComponents.add(Component.translatable("item.pet_vault.keepers_magnifier.tooltip.line3").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client only reports success; the server branch below does the work. That is why the
        // casts to server types hold.
        if (level.isClientSide()) {
            return InteractionResultHolder.success(player.getItemInHand(hand));
        }

        ServerPlayer sp = (ServerPlayer) player;
        ServerLevel serverLevel = (ServerLevel) level;
        // Read before any wipe, so the count reported after clearing is the number of entries
        // removed.
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);

        if (player.isShiftKeyDown()) {
            // Debug: Shift + Right Click = reset vault + upgrades.
            for (PetEntry entry : pets) {
                // Only entries with an entity id can have a live mob. It is looked up in the
                // player's current level, and a null result is skipped.
                entry.entityId().ifPresent(uuid -> {
                    Entity entity = serverLevel.getEntity(uuid);
                    if (entity != null) {
                        entity.discard();
                    }
                });
            }

            int count = pets.size();
            // Entities are discarded before the list is replaced, while their ids are still
            // available.
            PetVaultServices.STORAGE.setPets(player, new ArrayList<>());
            PetVaultServices.STORAGE.setHealingUnlocked(player, false);
            PetVaultServices.STORAGE.setReviveUnlocked(player, false);
            sp.sendSystemMessage(Component.literal(
                    "[PVDebug] Vault cleared (" + count + " pets removed). Upgrades reset."), false);
        } else {
            // Right Click = Dump vault info to chat (peek without wiping).
            int maxPets = PetVaultServices.CONFIG.maxPets();
            if (pets.isEmpty()) {
                sp.sendSystemMessage(Component.literal("[PVDebug] Vault is empty."), false);
            } else {
                sp.sendSystemMessage(Component.literal(
                        "[PVDebug] === Pet Vault (" + pets.size() + " / " + maxPets + ") ==="), false);
                for (int i = 0; i < pets.size(); i++) {
                    PetEntry e = pets.get(i);
                    // Status precedence is dead, then lost, then summoned. An entry flagged both
                    // dead and summoned prints DEAD, and one with no flag prints stored.
                    String status = e.dead() ? "DEAD" : e.lost() ? "LOST" : e.summoned() ? "SUMMONED" : "stored";
                    // Entries without an entity id print a dash in place of the UUID.
                    String uuid   = e.entityId().map(Object::toString).orElse("—");
                    sp.sendSystemMessage(Component.literal("[" + i + "] name=" + e.displayName()), false);
                    sp.sendSystemMessage(Component.literal("[" + i + "] type=" + e.entityType()), false);
                    sp.sendSystemMessage(Component.literal("[" + i + "] status=" + status), false);
                    sp.sendSystemMessage(Component.literal("[" + i + "] health=" + e.storedHealth() + " / " + e.maxHealth()), false);
                    sp.sendSystemMessage(Component.literal("[" + i + "] uuid=" + uuid), false);
                }
            }
        }

        // Both branches report success, so a server-side use is always treated as handled.
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
