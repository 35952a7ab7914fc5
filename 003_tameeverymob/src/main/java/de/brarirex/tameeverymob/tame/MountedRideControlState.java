/*
 * Holds the latest steering input each player sent while on a mounted ability ride, stamped with
 * the game tick. update stores the values clamped. get hands the input back only while it is at
 * most 5 ticks old. Both methods drop the player's entry when MountedPetAttackHelper says the ride
 * no longer applies.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.network.MountedMobControlPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class MountedRideControlState {
	private static final int MAX_INPUT_AGE_TICKS = 5;
	/**
	 * Keyed by player UUID, so each update overwrites the previous input.
	 */
	private static final Map<UUID, TimedInput> INPUTS = new HashMap<>();

	private MountedRideControlState() {
	}

	public static void update(ServerPlayer player, MountedMobControlPayload payload) {
		if (player == null || payload == null || !MountedPetAttackHelper.isMountedAbilityRide(player)) {
			clear(player);
			return;
		}

		long tick = player.serverLevel().getGameTime();
		INPUTS.put(player.getUUID(), new TimedInput(new Input(
				clamp(payload.forward()),
				clamp(payload.sideways()),
				payload.jumping(),
				payload.sprinting()), tick));
	}

	public static Input get(ServerPlayer player) {
		if (player == null || !MountedPetAttackHelper.isMountedAbilityRide(player)) {
			clear(player);
			return null;
		}

		TimedInput timed = INPUTS.get(player.getUUID());
		if (timed == null) {
			return null;
		}

		long now = player.serverLevel().getGameTime();
		// Input stored at tick 100 is still returned at tick 105. At tick 106 it is removed and
		// null is returned, so a silent client stops steering.
		if (now - timed.tick() > MAX_INPUT_AGE_TICKS) {
			INPUTS.remove(player.getUUID());
			return null;
		}

		return timed.input();
	}

	public static void clear(ServerPlayer player) {
		if (player != null) {
			INPUTS.remove(player.getUUID());
		}
	}

	/**
	 * NaN and infinities become 0. Other values are limited to -1..1, so 1.7 becomes 1.0.
	 */
	private static float clamp(float value) {
		if (!Float.isFinite(value)) {
			return 0.0F;
		}

		return Math.max(-1.0F, Math.min(1.0F, value));
	}

	public record Input(
			float forward,
			float sideways,
			boolean jumping,
			boolean sprinting) {
	}

	private record TimedInput(Input input, long tick) {
	}
}
