/*
 * Tags a thrown egg with a fixed entity tag and later checks that tag, so code handling the egg
 * can tell pet attack eggs apart; null counts as unmarked.
 */
package de.brarirex.tameeverymob.tame;

import net.minecraft.world.entity.projectile.ThrownEgg;

public final class PetAttackEggHelper {
	public static final String PET_ATTACK_EGG_TAG = "tameeverymob:pet_attack_egg";

	private PetAttackEggHelper() {
	}

	public static void markAsPetAttackEgg(ThrownEgg egg) {
		if (egg != null) {
			egg.addTag(PET_ATTACK_EGG_TAG);
		}
	}

	public static boolean isPetAttackEgg(ThrownEgg egg) {
		return egg != null && egg.getTags().contains(PET_ATTACK_EGG_TAG);
	}
}
