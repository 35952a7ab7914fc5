/*
 * Tracks which player is steering which mob, in a shared concurrent map keyed by mob UUID that
 * holds the player's UUID and the mob's position when control began. begin stops the mob's
 * navigation, target and motion before recording the session. end stops the mob the same way and
 * removes the session only for the player who owns it. The query methods return null or false for
 * a null mob or a missing session. findMenuPosition searches a ring around the player for a free
 * spot, sized by the mob's type.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MobControlSession {
	/**
	 * Keyed by mob UUID, so a mob has at most one session, and a second begin replaces the earlier
	 * player and anchor.
	 */
	private static final Map<UUID, Session> ACTIVE = new ConcurrentHashMap<>();

	private MobControlSession() {
	}

	/**
	 * Returns the given mob in both branches. A null player, a null mob or a dead mob records
	 * nothing and leaves the mob untouched.
	 */
	public static Mob begin(ServerPlayer player, Mob mob) {
		if (player != null && mob != null && mob.isAlive()) {
			mob.getNavigation().stop();
			mob.setTarget(null);
			mob.setDeltaMovement(Vec3.ZERO);
			ACTIVE.put(mob.getUUID(), new Session(player.getUUID(), mob.position()));
			return mob;
		}

		return mob;
	}

	public static void end(UUID playerUuid, Mob mob) {
		if (mob == null) {
			return;
		}

		// Returning null from computeIfPresent deletes the entry, so only the matching player's
		// session is removed and another player's stays. The stop steps below run either way.
		ACTIVE.computeIfPresent(mob.getUUID(),
				(mobUuid, session) -> session.playerUuid().equals(playerUuid) ? null : session);
		mob.setTarget(null);
		mob.getNavigation().stop();
		mob.setDeltaMovement(Vec3.ZERO);
	}

	public static boolean isActive(Mob mob) {
		return mob != null && ACTIVE.containsKey(mob.getUUID());
	}

	public static Vec3 anchor(Mob mob) {
		Session session = mob == null ? null : ACTIVE.get(mob.getUUID());
		return session == null ? null : session.anchor();
	}

	public static UUID controllingPlayer(Mob mob) {
		Session session = mob == null ? null : ACTIVE.get(mob.getUUID());
		return session == null ? null : session.playerUuid();
	}

	private static Vec3 findMenuPosition(ServerLevel world, ServerPlayer player, Mob mob) {
		String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
		boolean flying = path.equals("ghast") || path.equals("blaze") || path.equals("phantom")
				|| path.equals("vex") || path.equals("allay") || path.equals("bat")
				|| path.equals("bee") || path.equals("wither") || path.equals("ender_dragon");
		// Radius and height are picked by type: ender_dragon 13 and 10, ghast 9 and 7, other
		// listed flyers 4.5 and 3, everything else 2.5 and 0.
		double baseRadius = path.equals("ender_dragon") ? 13.0 : path.equals("ghast") ? 9.0 : flying ? 4.5 : 2.5;
		double baseHeight = path.equals("ender_dragon") ? 10.0 : path.equals("ghast") ? 7.0 : flying ? 3.0 : 0.0;
		// floorMod keeps the starting direction in 0..15 even for a negative hash, so different
		// mobs try different sides first.
		int start = Math.floorMod(mob.getUUID().hashCode(), 16);

		// 32 tries make two laps of 16 directions while the radius grows by 1/16 per try. For
		// example, start 5 and attempt 20 give direction 9 and radius base + 1.25.
		for (int attempt = 0; attempt < 32; attempt++) {
			double angle = ((start + attempt) % 16) * (Math.PI * 2.0 / 16.0);
			double radius = baseRadius + (attempt / 16.0);
			double x = player.getX() + Math.cos(angle) * radius;
			double z = player.getZ() + Math.sin(angle) * radius;
			double y;
			if (flying) {
				// Flyers add 0, 1 or 2 blocks of height in turn across attempts.
				y = player.getY() + baseHeight + (attempt % 3);
			} else {
				BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
						(int) Math.floor(x),
						player.getBlockY() + 3,
						(int) Math.floor(z));
				// Scans down from 3 blocks above the player and stops at the first non-air block
				// or just above the minimum build height.
				while (pos.getY() > world.getMinBuildHeight() + 1 && world.getBlockState(pos).isAir()) {
					pos.move(0, -1, 0);
				}

				BlockState below = world.getBlockState(pos);
				// If the scan hit only air, the player's height is used; otherwise the spot is on
				// top of the found block.
				y = below.isAir() ? player.getY() : pos.getY() + 1.0;
			}

			// The mob's own box is moved onto the candidate. The spot is accepted only with no
			// block collision, no liquid, and no living entity within the box grown by 0.4.
			AABB moved = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
			if (world.noCollision(mob, moved) && !world.containsAnyLiquid(moved)
					&& world.getEntities(mob, moved.inflate(0.4),
							entity -> entity instanceof LivingEntity living && living.isAlive()).isEmpty()) {
				return new Vec3(x, y, z);
			}
		}

		// Fallback when all 32 tries fail: 2 blocks toward +X from the player, raised by
		// baseHeight for flyers, with no collision check.
		return player.position().add(2.0, flying ? baseHeight : 0.0, 0.0);
	}

	private record Session(UUID playerUuid, Vec3 anchor) {
	}
}
