/*
 * Turns a mob's vanilla weapon and armour into pet equipment stacks when it is tamed. convert
 * reads the main hand and the four armour slots and matches them against PetEquipmentType items.
 * It picks one sword type and one armour type, and builds each upgrade through worn, which sets
 * its wear and copies enchantments through mergeEnchantments. Only the vanilla slots whose items
 * were turned into an upgrade are cleared. The sword goes into pet slot 1, and armour takes slot 1
 * or slot 2.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class TamingEquipmentConversion {
    /**
     * Fixed order of the slots that count as armour; it decides the order in which pieces are read
     * and enchantments merged.
     */
    private static final List<EquipmentSlot> ARMOUR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private TamingEquipmentConversion() {
    }

    public static void convert(Mob mob) {
        // Copied so the stack survives when the main hand is cleared further down.
        ItemStack weapon = mob.getMainHandItem().copy();
        PetEquipmentType sword = PetEquipmentType.NONE;
        for (PetEquipmentType type : PetEquipmentType.values()) {
            // The first sword type whose item matches wins; if the mob cannot use pet swords, the
            // sword stays NONE.
            if (TameHelper.canUsePetSword(mob) && type.isSword() && weapon.is(type.mainHandItem())) {
                sword = type;
                break;
            }
        }

        // Each armour slot gives at most one vote, for the first armour type that matches its
        // item.
        EnumMap<PetEquipmentType, Integer> votes = new EnumMap<>(PetEquipmentType.class);
        List<ItemStack> pieces = new ArrayList<>();
        List<EquipmentSlot> slots = new ArrayList<>();
        for (EquipmentSlot slot : ARMOUR) {
            ItemStack stack = mob.getItemBySlot(slot);
            for (PetEquipmentType type : PetEquipmentType.values()) {
                // Every matched piece and its slot is recorded, even one whose type loses the
                // vote, so it still adds wear and enchantments and is cleared.
                if (TameHelper.canWearPetArmour(mob) && !stack.isEmpty() && type.isArmour() && stack.is(type.armorItemFor(slot))) {
                    votes.merge(type, 1, Integer::sum);
                    pieces.add(stack.copy());
                    slots.add(slot);
                    break;
                }
            }
        }

        // Most votes wins, and a tie goes to the higher value(); for example helmet and chest of
        // type A against boots of type B picks A.
        PetEquipmentType armour = votes.keySet().stream()
            .max(Comparator.<PetEquipmentType>comparingInt(votes::get).thenComparingDouble(PetEquipmentType::value))
            .orElse(PetEquipmentType.NONE);
        ItemStack swordUpgrade = worn(sword, List.of(weapon));
        ItemStack armourUpgrade = worn(armour, pieces);

        if (!swordUpgrade.isEmpty()) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            TameHelper.setPetEquipment(mob, 1, swordUpgrade);
        }
        if (!armourUpgrade.isEmpty()) {
            // Only slots that matched an armour type are emptied; armour that matched nothing is
            // left on the mob.
            slots.forEach(slot -> mob.setItemSlot(slot, ItemStack.EMPTY));
            // With no sword upgrade, the armour takes pet slot 1; otherwise it takes slot 2, and
            // PetUpgradeTasks.setCompletedTasks(mob, 1) is called first.
            int petSlot = swordUpgrade.isEmpty() ? 1 : 2;
            if (petSlot == 2) {
                PetUpgradeTasks.setCompletedTasks(mob, 1);
            }
            TameHelper.setPetEquipment(mob, petSlot, armourUpgrade);
        }
    }

    private static ItemStack worn(PetEquipmentType type, List<ItemStack> originals) {
        if (type == PetEquipmentType.NONE) {
            return ItemStack.EMPTY;
        }

        ItemStack upgrade = ModItems.createPetEquipmentStack(type);
        // Average worn fraction of the damageable originals; with none damageable it falls back to
        // 0.
        double ratio = originals.stream()
            .filter(ItemStack::isDamageableItem)
            .mapToDouble(stack -> (double) stack.getDamageValue() / stack.getMaxDamage())
            .average()
            .orElse(0.0D);
        // Wear is at least half and at most one below max. With max 200, a ratio of 0.3 gives 100,
        // 0.8 gives 160, and 1.0 is capped at 199.
        upgrade.setDamageValue(Math.min(upgrade.getMaxDamage() - 1, (int) Math.round(upgrade.getMaxDamage() * Math.max(0.5D, ratio))));
        // The filter is off here, so enchantments are copied even if the pet item could not
        // normally take them.
        mergeEnchantments(originals, upgrade, false);
        return upgrade;
    }

    public static void mergeEnchantments(List<ItemStack> sources, ItemStack target, boolean filterForItem) {
        // Starts from the target's own enchantments, so ones it already has are kept, and they
        // block any incompatible incoming enchantment.
        ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(target.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        for (ItemStack source : sources) {
            ItemEnchantments enchantments = source.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            for (Holder<Enchantment> enchantment : enchantments.keySet()) {
                if (filterForItem && !enchantment.value().isSupportedItem(target)) {
                    continue;
                }
                // An enchantment that conflicts with any one already present is dropped, so the
                // first in source order wins; Sharpness before Smite keeps Sharpness.
                if (builder.keySet().stream().anyMatch(existing -> !existing.equals(enchantment) && !Enchantment.areCompatible(existing, enchantment))) {
                    continue;
                }

                // upgrade keeps the higher level, so Sharpness 2 and Sharpness 4 from two sources
                // end as Sharpness 4.
                builder.upgrade(enchantment, enchantments.getLevel(enchantment));
            }
        }
        target.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
    }
}
