/*
 * Computes the chance that a taming attempt succeeds. base picks an easy, normal and hard value by
 * mob id, falls back to class-based defaults, and returns the one for the current difficulty;
 * effective scales that by the bait multiplier from TameBaits and caps it.
 */
package de.brarirex.tameeverymob.config;

import de.brarirex.tameeverymob.tame.TameBaits;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

public final class TamingChances {
    private TamingChances() {}

    public static double base(Mob mob, Difficulty difficulty) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        double easy;
        double normal;
        double hard;
        // Ids match on the path alone, so a type in any namespace with the same path gets these
        // values.
        switch (id) {
            case "pig", "sheep", "cow", "mooshroom", "chicken", "rabbit",
                 "horse", "donkey", "mule", "llama", "trader_llama" -> {
                easy = 0.80;
                normal = 0.4;
                hard = 0.125;
            }
            case "axolotl", "tropical_fish", "parrot", "ocelot", "panda", "allay", "sniffer" -> {
                easy = 0.60;
                normal = 0.3;
                hard = 0.1;
            }
            case "dolphin", "iron_golem" -> {
                easy = 0.75;
                normal = 0.45;
                hard = 0.18;
            }
            case "ender_dragon", "wither", "warden", "elder_guardian" -> {
                easy = 0.70;
                normal = 0.35;
                hard = 0.125;
            }
            default -> {
                // Monster is tested before AgeableMob, so a type that is both gets the hostile
                // values.
                if (mob instanceof Monster) {
                    easy = 0.55;
                    normal = 0.28;
                    hard = 0.1;
                } else if (mob instanceof AgeableMob) {
                    easy = 0.75;
                    normal = 0.4;
                    hard = 0.125;
                } else {
                    easy = 0.65;
                    normal = 0.35;
                    hard = 0.125;
                }
            }
        }
        return switch (difficulty) {
            // Peaceful uses the easy values.
            case PEACEFUL, EASY -> easy;
            case NORMAL -> normal;
            case HARD -> hard;
        };
    }

    public static double effective(Mob mob, ItemStack bait) {
        // The ender dragon ignores bait multipliers
        double multiplier = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("ender_dragon")
                ? 1
                : TameBaits.chanceMultiplier(mob.getType(), bait);
        // The cap keeps success short of certain: a pig on easy with a multiplier of 1.5 gives
        // 0.80 * 1.5 = 1.2, returned as 0.95, while the dragon on easy always gets 0.70.
        return Math.min(0.95, base(mob, mob.level().getDifficulty()) * multiplier);
    }
}
