/*
 * Exercises the pet vault end to end on a running test server. Each test builds fake players and
 * mobs in an empty structure, then calls the mod's static entry points directly: interaction,
 * toggle, release, death, login, tick, admin restore and the command tree. It then reads the
 * player's stored pet list back through PetVaultServices.STORAGE to judge the outcome. Most tests
 * chain GameTestHelper.runAfterDelay callbacks, so each step sees the world one or two ticks after
 * the previous one. Failures go through helper.fail, which throws and ends the current callback.
 * Config values and entity-type tag bindings are global, so tests that change them put the
 * previous value back before finishing.
 */
package net.lordevio.petvault.gametest;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import com.mojang.serialization.JsonOps;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.lordevio.petvault.Config;
import net.lordevio.petvault.ModTags;
import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.PetMailbox;
import net.lordevio.petvault.attachment.TriggerType;
import net.lordevio.petvault.event.BodyguardHandler;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.logic.PetAdminLogic;
import net.lordevio.petvault.logic.PetEventLogic;
import net.lordevio.petvault.logic.PetInteractLogic;
import net.lordevio.petvault.logic.PetRecallManager;
import net.lordevio.petvault.logic.PetReleaseLogic;
import net.lordevio.petvault.logic.PetToggleLogic;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.UUIDUtil;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.PacketListener;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;

/**
 * In-game tests run by the NeoForge GameTest framework on Minecraft's own test server.
 *
 * <p>These tests invoke the static handler methods directly rather than going through
 * fired events.</p>
 */
@GameTestHolder("pet_vault")
public final class PetVaultGameTests {

    /** Nothing to register for this loader. */
    public static void registerCodecTypes(IEventBus modEventBus) {}

    public static void register(RegisterGameTestsEvent event) {
        event.register(PetVaultGameTests.class);
    }

    /**
     * Registers a wolf, moves the player to the Nether, and expects the vault to still hold
     * exactly one entry. The player is built with a connection because
     * ServerPlayer.changeDimension sends packets through player.connection. The no-op listener
     * lets those sends happen with no client attached.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public void dimension_change_retains_vault(GameTestHelper helper) {
        FakePlayer player = freshPlayerWithConnection(helper.getLevel());
        // Every registering test puts the necklace in the main hand before interacting. The golden
        // bone tests make the same onEntityInteract call with a different item and expect taming
        // instead of storing, so the held stack decides what the interaction does.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        // Positions are relative to the test structure. absolutePos turns (2,2,2) into world
        // coordinates, and getCenter adds 0.5 on each axis, so the player stands in the same block
        // the wolf spawns in.
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // spawnWithNoFreeWill spawns the mob with its AI removed, so it stays on the block the
        // test chose instead of wandering off.
        var wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        // setTame with false as the second argument marks the wolf tame without applying the
        // taming side effects. setOwnerUUID then ties it to this player's UUID, which the
        // interaction needs to see for an owned pet.
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        // By two ticks later the store is expected to be finished. register_pet shows the original
        // wolf entity is already gone after one tick.
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered before dimension change");
                return;
            }
            // getLevel returns null for a dimension the server has not loaded. Hence the explicit
            // check, rather than letting changeDimension fail later with a less readable error.
            ServerLevel nether = helper.getLevel().getServer().getLevel(Level.NETHER);
            if (nether == null) {
                helper.fail("Nether level not available in test server");
                return;
            }
            // DO_NOTHING: no post-transition callback — this test is only about vault integrity.
            player.changeDimension(new DimensionTransition(
                    nether, player.position(), Vec3.ZERO, 0f, 0f, DimensionTransition.DO_NOTHING));
            // A ServerPlayer moving between levels stays the same object, so the vault is read
            // from `player` again in the same callback, right after the move.
            List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
            if (after.size() != 1) {
                helper.fail("Vault lost after dimension change — expected 1 pet, got " + after.size());
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Calls {@code PlayerList#respawn} directly so the player is cloned without running the
     * rest of the death sequence.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public void death_retains_vault(GameTestHelper helper) {
        // Needs a connection because PlayerList.respawn builds a new ServerPlayer, hands it the
        // old player's connection, and sends respawn packets through it.
        FakePlayer player = freshPlayerWithConnection(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        var wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered before death");
                return;
            }
            // Passing false as the second argument clones the player as after a death, not as
            // after leaving the End. The returned player is a different object, so the vault must
            // be read from `respawned`, not from `player`.
            ServerPlayer respawned = helper.getLevel().getServer().getPlayerList()
                    .respawn(player, false, Entity.RemovalReason.KILLED);
            // The try/finally matters because helper.fail throws. Without it, a failing assertion
            // would leave the respawned copy in the server's player list, where later tests could
            // see it.
            try {
                List<PetEntry> after = PetVaultServices.STORAGE.getPets(respawned);
                if (after.size() != 1) {
                    helper.fail("Vault lost after death — expected 1 pet, got " + after.size());
                    return;
                }
                helper.succeed();
            } finally {
                // Take the respawned copy back out of the player list.
                helper.getLevel().getServer().getPlayerList().remove(respawned);
            }
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void allay_liked_player_persists_through_summon(GameTestHelper helper) {
        // No connection is needed in this test. It never changes dimension or respawns, so nothing
        // tries to send packets to the player.
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Allay allay = helper.spawnWithNoFreeWill(EntityType.ALLAY, new BlockPos(2, 2, 2));
        // The allay's LIKED_PLAYER brain memory is set to this player's UUID. In these tests that
        // memory, not tame ownership, is what lets the locket accept the allay; the next test
        // shows a different liked player is refused.
        allay.getBrain().setMemory(MemoryModuleType.LIKED_PLAYER, player.getUUID());
        PetInteractLogic.onEntityInteract(player, allay, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            if (pets.size() != 1) {
                helper.fail("Allay not registered — expected 1 stored pet, got " + pets.size());
                return;
            }
            // The stored entry must carry the liked player in allayLikedPlayer. Both an empty
            // Optional and a UUID other than this player's fail the test.
            if (pets.get(0).allayLikedPlayer().isEmpty()
                    || !pets.get(0).allayLikedPlayer().get().equals(player.getUUID())) {
                helper.fail("allayLikedPlayer not captured on store");
                return;
            }
            // handleDirect(0, player) toggles slot 0. With the pet stored this summons it, and two
            // ticks later the entry's entityId gives the UUID of the newly spawned entity.
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                UUID spawnedId = PetVaultServices.STORAGE.getPets(player).get(0).entityId().orElse(null);
                if (spawnedId == null) {
                    helper.fail("Allay failed to summon");
                    return;
                }
                // The UUID is looked up in the test level only. A null result falls through to the
                // "not an Allay" failure, because instanceof is false for null.
                Entity spawned = helper.getLevel().getEntity(spawnedId);
                if (spawned instanceof Allay summonedAllay) {
                    // The summoned allay must have LIKED_PLAYER restored from the entry, set to
                    // the same player UUID that was captured on store.
                    Optional<UUID> liked = summonedAllay.getBrain().getMemory(MemoryModuleType.LIKED_PLAYER);
                    if (liked.isEmpty() || !liked.get().equals(player.getUUID())) {
                        helper.fail("LIKED_PLAYER memory not restored on summon");
                        return;
                    }
                    helper.succeed();
                } else {
                    helper.fail("Summoned entity is not an Allay");
                }
            });
        });
    }

    /**
     * An allay whose {@code LIKED_PLAYER} isn't the interacting player must not be stored.
     */
    @GameTest(template = "empty", timeoutTicks = 100)
    public void allay_not_liked_rejects_registration(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Allay allay = helper.spawnWithNoFreeWill(EntityType.ALLAY, new BlockPos(2, 2, 2));
        // LIKED_PLAYER is set to a freshly generated UUID that matches no player. The allay has a
        // liked player, but not the one interacting.
        allay.getBrain().setMemory(MemoryModuleType.LIKED_PLAYER, UUID.randomUUID());
        PetInteractLogic.onEntityInteract(player, allay, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            // Rejection is checked two ways. The allay must still be alive, since a store removes
            // the entity, and the vault must stay empty.
            if (!allay.isAlive()) {
                helper.fail("Allay should not be captured by a non-liked player");
                return;
            }
            if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                helper.fail("Vault should remain empty");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * The iron golem is bound to the storable tag only for the duration of the test body,
     * through {@link #withTemporaryTag}.
     */
    @GameTest(template = "empty", timeoutTicks = 100, batch = "golem_storable")
    public void storable_tagged_entity_registered(GameTestHelper helper) {
        // This test is in the golem_storable batch together with the other tests that rebind golem
        // tags. The framework runs one batch after another, so
        // non_storable_ownerless_entity_rejected, which is in the default batch, never runs while
        // the storable tag is bound.
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // builtInRegistryHolder returns the registry's own holder for the iron golem type. Tags
        // bound on it are seen by every tag check on EntityType.IRON_GOLEM, server-wide.
        Holder.Reference<EntityType<?>> golemHolder = EntityType.IRON_GOLEM.builtInRegistryHolder();
        // withTemporaryTag restores the tags as soon as its body returns. The body only spawns,
        // interacts and schedules the check, so the interaction runs with the tag bound. The
        // scheduled check runs later and reads only entity liveness and the vault.
        withTemporaryTag(golemHolder, ModTags.STORABLE, () -> {
            Entity golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, new BlockPos(2, 2, 2));
            PetInteractLogic.onEntityInteract(player, golem, InteractionHand.MAIN_HAND);
            helper.runAfterDelay(1, () -> {
                // One tick is enough for the store. A stored entity is removed, so isAlive
                // returning false is the first sign the locket took the golem.
                if (golem.isAlive()) {
                    helper.fail("Iron golem still alive — not stored by locket interaction");
                    return;
                }
                List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
                if (pets.size() != 1) {
                    helper.fail("Expected 1 stored pet, got " + pets.size());
                    return;
                }
                helper.succeed();
            });
        });
    }

    /**
     * Counterpart of {@link #storable_tagged_entity_registered}: without the storable tag the
     * same ownerless iron golem is rejected.
     */
    @GameTest(template = "empty", timeoutTicks = 100)
    public void non_storable_ownerless_entity_rejected(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // The golem has no owner and, outside the golem_storable batch, no storable tag. The
        // interaction therefore has nothing that would let it store this golem.
        Entity golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, new BlockPos(2, 2, 2));
        PetInteractLogic.onEntityInteract(player, golem, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(1, () -> {
            if (!golem.isAlive()) {
                helper.fail("Iron golem should not be stored — not in the storable tag");
                return;
            }
            if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                helper.fail("Vault should be empty — iron golem is not storable by default");
                return;
            }
            helper.succeed();
        });
    }

    /**
     * A summoned storable pet must not be taken over by another player's locket interaction.
     */
    @GameTest(template = "empty", timeoutTicks = 200, batch = "golem_storable")
    public void storable_entity_cannot_be_stolen_after_summon(GameTestHelper helper) {
        FakePlayer playerA = freshPlayer(helper.getLevel());
        playerA.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        playerA.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // STORABLE is bound by hand instead of through withTemporaryTag because this test spans
        // several delayed callbacks. The tag has to stay bound until the last one, so every exit
        // path calls bindTags(golemHolder, originalTags) itself.
        Holder.Reference<EntityType<?>> golemHolder = EntityType.IRON_GOLEM.builtInRegistryHolder();
        List<TagKey<EntityType<?>>> originalTags = new ArrayList<>();
        // The holder's current tags are copied into a list first. bindTags replaces the holder's
        // whole tag set, and this copy is what gets put back.
        golemHolder.tags().forEach(originalTags::add);
        List<TagKey<EntityType<?>>> withStorable = new ArrayList<>(originalTags);
        withStorable.add(ModTags.STORABLE);
        bindTags(golemHolder, withStorable);
        Entity golem = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, new BlockPos(2, 2, 2));
        PetInteractLogic.onEntityInteract(playerA, golem, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            List<PetEntry> petsA = PetVaultServices.STORAGE.getPets(playerA);
            if (petsA.size() != 1) {
                // Restoring the tags before helper.fail is required. fail throws, so nothing after
                // it in this callback would run.
                bindTags(golemHolder, originalTags);
                helper.fail("Expected 1 stored pet for player A, got " + petsA.size());
                return;
            }
            // Summons player A's golem from slot 0. Two ticks later the entry's entityId names the
            // live summoned entity.
            PetToggleLogic.handleDirect(0, playerA);
            helper.runAfterDelay(2, () -> {
                UUID summonedId = PetVaultServices.STORAGE.getPets(playerA).get(0).entityId().orElse(null);
                if (summonedId == null) {
                    bindTags(golemHolder, originalTags);
                    helper.fail("Entity UUID missing after summon");
                    return;
                }
                // Looking the golem up by the entry's UUID makes sure the test targets the entity
                // A's entry points to, not just any golem in the area.
                Entity summonedGolem = helper.getLevel().getEntity(summonedId);
                if (summonedGolem == null) {
                    bindTags(golemHolder, originalTags);
                    helper.fail("Summoned golem not found in level");
                    return;
                }

                // `summonedGolem` is player A's summoned pet itself, so this really is
                // player B trying to take A's summoned pet.
                FakePlayer playerB = freshPlayer(helper.getLevel());
                playerB.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
                // Player B stands on the golem's position, so B and A differ only in whose vault
                // the golem belongs to.
                playerB.setPos(summonedGolem.position());
                PetInteractLogic.onEntityInteract(playerB, summonedGolem, InteractionHand.MAIN_HAND);
                helper.runAfterDelay(2, () -> {
                    // Tags are restored first, before any assertion, so every outcome of this last
                    // callback leaves the iron golem holder as it was.
                    bindTags(golemHolder, originalTags);
                    if (!summonedGolem.isAlive()) {
                        helper.fail("Golem was stolen — discarded by player B's interaction");
                        return;
                    }
                    if (!PetVaultServices.STORAGE.getPets(playerB).isEmpty()) {
                        helper.fail("Golem was stolen — registered into player B's vault");
                        return;
                    }
                    // A's entry at slot 0 must still read summoned. B's attempt must not have
                    // stored the golem back into A's vault either.
                    if (!PetVaultServices.STORAGE.getPets(playerA).get(0).summoned()) {
                        helper.fail("Golem should still be summoned under player A");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    /**
     * After player A unregisters a summoned storable golem, it stays in the world and
     * player B can claim it.
     */
    @GameTest(template = "empty", timeoutTicks = 200, batch = "golem_storable")
    public void storable_entity_reclaimable_after_unregister(GameTestHelper helper) {
        FakePlayer playerA = freshPlayer(helper.getLevel());
        playerA.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        playerA.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // This test uses the snow golem while the other golem_storable tests use the iron golem,
        // so its tag binding sits on a different holder.
        Holder.Reference<EntityType<?>> golemHolder = EntityType.SNOW_GOLEM.builtInRegistryHolder();
        List<TagKey<EntityType<?>>> originalTags = new ArrayList<>();
        golemHolder.tags().forEach(originalTags::add);
        List<TagKey<EntityType<?>>> withStorable = new ArrayList<>(originalTags);
        withStorable.add(ModTags.STORABLE);
        bindTags(golemHolder, withStorable);
        Entity golem = helper.spawnWithNoFreeWill(EntityType.SNOW_GOLEM, new BlockPos(2, 2, 2));
        PetInteractLogic.onEntityInteract(playerA, golem, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(playerA).size() != 1) {
                bindTags(golemHolder, originalTags);
                helper.fail("Expected 1 stored pet for player A after store");
                return;
            }
            PetToggleLogic.handleDirect(0, playerA);
            helper.runAfterDelay(2, () -> {
                UUID summonedId = PetVaultServices.STORAGE.getPets(playerA).get(0).entityId().orElse(null);
                if (summonedId == null) {
                    bindTags(golemHolder, originalTags);
                    helper.fail("Entity UUID missing after summon");
                    return;
                }
                Entity summonedGolem = helper.getLevel().getEntity(summonedId);
                if (summonedGolem == null) {
                    bindTags(golemHolder, originalTags);
                    helper.fail("Summoned golem not found in level");
                    return;
                }

                // Unregister A's own still-summoned pet by interacting with it directly.
                PetInteractLogic.onEntityInteract(playerA, summonedGolem, InteractionHand.MAIN_HAND);
                // Unregistering is checked as the opposite of storing. The entry leaves A's vault,
                // but the golem stays alive in the world.
                helper.runAfterDelay(2, () -> {
                    if (!PetVaultServices.STORAGE.getPets(playerA).isEmpty()) {
                        bindTags(golemHolder, originalTags);
                        helper.fail("Golem should have been unregistered from player A's vault");
                        return;
                    }
                    if (!summonedGolem.isAlive()) {
                        bindTags(golemHolder, originalTags);
                        helper.fail("Unregister should leave the golem in the world");
                        return;
                    }

                    // A second player with an empty vault then interacts with the same golem. One
                    // entry in B's vault means the golem no longer counts as A's.
                    FakePlayer playerB = freshPlayer(helper.getLevel());
                    playerB.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
                    playerB.setPos(summonedGolem.position());
                    PetInteractLogic.onEntityInteract(playerB, summonedGolem, InteractionHand.MAIN_HAND);
                    helper.runAfterDelay(2, () -> {
                        // Tags are put back before the final count, so the snow golem holder is
                        // restored on both the passing and failing paths.
                        bindTags(golemHolder, originalTags);
                        int petsB = PetVaultServices.STORAGE.getPets(playerB).size();
                        if (petsB != 1) {
                            helper.fail("Unregistered golem should be claimable by player B, "
                                    + "but player B's vault has " + petsB + " pets");
                            return;
                        }
                        helper.succeed();
                    });
                });
            });
        });
    }

    /**
     * Binds {@code extraTag} onto {@code holder} for the duration of {@code body}, restoring
     * the original tags afterwards even if {@code body} throws.
     */
    private static <T> void withTemporaryTag(Holder.Reference<T> holder, TagKey<T> extraTag, Runnable body) {
        // The holder's current tags are copied before binding, because bindTags replaces the full
        // set. The finally block puts exactly this copy back, even when body throws, for example
        // through helper.fail.
        List<TagKey<T>> original = new ArrayList<>();
        holder.tags().forEach(original::add);
        List<TagKey<T>> withExtra = new ArrayList<>(original);
        // Duplicates are not filtered. If the holder already had extraTag it is listed twice, and
        // restoration still uses the untouched copy.
        withExtra.add(extraTag);
        bindTags(holder, withExtra);
        try {
            body.run();
        } finally {
            bindTags(holder, original);
        }
    }

    private static <T> void bindTags(Holder.Reference<T> holder, List<TagKey<T>> tags) {
        // Holder.Reference#bindTags is not accessible from here, so it is called by reflection.
        try {
            // getDeclaredMethod looks up bindTags(Collection) on Holder.Reference itself.
            // setAccessible lifts the access check so invoke can call it. The list passed in
            // becomes the holder's complete tag set.
            Method bindTags = Holder.Reference.class.getDeclaredMethod("bindTags", Collection.class);
            bindTags.setAccessible(true);
            bindTags.invoke(holder, tags);
        } catch (ReflectiveOperationException e) {
            // NoSuchMethodException, IllegalAccessException and InvocationTargetException all
            // extend ReflectiveOperationException. Any failure to rebind therefore surfaces as an
            // unchecked exception, which fails the calling test.
            throw new RuntimeException("Failed to bind test tags via reflection", e);
        }
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void register_pet(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        // After one tick the wolf must be gone, and the single entry must be neither dead nor
        // summoned. It must also hold a positive maxHealth captured from the entity.
        helper.runAfterDelay(1, () -> {
            if (wolf.isAlive()) {
                helper.fail("Wolf still alive — not stored by locket");
                return;
            }
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            if (pets.size() != 1) {
                helper.fail("Expected 1 stored pet, got " + pets.size());
                return;
            }
            if (pets.get(0).dead()) {
                helper.fail("Stored pet incorrectly marked dead");
                return;
            }
            if (pets.get(0).summoned()) {
                helper.fail("Stored pet incorrectly marked summoned");
                return;
            }
            if (pets.get(0).maxHealth() <= 0) {
                helper.fail("maxHealth must be positive");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void summon_then_store(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            if (pets.size() != 1) {
                helper.fail("Expected 1 stored pet before summon, got " + pets.size());
                return;
            }
            // storedHealth is captured before the summon so it can be compared with the value the
            // later store writes back. Nothing damages the wolf in between, so the two should
            // match within 0.01.
            float storedHealth = pets.get(0).storedHealth();

            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                List<PetEntry> afterSummon = PetVaultServices.STORAGE.getPets(player);
                if (!afterSummon.get(0).summoned()) {
                    helper.fail("Pet not marked summoned after toggle");
                    return;
                }
                // A summoned entry must carry the entity's UUID. Without it, the second toggle
                // would have no entity to store back.
                if (afterSummon.get(0).entityId().isEmpty()) {
                    helper.fail("Entity UUID missing after summon");
                    return;
                }

                // Clear the per-pet cooldowns so the second toggle isn't blocked.
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                // The second handleDirect on the same slot is what stores. One entry point handles
                // both directions, and the entry's summoned flag decides which one runs.
                PetToggleLogic.handleDirect(0, player);
                helper.runAfterDelay(2, () -> {
                    List<PetEntry> afterStore = PetVaultServices.STORAGE.getPets(player);
                    if (afterStore.get(0).summoned()) {
                        helper.fail("Pet still marked summoned after second toggle");
                        return;
                    }
                    // For example, 20.0 stored and 20.0 read back gives a diff of 0. Any
                    // difference past 0.01, in either direction, fails the test.
                    float diff = Math.abs(storedHealth - afterStore.get(0).storedHealth());
                    if (diff > 0.01f) {
                        helper.fail("Health not preserved: was " + storedHealth + " now " + afterStore.get(0).storedHealth());
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void unregister_pet(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Expected 1 registered pet");
                return;
            }

            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                    helper.fail("Pet not summoned");
                    return;
                }

                // findOneEntity looks for the single wolf in the test area. The original wolf was
                // removed when it was stored, so this one is the summoned copy.
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }

                // Clearing the owner and setting it back leaves this player as the owner. The
                // interaction below meets an owned, summoned wolf.
                summoned.setOwnerUUID(null);
                summoned.setOwnerUUID(player.getUUID());
                // Interacting with your own summoned pet while holding the locket unregisters it.
                // The entry leaves the vault, and after one tick the entity must still be alive.
                PetInteractLogic.onEntityInteract(player, summoned, InteractionHand.MAIN_HAND);
                helper.runAfterDelay(1, () -> {
                    List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                    if (!after.isEmpty()) {
                        helper.fail("Vault should be empty after unregister, got " + after.size());
                        return;
                    }
                    if (!summoned.isAlive()) {
                        helper.fail("Wolf should remain alive after unregister");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void store_all_pets(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // Two wolves at (1,2,2) and (3,2,2), both inside the test area, are registered in the same
        // tick. The two-tick check then expects exactly two entries.
        Wolf wolf1 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(1, 2, 2));
        wolf1.setTame(true, false);
        wolf1.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf1, InteractionHand.MAIN_HAND);

        Wolf wolf2 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(3, 2, 2));
        wolf2.setTame(true, false);
        wolf2.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf2, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 2) {
                helper.fail("Expected 2 registered pets");
                return;
            }

            // Both summons run in the same tick. Per-pet cooldowns are keyed by vault id, so
            // summoning slot 0 does not block slot 1.
            PetToggleLogic.handleDirect(0, player);
            PetToggleLogic.handleDirect(1, player);
            helper.runAfterDelay(2, () -> {
                List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
                if (!pets.get(0).summoned() || !pets.get(1).summoned()) {
                    helper.fail("Both pets should be summoned before store-all");
                    return;
                }

                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                // Index -1 is the store-all call. With the cooldown map just emptied, it must
                // store every summoned entry.
                PetToggleLogic.handleDirect(-1, player);
                helper.runAfterDelay(2, () -> {
                    List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                    if (after.get(0).summoned()) {
                        helper.fail("Pet 0 still summoned after store-all");
                        return;
                    }
                    if (after.get(1).summoned()) {
                        helper.fail("Pet 1 still summoned after store-all");
                        return;
                    }
                    // findEntities searches around the relative position (2,2,2) with radius 10,
                    // which covers both spawn points. An empty result means both summoned wolves
                    // were removed by the store.
                    var wolves = helper.findEntities(EntityType.WOLF, 2, 2, 2, 10);
                    if (!wolves.isEmpty()) {
                        helper.fail("Expected no wolves after store-all, found " + wolves.size());
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void pet_dies_starts_revive_timer(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());
        // Revive is unlocked before registering, so a death marks the entry dead with a timestamp.
        // offline_death_without_revive_removes_pet_on_login shows the entry is removed instead
        // when revive is locked.
        PetVaultServices.STORAGE.setReviveUnlocked(player, true);

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found");
                    return;
                }
                // Call the death-processing entry point directly.
                PetEventLogic.processPetDeath(player, summoned.getUUID(), summoned);

                // processPetDeath updates storage synchronously, so the entry is read in the same
                // tick with no delay. It must be dead, carry a deadSince time, and no longer be
                // summoned.
                List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                if (!after.get(0).dead()) {
                    helper.fail("Pet should be marked dead");
                    return;
                }
                if (after.get(0).deadSince().isEmpty()) {
                    helper.fail("deadSince must be set");
                    return;
                }
                if (after.get(0).summoned()) {
                    helper.fail("Dead pet must not be summoned");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void vault_full_rejects_registration(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // Fill vault to capacity
        int limit = Config.MAX_PETS.get();
        // Fills storage directly with limit entries, so the vault is full without spawning
        // anything. Each is a wolf, not summoned, with no entity id, health 40 of 40, an empty
        // snapshot and a random vault id. With a limit of 0 the list is empty, and the same
        // assertions then expect zero entries.
        List<PetEntry> full = new ArrayList<>();
        for (int i = 0; i < limit; i++) {
            full.add(new PetEntry(
                    ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                    "Wolf " + i, false,
                    Optional.empty(), 40, 40, Optional.empty(), new CompoundTag(), Set.of(), UUID.randomUUID()
            ));
        }
        PetVaultServices.STORAGE.setPets(player, full);

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(1, () -> {
            // The wolf being alive shows the interaction did not remove it. The size check shows
            // no entry was appended past the limit.
            if (wolf.isAlive() == false) {
                helper.fail("Wolf should not be stored when vault is full");
                return;
            }
            int size = PetVaultServices.STORAGE.getPets(player).size();
            if (size != limit) {
                helper.fail("Vault should stay at " + limit + " pets, got " + size);
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void passive_healing_increments_health(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        // Healing is unlocked directly through storage rather than with a Life Crystal, so only
        // the per-tick healing step is under test.
        PetVaultServices.STORAGE.setHealingUnlocked(player, true);

        float maxHealth = 40f;
        float startHealth = 20f;
        List<PetEntry> pets = new ArrayList<>();
        pets.add(new PetEntry(
                ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                "Rex", false,
                Optional.empty(), startHealth, maxHealth, Optional.empty(), new CompoundTag(), Set.of(), UUID.randomUUID()
        ));
        PetVaultServices.STORAGE.setPets(player, pets);

        // One call is one healing tick. Nothing is scheduled, so the result is checked at once.
        PetEventLogic.applyOneHealingTick(player);

        // The test expects 1% of max health per tick, with a floor of 1 HP. For maxHealth 40, 40 ×
        // 0.01 = 0.4, so the floor wins and the expected gain is 1.0, taking health from 20 to 21.
        float expected = Math.max(maxHealth * 0.01f, 1f);
        float actual = PetVaultServices.STORAGE.getPets(player).get(0).storedHealth() - startHealth;
        if (Math.abs(actual - expected) > 0.001f) {
            helper.fail("Expected +" + expected + " HP per tick, got +" + actual);
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void recipes_loaded(GameTestHelper helper) {
        // RecipeChecks.missingRecipes returns the names it could not find in the server's recipe
        // manager. An empty list passes; otherwise the whole list goes into the failure message.
        List<String> missing = RecipeChecks.missingRecipes(helper.getLevel().getServer());
        if (!missing.isEmpty()) {
            helper.fail("Recipes missing from the recipe manager: " + missing
                    + " — the JSON sits in a directory this Minecraft version does not read,"
                    + " is written in another version format, or names a condition serializer"
                    + " that is not registered");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void auto_rideable_tag_loaded(GameTestHelper helper) {
        // A tag file the loader does not pick up simply does not exist for the game, so the
        // entity types it should list are missing without any error.
        List<String> missing = TagChecks.missingAutoRideable();
        // Any entity type name in the returned list fails the test, and all of them are reported
        // together.
        if (!missing.isEmpty()) {
            helper.fail("Entity types missing from pet_vault:auto_rideable: " + missing
                    + " — the tag JSON sits in a directory this Minecraft version does not read,"
                    + " or does not list them");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void crystal_recipe_gated(GameTestHelper helper) {
        // readRecipeJson returns the raw JSON the data packs serve for life_crystal. This lets the
        // test evaluate the recipe's conditions itself, whether or not the recipe manager loaded
        // the recipe.
        JsonObject recipe = RecipeChecks.readRecipeJson(helper.getLevel().getServer(), "life_crystal").orElse(null);
        if (recipe == null) {
            helper.fail("life_crystal.json is not served by any data pack — wrong directory for this Minecraft version?");
            return;
        }

        // The config value is saved so the finally block can put it back whatever happens,
        // including helper.fail throwing partway through.
        boolean previous = Config.ENABLE_LIFE_CRYSTAL.get();
        try {
            Config.ENABLE_LIFE_CRYSTAL.set(true);
            // ICondition.conditionsMatched reads the conditions inside the JSON through JsonOps.
            // They must pass with the crystal enabled and fail after the config flips to false,
            // which shows the condition reads this config at evaluation time.
            if (!ICondition.conditionsMatched(JsonOps.INSTANCE, recipe)) {
                helper.fail("life_crystal recipe was rejected by its own conditions while the crystal is enabled");
                return;
            }
            Config.ENABLE_LIFE_CRYSTAL.set(false);
            if (ICondition.conditionsMatched(JsonOps.INSTANCE, recipe)) {
                helper.fail("life_crystal recipe still passes its conditions with the crystal disabled — the shipped JSON is not wired to pet_vault:crystal_enabled");
                return;
            }
            helper.succeed();
        } finally {
            Config.ENABLE_LIFE_CRYSTAL.set(previous);
        }
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void crystal_disabled_blocks_use(GameTestHelper helper) {
        // Both crystal switches are saved and turned off before the try, so the finally always
        // restores both, even if the test fails on the first crystal.
        boolean prevLife = Config.ENABLE_LIFE_CRYSTAL.get();
        boolean prevSoul = Config.ENABLE_SOUL_CRYSTAL.get();
        Config.ENABLE_LIFE_CRYSTAL.set(false);
        Config.ENABLE_SOUL_CRYSTAL.set(false);
        try {
            FakePlayer player = freshPlayer(helper.getLevel());

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LIFE_CRYSTAL.get()));
            ModItems.LIFE_CRYSTAL.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
            // use is called on the item directly, with the stack already in the main hand. A
            // disabled crystal must neither unlock healing nor consume the stack, so a non-empty
            // hand afterwards proves the stack stayed.
            if (PetVaultServices.STORAGE.isHealingUnlocked(player)) {
                helper.fail("Life Crystal should be no-op when disabled");
                return;
            }
            if (player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
                helper.fail("Life Crystal should not be consumed when disabled");
                return;
            }

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SOUL_CRYSTAL.get()));
            ModItems.SOUL_CRYSTAL.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
            // The second half repeats the check for the Soul Crystal, this time against the revive
            // unlock.
            if (PetVaultServices.STORAGE.isReviveUnlocked(player)) {
                helper.fail("Soul Crystal should be no-op when disabled");
                return;
            }
            if (player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
                helper.fail("Soul Crystal should not be consumed when disabled");
                return;
            }
            helper.succeed();
        } finally {
            Config.ENABLE_LIFE_CRYSTAL.set(prevLife);
            Config.ENABLE_SOUL_CRYSTAL.set(prevSoul);
        }
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void max_summoned_pets_limit(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf1 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(1, 2, 2));
        wolf1.setTame(true, false);
        wolf1.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf1, InteractionHand.MAIN_HAND);

        Wolf wolf2 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(3, 2, 2));
        wolf2.setTame(true, false);
        wolf2.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf2, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 2) {
                helper.fail("Expected 2 registered pets");
                return;
            }

            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                    helper.fail("Pet 0 should be summoned");
                    return;
                }

                // Lower max_summoned to 1 just for the attempt to summon pet 1.
                int prev = Config.MAX_SUMMONED_PETS.get();
                // The limit is 1 only around the single handleDirect call and is restored right
                // after, before the delayed check. The lowered value therefore never reaches later
                // tests, even if the check fails.
                Config.MAX_SUMMONED_PETS.set(1);
                PetToggleLogic.handleDirect(1, player);
                Config.MAX_SUMMONED_PETS.set(prev);

                helper.runAfterDelay(1, () -> {
                    // Slot 0 was summoned first. With a limit of 1, the summon of slot 1 must be
                    // refused while slot 0 stays out.
                    List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
                    // Pet 0 must still be summoned
                    if (!pets.get(0).summoned()) {
                        helper.fail("Pet 0 should still be summoned");
                        return;
                    }
                    // Pet 1 should still be stored (limit prevented second summon)
                    if (pets.get(1).summoned()) {
                        helper.fail("Pet 1 should remain stored — max summoned limit should block it");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void excluded_entity_config_blocks_registration(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());

        // Exclude wolves in config
        java.util.List<? extends String> prev = Config.EXCLUDED_ENTITIES.get();
        // The exclusion list is replaced by the single entry minecraft:wolf only for the
        // interaction. The previous list is put back straight after, before the delayed assertions
        // run.
        Config.EXCLUDED_ENTITIES.set(java.util.List.of("minecraft:wolf"));

        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        Config.EXCLUDED_ENTITIES.set(prev);

        helper.runAfterDelay(1, () -> {
            if (wolf.isAlive() == false) {
                helper.fail("Wolf should not be stored — it is excluded");
                return;
            }
            if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                helper.fail("Vault should be empty after interaction with excluded entity");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void bodyguard_summons_on_hit(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Enable bodyguard on the stored entry
            List<PetEntry> pets = new ArrayList<>(PetVaultServices.STORAGE.getPets(player));
            // withTriggerToggled returns a changed entry. The list is therefore copied, the entry
            // at slot 0 replaced, and the whole list written back through setPets.
            pets.set(0, pets.get(0).withTriggerToggled(TriggerType.BODYGUARD));
            PetVaultServices.STORAGE.setPets(player, pets);
            // processPlayerHurt is called directly instead of damaging the player. With BODYGUARD
            // toggled on the stored entry, the pet must be summoned two ticks later.
            BodyguardHandler.processPlayerHurt(player);
            helper.runAfterDelay(2, () -> {
                if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                    helper.fail("Bodyguard pet should be summoned after player takes damage");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void swap_pets_reorders_vault(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf1 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(1, 2, 2));
        wolf1.setTame(true, false);
        wolf1.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf1, InteractionHand.MAIN_HAND);

        Wolf wolf2 = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(3, 2, 2));
        wolf2.setTame(true, false);
        wolf2.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf2, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            if (pets.size() != 2) {
                helper.fail("Expected 2 registered pets, got " + pets.size());
                return;
            }
            // Vault ids, not slot positions, identify entries, so the swap is verified by which id
            // sits in each slot afterwards.
            UUID idA = pets.get(0).vaultId();
            UUID idB = pets.get(1).vaultId();

            // handleSwap takes two vault ids and exchanges their slots. The result is read in the
            // same tick, so the swap is expected to happen synchronously.
            PetToggleLogic.handleSwap(player, idA, idB);
            List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
            if (!after.get(0).vaultId().equals(idB)) {
                helper.fail("Expected vaultId B at slot 0 after swap");
                return;
            }
            if (!after.get(1).vaultId().equals(idA)) {
                helper.fail("Expected vaultId A at slot 1 after swap");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void golden_bone_tames_untamed_animal(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GOLDEN_BONE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // Spawn a wolf without a tame flag or owner
        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));

        // The golden bone tames synchronously. The tame flag and the owner are checked right after
        // the call, with no delay.
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        if (!wolf.isTame()) {
            helper.fail("Wolf should be tamed after Golden Bone interaction");
            return;
        }
        // getOwnerUUID can be null on an untamed wolf, so the comparison is written as
        // player.getUUID().equals(...), which is simply false for null.
        if (!player.getUUID().equals(wolf.getOwnerUUID())) {
            helper.fail("Wolf owner should be the player after Golden Bone tame");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void golden_bone_ignores_already_tamed(GameTestHelper helper) {
        // The wolf belongs to one player; a second player holds the Golden Bone
        FakePlayer owner = freshPlayer(helper.getLevel());
        FakePlayer other = freshPlayer(helper.getLevel());
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GOLDEN_BONE.get()));
        other.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(owner.getUUID());

        // Other player uses golden bone — should be ignored since wolf is already tamed
        PetInteractLogic.onEntityInteract(other, wolf, InteractionHand.MAIN_HAND);

        // Both checks are needed: the wolf must still be tame, and its owner must not have
        // switched to the player holding the bone.
        if (!wolf.isTame()) {
            helper.fail("Wolf should still be tamed after Golden Bone ignored it");
            return;
        }
        if (other.getUUID().equals(wolf.getOwnerUUID())) {
            helper.fail("Golden Bone should not re-tame an already-tamed wolf");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void store_blocked_during_summon_cooldown(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            // This and the following cooldown tests call handleDirect and assert in the same tick.
            // They depend on the summon updating the entry's summoned flag synchronously.
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Summon then immediately attempt store — the per-pet cooldown must block it
            PetToggleLogic.handleDirect(0, player);

            // Do not clear cooldowns; the per-pet cooldown from summon blocks store
            PetToggleLogic.handleDirect(0, player);
            // Check the pet is still summoned
            if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                helper.fail("Pet should still be summoned — store cooldown blocked the store");
                return;
            }
            // Two toggles on the same slot within one tick: the first summons, and the second must
            // be refused, leaving the entry summoned.
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void summon_blocked_during_store_cooldown(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Force a store cooldown by setting the cooldowns directly (simulate an in-flight store)
            UUID vid = PetVaultServices.STORAGE.getPets(player).get(0).vaultId();
            // setPetCooldowns replaces the whole map, so this single record under the pet's vault
            // id is the only cooldown in force. Its second and fourth values are 5000, and its
            // third is five seconds past the current time. The test only needs handleDirect to
            // treat the record as active and refuse the summon.
            Map<UUID, long[]> cooldowns = new HashMap<>();
            cooldowns.put(vid, new long[]{0L, 5000L, System.currentTimeMillis() + 5000L, 5000L});
            PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);

            // Try summon while in store cooldown — must be blocked
            PetToggleLogic.handleDirect(0, player);
            // Read in the same tick as the refused call. A summon that went through would already
            // have set summoned.
            if (PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                helper.fail("Pet should remain stored — summon cooldown blocked the summon");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void unsummon_all_respects_store_cooldown(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Summon then attempt unsummon-all before cooldown expires — must be skipped
            PetToggleLogic.handleDirect(0, player);

            // Store-all (index -1) runs right after the summon without clearing cooldowns. The pet
            // must stay summoned, so store-all respects the same per-pet cooldown as a single
            // store.
            PetToggleLogic.handleDirect(-1, player);
            if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                helper.fail("Pet should still be summoned — unsummon-all must respect store cooldown");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void trigger_does_not_bypass_summon_cooldown(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Enable bodyguard trigger on the pet
            java.util.List<PetEntry> pets = new ArrayList<>(PetVaultServices.STORAGE.getPets(player));
            pets.set(0, pets.get(0).withTriggerToggled(TriggerType.BODYGUARD));
            PetVaultServices.STORAGE.setPets(player, pets);

            // Put the pet in a summon cooldown
            UUID vid = PetVaultServices.STORAGE.getPets(player).get(0).vaultId();
            Map<UUID, long[]> cooldowns = new HashMap<>();
            // The same record as in summon_blocked_during_store_cooldown. Here it shows that a
            // trigger-driven summon also checks the per-pet cooldown.
            cooldowns.put(vid, new long[]{0L, 5000L, System.currentTimeMillis() + 5000L, 5000L});
            PetVaultServices.STORAGE.setPetCooldowns(player, cooldowns);

            // Bodyguard trigger must not bypass cooldown
            BodyguardHandler.processPlayerHurt(player);

            // processPlayerHurt runs synchronously above, so a bypassed cooldown would already
            // show as summoned in this same tick.
            if (PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                helper.fail("Bodyguard trigger must not bypass the summon cooldown");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void auto_ride_skips_non_rideable_mob(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Summon with autoRide=true — a wolf is not rideable,
            // so the player must NOT be mounted after summon completes
            PetToggleLogic.handleDirect(0, true, false, player);
            // The summon itself still goes ahead; only the mounting is skipped. This shows up as
            // summoned being true while isPassenger stays false.
            helper.runAfterDelay(2, () -> {
                if (!PetVaultServices.STORAGE.getPets(player).get(0).summoned()) {
                    helper.fail("Wolf should still be summoned even though autoRide is skipped");
                    return;
                }
                if (player.isPassenger()) {
                    helper.fail("Player should not be riding a non-rideable wolf after autoRide summon");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void pet_stays_summoned_when_entity_vanishes_passively(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }

            // Summon the pet, then remove the entity
            PetToggleLogic.handleDirect(0, player);

            helper.runAfterDelay(2, () -> {
                List<PetEntry> afterSummon = PetVaultServices.STORAGE.getPets(player);
                if (!afterSummon.get(0).summoned() || afterSummon.get(0).entityId().isEmpty()) {
                    helper.fail("Pet not properly summoned");
                    return;
                }

                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }

                // Simulate passive removal by discarding the entity
                summoned.discard();

                // No retrieve attempt is made, so the player ticks must leave the entry alone
                for (int i = 1; i <= 21; i++) {
                    // Schedules one onPlayerTick call at each delay from 1 to 21 ticks, and the
                    // check at delay 22 runs after all of them. The loop variable is only the
                    // delay argument, so each lambda captures just `player`.
                    helper.runAfterDelay(i, () -> PetEventLogic.onPlayerTick(player));
                }

                helper.runAfterDelay(22, () -> {
                    // Both summoned and entityId must be untouched. Player ticks alone must not
                    // resolve a missing entity; only a store attempt may.
                    List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                    if (!after.get(0).summoned()) {
                        helper.fail("Pet should stay summoned until an explicit retrieve attempt resolves it"
                                + " — passive per-tick auto-unsummon should not happen");
                        return;
                    }
                    if (after.get(0).entityId().isEmpty()) {
                        helper.fail("entityId should be untouched while no retrieve attempt has happened");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    // Recall (store-as-a-search — see PetRecallManager/PetEventLogic.onPlayerTick)

    @GameTest(template = "empty", timeoutTicks = 100)
    public void store_attempt_starts_recall_when_last_known_pos_present(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);

        helper.runAfterDelay(2, () -> {
            // There is no size check here. A failed register shows up later, when get(0) on an
            // empty list throws inside the callback and fails the test.
            PetToggleLogic.handleDirect(0, player);

            helper.runAfterDelay(2, () -> {
                List<PetEntry> afterSummon = PetVaultServices.STORAGE.getPets(player);
                // The summon must already have recorded lastKnownPos, since the store attempt
                // below needs a position to search from.
                if (afterSummon.get(0).lastKnownPos().isEmpty()) {
                    helper.fail("summon() should record a baseline lastKnownPos immediately");
                    return;
                }

                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }

                // Remove the entity from the world without store() ever being called, then
                // ask for a normal store attempt.
                summoned.discard();
                PetToggleLogic.handleDirect(0, player);
                helper.runAfterDelay(1, () -> {
                    List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                    if (!after.get(0).summoned()) {
                        helper.fail("A pending recall should leave the entry summoned,"
                                + " not fall back immediately");
                        return;
                    }
                    // entityData is the retained snapshot. Its UUID key, in the same int-array
                    // form store_falls_back_immediately_with_no_last_known_pos writes, must still
                    // be present while the recall is pending.
                    if (!after.get(0).entityData().contains("UUID")) {
                        helper.fail("A pending recall shouldn't touch the retained entityData yet");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void store_falls_back_immediately_with_no_last_known_pos(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        // Build a summoned entry directly, with no lastKnownPos and an entity that doesn't exist.
        UUID phantomId = UUID.randomUUID();
        // The snapshot holds phantomId under the UUID key, in the int-array form UUIDUtil
        // produces, which matches how entity NBT stores an entity's UUID.
        CompoundTag data = new CompoundTag();
        data.putIntArray("UUID", UUIDUtil.uuidToIntArray(phantomId));
        // A summoned entry (third argument true) pointing at phantomId, with health 20 of 20. No
        // entity with that UUID exists in any level.
        PetEntry entry = new PetEntry(
                ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                "Rex", true,
                Optional.of(phantomId), 20, 20, Optional.empty(), data, Set.of(), UUID.randomUUID()
        );
        PetVaultServices.STORAGE.setPets(player, List.of(entry));

        // With no lastKnownPos there is nothing to search from, so the store is expected to settle
        // the entry after one tick. It must no longer be summoned, and the stale UUID must be gone
        // from its entityData.
        PetToggleLogic.handleDirect(0, player);
        helper.runAfterDelay(1, () -> {
            List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
            if (after.get(0).summoned()) {
                helper.fail("With no lastKnownPos to recall from, store() should fall back immediately, not wait");
                return;
            }
            if (after.get(0).entityData().contains("UUID")) {
                helper.fail("Stale UUID should be stripped from the retained entity snapshot");
                return;
            }
            helper.succeed();
        });
    }

    private static FakePlayer freshPlayer(ServerLevel level) {
        // Each call makes a distinct player: the UUID is random, while the profile name is the
        // same for all. A FakePlayer built this way is not added to the server's player list.
        return new FakePlayer(level, new GameProfile(UUID.randomUUID(), "[PVTest]"));
    }

    /** A {@link FakePlayer} with a no-op game packet listener attached as its connection. */
    private static FakePlayer freshPlayerWithConnection(ServerLevel level) {
        FakePlayer player = freshPlayer(level);
        // Assigns the listener to the public connection field, replacing whatever the FakePlayer
        // constructor left there. Sends made during a dimension change or respawn then go to
        // NoopPacketListener.
        player.connection = new NoopPacketListener(level.getServer(), player);
        return player;
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void register_pet_riding_vehicle(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        // The boat comes from helper.spawn and keeps its normal behaviour. The wolf boards it with
        // force set to true, and if boarding still fails, the test stops with a setup message
        // instead of testing the wrong thing.
        Boat boat = helper.spawn(EntityType.BOAT, new BlockPos(2, 2, 2));
        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        if (!wolf.startRiding(boat, true)) {
            helper.fail("Test setup failed: wolf could not board the boat");
            return;
        }
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
            if (pets.size() != 1) {
                helper.fail("Expected 1 stored pet, got " + pets.size());
                return;
            }
            PetEntry entry = pets.get(0);
            // The stored snapshot gets four checks. It must not be empty, and it must hold an id
            // to load it back. It must have no Passengers list, and the boat itself must have been
            // left alive.
            if (entry.entityData().isEmpty()) {
                helper.fail("entity_data is empty — a mounted pet was stored without its NBT");
                return;
            }
            if (entry.entityData().getString("id").isEmpty()) {
                helper.fail("entity_data has no \"id\" — snapshot cannot be loaded back");
                return;
            }
            if (entry.entityData().contains("Passengers")) {
                helper.fail("Passengers survived into the snapshot — summon would duplicate them");
                return;
            }
            if (!boat.isAlive()) {
                helper.fail("Boat was consumed along with the pet");
                return;
            }
            // Summoning from that snapshot must rebuild the wolf with its owner set. An entity
            // rebuilt from its species alone would have no owner.
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }
                if (summoned.getOwnerUUID() == null) {
                    helper.fail("Summoned wolf has no owner — it was rebuilt from its species alone");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void unregister_ownerless_pet(GameTestHelper helper) {
        FakePlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(helper.absolutePos(new BlockPos(2, 2, 2)).getCenter());

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Expected 1 registered pet after locket interaction");
                return;
            }
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }
                // With the owner cleared, ownership no longer links the wolf to this player. The
                // locket interaction is still expected to unregister the entry and leave the wolf
                // alive.
                summoned.setOwnerUUID(null);
                PetInteractLogic.onEntityInteract(player, summoned, InteractionHand.MAIN_HAND);
                helper.runAfterDelay(2, () -> {
                    if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                        helper.fail("Ownerless pet could not be unregistered from the locket");
                        return;
                    }
                    if (!summoned.isAlive()) {
                        helper.fail("Unregister killed the pet instead of detaching it");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    /**
     * A game packet listener that does nothing. Ticking, disconnecting, disconnect handling and
     * both send overloads are all overridden with empty bodies. Code that talks to
     * player.connection can then run without any client. It is built on NoopConnection, using the
     * initial listener cookie for the player's profile.
     */
    private static class NoopPacketListener extends ServerGamePacketListenerImpl {

        NoopPacketListener(MinecraftServer server, ServerPlayer player) {
            super(server, new NoopConnection(), player,
                    CommonListenerCookie.createInitial(player.getGameProfile(), false));
        }

        @Override
        public void tick() {
        }

        /**
         * disconnect and onDisconnect are empty, so a kick or a dropped connection for the fake
         * player never reaches a real channel or the player list.
         */
        @Override
        public void disconnect(Component reason) {
        }

        @Override
        public void onDisconnect(DisconnectionDetails details) {
        }

        /**
         * Both send overloads drop the packet, so the PacketSendListener passed to the second
         * overload is never called.
         */
        @Override
        public void send(Packet<?> packet) {
        }

        @Override
        public void send(Packet<?> packet, PacketSendListener listener) {
        }
    }

    /**
     * A Connection with no network behind it, created for the serverbound direction so it can sit
     * under the server-side listener.
     */
    private static final class NoopConnection extends Connection {
        /**
         * An EmbeddedChannel is a Netty channel with no real transport. It is returned from
         * channel(), so callers get a usable non-null channel object.
         */
        private final Channel channel = new EmbeddedChannel();

        NoopConnection() {
            super(PacketFlow.SERVERBOUND);
        }

        @Override
        public void setListenerForServerboundHandshake(PacketListener listener) {
        }

        @Override
        public Channel channel() {
            return channel;
        }
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void offline_death_queues_and_applies_on_login(GameTestHelper helper) {
        // Declared as ServerPlayer, although freshPlayer returns a FakePlayer. The mailbox and
        // unload tests only need ServerPlayer methods.
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));
        PetVaultServices.STORAGE.setReviveUnlocked(player, true);

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found");
                    return;
                }
                // No online players are passed, so the death is queued for the owner's next login.
                PetEventLogic.onLivingDeath(summoned, List.of());
                // The dead entity is discarded so it is gone from the world before login processes
                // the queue.
                summoned.discard();
                // Read before login: the entry must still say summoned, because with no online
                // players the death is only queued.
                List<PetEntry> immediatelyAfterDeath = PetVaultServices.STORAGE.getPets(player);
                if (!immediatelyAfterDeath.get(0).summoned()) {
                    helper.fail("An offline death must not touch the vault entry directly — it should only be queued until login");
                    return;
                }
                // onPlayerLogin drains the queued death and applies it. With revive unlocked, the
                // entry becomes dead with deadSince set and is no longer summoned.
                PetEventLogic.onPlayerLogin(player);
                List<PetEntry> afterLogin = PetVaultServices.STORAGE.getPets(player);
                if (!afterLogin.get(0).dead()) {
                    helper.fail("Pet should be marked dead after login drains the mailbox");
                    return;
                }
                if (afterLogin.get(0).deadSince().isEmpty()) {
                    helper.fail("deadSince must be set");
                    return;
                }
                if (afterLogin.get(0).summoned()) {
                    helper.fail("Dead pet must not be summoned");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void offline_death_without_revive_removes_pet_on_login(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found");
                    return;
                }
                PetEventLogic.onLivingDeath(summoned, List.of());
                summoned.discard();
                // Revive was never unlocked for this player, so applying the queued death at login
                // removes the entry outright and leaves the vault empty.
                PetEventLogic.onPlayerLogin(player);
                List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
                if (!after.isEmpty()) {
                    helper.fail("Without revive unlocked, a queued offline death should remove the pet, found "
                            + after.size() + " entries");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void unload_position_online_owner_updates_entry(GameTestHelper helper) {
        // Runs the shared unload scenario with the owner passed in as online.
        unloadPosition(helper, true);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void unload_position_offline_owner_applies_on_login(GameTestHelper helper) {
        // Runs the shared unload scenario with an empty player list, so the update has to wait for
        // login.
        unloadPosition(helper, false);
    }

    /**
     * Records the position of a summoned pet as its chunk unloads; an online owner's entry
     * updates at once, an offline owner's only when they log in.
     */
    private void unloadPosition(GameTestHelper helper, boolean ownerOnline) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            if (PetVaultServices.STORAGE.getPets(player).size() != 1) {
                helper.fail("Wolf not registered");
                return;
            }
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found");
                    return;
                }
                // The wolf is moved to (6,2,6), so the expected position differs from the baseline
                // lastKnownPos the summon recorded near (2,2,2). Otherwise the offline check below
                // could not tell an update from no change.
                summoned.setPos(Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(6, 2, 6))));
                // blockPosition floors the bottom-centre coordinates, giving the absolute block of
                // (6,2,6), paired with the test level's dimension.
                GlobalPos expected = GlobalPos.of(helper.getLevel().dimension(), summoned.blockPosition());
                // recordUnloadPosition gets the owner in its player list only when ownerOnline is
                // true. With an empty list, the position must be queued and applied at login.
                PetEventLogic.recordUnloadPosition(summoned, ownerOnline ? List.of(player) : List.of());
                Optional<GlobalPos> beforeLogin = PetVaultServices.STORAGE.getPets(player).get(0).lastKnownPos();
                if (ownerOnline) {
                    if (!beforeLogin.equals(Optional.of(expected))) {
                        helper.fail("Online owner: lastKnownPos should update immediately, was " + beforeLogin);
                        return;
                    }
                    helper.succeed();
                    return;
                }
                if (beforeLogin.equals(Optional.of(expected))) {
                    helper.fail("Offline owner: the vault entry must not change until login");
                    return;
                }
                PetEventLogic.onPlayerLogin(player);
                Optional<GlobalPos> afterLogin = PetVaultServices.STORAGE.getPets(player).get(0).lastKnownPos();
                if (!afterLogin.equals(Optional.of(expected))) {
                    helper.fail("Offline owner: login should apply the queued position, was " + afterLogin);
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void login_leaves_unloaded_summoned_pet_untouched(GameTestHelper helper) {
        // registerWolfForLostTests only registers the wolf. The summon happens here, through
        // handleDirect after two ticks.
        ServerPlayer player = registerWolfForLostTests(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }
                PetEntry before = PetVaultServices.STORAGE.getPets(player).get(0);
                summoned.discard();
                PetEventLogic.onPlayerLogin(player);
                // Runs 205 onPlayerTick calls in one go. store_recall_marks_pet_lost_on_timeout
                // shows this count is enough for a recall to time out, so an unchanged entry here
                // confirms login started no search.
                for (int i = 0; i < 205; i++) {
                    PetEventLogic.onPlayerTick(player);
                }
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                // The entry must keep its summoned flag and the same entityId. It must not be
                // marked lost, and it must keep the UUID in its snapshot.
                if (!after.summoned() || !after.entityId().equals(before.entityId())) {
                    helper.fail("Login must not reset a summoned pet whose chunk merely isn't loaded");
                    return;
                }
                if (after.lost()) {
                    helper.fail("Login must not search for pets — only a store attempt can mark one lost");
                    return;
                }
                if (!after.entityData().contains("UUID")) {
                    helper.fail("Login must not strip the retained entity UUID");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void store_recall_marks_pet_lost_on_timeout(GameTestHelper helper) {
        ServerPlayer player = registerWolfForLostTests(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry before = PetVaultServices.STORAGE.getPets(player).get(0);
                if (before.lastKnownPos().isEmpty()) {
                    helper.fail("summon() should record a baseline lastKnownPos immediately");
                    return;
                }
                // The wolf is discarded and the cooldowns cleared. The next handleDirect is then a
                // store attempt that cannot find the entity but has a lastKnownPos to search from.
                helper.findOneEntity(EntityType.WOLF).discard();
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                PetToggleLogic.handleDirect(0, player);
                helper.runAfterDelay(1, () -> {
                    // Run one tick after the store attempt, the 205 synchronous ticks carry the
                    // recall past its timeout.
                    for (int i = 0; i < 205; i++) {
                        PetEventLogic.onPlayerTick(player);
                    }
                    PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                    if (!entry.lost()) {
                        helper.fail("Recall should have timed out and marked the pet lost");
                        return;
                    }
                    if (!entry.summoned() || !entry.entityId().equals(before.entityId())) {
                        helper.fail("A lost pet must stay summoned and keep pointing at the same entity");
                        return;
                    }
                    if (entry.lastKnownPos().isEmpty()) {
                        helper.fail("lastKnownPos must be kept so the next store attempt can search again");
                        return;
                    }
                    if (!entry.entityData().contains("UUID")) {
                        helper.fail("The retained UUID must not be stripped — that is what used to duplicate pets");
                        return;
                    }
                    // The cooldown record is read by vault id. The test treats a first element
                    // later than now as a wait still in force, and accepts either no record or one
                    // already past.
                    long[] cd = PetVaultServices.STORAGE.getPetCooldowns(player).get(entry.vaultId());
                    if (cd != null && cd[0] > System.currentTimeMillis()) {
                        helper.fail("Timeout should clear the recall wait wedge so the player can retry");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void storing_lost_pet_that_is_loaded_clears_lost(GameTestHelper helper) {
        ServerPlayer player = registerWolfForLostTests(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                // The lost flag is set by hand while the wolf is still in the world, and cooldowns
                // are cleared, so the store attempt can find the live entity.
                PetVaultServices.STORAGE.setPets(player, List.of(entry.withLost(true)));
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                PetToggleLogic.handleDirect(0, player);
                // Read in the same tick. Storing a loaded entity completes synchronously and must
                // clear both summoned and lost.
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                if (after.summoned()) {
                    helper.fail("A lost pet whose entity is loaded should simply be stored");
                    return;
                }
                if (after.lost()) {
                    helper.fail("Storing a lost pet must clear the lost flag");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void store_all_skips_lost_pet(GameTestHelper helper) {
        ServerPlayer player = registerWolfForLostTests(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                helper.findOneEntity(EntityType.WOLF).discard();
                PetVaultServices.STORAGE.setPets(player, List.of(entry.withLost(true)));
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                // Store-all over an unloaded, lost entry must leave it summoned and lost. It must
                // also start no recall, which is checked through the cooldown record as in the
                // timeout test.
                PetToggleLogic.handleDirect(-1, player);
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                if (!after.lost() || !after.summoned()) {
                    helper.fail("Store-all must leave a lost, unloaded pet as it is");
                    return;
                }
                long[] cd = PetVaultServices.STORAGE.getPetCooldowns(player).get(entry.vaultId());
                if (cd != null && cd[0] > System.currentTimeMillis()) {
                    helper.fail("Store-all must not start a recall for a lost pet");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private ServerPlayer registerWolfForLostTests(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        return player;
    }

    /**
     * The same setup as registerWolfForLostTests, but static, so the static scenario helpers can
     * call it. It only registers the wolf and returns the player.
     */
    private static ServerPlayer registerWolfForMailbox(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        return player;
    }

    private static void offlineDeathOfStrayCopyIsIgnored(GameTestHelper helper) {
        ServerPlayer player = registerWolfForMailbox(helper);
        PetVaultServices.STORAGE.setReviveUnlocked(player, true);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                // Queue a death for the right vault id but a different entity.
                PetMailbox.get(helper.getLevel().getServer().overworld())
                        .addDeath(player.getUUID(), new PetMailbox.PendingDeath(entry.vaultId(), UUID.randomUUID(),
                                new CompoundTag(), System.currentTimeMillis()));
                // Login processes the notice. Its entity id is not the entry's entityId, so the
                // entry must stay summoned and must not be marked dead.
                PetEventLogic.onPlayerLogin(player);
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                if (after.dead() || !after.summoned()) {
                    helper.fail("A death notice for another entity must not touch the real pet's entry");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void offlineDeathWithEmptySnapshotKeepsEntrySnapshot(GameTestHelper helper) {
        ServerPlayer player = registerWolfForMailbox(helper);
        PetVaultServices.STORAGE.setReviveUnlocked(player, true);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                if (entry.entityData().isEmpty()) {
                    helper.fail("Setup: entry should hold a snapshot");
                    return;
                }
                // The notice matches both the vault id and the entity id, but carries an empty
                // CompoundTag as its death snapshot.
                PetMailbox.get(helper.getLevel().getServer().overworld())
                        .addDeath(player.getUUID(), new PetMailbox.PendingDeath(entry.vaultId(),
                                entry.entityId().get(), new CompoundTag(), System.currentTimeMillis()));
                PetEventLogic.onPlayerLogin(player);
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                // The death must still be applied, and the entry must keep a non-empty snapshot,
                // taken from its own data rather than the empty one in the notice.
                if (!after.dead()) {
                    helper.fail("The queued death should be applied");
                    return;
                }
                if (after.entityData().isEmpty()) {
                    helper.fail("An empty death snapshot must fall back to the entry's own snapshot");
                    return;
                }
                helper.succeed();
            });
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void offline_death_of_stray_copy_is_ignored(GameTestHelper helper) {
        // The scenario lives in the static helper above; this method only gives it its @GameTest
        // registration.
        offlineDeathOfStrayCopyIsIgnored(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void offline_death_with_empty_snapshot_keeps_entry_snapshot(GameTestHelper helper) {
        offlineDeathWithEmptySnapshotKeepsEntrySnapshot(helper);
    }

    /**
     * The same register setup again: necklace in hand, player centred on (2,2,2), and a tame wolf
     * owned by the player, stored with one interaction and no delay.
     */
    private static ServerPlayer registerWolfForRelease(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        return player;
    }

    /** Living wolves inside the 8x8x8 test area. */
    private static List<Wolf> wolvesNear(GameTestHelper helper) {
        // getEntitiesOfClass with the isAlive predicate counts only living wolves whose bounding
        // boxes touch the box from the structure origin to the absolute (8,8,8) corner.
        return helper.getLevel().getEntitiesOfClass(Wolf.class,
                new AABB(Vec3.atLowerCornerOf(helper.absolutePos(BlockPos.ZERO)),
                        Vec3.atLowerCornerOf(helper.absolutePos(new BlockPos(8, 8, 8)))),
                LivingEntity::isAlive);
    }

    private static void releaseStoredPetSpawnsItWithoutVaultTags(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                // Cooldowns are cleared so the second toggle stores the wolf again. Release then
                // starts from a stored entry with no entity in the world.
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                PetToggleLogic.handleDirect(0, player);
                PetEntry stored = PetVaultServices.STORAGE.getPets(player).get(0);
                if (stored.summoned()) {
                    helper.fail("Setup: pet should be stored");
                    return;
                }
                if (!wolvesNear(helper).isEmpty()) {
                    helper.fail("Setup: stored wolf still in the world");
                    return;
                }
                // Releasing a stored entry removes it and spawns the pet. Two ticks later exactly
                // one wolf must be present, carrying neither a vault id tag nor an owner tag.
                PetReleaseLogic.handleRelease(player, stored.vaultId(), false);
                helper.runAfterDelay(2, () -> {
                    if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                        helper.fail("Entry should be removed");
                        return;
                    }
                    List<Wolf> wolves = wolvesNear(helper);
                    if (wolves.size() != 1) {
                        helper.fail("Releasing a stored pet should spawn it, found " + wolves.size());
                        return;
                    }
                    if (PetInteractLogic.vaultIdTag(wolves.get(0)).isPresent()
                            || PetInteractLogic.ownerTag(wolves.get(0)).isPresent()) {
                        helper.fail("Released pet must not carry vault tags");
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    private static void releaseSummonedPetClearsTagsAndKeepsIt(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                // The summoned wolf is checked for a vault id tag first, so their absence after
                // the release is a real change made by the release.
                if (PetInteractLogic.vaultIdTag(summoned).isEmpty()) {
                    helper.fail("Setup: summoned wolf should be stamped");
                    return;
                }
                // Releasing a summoned pet runs synchronously. The entry removal, the surviving
                // entity and the cleared tags are all checked in the same tick.
                PetReleaseLogic.handleRelease(player, entry.vaultId(), false);
                if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                    helper.fail("Entry should be removed");
                    return;
                }
                if (!summoned.isAlive()) {
                    helper.fail("Release must not kill the pet");
                    return;
                }
                if (PetInteractLogic.vaultIdTag(summoned).isPresent()
                        || PetInteractLogic.ownerTag(summoned).isPresent()) {
                    helper.fail("Release should clear the vault tags");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void releaseDeadPetRemovesEntryWithoutSpawning(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));
        // A dead entry built directly: not summoned, no entity, and deadSince set to now, so its
        // revive timer is still running.
        PetEntry dead = new PetEntry(
                ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                "Rex", false,
                Optional.empty(), 20, 20, Optional.of(System.currentTimeMillis()),
                new CompoundTag(), Set.of(), UUID.randomUUID()
        );
        PetVaultServices.STORAGE.setPets(player, List.of(dead));
        PetReleaseLogic.handleRelease(player, dead.vaultId(), false);
        helper.runAfterDelay(2, () -> {
            if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                helper.fail("Dead entry should be removed");
                return;
            }
            if (!wolvesNear(helper).isEmpty()) {
                helper.fail("Releasing a dead pet must not spawn it");
                return;
            }
            helper.succeed();
        });
    }

    private static void releaseDeadPetWithExpiredTimerSpawnsIt(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));
        // deadSince at the epoch, so the revive timer has long run out.
        PetEntry expired = new PetEntry(
                ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                "Rex", false,
                Optional.empty(), 20, 20, Optional.of(0L), new CompoundTag(), Set.of(), UUID.randomUUID()
        );
        // deadSince at epoch 0 makes the timer long finished. Release then treats the entry like a
        // living pet and spawns exactly one wolf.
        PetVaultServices.STORAGE.setPets(player, List.of(expired));
        PetReleaseLogic.handleRelease(player, expired.vaultId(), false);
        helper.runAfterDelay(2, () -> {
            if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                helper.fail("Entry should be removed");
                return;
            }
            if (wolvesNear(helper).size() != 1) {
                helper.fail("A pet whose revive timer ran out should be spawned on release");
                return;
            }
            helper.succeed();
        });
    }

    private static void releaseUnloadedPetRemovesEntryImmediately(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                // The summoned wolf is discarded so its entity cannot be found. Release must still
                // remove the entry at once, without any search.
                helper.findOneEntity(EntityType.WOLF).discard();
                PetReleaseLogic.handleRelease(player, entry.vaultId(), false);
                if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                    helper.fail("Entry should be removed at once, without a search");
                    return;
                }
                // consumeReleased returns true while the vault id is in the released set. A wolf
                // is not a storable type here, so true fails the test.
                if (PetMailbox.get(helper.getLevel().getServer().overworld()).consumeReleased(entry.vaultId())) {
                    helper.fail("Only storable types go in the released set");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void storeSearchLogoutKeepsPetSummoned(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                helper.findOneEntity(EntityType.WOLF).discard();
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                // With the wolf gone and cooldowns cleared, this store attempt starts a search.
                // Logging out right after must cancel it, so the 205 ticks that would otherwise
                // time it out leave the pet summoned and not lost.
                PetToggleLogic.handleDirect(0, player);
                PetEventLogic.onPlayerLogout(player);
                for (int i = 0; i < 205; i++) {
                    PetEventLogic.onPlayerTick(player);
                }
                List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
                if (pets.size() != 1) {
                    helper.fail("Logout must not remove a pet mid store search");
                    return;
                }
                if (!pets.get(0).summoned() || pets.get(0).lost()) {
                    helper.fail("The search was cancelled, so the pet should stay summoned and not lost");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void releaseDuringStoreSearchReleases(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                helper.findOneEntity(EntityType.WOLF).discard();
                PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
                PetToggleLogic.handleDirect(0, player);
                // isRecalling confirms the search is running before release. A false result
                // afterwards then really shows that release ended it.
                if (!PetRecallManager.isRecalling(player, entry.vaultId())) {
                    helper.fail("Store should have started a search");
                    return;
                }
                PetReleaseLogic.handleRelease(player, entry.vaultId(), false);
                if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                    helper.fail("Release should remove the entry at once, even mid store search");
                    return;
                }
                if (PetRecallManager.isRecalling(player, entry.vaultId())) {
                    helper.fail("Release should end the store search for that pet");
                    return;
                }
                // The ticks run past the timeout, to confirm the ended search does not write the
                // released entry back into the vault.
                for (int i = 0; i < 205; i++) {
                    PetEventLogic.onPlayerTick(player);
                }
                if (!PetVaultServices.STORAGE.getPets(player).isEmpty()) {
                    helper.fail("The store search must not bring a released entry back");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void releasedStorableIsClaimableByOtherPlayer(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        UUID formerOwner = UUID.randomUUID();
        // Two iron golems are stamped with the same former owner. One keeps a random vault id and
        // stays owned; the other's vault id is then added to the overworld mailbox's released set.
        Entity stillOwned = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, new BlockPos(1, 2, 1));
        PetInteractLogic.stampVaultTags(stillOwned, formerOwner, UUID.randomUUID());
        Entity released = helper.spawnWithNoFreeWill(EntityType.IRON_GOLEM, new BlockPos(3, 2, 3));
        UUID releasedVaultId = UUID.randomUUID();
        PetInteractLogic.stampVaultTags(released, formerOwner, releasedVaultId);
        PetMailbox.get(helper.getLevel().getServer().overworld()).markReleased(releasedVaultId);

        List<? extends String> prevStorable = Config.STORABLE_ENTITIES.get();
        // The iron golem is made storable through the config list here, not through the tag. The
        // previous list is saved, then restored after both interactions and before any assertion.
        Config.STORABLE_ENTITIES.set(List.of("minecraft:iron_golem"));
        PetInteractLogic.onEntityInteract(player, stillOwned, InteractionHand.MAIN_HAND);
        // Vault size is read after each interaction, so the two outcomes are told apart: 0 after
        // the still-owned golem, 1 after the released one.
        int afterOwned = PetVaultServices.STORAGE.getPets(player).size();
        PetInteractLogic.onEntityInteract(player, released, InteractionHand.MAIN_HAND);
        int afterReleased = PetVaultServices.STORAGE.getPets(player).size();
        Config.STORABLE_ENTITIES.set(prevStorable);

        if (afterOwned != 0) {
            helper.fail("A golem still owned by another vault must be refused");
            return;
        }
        if (afterReleased != 1) {
            helper.fail("A golem released while unloaded should be claimable");
            return;
        }
        // The claim is expected to take the id out of the released set, so consumeReleased must
        // now return false.
        if (PetMailbox.get(helper.getLevel().getServer().overworld()).consumeReleased(releasedVaultId)) {
            helper.fail("The released vault id should be consumed by the claim");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void release_stored_pet_spawns_it_without_vault_tags(GameTestHelper helper) {
        releaseStoredPetSpawnsItWithoutVaultTags(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void release_summoned_pet_clears_tags_and_keeps_it(GameTestHelper helper) {
        releaseSummonedPetClearsTagsAndKeepsIt(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void release_dead_pet_removes_entry_without_spawning(GameTestHelper helper) {
        releaseDeadPetRemovesEntryWithoutSpawning(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void release_dead_pet_with_expired_timer_spawns_it(GameTestHelper helper) {
        releaseDeadPetWithExpiredTimerSpawnsIt(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void release_unloaded_pet_removes_entry_immediately(GameTestHelper helper) {
        releaseUnloadedPetRemovesEntryImmediately(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void store_search_logout_keeps_pet_summoned(GameTestHelper helper) {
        storeSearchLogoutKeepsPetSummoned(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void release_during_store_search_releases(GameTestHelper helper) {
        releaseDuringStoreSearchReleases(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void released_storable_is_claimable_by_other_player(GameTestHelper helper) {
        releasedStorableIsClaimableByOtherPlayer(helper);
    }

    // Lost pet restore (PetAdminLogic.restoreLost) and the /petvault command

    /** A summoned wolf entry whose entity does not exist in the world. */
    private static PetEntry summonedWolfEntry(boolean lost) {
        // The entity id is random and never spawned, and the snapshot's UUID key holds the same
        // id. Restore therefore sees a summoned entry that points at no loaded entity.
        UUID entityId = UUID.randomUUID();
        CompoundTag data = new CompoundTag();
        data.putIntArray("UUID", UUIDUtil.uuidToIntArray(entityId));
        return new PetEntry(
                ResourceLocation.fromNamespaceAndPath("minecraft", "wolf"),
                "Rex", true,
                Optional.of(entityId), 20, 20, Optional.empty(), data, Set.of(), UUID.randomUUID()
        ).withLost(lost);
    }

    private static void restoreLostPetReplacesItWithStoredCopy(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        // restoredCopy of a fresh entry gives a plain stored entry in slot 0. It checks that the
        // restore leaves the other slots alone.
        PetEntry other = summonedWolfEntry(false).restoredCopy();
        PetEntry lost = summonedWolfEntry(true);
        PetVaultServices.STORAGE.setPets(player, List.of(other, lost));

        // restoreLost runs synchronously and returns a RestoreResult. RESTORED here means the lost
        // entry was replaced by a new stored copy.
        PetAdminLogic.RestoreResult result = PetAdminLogic.restoreLost(player, lost.vaultId());
        List<PetEntry> after = PetVaultServices.STORAGE.getPets(player);
        if (result != PetAdminLogic.RestoreResult.RESTORED) {
            helper.fail("Expected RESTORED, got " + result);
            return;
        }
        // For example, [other, lost] must become [other, copy]: size 2, with other still first.
        // The copy at index 1 must have a new vault id, be neither summoned nor lost, and hold no
        // UUID in its snapshot.
        if (after.size() != 2 || !after.get(0).vaultId().equals(other.vaultId())) {
            helper.fail("Restore must replace the lost entry in place, not add or move entries");
            return;
        }
        PetEntry copy = after.get(1);
        if (copy.vaultId().equals(lost.vaultId())) {
            helper.fail("Restored copy must get a new vault id");
            return;
        }
        if (copy.summoned() || copy.lost()) {
            helper.fail("Restored copy should be a plain stored pet");
            return;
        }
        if (copy.entityData().contains("UUID")) {
            helper.fail("Restored copy must not reuse the original entity UUID");
            return;
        }
        helper.succeed();
    }

    /** A lost pet whose entity is actually loaded keeps its entry; only the lost flag is cleared. */
    private static void restoreOfLoadedLostPetClearsFlagInsteadOfCopying(GameTestHelper helper) {
        ServerPlayer player = registerWolfForRelease(helper);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                // The live summoned pet is marked lost by hand, so restore finds its entity loaded
                // and must answer FOUND instead of making a copy.
                PetVaultServices.STORAGE.setPets(player, List.of(entry.withLost(true)));
                PetAdminLogic.RestoreResult result = PetAdminLogic.restoreLost(player, entry.vaultId());
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                if (result != PetAdminLogic.RestoreResult.FOUND) {
                    helper.fail("Expected FOUND, got " + result);
                    return;
                }
                if (after.lost()) {
                    helper.fail("The lost flag should be cleared");
                    return;
                }
                if (!after.vaultId().equals(entry.vaultId()) || !after.entityId().equals(entry.entityId())) {
                    helper.fail("No copy should be made — the entry must still point at the live pet");
                    return;
                }
                if (wolvesNear(helper).size() != 1) {
                    helper.fail("Expected exactly the one live wolf");
                    return;
                }
                helper.succeed();
            });
        });
    }

    private static void restoreRefusesPetThatIsNotLost(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        PetEntry summoned = summonedWolfEntry(false);
        PetVaultServices.STORAGE.setPets(player, List.of(summoned));

        // Two refusals: a summoned entry that is not lost gives NOT_LOST, and a vault id matching
        // no entry gives NOT_FOUND.
        if (PetAdminLogic.restoreLost(player, summoned.vaultId()) != PetAdminLogic.RestoreResult.NOT_LOST) {
            helper.fail("A pet that isn't lost must not be restored");
            return;
        }
        if (PetAdminLogic.restoreLost(player, UUID.randomUUID()) != PetAdminLogic.RestoreResult.NOT_FOUND) {
            helper.fail("An unknown vault id should report NOT_FOUND");
            return;
        }
        // Comparing the vault with a list holding only the summoned entry shows that neither
        // refused call changed anything.
        if (!PetVaultServices.STORAGE.getPets(player).equals(List.of(summoned))) {
            helper.fail("A refused restore must leave the vault untouched");
            return;
        }
        helper.succeed();
    }

    /** The command's list/restore subcommands are registered under /petvault. */
    private static void petvaultCommandIsRegistered(GameTestHelper helper) {
        RootCommandNode<CommandSourceStack> root = helper.getLevel().getServer()
                .getCommands().getDispatcher().getRoot();
        // getChild finds a direct child node by name. The test checks the petvault literal under
        // the root, then list and restore under it.
        CommandNode<CommandSourceStack> petvault = root.getChild("petvault");
        if (petvault == null) {
            helper.fail("/petvault is not registered");
            return;
        }
        if (petvault.getChild("list") == null || petvault.getChild("restore") == null) {
            helper.fail("/petvault is missing its list/restore subcommands");
            return;
        }
        helper.succeed();
    }

    /**
     * Listing your own vault takes no permission, while listing another player's vault and
     * restoring need operator permission.
     */
    private static void petvaultListOwnVaultWithoutPermission(GameTestHelper helper) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        PetEntry lost = summonedWolfEntry(true);
        // The vault holds a plain stored entry and a lost summoned one. That gives expected counts
        // of 2 for list, 1 for list lost and 1 for list stored.
        PetVaultServices.STORAGE.setPets(player, List.of(summonedWolfEntry(false).restoredCopy(), lost));

        CommandDispatcher<CommandSourceStack> dispatcher = helper.getLevel().getServer()
                .getCommands().getDispatcher();
        // The source is the non-operator fake player with output suppressed, so list runs as that
        // player without sending chat.
        CommandSourceStack source = player.createCommandSourceStack().withSuppressedOutput();
        try {
            // dispatcher.execute returns the command's result value, which the test expects to
            // equal the number of pets listed. An unknown filter must return 0 rather than raise a
            // syntax error.
            if (dispatcher.execute("petvault list", source) != 2) {
                helper.fail("list should show both pets");
                return;
            }
            if (dispatcher.execute("petvault list lost", source) != 1) {
                helper.fail("list lost should show only the lost pet");
                return;
            }
            if (dispatcher.execute("petvault list stored", source) != 1) {
                helper.fail("list stored should show only the stored pet");
                return;
            }
            if (dispatcher.execute("petvault list bogus", source) != 0) {
                helper.fail("an unknown filter should list nothing");
                return;
            }
        } catch (CommandSyntaxException e) {
            // Any CommandSyntaxException here, including a permission refusal while parsing, means
            // a non-operator could not list their own vault.
            helper.fail("A non-operator should be able to list their own vault: " + e.getMessage());
            return;
        }

        CommandNode<CommandSourceStack> petvault = dispatcher.getRoot().getChild("petvault");
        // list → filter → player is the argument chain for naming another player. canUse evaluates
        // that node's requirement for a given source.
        CommandNode<CommandSourceStack> byPlayer = petvault.getChild("list").getChild("filter").getChild("player");
        CommandNode<CommandSourceStack> restore = petvault.getChild("restore");
        if (byPlayer.canUse(source) || restore.canUse(source)) {
            helper.fail("Listing another player's vault and restore must need operator permission");
            return;
        }
        // withPermission(4) gives the same source operator level 4, which must pass both
        // requirements.
        CommandSourceStack operator = source.withPermission(4);
        if (!byPlayer.canUse(operator) || !restore.canUse(operator)) {
            helper.fail("An operator should be able to list other vaults and restore");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void restore_lost_pet_replaces_it_with_stored_copy(GameTestHelper helper) {
        restoreLostPetReplacesItWithStoredCopy(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void restore_refuses_pet_that_is_not_lost(GameTestHelper helper) {
        restoreRefusesPetThatIsNotLost(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void restore_of_loaded_lost_pet_clears_flag_instead_of_copying(GameTestHelper helper) {
        restoreOfLoadedLostPetClearsFlagInsteadOfCopying(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void petvault_command_is_registered(GameTestHelper helper) {
        petvaultCommandIsRegistered(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 100)
    public void petvault_list_own_vault_without_permission(GameTestHelper helper) {
        petvaultListOwnVaultWithoutPermission(helper);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void store_recall_captures_pet_when_found_mid_wait(GameTestHelper helper) {
        // Same-dimension case: lastKnownPos is left as the summon recorded it.
        storeRecallFindsPet(helper, false);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public void store_recall_finds_pet_in_another_dimension(GameTestHelper helper) {
        // Other-dimension case: lastKnownPos is rewritten to point into the Nether before the
        // recall starts.
        storeRecallFindsPet(helper, true);
    }

    /**
     * Starts a recall for a loaded summoned pet and checks that one player tick stores it.
     * With {@code otherDimension}, the entry's lastKnownPos points into the Nether first.
     */
    private static void storeRecallFindsPet(GameTestHelper helper, boolean otherDimension) {
        ServerPlayer player = freshPlayer(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_NECKLACE.get()));
        player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(2, 2, 2))));

        Wolf wolf = helper.spawnWithNoFreeWill(EntityType.WOLF, new BlockPos(2, 2, 2));
        wolf.setTame(true, false);
        wolf.setOwnerUUID(player.getUUID());
        PetInteractLogic.onEntityInteract(player, wolf, InteractionHand.MAIN_HAND);
        helper.runAfterDelay(2, () -> {
            PetToggleLogic.handleDirect(0, player);
            helper.runAfterDelay(2, () -> {
                PetEntry entry = PetVaultServices.STORAGE.getPets(player).get(0);
                if (entry.lastKnownPos().isEmpty()) {
                    helper.fail("summon() should record a baseline lastKnownPos");
                    return;
                }
                Wolf summoned = helper.findOneEntity(EntityType.WOLF);
                if (summoned == null) {
                    helper.fail("Summoned wolf not found in world");
                    return;
                }
                if (otherDimension) {
                    // lastKnownPos moves to the Nether origin while the wolf stays in the test
                    // level. The recall is still expected to find the wolf.
                    entry = entry.withLastKnownPos(GlobalPos.of(Level.NETHER, BlockPos.ZERO));
                    PetVaultServices.STORAGE.setPets(player, List.of(entry));
                }
                // startRecall returns whether a recall began. The failure message expects it to
                // succeed whenever both lastKnownPos and entityId are present.
                if (!PetRecallManager.startRecall(helper.getLevel(), player, entry)) {
                    helper.fail("startRecall should succeed — lastKnownPos and entityId are both present");
                    return;
                }
                // A single player tick must complete the recall. The entry must be stored and not
                // lost, entityId must be cleared, and the live wolf removed.
                PetEventLogic.onPlayerTick(player);
                PetEntry after = PetVaultServices.STORAGE.getPets(player).get(0);
                if (after.summoned() || after.lost()) {
                    helper.fail("Recall found the entity — pet should now be stored");
                    return;
                }
                if (after.entityId().isPresent()) {
                    helper.fail("entityId should be cleared once the recall stores the pet");
                    return;
                }
                if (summoned.isAlive()) {
                    helper.fail("Entity should be discarded once captured by the recall");
                    return;
                }
                helper.succeed();
            });
        });
    }
}
