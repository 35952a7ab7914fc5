/*
 * Registers four stacked-block build recipes with StructureCraft, each mapping a pattern of block
 * ids to a mob name, then calls StructureCraft.init once after every entry has been added.
 */
package dev.mam.decorationx_christmas.mobs.generated;

import dev.mam.decorationx_christmas.mamlib.mobs.StructureCraft;

/** Build recipes registered with StructureCraft. */
public final class MobBuilds {
	private MobBuilds() {}

	public static void register() {
		StructureCraft.entry("frosty_stack", "minecraft:carved_pumpkin", "frosty_helper", 0, true)
				.aisle("H", "F", "S")
				.where('F', "decorationx_christmas:snowman")
				.where('S', "minecraft:snow_block")
				.head(0, 0, 0)
				.anchor(0, 2, 0)
				.add();

		StructureCraft.entry("gunner_stack", "minecraft:carved_pumpkin", "gunner_snowman", 0, true)
				.aisle("H", "G", "S")
				.where('G', "decorationx_christmas:snowman_green_scarf")
				.where('S', "minecraft:snow_block")
				.head(0, 0, 0)
				.anchor(0, 2, 0)
				.add();

		// bruiser_stack and frost_stack are the build names used by the ritual sections in
		// BossProfiles.
		StructureCraft.entry("bruiser_stack", "minecraft:carved_pumpkin", "snow_bruiser", 0, false)
				.aisle("H", "G", "S", "S")
				.where('G', "minecraft:gold_block")
				.where('S', "minecraft:snow_block")
				.head(0, 0, 0)
				.anchor(0, 3, 0)
				.add();

		// head(1, 0, 1), read as aisle, row, column, lands on the H in the second aisle's first
		// row " H  ". Neither 'H' nor the spaces get a where mapping.
		StructureCraft.entry("frost_stack", "minecraft:carved_pumpkin", "old_frostbelly", 0, false)
				.aisle("    ", "    ", "    ", "L  L", "SSSS")
				.aisle(" H  ", " C  ", " SS ", " SS ", "SSSS")
				.aisle("    ", "    ", " SS ", " SS ", "SSSS")
				.aisle("    ", "    ", "    ", "L  L", "SSSS")
				.where('S', "minecraft:snow_block")
				.where('C', "decorationx_christmas:giant_carrot")
				.where('L', "minecraft:lantern")
				.head(1, 0, 1)
				.anchor(2, 4, 0)
				.add();

		// Runs last, after all four add calls have registered their entries.
		StructureCraft.init();
	}
}
