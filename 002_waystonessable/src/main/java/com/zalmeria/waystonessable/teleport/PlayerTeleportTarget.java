/*
 * Wraps a waystone whose uid names an online player so that a teleport lands on that player
 * instead of a fixed block. create finds the player by that uid and fixes their level and the
 * sublevel they stand inside. isValid, refresh and resolveDestination all look the player up again
 * and reject them once they leave that level or sublevel, die, disconnect or stop being a findable
 * feather target. The position follows the player through refresh until resolveDestination hands
 * out a destination, then stays frozen. initializeRequirements must run before
 * refreshRequirements, which swaps the warp cost inside the wrapper the context already holds.
 */
package com.zalmeria.waystonessable.teleport;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.Optional;

import net.blay09.mods.waystones.api.TeleportDestination;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneDelegate;
import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.api.requirement.WarpRequirement;
import net.blay09.mods.waystones.core.TwinboundFeatherTargets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Transient waystone implementation that targets another player.
 */
public final class PlayerTeleportTarget extends WaystoneDelegate {
    /**
     * Kept so every later check can repeat the feather-target lookup for the same requester.
     */
    private final ServerPlayer requester;
    /**
     * Level and sublevel are fixed at creation; a target found in a different level or sublevel
     * afterwards makes this wrapper invalid rather than following them.
     */
    private final ServerLevel level;
    @Nullable
    private final ServerSubLevel subLevel;
    /**
     * Updated by refresh only until destinationResolved is set.
     */
    private Vec3 worldPosition;
    /**
     * Once true, the position no longer moves, so the destination already given out and getPos
     * stay in agreement.
     */
    private boolean destinationResolved;
    /**
     * Null until initializeRequirements runs; refreshRequirements does nothing before then.
     */
    @Nullable
    private Requirements requirements;

    private PlayerTeleportTarget(Waystone original, ServerPlayer requester, ServerPlayer target) {
        super(original);
        this.requester = requester;
        this.level = target.serverLevel();
        this.subLevel = trackingSubLevel(target);
        this.worldPosition = target.position();
    }

    /**
     * Returns empty when no player has the waystone's uid, the player is dead, removed or
     * disconnected, or the feather lookup from the requester does not find them.
     */
    public static Optional<PlayerTeleportTarget> create(ServerPlayer requester, Waystone original) {
        var target = requester.serverLevel().getServer().getPlayerList()
                .getPlayer(original.getWaystoneUid());
        if (!available(target) || TwinboundFeatherTargets.findTarget(requester, original.getWaystoneUid()).isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new PlayerTeleportTarget(original, requester, target));
    }

    @Nullable
    private static ServerSubLevel trackingSubLevel(ServerPlayer player) {
        // A sublevel counts only if it is a live server sublevel in the player's own level and its
        // plot contains the player's position mapped back through the inverse of its logical pose;
        // otherwise null, meaning the plain world.
        return Sable.HELPER.getTrackingSubLevel(player) instanceof ServerSubLevel candidate
                && !candidate.isRemoved()
                && candidate.getLevel() == player.level()
                && candidate.getPlot().contains(candidate.logicalPose()
                .transformPositionInverse(player.position()))
                ? candidate : null;
    }

    private static boolean available(@Nullable ServerPlayer player) {
        return player != null
                && player.isAlive()
                && !player.isRemoved()
                && !player.hasDisconnected();
    }

    @Nullable
    private ServerPlayer currentTarget() {
        // The sublevel comparison is by reference, so stepping off the sublevel, onto another one,
        // or onto a replacement object all make this null.
        var target = level.getServer().getPlayerList().getPlayer(getWaystoneUid());
        return available(target)
                && target.level() == level
                && trackingSubLevel(target) == subLevel
                && TwinboundFeatherTargets.findTarget(requester, getWaystoneUid()).isPresent()
                ? target : null;
    }

    public boolean refresh() {
        var target = currentTarget();
        if (target == null) {
            return false;
        }
        if (!destinationResolved) {
            worldPosition = target.position();
        }
        return true;
    }

    public Vec3 worldPosition() {
        return worldPosition;
    }

    /**
     * The context keeps this wrapper, so later swaps of its delegate are seen without setting
     * requirements on the context again.
     */
    void initializeRequirements(WaystoneTeleportContext context) {
        requirements = new Requirements(WaystonesAPI.resolveRequirements(context));
        context.setRequirements(requirements);
    }

    void refreshRequirements(WaystoneTeleportContext context) {
        if (requirements != null) requirements.delegate = WaystonesAPI.resolveRequirements(context);
    }

    @Nullable
    public ServerSubLevel subLevel() {
        return subLevel;
    }

    @Override
    public ResourceKey<Level> getDimension() {
        return level.dimension();
    }

    @Override
    public BlockPos getPos() {
        // containing floors each coordinate, so (3.7, 64.0, -0.2) becomes (3, 64, -1).
        return BlockPos.containing(worldPosition);
    }

    @Override
    public boolean isValid() {
        return currentTarget() != null;
    }

    public boolean isValidInLevel(ServerLevel candidate) {
        // A level mismatch returns false before the player lookup runs.
        return candidate == level && isValid();
    }

    public Optional<TeleportDestination> resolveDestination(ServerLevel candidate) {
        if (candidate != level || !refresh()) return Optional.empty();
        // The loaded-chunk check applies only in the plain world; shifting by 4 turns block into
        // chunk coordinates, so x = 37 gives 2 and x = -1 gives -1.
        if (subLevel == null && !level.getChunkSource().hasChunk(getPos().getX() >> 4, getPos().getZ() >> 4)) {
            return Optional.empty();
        }
        destinationResolved = true;
        // Facing is always north, whatever way the target faces.
        return Optional.of(new TeleportDestination(level, worldPosition, Direction.NORTH));
    }

    public boolean isTransient() {
        return true;
    }

    private static final class Requirements implements WarpRequirement {
        /**
         * Not final, because refreshRequirements replaces it while callers keep this wrapper.
         */
        private WarpRequirement delegate;

        private Requirements(WarpRequirement delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean canAfford(Player player) {
            return delegate.canAfford(player);
        }

        @Override
        public void consume(Player player) {
            delegate.consume(player);
        }

        @Override
        public void rollback(Player player) {
            delegate.rollback(player);
        }

        @Override
        public void appendHoverText(Player player, List<Component> tooltip) {
            delegate.appendHoverText(player, tooltip);
        }
    }

}
