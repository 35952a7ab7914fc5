/*
 * Adds upgrade details to the tooltip of pet equipment items and of the double epic upgrade. It
 * first adds a line marking the item as epic or normal. Without Shift held it then adds only a
 * hint line. With Shift held it adds the description, compatibility, slot and source texts, built
 * from the same guide.upgrade.entry keys the guide book uses. guideKey maps each equipment type to
 * its guide entry id, checking tiered families before single types.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.item.PetEquipmentItem;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class UpgradeTooltipClient {
    private UpgradeTooltipClient() {
    }

    public static void append(ItemStack stack, List<Component> lines) {
        // Items that are not pet equipment count as NONE, so only the double epic check can still
        // let them through.
        PetEquipmentType equipmentType = stack.getItem() instanceof PetEquipmentItem item
                ? item.equipmentType()
                : PetEquipmentType.NONE;
        boolean doubleEpic = stack.is(ModItems.DOUBLE_EPIC_UPGRADE);

        if (equipmentType == PetEquipmentType.NONE && !doubleEpic) {
            return;
        }

        // The double epic upgrade always shows as epic, whatever its equipment type.
        boolean epic = doubleEpic || equipmentType.isEpic();
        lines.add(Component.translatable(epic
                        ? "tooltip.tameeverymob.upgrade.kind.epic"
                        : "tooltip.tameeverymob.upgrade.kind.normal")
                .withStyle(epic ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));

        if (!Screen.hasShiftDown()) {
            lines.add(Component.translatable("tooltip.tameeverymob.upgrade.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        String guideKey = doubleEpic ? "double_epic" : guideKey(equipmentType);
        // A type with no guide entry keeps only the kind line and gets no detail block.
        if (guideKey == null) {
            return;
        }

        lines.add(Component.empty());
        lines.add(Component.translatable("guide.upgrade.entry." + guideKey + ".function")
                .withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable(
                        "tooltip.tameeverymob.upgrade.compatibility",
                        Component.translatable("guide.upgrade.entry." + guideKey + ".compatibility"))
                .withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable(
                        "tooltip.tameeverymob.upgrade.slot",
                        Component.translatable("guide.upgrade.entry." + guideKey + ".slot"))
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable(
                        "tooltip.tameeverymob.upgrade.obtained",
                        Component.translatable("guide.upgrade.entry." + guideKey + ".location"))
                .withStyle(ChatFormatting.DARK_GREEN));

        // Only the ride mobs upgrade gets an extra line, showing the text MountedMobAbilityClient
        // gives for the special ability key.
        if (equipmentType == PetEquipmentType.RIDE_MOBS) {
            lines.add(Component.translatable(
                            "tooltip.tameeverymob.upgrade.ability_key",
                            MountedMobAbilityClient.getSpecialAbilityKeyText())
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Tiered families are checked through their predicates first, so every tier maps to one shared
     * entry. The switch then handles single types, and any type matched by neither returns null.
     */
    private static String guideKey(PetEquipmentType type) {
        if (type.isArmour()) return "armour";
        if (type.isSword()) return "sword";
        if (type.isLifeSteal()) return "life_steal";
        if (type.isCriticalStrike()) return "critical_strike";
        if (type.isMultiShot()) return "multi_shot";
        if (type.isLootCollector()) return "loot_collector";
        if (type.isLastStand()) return "last_stand";
        if (type.isPoisonAttack()) return "poison_attack";

        return switch (type) {
            case MELEE_ATTACK -> "combat_instinct";
            case ANIMAL_HUNTER -> "animal_hunter";
            case EGG_ATTACK -> "egg_attack";
            case FIRE_ATTACK -> "fire_attack";
            case ETERNAL_STINGER -> "eternal_stinger";
            case BREEDING -> "breeding";
            case REGENERATION -> "regeneration";
            case SUN_SHIELD -> "sun_shield";
            case EXPLOSION_RECOVER -> "explosion_recover";
            case SCARY_CREEPER -> "scary_creeper";
            case ROARER -> "roarer";
            case WATER_BREATHING -> "water_breathing";
            case SHOOT_ASSIST -> "shoot_assist";
            case BEST_BODY -> "best_body";
            case RIDE_MOBS -> "ride_mobs";
            case BOSS_POWER -> "boss_power";
            case DUPLICATE -> "duplicate";
            case GIANT_I -> "giant_i";
            case GIANT_II -> "giant_ii";
            case GIANT_III -> "giant_iii";
            case CHEAP_TRADER -> "cheap_trader";
            case ANGRY_BIRD -> "angry_bird";
            default -> null;
        };
    }
}
