/*
 * Decides whether a mob may stand or hover at a given point, and picks such points around a
 * centre. safeAt combines world bounds, loaded chunks, liquids, sun burning, harmful blocks,
 * ground support for walkers, block collisions and other living entities. find tries a fixed
 * sequence of up to 48 nearby block centres and returns the first that passes both safeAt and a
 * caller filter. steerFlight nudges flying mobs, as classified by flying, toward a target.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Deterministic body placement and movement helpers shared by station tasks. */
public final class StationSafety {
    public static boolean canFight(Mob mob) {
        return TameHelper.canUseAggressiveMode(mob);
    }

    /**
     * Only zombies other than husks, skeletons other than wither skeletons, and phantoms count as
     * burning; a sun-shield upgrade or any head item exempts them. Sky and rain are tested at the
     * block holding the mob's eyes when the mob stands at point. The result is true only in
     * daytime with open sky and no rain there.
     */
    public static boolean sunlightUnsafe(ServerLevel world, Mob mob, Vec3 point) {
        boolean burns = (mob instanceof Zombie && !(mob instanceof Husk))
                || (mob instanceof AbstractSkeleton
                && !(mob instanceof WitherSkeleton))
                || mob instanceof Phantom;
        if (!burns || TameHelper.hasSunShieldUpgrade(mob)
                || !mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            return false;
        }
        BlockPos eyes = BlockPos.containing(
                point.add(0.0D, mob.getEyeHeight(), 0.0D));
        return world.isDay()
                && world.canSeeSky(eyes)
                && !world.isRainingAt(eyes);
    }

    public static boolean safeAt(ServerLevel world, Mob mob, Vec3 point) {
        // The mob's own box is moved to point and widened by 0.05 on x and z, so near misses
        // against walls also fail.
        AABB box = mob.getBoundingBox()
                .move(point.subtract(mob.position()))
                .inflate(0.05D, 0.0D, 0.05D);
        if (!world.getWorldBorder().isWithinBounds(box)
                || box.minY < world.getMinBuildHeight()
                || box.maxY > world.getMaxBuildHeight()
                || !BlockPos.betweenClosedStream(box).allMatch(
                world::hasChunkAt)
                || world.containsAnyLiquid(box)
                || sunlightUnsafe(world, mob, point))
            return false;
        // The box is stretched 0.1 downward so the block under the feet is also checked for fire,
        // magma, cactus, berry bushes, wither roses, powder snow and lit campfires.
        if (BlockPos.betweenClosedStream(
                        box.expandTowards(0.0D, -0.1D, 0.0D))
                .anyMatch(pos -> {
                    BlockState state = world.getBlockState(pos);
                    return state.is(BlockTags.FIRE)
                            || state.is(Blocks.MAGMA_BLOCK)
                            || state.is(Blocks.CACTUS)
                            || state.is(Blocks.SWEET_BERRY_BUSH)
                            || state.is(Blocks.WITHER_ROSE)
                            || state.is(Blocks.POWDER_SNOW)
                            || (state.is(BlockTags.CAMPFIRES)
                            && state.hasProperty(
                            BlockStateProperties.LIT)
                            && state.getValue(
                            BlockStateProperties.LIT));
                }))
            return false;
        // Water mobs and guardians never pass, whatever the earlier checks found.
        if (mob instanceof WaterAnimal || mob instanceof Guardian)
            return false;
        // Walkers need support across a thin slab from 0.10 to 0.01 below point: every block under
        // the footprint must be free of fluid and have a sturdy top face. Flyers skip this check.
        if (!flying(mob)) {
            AABB support = new AABB(
                    box.minX,
                    point.y - 0.10D,
                    box.minZ,
                    box.maxX,
                    point.y - 0.01D,
                    box.maxZ);
            if (!BlockPos.betweenClosedStream(support).allMatch(pos ->
                    world.getFluidState(pos).isEmpty()
                            && world.getBlockState(pos).isFaceSturdy(
                            world, pos, Direction.UP))) {
                return false;
            }
        }
        // Last, the box must not collide with blocks and must not overlap any other living entity.
        return world.noCollision(mob, box)
                && world.getEntities(
                mob,
                box,
                entity -> entity instanceof LivingEntity
                        && entity.isAlive()).isEmpty();
    }

    /**
     * Decides by entity type path only, so a type from any namespace with one of these paths
     * counts as flying.
     */
    public static boolean flying(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE
                .getKey(mob.getType()).getPath();
        return Set.of(
                "allay",
                "bat",
                "bee",
                "parrot",
                "vex",
                "ghast",
                "blaze",
                "phantom",
                "wither",
                "ender_dragon").contains(path);
    }

    /**
     * Within half a block (squared distance under 0.25) the mob is only slowed by half. Otherwise
     * its velocity becomes 60% of the old velocity plus 0.08 toward the point, and hurtMarked is
     * set so the changed motion is sent to clients.
     */
    public static void steerFlight(Mob mob, Vec3 point) {
        Vec3 delta = point.subtract(mob.position());
        if (delta.lengthSqr() < 0.25D) {
            mob.setDeltaMovement(mob.getDeltaMovement().scale(0.5D));
            return;
        }
        mob.getMoveControl().setWantedPosition(
                point.x,
                point.y,
                point.z,
                1.0D);
        mob.setDeltaMovement(
                mob.getDeltaMovement().scale(0.6D)
                        .add(delta.normalize().scale(0.08D)));
        mob.hurtMarked = true;
    }

    public static Vec3 find(
            ServerLevel world,
            Mob mob,
            Vec3 center,
            int index) {
        // Runs the same search with no extra filter.
        return find(world, mob, center, index, point -> true);
    }

    /**
     * Returns null when none of the 48 candidates pass. The sequence depends only on centre and
     * index, so the same inputs always test the same points in the same order.
     */
    public static Vec3 find(
            ServerLevel world,
            Mob mob,
            Vec3 center,
            int index,
            Predicate<Vec3> available) {
        for (int i = 0; i < 48; i++) {
            // Each candidate advances the angle by 2.39996 radians. index shifts the start by 7
            // steps, so searches around one centre with different indices try different directions
            // first.
            double angle = (i + index * 7) * 2.39996D;
            // The first 7 candidates stay on the centre column. Later ones move outward from 1.0
            // to 3.5 blocks; for example, i = 23 gives 1 + 16/16 = 2.0.
            double spread = i < 7 ? 0.0D : 1.0D + (i - 7) / 16.0D;
            // Heights cycle 0, +1, -1, +2, -2, +3, -3 with i, so the first seven candidates try
            // the centre block at each of those levels.
            int dy = switch (i % 7) {
                case 1 -> 1;
                case 2 -> -1;
                case 3 -> 2;
                case 4 -> -2;
                case 5 -> 3;
                case 6 -> -3;
                default -> 0;
            };
            // Candidates sit at block centres on x and z and at block-aligned heights on y.
            Vec3 p = new Vec3(
                    Math.floor(center.x + Math.cos(angle) * spread)
                            + 0.5D,
                    Math.floor(center.y) + dy,
                    Math.floor(center.z + Math.sin(angle) * spread)
                            + 0.5D);
            if (available.test(p) && safeAt(world, mob, p))
                return p;
        }
        return null;
    }
}
