// Stand-in for Waystones' WaystoneTeleportManager (how a teleport runs), written for this project.
package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.TeleportDestination;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.error.WaystoneTeleportError;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEntityEvent;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEvent;
import net.blay09.mods.waystones.config.WaystonesConfig;
import net.blay09.mods.waystones.config.WaystonesConfigData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A teleport: Pre (may cancel) → requirements checked → Prepare (target chunks loaded, then the preparation
 * tasks chained in order, each given the result of the one before; an error ends the teleport) → for each
 * entity (the teleporting one, then those going along) EntityPre, the move, EntityPost → the cost paid →
 * Complete. Errors are told to a teleporting player.
 */
public final class WaystoneTeleportManager {
    private static final TicketType<ChunkPos> TELEPORT_TICKET = TicketType.create("waystones_teleport", java.util.Comparator.comparingLong(ChunkPos::toLong));

    private WaystoneTeleportManager() { }

    /** A context for the entity to the waystone, with the pets that go along per the config. */
    public static WaystoneTeleportContext createContext(Entity entity, Waystone target, ItemStack warpItem) {
        WaystoneTeleportContext context = new WaystoneTeleportContext(entity, target, warpItem);
        if (entity instanceof ServerPlayer player) {
            var transport = WaystonesConfig.getActive().teleports.transportPets;
            if (transport == WaystonesConfigData.TransportMobs.ENABLED
                    || transport == WaystonesConfigData.TransportMobs.SAME_DIMENSION && !context.isDimensionalTeleport()) {
                context.getAdditionalEntities().addAll(findPets(player));
            }
        }
        context.setRequirements(net.blay09.mods.waystones.api.WaystonesAPI.resolveRequirements(context));
        return context;
    }

    /** The player's tamed animals near them that are not sitting. */
    public static List<Entity> findPets(ServerPlayer player) {
        double range = WaystonesConfig.getActive().teleports.petRange;
        AABB box = new AABB(player.getX() - range, player.getY() - range, player.getZ() - range,
                player.getX() + range, player.getY() + range, player.getZ() + range);
        return new ArrayList<>(player.level().getEntitiesOfClass(TamableAnimal.class, box,
                pet -> player.getUUID().equals(pet.getOwnerUUID()) && !pet.isOrderedToSit()));
    }

    public static CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> tryTeleport(WaystoneTeleportContext context) {
        Entity entity = context.getEntity();
        if (Balm.getEvents().fireEvent(new WaystoneTeleportEvent.Pre(context)).isCanceled()) {
            return fail(context, new WaystoneTeleportError.CancelledByEvent());
        }
        Waystone target = context.getTargetWaystone();
        ServerLevel targetLevel = entity.getServer() == null ? null : entity.getServer().getLevel(target.getDimension());
        if (!target.isValid() || targetLevel == null) return fail(context, new WaystoneTeleportError.InvalidWaystone());
        if (entity instanceof Player player && !context.getRequirements().canAfford(player)) {
            return fail(context, new WaystoneTeleportError.NotEnoughRequirements());
        }
        var prepare = Balm.getEvents().fireEvent(new WaystoneTeleportEvent.Prepare(context, List.of(new ChunkPos(target.getPos()))));
        for (ChunkPos chunk : prepare.getChunkPositions()) {
            targetLevel.getChunkSource().addRegionTicket(TELEPORT_TICKET, chunk, 1, chunk);
        }
        CompletableFuture<Either<Void, WaystoneTeleportError>> chain = CompletableFuture.completedFuture(Either.left(null));
        for (Function<Either<Void, WaystoneTeleportError>, CompletableFuture<Either<Void, WaystoneTeleportError>>> task : prepare.getPreparationTasks()) {
            chain = chain.thenCompose(task);
        }
        return chain.thenCompose(result -> {
            for (ChunkPos chunk : prepare.getChunkPositions()) {
                targetLevel.getChunkSource().removeRegionTicket(TELEPORT_TICKET, chunk, 1, chunk);
            }
            return result.map(ok -> finish(context, targetLevel), error -> fail(context, error));
        });
    }

    private static CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> finish(WaystoneTeleportContext context, ServerLevel targetLevel) {
        TeleportDestination destination = context.getTargetWaystone().resolveDestination(targetLevel).orElse(null);
        if (destination == null) return fail(context, new WaystoneTeleportError.NoDestination());
        List<Entity> going = new ArrayList<>();
        going.add(context.getEntity());
        going.addAll(context.getAdditionalEntities());
        List<Entity> moved = new ArrayList<>();
        for (Entity entity : going) {
            var pre = Balm.getEvents().fireEvent(new WaystoneTeleportEntityEvent.Pre(context, targetLevel, entity,
                    destination.location(), destination.direction()));
            Entity result = pre.isCanceled() ? pre.getOverrideResult() : move(entity, targetLevel, pre.getTargetPosition(), pre.getDirection().toYRot());
            if (result != null) moved.add(result);
            Balm.getEvents().fireEvent(new WaystoneTeleportEntityEvent.Post(context, targetLevel, new WaystoneTeleportEntityEvent.TeleportResult(result)));
        }
        if (context.getEntity() instanceof Player player) context.getRequirements().consume(player);
        Balm.getEvents().fireEvent(new WaystoneTeleportEvent.Complete(context));
        return CompletableFuture.completedFuture(Either.left(moved));
    }

    private static Entity move(Entity entity, ServerLevel level, Vec3 pos, float yRot) {
        Entity moved = entity.changeDimension(new DimensionTransition(level, pos, Vec3.ZERO, yRot, entity.getXRot(), DimensionTransition.DO_NOTHING));
        if (moved instanceof ServerPlayer player && player.connection != null) player.connection.teleport(pos.x, pos.y, pos.z, yRot, player.getXRot());
        return moved;
    }

    /** Tells a teleporting player why it failed; a listener that cancels the teleport tells them itself. */
    private static CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> fail(WaystoneTeleportContext context, WaystoneTeleportError error) {
        if (context.getEntity() instanceof ServerPlayer player && !(error instanceof WaystoneTeleportError.CancelledByEvent)) {
            player.sendSystemMessage(Component.translatable(error.getTranslationKey()).withStyle(ChatFormatting.RED));
        }
        return CompletableFuture.completedFuture(Either.right(error));
    }
}
