/*
 * Tracks which of the EPIC slots 1 to 3 are unlocked, using a 3-bit mask on TameDataHolder where
 * bit 1 is slot 1, bit 2 is slot 2 and bit 4 is slot 3. Slot 4 needs no bit. unlock() and remove()
 * change single bits on the server. recoverExtraUnlocks() reduces a mask with more than one bit to
 * its lowest bit and returns the refund items.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * Rules for the EPIC slots.  Slot 4 always accepts EPIC equipment; slots 1 to 3 only do so
 * once they are unlocked.
 */
public final class EpicSlotRules {
    private EpicSlotRules() {
    }

    public static boolean isUnlocked(Mob mob, int slot) {
        // Slot 4 is never in the mask, so this is false for it; acceptsEpic handles it separately.
        return slot >= 1 && slot <= 3 && mob instanceof TameDataHolder holder
            && (holder.universalTaming$getEpicUnlocks() & (1 << (slot - 1))) != 0;
    }

    public static boolean acceptsEpic(Mob mob, int slot) {
        return slot == 4 || isUnlocked(mob, slot);
    }

    /**
     * Unlocks an EPIC slot on a tamed pet whose upgrade tasks for that slot are done, but only
     * while no other EPIC slot is unlocked.
     */
    public static boolean unlock(Mob mob, int slot) {
        if (mob.level().isClientSide || slot < 1 || slot > 3 || !TameHelper.isTamed(mob)
            || !PetUpgradeTasks.isUnlocked(mob, slot) || !(mob instanceof TameDataHolder holder)
            || holder.universalTaming$getEpicUnlocks() != 0) return false;
        // The guard required a mask of 0, so after this exactly one bit is set.
        holder.universalTaming$setEpicUnlocks(
            holder.universalTaming$getEpicUnlocks() | (1 << (slot - 1)));
        return true;
    }

    /**
     * Removes a pure EPIC unlock.  If the slot still contains equipment, the caller must
     * unequip it first; otherwise nothing is removed.
     */
    public static boolean remove(Mob mob, int slot) {
        if (mob.level().isClientSide || !isUnlocked(mob, slot)
            || TameHelper.getPetEquipment(mob, slot) != PetEquipmentType.NONE) return false;
        TameDataHolder holder = (TameDataHolder)mob;
        holder.universalTaming$setEpicUnlocks(
            holder.universalTaming$getEpicUnlocks() & ~(1 << (slot - 1)));
        return true;
    }

    /**
     * Keeps only the earliest unlock and returns refunds:  one removed EPIC item plus one Double
     * EPIC Upgrade for every higher unlock.
     */
    public static List<ItemStack> recoverExtraUnlocks(Mob mob) {
        List<ItemStack> recovered = new ArrayList<>();
        if (mob.level().isClientSide || !(mob instanceof TameDataHolder holder)) return recovered;
        // The lowest bit is kept. Example: mask 0b110 keeps 0b010 (slot 2), and slot 3 refunds its
        // EPIC item, if any, plus one Double EPIC Upgrade. A mask of 0 keeps 0 and returns an
        // empty list.
        int mask = holder.universalTaming$getEpicUnlocks() & 0b111;
        int keep = Integer.lowestOneBit(mask);
        for (int slot = 1; slot <= 3; slot++) {
            int bit = 1 << (slot - 1);
            if ((mask & bit) == 0 || bit == keep) continue;
            if (TameHelper.getPetEquipment(mob, slot).isEpic()) {
                // The stack is read before the slot is cleared, since clearing it would lose the
                // item.
                recovered.add(TameHelper.getPetEquipmentStack(mob, slot));
                TameHelper.setPetEquipment(mob, slot, PetEquipmentType.NONE);
            }
            recovered.add(new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE));
        }
        holder.universalTaming$setEpicUnlocks(keep);
        return recovered;
    }
}
