// Stand-in for Minecraft's Projectile (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Something thrown or shot, with its owner. Each tick on the server it flies along its motion: the first
 * entity (other than its owner, until it has left it) its path crosses is hit, else the first block; otherwise
 * it moves, keeps its inertia of the motion and falls by its gravity.
 */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof net.minecraft.server.level.ServerLevel server) cachedOwner = server.getEntity(ownerUUID);
        return cachedOwner;
    }

    /** Sets the motion towards (x, y, z) with the given speed; inaccuracy spreads it randomly. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                getRandom().triangle(0.0, 0.0172275 * inaccuracy),
                getRandom().triangle(0.0, 0.0172275 * inaccuracy),
                getRandom().triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(dir);
        double horizontal = dir.horizontalDistance();
        setYRot((float) (Math.atan2(dir.x, dir.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(dir.y, horizontal) * 180.0 / Math.PI));
    }

    /** Shoots where the shooter looks (plus the shooter's own motion). */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float x = -(float) Math.sin(Math.toRadians(yRot)) * (float) Math.cos(Math.toRadians(xRot));
        float y = -(float) Math.sin(Math.toRadians(xRot + zOffset));
        float z = (float) Math.cos(Math.toRadians(yRot)) * (float) Math.cos(Math.toRadians(xRot));
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0 : m.y, m.z));
    }

    /** The share of its motion it keeps each tick. */
    protected float getInertia() { return 1.0F; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) return;
        Entity owner = getOwner();
        if (!leftOwner && (owner == null || !owner.getBoundingBox().inflate(1).intersects(getBoundingBox()))) leftOwner = true;
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = hit.getType() == HitResult.Type.MISS ? to : hit.getLocation();
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, from, end,
                getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity, 0.3F);
        if (entityHit != null) hit = entityHit;
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(to);
        setDeltaMovement(motion.scale(getInertia()).add(0, -getGravity(), 0));
    }

    /** Other entities can be hit, except spectators, the dead, and the owner and those riding with it until the projectile has left it. */
    protected boolean canHitEntity(Entity target) {
        return !target.isSpectator() && target.isAlive() && target.isPickable() && (leftOwner || getOwner() == null || !getOwner().isPassengerOfSameVehicle(target));
    }

    /** A player owner's right to change blocks there; without a player owner, the mob griefing rule. */
    public boolean mayInteract(Level level, BlockPos pos) {
        Entity owner = getOwner();
        return owner instanceof Player player ? player.mayInteract(level, pos)
                : owner == null || level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
    }

    protected void onHitEntity(EntityHitResult result) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (leftOwner) tag.putBoolean("LeftOwner", true);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        cachedOwner = null;
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
