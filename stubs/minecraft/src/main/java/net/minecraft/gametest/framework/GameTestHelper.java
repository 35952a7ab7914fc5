// Stand-in for Minecraft's GameTestHelper (1.21.1, Mojang names), written for this project.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One game test: a real level, the test area's origin and size, the test's own tick clock and its scheduled
 * steps. Running the steps is the GameTest server's work, which is not done here.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int size;
    private final List<Step> steps = new ArrayList<>();
    private long tick;
    private boolean done;

    private record Step(long dueTick, Runnable task) {}

    /** {@code size} is the edge length of the test structure (8 for "empty"). */
    public GameTestHelper(ServerLevel level, BlockPos origin, int size) {
        this.level = level;
        this.origin = origin;
        this.size = size;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public Vec3 absoluteVec(Vec3 relative) {
        return relative.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos relative) {
        BlockPos pos = absolutePos(relative);
        E entity = type.create(level);
        if (entity == null) throw new GameTestAssertException("Failed to create entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, entity.getYRot(), entity.getXRot());
        level.addFreshEntity(entity);
        return entity;
    }

    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, BlockPos relative) {
        E mob = spawn(type, relative);
        mob.removeFreeWill();
        return mob;
    }

    public void runAfterDelay(long delay, Runnable task) {
        steps.add(new Step(tick + delay, task));
    }

    public void succeed() {
        if (!done) done = true;
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    /** The closest entity of the type inside the test area; fails the test when there is none. */
    public <E extends Entity> E findOneEntity(EntityType<E> type) {
        BlockPos o = absolutePos(BlockPos.ZERO);
        Vec3 corner = new Vec3(o.getX(), o.getY(), o.getZ());
        List<E> found = entitiesOfType(type, bounds());
        if (found.isEmpty()) {
            fail("Expected " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " to exist in the test area");
        }
        found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(corner)));
        return found.get(0);
    }

    /** Entities of the type within {@code radius} of the relative position (x, y, z). */
    public <E extends Entity> List<E> findEntities(EntityType<E> type, int x, int y, int z, double radius) {
        Vec3 center = absoluteVec(new Vec3(x, y, z));
        List<E> found = entitiesOfType(type, new AABB(center, center).inflate(radius));
        found.removeIf(e -> e.distanceToSqr(center) > radius * radius);
        return found;
    }

    @SuppressWarnings("unchecked")
    private <E extends Entity> List<E> entitiesOfType(EntityType<E> type, AABB box) {
        List<E> out = new ArrayList<>();
        for (Entity e : level.getEntitiesOfClass(Entity.class, box, e -> e.getType() == type && e.isAlive())) {
            out.add((E) e);
        }
        return out;
    }

    private AABB bounds() {
        BlockPos o = absolutePos(BlockPos.ZERO);
        return new AABB(o.getX(), o.getY(), o.getZ(), o.getX() + size, o.getY() + size, o.getZ() + size);
    }
}
