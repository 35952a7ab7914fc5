/*
 * Lets a player sit on a block by spawning an invisible, gravity-free seat entity over it and
 * mounting the player on that seat. A block calls sit when clicked. On the server, sit places the
 * seat at the block's horizontal center and the given height, remembers the block's position and
 * type, and starts the ride. Each server tick the seat checks both: it discards itself at once
 * when that block's type changes, or after it has gone three ticks in a row without a passenger.
 * It cannot be hurt, picked or saved, so no seat outlives a reload.
 */
package dev.mam.decorationx_christmas.entity.generated;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Invisible zero-size seat entity the player rides while sitting on a block.
 * Discards itself when the passenger leaves or the block is gone; it is never saved.
 */
public class SeatEntity extends Entity {

    /**
     * Set only in sit, so a seat built any other way has a null home and is discarded on its first
     * server tick.
     */
    private BlockPos home;
    private Block homeBlock;
    /**
     * Consecutive server ticks without a passenger, reset to 0 whenever someone rides.
     */
    private int emptyTicks;

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Entry point from the block: starts sitting. CONSUME signals a handled interaction. */
    public static InteractionResult sit(Level level, BlockPos pos, BlockState state, Player player,
                                        double yOffset, float yRot) {
        // The client only reports success; the server alone decides whether a seat is spawned.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // A rider, or a sneaking player, gets PASS so the click falls through; sneaking therefore
        // never sits.
        if (player.isPassenger() || player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        // Seat already taken: consume the click without spawning another seat.
        if (!level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)).isEmpty()) {
            return InteractionResult.CONSUME;
        }
        SeatEntity seat = new SeatEntity(EntityRegistry.SEAT, level);
        // Centered horizontally, with yOffset measured from the block's bottom, e.g. pos (10, 64,
        // -3) and yOffset 0.4 give (10.5, 64.4, -2.5).
        seat.setPos(pos.getX() + 0.5, pos.getY() + yOffset, pos.getZ() + 0.5);
        seat.setYRot(yRot);
        seat.home = pos.immutable();
        seat.homeBlock = state.getBlock();
        level.addFreshEntity(seat);
        player.startRiding(seat);
        return InteractionResult.CONSUME;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        // Only the block type is compared, not the full state, so a change of state that keeps the
        // same block leaves the seat in place.
        boolean removed = home == null || !level().getBlockState(home).is(homeBlock);
        if (getPassengers().isEmpty()) {
            emptyTicks++;
        } else {
            emptyTicks = 0;
        }
        // Block gone: discard at once; no passenger: discard after a short grace period.
        if (removed || emptyTicks > 2) {
            discard();
        }
    }

    /**
     * There are no synced fields and nothing is saved; home and homeBlock exist only on the
     * server.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean isInvisible() {
        return true;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }
}
