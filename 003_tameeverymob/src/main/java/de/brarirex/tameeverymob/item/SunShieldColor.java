/*
 * Stores a dye color on an item stack's custom data and reads it back. Reads fall back to yellow
 * when the stack is null or empty, the key is absent, or the stored name matches no color.
 * setColor copies the existing custom data tag, adds a data version and the color name, and writes
 * the tag back, so other custom data on the stack survives. The int conversions let callers keep
 * the color as a numeric id, with negative ids mapping to the default.
 */
package de.brarirex.tameeverymob.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class SunShieldColor {
    public static final DyeColor DEFAULT = DyeColor.YELLOW;
    private static final String NBT_KEY = "SunShieldColor";
    private static final String DATA_VERSION_KEY = "SunShieldDataVersion";
    private static final int DATA_VERSION = 1;

    private SunShieldColor() {
    }

    public static DyeColor getColor(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return DEFAULT;
        }
        // copyTag gives a separate tag, so reading never changes the stack; a stack without the
        // component reads as the empty custom data.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.contains(NBT_KEY)) {
            return DEFAULT;
        }
        // A stored name that matches no dye color yields DEFAULT instead of null.
        return DyeColor.byName(tag.getString(NBT_KEY), DEFAULT);
    }

    public static ItemStack setColor(ItemStack stack, DyeColor color) {
        if (stack == null || stack.isEmpty()) {
            // A null or empty stack comes back as it was, so callers can pass the result on
            // without checking.
            return stack;
        }
        DyeColor resolved = color == null ? DEFAULT : color;
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putInt(DATA_VERSION_KEY, DATA_VERSION);
        tag.putString(NBT_KEY, resolved.getName());
        // Only setting the component again stores the change, because the tag edited above is a
        // copy.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    public static ItemStack createStack(DyeColor color) {
        return setColor(new ItemStack(ModItems.SUN_SHIELD_UPGRADE), color);
    }

    public static DyeColor fromStoredId(int id) {
        return id < 0 ? DEFAULT : DyeColor.byId(id);
    }

    public static int toStoredId(DyeColor color) {
        return (color == null ? DEFAULT : color).getId();
    }
}
