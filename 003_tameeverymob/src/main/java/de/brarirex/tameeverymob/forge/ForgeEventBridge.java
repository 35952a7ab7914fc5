/*
 * Translates NeoForge game events into the mod's internal callback registries, then turns the
 * callbacks' results back into NeoForge cancellation. The player interaction handlers dispatch to
 * the matching callback, and applyAction cancels the event whenever a callback returns anything
 * but PASS. Some handlers also set the cancellation result that is reported back. The class also
 * passes taming data on to split slimes, queues exploding creeper pets for recovery, tames bred
 * children of pets, keeps an enderman pet's block pickup toggle, resets pocket collection state
 * when the server stops, and
 * adds loot pools that callbacks build to tables as they load. Its handlers are instance methods,
 * so an instance must be registered on the game bus.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.command.v2.CommandRegistrationCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerLifecycleEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.AttackEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseBlockCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseItemCallback;
import de.brarirex.tameeverymob.internal.fabricapi.loot.v3.LootTableEvents;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayConnectionEvents;
import de.brarirex.tameeverymob.item.MobControllerItem;
import de.brarirex.tameeverymob.tame.ExplosionRecoverHelper;
import de.brarirex.tameeverymob.tame.PocketCollectionEffects;
import de.brarirex.tameeverymob.tame.TameHelper;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSplitEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ForgeEventBridge {
    @SubscribeEvent
    public void inheritActualSlimeChildren(MobSplitEvent event) {
        // Another listener may already have cancelled the split, in which case no children are
        // treated and nothing is copied.
        if (event.isCanceled() || !(event.getParent() instanceof Slime parent)) {
            return;
        }
        // Data is copied only on the server, only once the parent has died, only from a parent of
        // size above 1, and only from a tamed parent. Duplicate clones pass nothing on.
        if (parent.level().isClientSide || parent.isAlive() || parent.getSize() <= 1
                || !TameHelper.isTamed(parent) || TameHelper.isDuplicateClone(parent)) {
            return;
        }

        for (Mob child : event.getChildren()) {
            // Only slime children of the same type and a smaller size receive data, so other mobs
            // in the split list are skipped. For example, a size 4 parent passes data to size 2
            // children, since 2 < 4.
            if (child instanceof Slime slimeChild
                    && slimeChild.getType() == parent.getType()
                    && slimeChild.getSize() < parent.getSize()) {
                TameHelper.copyBasicTamingData(parent, slimeChild);
            }
        }
    }

    @SubscribeEvent
    public void babySpawn(BabyEntitySpawnEvent event) {
        // A child of two pets (one with the breeding upgrade) is tamed for their owner.
        if (event.getParentA() instanceof Animal first && event.getParentB() instanceof Animal second) {
            TameHelper.inheritTamingFromParents(first, second, event.getChild());
        }
    }

    @SubscribeEvent
    public void mobGriefing(net.neoforged.neoforge.event.entity.EntityMobGriefingEvent event) {
        // An enderman pet whose "Block pickup" toggle is off leaves blocks where they are.
        if (event.getEntity() instanceof net.minecraft.world.entity.monster.EnderMan enderman && !TameHelper.isEndermanBlockPickupEnabled(enderman)) {
            event.setCanGrief(false);
        }
    }

    @SubscribeEvent
    public void explosionStart(ExplosionEvent.Start event) {
        // A creeper pet with the explosion recover upgrade is queued to come back after blowing up.
        if (event.getExplosion().getDirectSourceEntity() instanceof Creeper creeper) {
            ExplosionRecoverHelper.schedule(creeper);
        }
    }

    @SubscribeEvent
    public void disconnected(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerPlayConnectionEvents.DISCONNECT.dispatch(player);
        }
    }

    @SubscribeEvent
    public void started(ServerStartedEvent event) {
        ServerLifecycleEvents.SERVER_STARTED.dispatch(event.getServer());
    }

    @SubscribeEvent
    public void serverStopped(ServerStoppedEvent event) {
        // Pocket collection state is cleared before the stop callbacks run, so nothing is carried
        // into the next server started in the same process.
        PocketCollectionEffects.reset();
        ServerLifecycleEvents.SERVER_STOPPED.dispatch(event.getServer());
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CommandRegistrationCallback.EVENT.dispatch(event.getDispatcher());
    }

    @SubscribeEvent
    public void endServerTick(ServerTickEvent.Post event) {
        ServerTickEvents.END_SERVER_TICK.dispatch(event.getServer());
    }

    @SubscribeEvent
    public void attackEntity(AttackEntityEvent event) {
        // The hand comes from the attacker's used-item hand, and the callbacks receive null in
        // place of a hit result.
        InteractionResult result = AttackEntityCallback.EVENT.dispatch(
                event.getEntity(),
                event.getEntity().level(),
                event.getEntity().getUsedItemHand(),
                event.getTarget(),
                null
        );
        applyAction(event, result);
    }

    @SubscribeEvent
    public void useItem(PlayerInteractEvent.RightClickItem event) {
        // When the held item is a MobControllerItem and wasDirectOpenRecently reports true, the
        // click is answered with SUCCESS and cancelled without consulting any callback.
        if (event.getEntity().getItemInHand(event.getHand()).getItem() instanceof MobControllerItem
                && MobControllerItem.wasDirectOpenRecently(event.getEntity())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            applyAction(event, InteractionResult.SUCCESS);
            return;
        }

        InteractionResultHolder<ItemStack> result = UseItemCallback.EVENT.dispatch(
                event.getEntity(),
                event.getLevel(),
                event.getHand()
        );
        // Both cancellation and the reported result follow the callback. PASS leaves the event and
        // NeoForge's default result untouched.
        applyAction(event, result.getResult());
        if (result.getResult() != InteractionResult.PASS) {
            event.setCancellationResult(result.getResult());
        }
    }

    @SubscribeEvent
    public void useBlock(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result = UseBlockCallback.EVENT.dispatch(
                event.getEntity(),
                event.getLevel(),
                event.getHand(),
                event.getHitVec()
        );
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        applyAction(event, result);
    }

    @SubscribeEvent
    public void useEntity(PlayerInteractEvent.EntityInteractSpecific event) {
        // The controller check runs on both sides, so tryOpen also sees the click on the client. A
        // successful open reports SUCCESS and cancels the interaction.
        if (event.getEntity().getItemInHand(event.getHand()).getItem() instanceof MobControllerItem controller
                && controller.tryOpen(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            applyAction(event, InteractionResult.SUCCESS);
            return;
        }

        // The callbacks run on both sides: a click the client's callbacks handle is cancelled there,
        // so the client stops and does not send the plain interaction as well (which would run the
        // callbacks a second time on the server).
        // The hit result carries the event's local position on the target, while the plain
        // EntityInteract handler below builds it from the target alone.
        InteractionResult result = UseEntityCallback.EVENT.dispatch(
                event.getEntity(),
                event.getLevel(),
                event.getHand(),
                event.getTarget(),
                new EntityHitResult(event.getTarget(), event.getLocalPos())
        );
        // Only a non-PASS outcome is reported back; PASS keeps NeoForge's default result.
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        applyAction(event, result);
    }

    @SubscribeEvent
    public void useEntity(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity().getItemInHand(event.getHand()).getItem() instanceof MobControllerItem controller
                && controller.tryOpen(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            applyAction(event, InteractionResult.SUCCESS);
            return;
        }

        InteractionResult result = UseEntityCallback.EVENT.dispatch(
                event.getEntity(),
                event.getLevel(),
                event.getHand(),
                event.getTarget(),
                new EntityHitResult(event.getTarget())
        );
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        applyAction(event, result);
    }

    @SubscribeEvent
    public void lootTableLoad(LootTableLoadEvent event) {
        // With no callbacks there is nothing to build, so the table is left as loaded and the
        // reflective read is skipped.
        if (LootTableEvents.MODIFY.callbacks().isEmpty()) {
            return;
        }

        // Callbacks write into a fresh, empty builder rather than the loaded table. Only the pools
        // they add are transferred afterwards; anything else on the builder is not applied.
        LootTable.Builder builder = LootTable.lootTable();
        for (LootTableEvents.ModifyCallback callback : LootTableEvents.MODIFY.callbacks()) {
            // Every callback receives the same builder, the table's key built from the event name,
            // a source check that always answers true, and null as the final argument.
            callback.modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, event.getName()), builder, () -> true, null);
        }
        // The collected pools are appended, so the table's existing pools stay in place.
        for (LootPool pool : extractPools(builder)) {
            event.getTable().addPool(pool);
        }
    }

    /**
     * Any result other than PASS, FAIL included, cancels the event, which stops the default
     * interaction and listeners that skip cancelled events.
     */
    private static void applyAction(ICancellableEvent event, InteractionResult result) {
        if (result == InteractionResult.PASS) {
            return;
        }
        event.setCanceled(true);
    }

    // Pulls the builder's list of pools out by reflection.
    @SuppressWarnings("unchecked")
    private static List<LootPool> extractPools(LootTable.Builder builder) {
        // Takes the first declared List field (or list builder, the form the 1.21.1 builder keeps
        // its pools in) that is either empty or starts with a LootPool. An empty list adds no
        // pools, and a failed read returns an empty list.
        for (Field field : builder.getClass().getDeclaredFields()) {
            boolean listBuilder = ImmutableList.Builder.class.isAssignableFrom(field.getType());
            if (!List.class.isAssignableFrom(field.getType()) && !listBuilder) {
                continue;
            }
            try {
                // Declared fields may be private, so access is opened before the field is read.
                field.setAccessible(true);
                List<?> values = listBuilder ? ((ImmutableList.Builder<?>) field.get(builder)).build() : (List<?>) field.get(builder);
                if (values.isEmpty() || values.get(0) instanceof LootPool) {
                    return (List<LootPool>) values;
                }
            } catch (IllegalAccessException ignored) {
                return List.of();
            }
        }
        return List.of();
    }
}
