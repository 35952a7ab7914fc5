/*
 * Stores owned mobs as serialized NBT entries in the item's custom data component and spawns them
 * back into the world. Every read goes through getRoot, which copies and migrates the tag, and
 * every write goes through setRoot, which migrates again, so an operation edits a detached copy
 * and must call setRoot to persist it. Storing snapshots a mob, appends it, checks the serialized
 * size and saves before discarding the mob. Releasing removes an entry only after its entity has
 * spawned. Owner binding, the selected index, the healing timer and station lease entries all
 * share this one root tag.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.feature.StationAssignments;
import de.brarirex.tameeverymob.feature.StationBlockEntity;
import de.brarirex.tameeverymob.feature.StationDuty;
import de.brarirex.tameeverymob.feature.StationSafety;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PocketCollectionEffects;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MobPocketItem extends Item {
    private static final String STORED_KEY = "StoredMobs";
    /**
     * Written on the root by every migration and never lowered, so a root read at version 3 skips
     * nothing when it is migrated again.
     */
    private static final String POCKET_DATA_VERSION_KEY = "PocketDataVersion";
    /**
     * Per-entry version; an entry without it inherits the root's version during migration.
     */
    private static final String ENTRY_DATA_VERSION_KEY = "EntryDataVersion";
    /**
     * Entries below this version, or without the compressed key, are re-encoded into compressed
     * form by migratePocketEntry.
     */
    private static final int CURRENT_POCKET_DATA_VERSION = 3;
    /**
     * Holds the entity NBT as a plain compound; it is used only when compression failed or by
     * entries that have not been migrated yet.
     */
    private static final String MOB_NBT_KEY = "EntityNbt";
    /**
     * Holds the entity NBT as compressed bytes; writeEntityNbt keeps exactly one of this key and
     * MOB_NBT_KEY on an entry.
     */
    private static final String COMPRESSED_MOB_NBT_KEY = "EntityNbtGzip";
    /**
     * Upper bound for the serialized size of the pocket's custom data and for
     * the data read back from a single compressed mob entry.
     */
    private static final int MAX_SAFE_POCKET_NBT_BYTES = 1_500_000;
    /**
     * Index of the entry that tryRelease spawns and that the tooltip shows. Migration clamps it
     * into the list's range and removes it when the list is empty.
     */
    private static final String SELECTED_INDEX_KEY = "SelectedMobIndex";
    /**
     * UUID string of the player the whole pocket is bound to; a malformed value reads as no owner.
     */
    private static final String POCKET_OWNER_KEY = "PocketOwner";
    /**
     * UUID string of the mob's owner, copied into each entry at store time so that ownership can
     * be checked without decompressing the entity data.
     */
    private static final String ENTRY_OWNER_KEY = "StoredOwner";
    private static final String SAVED_HEALTH_KEY = "SavedHealth";
    private static final String SAVED_MAX_HEALTH_KEY = "SavedMaxHealth";

    /**
     * Game time of the last healing pulse that was counted. It is removed together with the owner
     * binding, so a refilled pocket starts a new timer.
     */
    private static final String HEAL_LAST_TIME_KEY = "HealingPocketLastTime";

    /**
     * Minimum number of ticks the use button must be held before releaseUsing runs a bulk store or
     * release-all; shorter holds do nothing.
     */
    private static final int BULK_STORE_CHARGE_TICKS = 24;
    /**
     * One healing pulse per 900 ticks, which is 45 seconds at the normal 20 ticks per second; each
     * pulse heals every entry by HEAL_AMOUNT.
     */
    private static final long HEAL_INTERVAL_TICKS = 900L;
    private static final float HEAL_AMOUNT = 2.0F;
    /**
     * Each level of the range enchantment widens the bulk-store box by 4 blocks on every side.
     */
    private static final double RANGE_PER_LEVEL = 4.0D;

    /**
     * Base number of entries. Integer.MAX_VALUE marks an unbounded pocket, which skips the
     * extra-room bonus, healing and enchanting, and shows "INF" in its tooltip.
     */
    private final int capacity;

    public MobPocketItem(Properties settings, int capacity) {
        super(settings);
        this.capacity = capacity;
    }

    public int getCapacity() {
        return this.capacity;
    }

    /**
     * Base bulk-store radius by capacity tier, with inclusive bounds: capacity 1 gives 6, 2 or 3
     * gives 9, 4 to 6 gives 12, 7 to 10 gives 16, and anything larger gives 24.
     */
    protected double bulkStoreRadius() {
        if (this.capacity <= 1) {
            return 6.0D;
        }

        if (this.capacity <= 3) {
            return 9.0D;
        }

        if (this.capacity <= 6) {
            return 12.0D;
        }

        if (this.capacity <= 10) {
            return 16.0D;
        }

        return 24.0D;
    }

    /**
     * Adds the extra-room enchantment level to the base capacity and treats negative levels as 0;
     * for example, capacity 6 with level 2 gives 8. An unbounded pocket returns early so it stays
     * unbounded.
     */
    private int effectiveCapacity(ItemStack pocket, Level world) {
        if (this.capacity == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        int extra = PocketEnchantments.level(pocket, world, PocketEnchantments.EXTRA_ROOM);
        return Math.min(Integer.MAX_VALUE, this.capacity + Math.max(0, extra));
    }

    
    /**
     * Tooltip variant that reads the enchantment level through the tooltip context's registries. A
     * null context counts as level 0, so the tooltip then shows the base capacity.
     */
    private int effectiveCapacity(ItemStack pocket, TooltipContext context) {
        if (this.capacity == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        int extra = context == null ? 0 : PocketEnchantments.level(pocket, context.registries(), PocketEnchantments.EXTRA_ROOM);
        return Math.min(Integer.MAX_VALUE, this.capacity + Math.max(0, extra));
    }

    /**
     * If a station assignment exists for this mob's UUID, it is closed by reporting its token as
     * returned, because the mob now sits in the pocket as a plain entry.
     */
    private static void closeStationLease(ServerLevel level, Mob mob) {
        StationAssignments state = StationAssignments.get(level.getServer()); var lease = state.pet(mob.getUUID());
        if (lease != null) state.returned(lease.token());
    }

    /**
     * Base radius plus 4 blocks per range level; for example, capacity 10 (radius 16) with level 2
     * gives 16 + 8 = 24 blocks.
     */
    private double effectiveBulkStoreRadius(ItemStack pocket, Level world) {
        int level = PocketEnchantments.level(pocket, world, PocketEnchantments.RANGE_POCKET);
        return bulkStoreRadius() + Math.max(0, level) * RANGE_PER_LEVEL;
    }

    private double effectiveBulkStoreRadius(ItemStack pocket, TooltipContext context) {
        int level = context == null ? 0 : PocketEnchantments.level(pocket, context.registries(), PocketEnchantments.RANGE_POCKET);
        return bulkStoreRadius() + Math.max(0, level) * RANGE_PER_LEVEL;
    }

    /**
     * Stores one mob the player is interacting with. The checks run in a fixed order: station
     * riding, ownership, acceptsMob, then canUsePocket. The client stops with success after these
     * checks, and only the server touches the stack and the world. On the server the entry is
     * appended, checked for size and saved before any world side effect, and only then is the mob
     * discarded.
     */
    public boolean tryStore(ItemStack pocket, Player player, Mob mob) {
        // A mob assigned to a station that is carrying or riding another entity is refused without
        // any message.
        if (StationDuty.assigned(mob) && (mob.isVehicle() || mob.isPassenger())) return false;

        if (!TameHelper.isOwner(mob, player)) {

            if (!player.level().isClientSide) {
                sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.fc3939143cd274"), true);
            }

            return false;
        }

        if (!acceptsMob(mob)) {

            if (!player.level().isClientSide) {
                sendPocketMessage(player, Component.literal(rejectMessage(mob)), true);
            }

            return false;
        }

        if (!canUsePocket(player)) {
            if (!player.level().isClientSide) {
                sendPocketMessage(player, Component.literal(useRejectMessage()), true);
            }

            return false;
        }

        // The client reports success here without changing data; the server repeats the checks and
        // does the actual store.
        if (player.level().isClientSide) {
            return true;
        }

        CompoundTag root = getRoot(pocket);
        // With allowBindEmpty set, an empty unowned pocket is bound to this player inside root. A
        // pocket bound to someone else sends its own message and stops here.
        if (!canAccessPocket(root, player, true)) {
            return false;
        }

        ListTag stored = getStoredList(root);

        int max = effectiveCapacity(pocket, player.level());
        // A full pocket is refused; for example, an effective capacity of 3 with 3 entries already
        // stored sends the full-pocket message.
        if (stored.size() >= max) {
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.fde41a598ce327", containerName()), true);
            return false;
        }

        // Binds the pocket before appending, so the entry and the pocket owner agree once the root
        // is saved.
        bindPocket(root, player.getUUID());

        CompoundTag entry = createMobEntry(mob);
        stored.add(entry);
        root.put(STORED_KEY, stored);

        // Only the first entry becomes selected; when a later mob is added, the current selection
        // is kept.
        if (stored.size() == 1) {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }

        // The size check runs on the root with the new entry included. If it fails, the entry is
        // rolled back, and an emptied pocket also loses the binding made above. The mob is not
        // discarded on this path and stays in the world.
        if (!isNetworkSafeRoot(root)) {
            stored.remove(stored.size() - 1);
            root.put(STORED_KEY, stored);
            if (stored.isEmpty()) {
                root.remove(SELECTED_INDEX_KEY);
                clearPocketOwner(root);
            }
            // Save the root without the rejected entry, if it fits.
            if (isNetworkSafeRoot(root)) setRoot(pocket, root);
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.313965dd3c4f92"), true);
            return false;
        }

        // The root is saved before the mob is discarded, so the entry exists on the stack before
        // the world copy is removed.
        setRoot(pocket, root);

        if (mob.level() instanceof ServerLevel serverWorld) {
            if (player instanceof ServerPlayer serverPlayer) PocketCollectionEffects.begin(serverWorld, serverPlayer, mob);
            // The mob is no longer in the world, so it is taken out of the server's pet directory.
            PetDirectoryState.get(serverWorld.getServer()).remove(mob.getUUID());
        }
        if (mob.level() instanceof ServerLevel level) closeStationLease(level, mob);

        // The name and mini-boss flag are read before discard because the messages and
        // advancements below still need them.
        String name = mob.getName().getString();
        boolean miniBoss = TameHelper.isMiniBossPet(mob);
        mob.discard();

        sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.beab11f155c4d4", name, containerName()), true);

        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, miniBoss ? "boss_pocket" : "mob_pocket");
            // The all-bosses advancement is checked only for the boss pocket and the creative box,
            // and only after the new entry has been saved.
            if ((pocket.is(ModItems.BOSS_POCKET) || pocket.is(ModItems.CREATIVE_INF_BOX)) && hasAllMiniBosses(pocket)) {
                ModAdvancements.grant(serverPlayer, "all_bosses_in_pocket");
            }
        }

        return true;
    }

    /**
     * Bulk store after a charged use. It collects living mobs in a box around the player that the
     * player owns and this pocket accepts, and stores the nearest first until the free slots or
     * the size limit run out. Each mob is saved with setRoot before it is discarded, so if a later
     * one fails the earlier ones stay stored.
     */
    public boolean tryStoreNearby(ItemStack pocket, Player player) {
        if (!canUsePocket(player)) {
            if (!player.level().isClientSide) {
                sendPocketMessage(player, Component.literal(useRejectMessage()), true);
            }
            return false;
        }

        if (player.level().isClientSide) {
            return true;
        }

        if (!(player.level() instanceof ServerLevel serverWorld)) {
            return false;
        }

        CompoundTag root = getRoot(pocket);
        if (!canAccessPocket(root, player, true)) {
            return false;
        }

        ListTag stored = getStoredList(root);

        int max = effectiveCapacity(pocket, serverWorld);
        // Free slots are computed once; for example, capacity 10 with 7 stored allows at most 3
        // mobs in this pass.
        int freeSlots = max - stored.size();
        if (freeSlots <= 0) {
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.fde41a598ce327", containerName()), true);
            return false;
        }

        // inflate grows the player's box by the radius on every axis, so the search area is a box
        // rather than a sphere and its corners reach farther than the radius.
        AABB area = player.getBoundingBox().inflate(effectiveBulkStoreRadius(pocket, serverWorld));
        List<Mob> candidates = serverWorld.getEntitiesOfClass(
                Mob.class,
                area,
                mob -> mob.isAlive()
                        && mob != player.getVehicle()
                        && TameHelper.isOwner(mob, player)
                        && acceptsMob(mob)
        );

        // Sorts by squared distance to the player, so the nearest mobs take the limited slots
        // first.
        candidates.sort(Comparator.comparingDouble(player::distanceToSqr));

        int storedCount = 0;
        boolean dataLimitReached = false;
        // The pocket is bound up front. If nothing gets stored and the list is still empty, the
        // binding is cleared again below.
        bindPocket(root, player.getUUID());
        for (Mob mob : candidates) {
            if (storedCount >= freeSlots) {
                break;
            }

            CompoundTag entry = createMobEntry(mob);
            stored.add(entry);
            root.put(STORED_KEY, stored);
            if (!root.contains(SELECTED_INDEX_KEY)) {
                root.putInt(SELECTED_INDEX_KEY, 0);
            }

            // When the size limit is reached, this entry is rolled back and the loop stops. Mobs
            // stored earlier in the loop are already saved and discarded.
            if (!isNetworkSafeRoot(root)) {
                stored.remove(stored.size() - 1);
                root.put(STORED_KEY, stored);
                dataLimitReached = true;
                break;
            }

            setRoot(pocket, root);
            if (player instanceof ServerPlayer serverPlayer) PocketCollectionEffects.begin(serverWorld, serverPlayer, mob);
            PetDirectoryState.get(serverWorld.getServer()).remove(mob.getUUID());
            closeStationLease(serverWorld, mob);
            mob.discard();
            storedCount++;
        }

        // Nothing was stored. The root is saved only if it fits, and the message says whether the
        // size limit or a lack of candidates stopped it.
        if (storedCount <= 0) {
            if (stored.isEmpty()) {
                clearPocketOwner(root);
            }
            if (isNetworkSafeRoot(root)) setRoot(pocket, root);
            sendPocketMessage(player,
                    dataLimitReached
                            ? Component.translatable("ui.tameeverymob.choice.ea6092210a6e0b")
                            : Component.translatable("ui.tameeverymob.choice.49d87cb7db9f2d", containerName()),
                    true);
            return false;
        }

        root.put(STORED_KEY, stored);

        if (!root.contains(SELECTED_INDEX_KEY)) {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }

        setRoot(pocket, root);
        sendPocketMessage(player,
                dataLimitReached
                        ? Component.translatable("ui.tameeverymob.choice.ddbf796108788d", storedCount)
                        : Component.translatable("ui.tameeverymob.choice.8b2a3e5fd45fb7", storedCount, containerName()),
                true);
        if (player instanceof ServerPlayer serverPlayer) {
            // Unlike tryStore, the advancement here depends on the pocket type, not on whether any
            // stored mob is a mini boss.
            ModAdvancements.grant(serverPlayer, pocket.is(ModItems.BOSS_POCKET) ? "boss_pocket" : "mob_pocket");
            if ((pocket.is(ModItems.BOSS_POCKET) || pocket.is(ModItems.CREATIVE_INF_BOX)) && hasAllMiniBosses(pocket)) {
                ModAdvancements.grant(serverPlayer, "all_bosses_in_pocket");
            }
        }
        return true;
    }

    /**
     * Releases the selected entry at pos. An empty pocket only clears a stale binding. An entry
     * with a station lease is recalled from its station instead of being spawned. Any other entry
     * is spawned for its owner and removed from the list only after the spawn succeeds.
     */
    public boolean tryRelease(ItemStack pocket, Player player, Level world, BlockPos pos) {
        if (!canUsePocket(player)) {
            if (!world.isClientSide) {
                sendPocketMessage(player, Component.literal(useRejectMessage()), true);
            }
            return false;
        }

        if (world.isClientSide) {
            return true;
        }

        if (!(world instanceof ServerLevel serverWorld)) {
            return false;
        }

        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);

        // This check runs before the access check, so any player can reset the binding of an empty
        // pocket.
        if (stored.isEmpty()) {
            clearPocketOwner(root);
            setRoot(pocket, root);
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.902ee1252ae16c", containerName()), true);
            return false;
        }

        // With allowBindEmpty false, a non-empty pocket whose owner cannot be resolved stays open
        // to anyone and is not bound.
        if (!canAccessPocket(root, player, false)) {
            return false;
        }

        // getSelectedIndex clamps to the list range, and the list is known to be non-empty here,
        // so getCompound reads an existing entry.
        int selectedIndex = getSelectedIndex(pocket);

        CompoundTag entry = stored.getCompound(selectedIndex);
        // The owner is taken from the entry's StoredOwner, then from the entity's TameEveryMob
        // data, and finally from the pocket owner.
        UUID owner = resolveEntryOwner(entry, getPocketOwner(root));

        // The entry's mob is out at a station. Recall needs a live assignment, an entry owned by
        // this player and a server player. Any failure prunes entries whose lease has died before
        // reporting failure.
        if (entry.hasUUID("StationLease")) {
            var assignment = StationAssignments.get(serverWorld.getServer()).token(entry.getUUID("StationLease"));
            if (assignment == null || owner == null || !owner.equals(player.getUUID()) || !(player instanceof ServerPlayer serverPlayer)) {
                stationPruneClosed(pocket, serverWorld);
                sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.68678e79609e0c"), true); return false;
            }
            var directory = PetDirectoryState.get(serverWorld.getServer());
            // Looks for the owner's directory record whose pet UUID matches the assigned pet, and
            // passes it through resolve and release before the recall is attempted.
            var tracked = directory.getOwnedPets(owner).stream().filter(e -> e.petUuid().equals(assignment.pet())).findFirst().orElse(null);
            if (tracked != null) PetDirectoryState.release(directory.resolve(serverPlayer, tracked, true));
            // On success the entry is replaced in place by a fresh snapshot of the returned mob,
            // so the selection still points at it.
            if (stationRecallEntry(pocket, root, stored, selectedIndex, serverWorld, player.position())) {
                sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.ad6e59cfd1557b"), true); return true;
            }
            stationPruneClosed(pocket, serverWorld);
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.68678e79609e0c"), true); return false;
        }

        // An entry owned by another player is refused even when the pocket itself is open.
        if (owner != null && !owner.equals(player.getUUID())) {
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.a063e1b509497f"), true);
            return false;
        }

        // The mob is spawned for the entry's resolved owner, or for this player when no owner can
        // be found.
        boolean spawned = spawnStoredMob(entry, serverWorld, pos, owner == null ? player.getUUID() : owner, player);

        if (!spawned) {
            sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.cfaca0f3305b28"), true);
            return false;
        }

        // The entry is removed only after the spawn. The selection stays at the same index,
        // clamped; for example, releasing index 2 of 3 leaves index 1 selected.
        stored.remove(selectedIndex);
        root.put(STORED_KEY, stored);

        if (stored.isEmpty()) {
            root.remove(SELECTED_INDEX_KEY);
            clearPocketOwner(root);
        } else {
            root.putInt(SELECTED_INDEX_KEY, Math.min(selectedIndex, stored.size() - 1));
        }

        setRoot(pocket, root);
        sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.a3c44cc1073eb2", containerName()), true);
        return true;
    }

    /**
     * Spawns every entry in rings around the player. Entries owned by someone else, and entries
     * that fail all spawn heights, are kept in a failed list that replaces the stored list.
     * Returns true only when at least one mob came out.
     */
    public boolean tryReleaseAll(ItemStack pocket, Player player) {
        if (!canUsePocket(player)) {
            if (!player.level().isClientSide) {
                sendPocketMessage(player, Component.literal(useRejectMessage()), true);
            }
            return false;
        }

        // The client returns true to show success; a level that is neither a server level nor
        // client-side returns false.
        if (!(player.level() instanceof ServerLevel world)) {
            return player.level().isClientSide;
        }

        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);

        if (stored.isEmpty()) {
            return false;
        }

        if (!canAccessPocket(root, player, false)) {
            return false;
        }

        UUID pocketOwner = getPocketOwner(root);
        ListTag failed = new ListTag();
        int released = 0;
        int total = stored.size();

        for (int i = 0; i < total; i++) {
            CompoundTag entry = stored.getCompound(i);
            UUID owner = resolveEntryOwner(entry, pocketOwner);
            if (owner != null && !owner.equals(player.getUUID())) {
                failed.add(entry.copy());
                continue;
            }

            // Spreads the entries evenly around a circle, and the radius grows by one block for
            // every 8 entries. For example, with 10 entries, entry 9 gets an angle of 9 × 2π/10
            // (324°) and a radius of 3 + 1 = 4.
            double angle = (Math.PI * 2.0 * i) / Math.max(1, total);
            int radius = 3 + (i / 8);
            BlockPos pos = BlockPos.containing(
                    player.getX() + Math.cos(angle) * radius,
                    player.getY(),
                    player.getZ() + Math.sin(angle) * radius
            );

            boolean spawned = false;
            // Tries the same column at offsets 0, +1, −1 and +2 blocks; the first placement
            // without collision is used.
            for (int dy : new int[] {0, 1, -1, 2}) {
                if (spawnStoredMob(entry, world, pos.above(dy), owner == null ? player.getUUID() : owner, player)) {
                    spawned = true;
                    released++;
                    break;
                }
            }

            if (!spawned) {
                failed.add(entry.copy());
            }
        }

        // The kept entries keep their relative order, and the selection is reset to the first one.
        root.put(STORED_KEY, failed);

        if (failed.isEmpty()) {
            root.remove(SELECTED_INDEX_KEY);
            clearPocketOwner(root);
        } else {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }

        setRoot(pocket, root);

        if (released > 0) {

            sendPocketMessage(player, Component.translatable("ui.tameeverymob.pattern.07ee2b295d3761", released), true);

            return true;
        }

        return false;
    }

    /**
     * Overridable filter; this base pocket refuses mini-boss pets, which tryStore reports using
     * rejectMessage.
     */
    protected boolean acceptsMob(Mob mob) {
        return !TameHelper.isMiniBossPet(mob);
    }

    /**
     * Returns plain literal text, which callers wrap with Component.literal instead of a
     * translation key.
     */
    protected String rejectMessage(Mob mob) {
        return TameHelper.isMiniBossPet(mob)
                ? "Mini boss pets need a Boss Pocket."
                : "This mob cannot be stored in this pocket.";
    }

    /**
     * Names by base capacity. Any capacity not listed here, including an unbounded one, falls back
     * to "Mob Pocket".
     */
    protected String containerName() {
        return switch (this.capacity) {
            case 1 -> "Leather Pocket";
            case 3 -> "Iron Pocket";
            case 6 -> "Gold Pocket";
            case 10 -> "Diamond Pocket";
            case 25 -> "Netherite Pocket";
            default -> "Mob Pocket";
        };
    }

    /**
     * Hook checked at the start of every use path; this base pocket always allows use.
     */
    protected boolean canUsePocket(Player player) {
        return true;
    }

    protected String useRejectMessage() {
        return "This pocket cannot be used right now.";
    }

    /**
     * Builds a stored entry from a live mob. Its full NBT is saved, minus identity, position,
     * motion, rotation, passengers and leash, so a release creates a new entity at the new spot
     * without riders or a leash. Health, owner and display name are copied to the entry's top
     * level for the tooltip, healing and ownership checks.
     */
    private CompoundTag createMobEntry(Mob mob) {
        CompoundTag entry = new CompoundTag();
        entry.putInt(ENTRY_DATA_VERSION_KEY, CURRENT_POCKET_DATA_VERSION);

        CompoundTag entityNbt = new CompoundTag();
        mob.saveWithoutId(entityNbt);

        entityNbt.remove("UUID");
        entityNbt.remove("Pos");
        entityNbt.remove("Motion");
        entityNbt.remove("Rotation");
        entityNbt.remove("Passengers");
        entityNbt.remove("Leash");
        // saveWithoutId leaves out the type id, but EntityType.create needs it on release, so it
        // is added from the registry.
        entityNbt.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString());

        writeEntityNbt(entry, entityNbt);

        entry.putString("DisplayName", mob.getName().getString());

        UUID owner = TameHelper.getOwnerUuid(mob);
        if (owner != null) {
            entry.putString(ENTRY_OWNER_KEY, owner.toString());
        }
        entry.putFloat(SAVED_HEALTH_KEY, mob.getHealth());
        entry.putFloat(SAVED_MAX_HEALTH_KEY, mob.getMaxHealth());
        return entry;
    }

    /**
     * Rebuilds an entity from an entry without adding it to the world; the caller positions it and
     * adds it. Leased entries return null, so a mob deployed at a station cannot be duplicated
     * from its snapshot. Types that do not produce a Mob also return null.
     */
    private Mob createStoredMobEntity(CompoundTag entry, ServerLevel world, UUID ownerUuid) {
        if (entry.hasUUID("StationLease")) return null;
        CompoundTag entityNbt = readEntityNbt(entry);
        if (entityNbt == null) {
            return null;
        }

        // These keys are stripped again because entries written before createMobEntry did so may
        // still contain them.
        entityNbt.remove("UUID");
        entityNbt.remove("Pos");
        entityNbt.remove("Motion");
        entityNbt.remove("Rotation");

        Optional<Entity> optional = EntityType.create(entityNbt, world);
        if (optional.isEmpty() || !(optional.get() instanceof Mob mob)) {
            return null;
        }

        // The mob is made persistent and its target is cleared, so it does not despawn or keep an
        // old fight going.
        mob.setPersistenceRequired();
        mob.setTarget(null);
        TameHelper.restorePocketOwnership(mob, ownerUuid);
        TameHelper.applyAllEquipmentStats(mob);
        MiniBossHelper.applyMiniBossStats(mob);
        mob.refreshDimensions();

        // Equipment and mini-boss stats are applied first, so the saved health is clamped to the
        // new maximum; for example, a saved 30 on a mob whose maximum is now 20 becomes 20.
        float savedHealth = entry.contains(SAVED_HEALTH_KEY) ? entry.getFloat(SAVED_HEALTH_KEY) : mob.getHealth();
        mob.setHealth(Math.max(0.0F, Math.min(savedHealth, mob.getMaxHealth())));

        return mob;
    }

    /**
     * Centers the mob on the block and faces it the way the player looks. It fails without
     * changing the entry if the box collides or the world refuses the mob. Directory tracking
     * happens only after the mob has been added.
     */
    private boolean spawnStoredMob(CompoundTag entry, ServerLevel world, BlockPos pos, UUID ownerUuid, Player player) {
        Mob mob = createStoredMobEntity(entry, world, ownerUuid);

        if (mob == null) {
            return false;
        }

        float yaw = player == null ? 0.0F : player.getYRot();
        mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yaw, 0.0F);

        if (!world.noCollision(mob, mob.getBoundingBox())) {
            return false;
        }

        if (!world.addFreshEntity(mob)) return false;
        PetDirectoryState.track(mob);

        return true;
    }

    @Override
    public void onDestroyed(ItemEntity entity) {
        // Runs only on the server, and only when the destroyed item entity still holds entries.
        if (!(entity.level() instanceof ServerLevel world)) {
            return;
        }

        ItemStack pocket = entity.getItem();

        if (!hasStoredMobs(pocket)) {
            return;
        }

        releaseContentsFromDestroyedPocket(pocket, world, entity.position());
    }


    /**
     * Releases stored mobs when a Pocket item is destroyed in the world, but
     * preserves any entry that cannot be spawned. The failed entries remain as
     * NBT data on a recovery Pocket item instead of disappearing with their
     * source item.
     */
    public int releaseContentsFromDestroyedPocket(ItemStack pocket, ServerLevel world, Vec3 origin) {
        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);

        if (stored.isEmpty()) {
            return 0;
        }

        UUID pocketOwner = getPocketOwner(root);
        ListTag failed = new ListTag();
        int released = 0;

        // Each entry is placed independently, and its index drives the spiral spread in
        // spawnDestroyedPocketMob.
        for (int i = 0; i < stored.size(); i++) {
            CompoundTag entry = stored.getCompound(i);
            UUID owner = resolveEntryOwner(entry, pocketOwner);

            if (spawnDestroyedPocketMob(entry, world, origin, owner, i)) {
                released++;
            } else {
                failed.add(entry.copy());
            }
        }

        // The recovery root is copied from the original, so its owner binding, version and healing
        // timer carry over; only the list is replaced with the failed entries.
        if (!failed.isEmpty()) {
            CompoundTag recoveryRoot = root.copy();
            recoveryRoot.put(STORED_KEY, failed);
            recoveryRoot.putInt(SELECTED_INDEX_KEY, 0);

            if (!spawnRecoveryPocket(pocket, recoveryRoot, world, origin)) {
                TameEveryMobMod.LOGGER.error(
                        "Failed to spawn recovery Pocket after item destruction. {} stored mob entries could not be released.",
                        failed.size()
                );
            }
        }

        // The original stack is emptied and unbound in every case, after the recovery attempt.
        root.put(STORED_KEY, new ListTag());
        root.remove(SELECTED_INDEX_KEY);
        clearPocketOwner(root);
        setRoot(pocket, root);
        return released;
    }

    /**
     * Builds a single-count copy of the pocket that holds only the failed entries and drops it at
     * a clear nearby block. If the world refuses the item entity, it is given to the bound owner
     * if they are online, with anything left over dropped at their feet.
     */
    private boolean spawnRecoveryPocket(ItemStack originalPocket, CompoundTag recoveryRoot, ServerLevel world, Vec3 origin) {
        ItemStack recovery = originalPocket.copy();
        recovery.setCount(1);
        setRoot(recovery, recoveryRoot);

        // Drop the recovery pocket at a clear nearby position without any motion.
        BlockPos base = BlockPos.containing(origin);
        BlockPos safe = findRecoveryItemPosition(world, base);
        ItemEntity item = new ItemEntity(
                world,
                safe.getX() + 0.5D,
                safe.getY() + 0.25D,
                safe.getZ() + 0.5D,
                recovery
        );
        item.setDeltaMovement(Vec3.ZERO);
        if (world.addFreshEntity(item)) return true;

        // If the world cannot accept the item, give it to the online owner instead.
        UUID ownerUuid = getPocketOwner(recoveryRoot);
        ServerPlayer owner = ownerUuid == null ? null : world.getServer().getPlayerList().getPlayer(ownerUuid);
        if (owner != null) {
            ItemStack inventoryCopy = recovery.copy();
            // Success requires the inventory to take the whole copy. A partly added stack leaves a
            // remainder in inventoryCopy, which is then dropped at the player.
            if (owner.getInventory().add(inventoryCopy) && inventoryCopy.isEmpty()) return true;
            ItemEntity dropped = owner.drop(inventoryCopy, false);
            return dropped != null;
        }
        return false;
    }

    /**
     * Scans layers from y 0 up to 10 above the base, and in each layer square rings of radius 0 to
     * 5, so a nearer ring on a lower layer always wins. A spot needs air at the position and above
     * it, a non-air block below it, and no lava in any of these three cells.
     */
    private static BlockPos findRecoveryItemPosition(ServerLevel world, BlockPos base) {
        // Search nearby for two free air blocks above a non-air block, away from lava;
        // otherwise fall back to just above the surface.
        for (int y = 0; y <= 10; y++) {
            for (int radius = 0; radius <= 5; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Keeps only the cells on the ring's edge; for example, radius 2 checks
                        // the 16 cells where max(|dx|,|dz|) is 2.
                        if (radius > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                        BlockPos pos = base.offset(dx, y, dz);
                        if (world.getFluidState(pos).is(FluidTags.LAVA)
                                || world.getFluidState(pos.above()).is(FluidTags.LAVA)
                                || world.getFluidState(pos.below()).is(FluidTags.LAVA))
                            continue;
                        if (!world.getBlockState(pos).isAir()) continue;
                        if (!world.getBlockState(pos.above()).isAir()) continue;
                        if (world.getBlockState(pos.below()).isAir()) continue;
                        return pos;
                    }
                }
            }
        }
        // If nothing qualifies, the item goes one block above the column's top motion-blocking
        // block, ignoring leaves.
        int topY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base.getX(), base.getZ());
        return new BlockPos(base.getX(), topY + 1, base.getZ());
    }

    /**
     * Places one entry from a destroyed pocket. Entries 0 to 5 aim at the base block itself, and
     * later entries aim up to 3 blocks out at a spiral angle. For example, index 6 gives radius 1
     * and an angle of about 14.4 radians, which rounds to the offset (0, 0, 1).
     */
    private boolean spawnDestroyedPocketMob(
            CompoundTag entry,
            ServerLevel world,
            Vec3 origin,
            UUID ownerUuid,
            int index
    ) {
        Mob mob = createStoredMobEntity(entry, world, ownerUuid);
        if (mob == null) {
            return false;
        }

        BlockPos base = BlockPos.containing(origin);
        int preferredRadius = Math.min(3, index / 6);
        double angle = index * 2.399963229728653D;
        BlockPos preferred = base.offset(
                (int) Math.round(Math.cos(angle) * preferredRadius),
                0,
                (int) Math.round(Math.sin(angle) * preferredRadius)
        );

        // Searches layers 0 to 8 upward around the preferred point in square rings up to radius 4,
        // taking the first spot with no lava and no collision.
        for (int y = 0; y <= 8; y++) {
            for (int radius = 0; radius <= 4; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        if (radius > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }

                        BlockPos candidate = preferred.offset(dx, y, dz);
                        if (trySpawnDestroyedPocketMobAt(mob, world, candidate)) {
                            return true;
                        }
                    }
                }
            }
        }

        // The surface fallback uses the heightmap value itself in the base column, and
        // trySpawnDestroyedPocketMobAt still checks collision there.
        int topY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base.getX(), base.getZ());
        BlockPos surface = new BlockPos(base.getX(), topY, base.getZ());
        if (trySpawnDestroyedPocketMobAt(mob, world, surface)) {
            return true;
        }

        // Final fallback: spawn just above the original position without a collision check.
        mob.moveTo(base.getX() + 0.5D, base.getY() + 1.0D, base.getZ() + 0.5D, 0.0F, 0.0F);
        if (!world.addFreshEntity(mob)) {
            return false;
        }
        // The mob is tracked only after the world has accepted it.
        PetDirectoryState.track(mob);
        return true;
    }

    /**
     * Refuses a spot with lava at the feet or one block above. Moving the mob on every attempt is
     * fine because it is not in the world until addFreshEntity succeeds.
     */
    private boolean trySpawnDestroyedPocketMobAt(Mob mob, ServerLevel world, BlockPos pos) {
        if (world.getFluidState(pos).is(FluidTags.LAVA)
                || world.getFluidState(pos.above()).is(FluidTags.LAVA)) {
            return false;
        }
        mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
        if (!world.noCollision(mob, mob.getBoundingBox())) {
            return false;
        }
        if (!world.addFreshEntity(mob)) {
            return false;
        }
        PetDirectoryState.track(mob);
        return true;
    }

    /**
     * Resolves the pocket owner: the explicit binding first, otherwise the owner of the first
     * entry, which is then bound. A pocket with no resolvable owner is open to everyone, and an
     * empty one is bound to the player when allowBindEmpty is set. Only root is changed, so a
     * binding made here lasts only if the caller later calls setRoot.
     */
    private boolean canAccessPocket(CompoundTag root, Player player, boolean allowBindEmpty) {
        ListTag stored = getStoredList(root);

        UUID owner = getPocketOwner(root);

        if (owner == null && !stored.isEmpty()) {
            owner = resolveEntryOwner(stored.getCompound(0), null);
            if (owner != null) {
                bindPocket(root, owner);
            }
        }

        if (owner == null) {
            if (allowBindEmpty && stored.isEmpty()) {
                bindPocket(root, player.getUUID());
            }
            return true;
        }

        if (owner.equals(player.getUUID())) {
            return true;
        }

        sendPocketMessage(player, Component.translatable("ui.tameeverymob.literal.600bd6076d9450"), true);
        return false;
    }

    private static void bindPocket(CompoundTag root, UUID owner) {
        // A null owner is ignored, so an existing binding is never erased through this method.
        if (owner != null) {
            root.putString(POCKET_OWNER_KEY, owner.toString());
        }
    }

    private static void clearPocketOwner(CompoundTag root) {
        root.remove(POCKET_OWNER_KEY);
        root.remove(HEAL_LAST_TIME_KEY);
    }

    /**
     * A missing root or key, or a malformed UUID string, is treated as unowned.
     */
    private static UUID getPocketOwner(CompoundTag root) {
        if (root == null || !root.contains(POCKET_OWNER_KEY)) {
            return null;
        }

        try {
            return UUID.fromString(root.getString(POCKET_OWNER_KEY));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Tries the entry's StoredOwner, then the TameEveryMob Owner inside the entity NBT, then the
     * fallback. A malformed UUID at one step moves on to the next step instead of failing. The
     * second step decompresses the entity data.
     */
    private static UUID resolveEntryOwner(CompoundTag entry, UUID fallback) {
        if (entry != null && entry.contains(ENTRY_OWNER_KEY)) {
            try {
                return UUID.fromString(entry.getString(ENTRY_OWNER_KEY));
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (entry != null) {
            CompoundTag entityNbt = readEntityNbt(entry);
            if (entityNbt != null && entityNbt.contains("TameEveryMob")) {
                CompoundTag tameData = entityNbt.getCompound("TameEveryMob");
                if (tameData.contains("Owner")) {
                    try {
                        return UUID.fromString(tameData.getString("Owner"));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }

        return fallback;
    }


    /**
     * Returns a migrated copy of the custom data, so edits do not reach the stack until setRoot;
     * an item without custom data yields an empty root that migration fills with a version.
     */
    private static CompoundTag getRoot(ItemStack stack) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        migratePocketData(root);
        return root;
    }

    private static void migratePocketData(CompoundTag root) {
        // A missing version reads as 0, and a negative one is raised to 0, so old pockets run
        // every upgrade step.
        int version = root.contains(POCKET_DATA_VERSION_KEY) ? Math.max(0, root.getInt(POCKET_DATA_VERSION_KEY)) : 0;
        ListTag stored = root.contains(STORED_KEY) ? root.getList(STORED_KEY, Tag.TAG_COMPOUND) : new ListTag();

        for (int i = 0; i < stored.size(); i++) {
            // Each entry is copied, migrated and set back at the same index, so the list keeps its
            // order.
            CompoundTag entry = stored.getCompound(i).copy();
            migratePocketEntry(entry, version);
            stored.set(i, entry);
        }

        // An empty list is not written, so a pocket that never held a mob does not gain the key.
        if (!stored.isEmpty()) {
            root.put(STORED_KEY, stored);
        }

        // A filled pocket with no binding takes the owner of its first entry, matching
        // canAccessPocket.
        if (!stored.isEmpty() && !root.contains(POCKET_OWNER_KEY)) {
            UUID inferred = resolveEntryOwner(stored.getCompound(0), null);
            if (inferred != null) {
                bindPocket(root, inferred);
            }
        }

        if (stored.isEmpty()) {
            root.remove(SELECTED_INDEX_KEY);
        } else {
            int selected = root.contains(SELECTED_INDEX_KEY) ? root.getInt(SELECTED_INDEX_KEY) : 0;
            // Clamps the selection into the list; for example, a saved 5 with 3 entries becomes 2,
            // and −1 becomes 0.
            root.putInt(SELECTED_INDEX_KEY, Math.max(0, Math.min(selected, stored.size() - 1)));
        }

        root.putInt(POCKET_DATA_VERSION_KEY, Math.max(version, CURRENT_POCKET_DATA_VERSION));
    }

    /**
     * Upgrades one entry in place. A leased entry moves its mob data into StationSnapshot once and
     * drops the top-level copies, so it cannot be spawned directly. Other entries gain missing
     * health and owner fields and are re-encoded in compressed form when they are old or
     * uncompressed.
     */
    private static void migratePocketEntry(CompoundTag entry, int rootVersion) {
        if (entry.hasUUID("StationLease")) {
            if (!entry.contains("StationSnapshot")) {
                CompoundTag snapshot = new CompoundTag();
                if (entry.contains(COMPRESSED_MOB_NBT_KEY)) snapshot.put(COMPRESSED_MOB_NBT_KEY, entry.get(COMPRESSED_MOB_NBT_KEY).copy());
                if (entry.contains(MOB_NBT_KEY)) snapshot.put(MOB_NBT_KEY, entry.get(MOB_NBT_KEY).copy());
                entry.put("StationSnapshot", snapshot);
            }
            entry.remove(COMPRESSED_MOB_NBT_KEY); entry.remove(MOB_NBT_KEY);
            entry.putInt("StationLeaseVersion", 1);
            return;
        }
        int entryVersion = entry.contains(ENTRY_DATA_VERSION_KEY) ? Math.max(0, entry.getInt(ENTRY_DATA_VERSION_KEY)) : rootVersion;
        // Fast path: a current, compressed entry is not decompressed, which matters because every
        // getRoot and setRoot migrates every entry.
        if (entryVersion >= CURRENT_POCKET_DATA_VERSION && entry.contains(COMPRESSED_MOB_NBT_KEY)) return;

        CompoundTag entityNbt = readEntityNbt(entry);
        if (entityNbt != null) {
            if (!entry.contains(SAVED_HEALTH_KEY) && entityNbt.contains("Health")) entry.putFloat(SAVED_HEALTH_KEY, entityNbt.getFloat("Health"));
            if (!entry.contains(ENTRY_OWNER_KEY)) {
                UUID owner = resolveEntryOwner(entry, null);
                if (owner != null) entry.putString(ENTRY_OWNER_KEY, owner.toString());
            }
            // If compression falls back to the plain compound, the compressed key stays absent, so
            // the next migration tries again.
            if (entryVersion < CURRENT_POCKET_DATA_VERSION || !entry.contains(COMPRESSED_MOB_NBT_KEY)) writeEntityNbt(entry, entityNbt);
        }
        // Entries already at or below the current version are stamped as current, and a higher
        // stored version is left as it is.
        if (entryVersion <= CURRENT_POCKET_DATA_VERSION) entry.putInt(ENTRY_DATA_VERSION_KEY, CURRENT_POCKET_DATA_VERSION);
    }

    /**
     * Compresses the entity NBT with NbtIo into a byte array and removes the plain copy. If that
     * fails, it keeps a plain copy instead and removes any compressed bytes, so the entry never
     * holds both forms.
     */
    private static void writeEntityNbt(CompoundTag entry, CompoundTag entityNbt) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            NbtIo.writeCompressed(entityNbt, buffer);
            entry.putByteArray(COMPRESSED_MOB_NBT_KEY, buffer.toByteArray());
            entry.remove(MOB_NBT_KEY);
        } catch (IOException | RuntimeException exception) {
            // Keep the pet recoverable even if compression unexpectedly fails.
            TameEveryMobMod.LOGGER.warn("Could not compress Pocket entity NBT; keeping legacy compound format.", exception);
            entry.put(MOB_NBT_KEY, entityNbt.copy());
            entry.remove(COMPRESSED_MOB_NBT_KEY);
        }
    }

    /**
     * Returns a separate tag, not the entry's own, so callers may edit it freely. Leased entries
     * are read from their StationSnapshot. Compressed data is read first, with NbtAccounter
     * capping it at MAX_SAFE_POCKET_NBT_BYTES. An empty array or a read error falls back to the
     * plain compound, and null means no mob data was found.
     */
    private static CompoundTag readEntityNbt(CompoundTag entry) {
        if (entry == null) return null;
        if (entry.contains("StationSnapshot")) entry = entry.getCompound("StationSnapshot");
        if (entry.contains(COMPRESSED_MOB_NBT_KEY)) {
            byte[] compressed = entry.getByteArray(COMPRESSED_MOB_NBT_KEY);
            if (compressed.length > 0) {
                try {
                    return NbtIo.readCompressed(new ByteArrayInputStream(compressed), NbtAccounter.create(MAX_SAFE_POCKET_NBT_BYTES));
                } catch (IOException | RuntimeException exception) {
                    TameEveryMobMod.LOGGER.warn("Could not read compressed Pocket entity NBT.", exception);
                }
            }
        }
        return entry.contains(MOB_NBT_KEY) ? entry.getCompound(MOB_NBT_KEY).copy() : null;
    }

    /**
     * Serializes the whole root once and compares the byte count with the limit; for example, a
     * 1,600,000-byte root fails. A serialization error also counts as too large.
     */
    private static boolean isNetworkSafeRoot(CompoundTag root) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            NbtIo.writeAnyTag(root, output);
            output.flush();
            return bytes.size() <= MAX_SAFE_POCKET_NBT_BYTES;
        } catch (IOException | RuntimeException exception) {
            TameEveryMobMod.LOGGER.warn("Could not measure Pocket NBT packet size.", exception);
            return false;
        }
    }

    /**
     * Runs every server inventory tick and acts only on stored pockets whose raw version is below
     * the current one. The migrated data is written only if it fits; otherwise the stack is left
     * as it is and the next tick tries again.
     */
    private static void compactLegacyPocketData(ItemStack stack) {
        CompoundTag raw = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!raw.contains(STORED_KEY)) return;
        int version = raw.contains(POCKET_DATA_VERSION_KEY) ? raw.getInt(POCKET_DATA_VERSION_KEY) : 0;
        if (version >= CURRENT_POCKET_DATA_VERSION) return;
        migratePocketData(raw);
        if (isNetworkSafeRoot(raw)) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(raw));
    }

    private static void sendPocketMessage(Player player, Component message, boolean actionBar) {
        // Skips a null player and a server player whose connection is null; when actionBar is true
        // the message goes to the action bar instead of chat.
        if (player == null || player instanceof ServerPlayer serverPlayer && serverPlayer.connection == null) return;
        player.displayClientMessage(message, actionBar);
    }

    /**
     * Migrates again before writing, so every saved root has a version, a clamped selection and
     * entries in their current form.
     */
    private static void setRoot(ItemStack stack, CompoundTag root) {
        migratePocketData(root);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    private static ListTag getStoredList(CompoundTag root) {
        // A missing key gives a new empty list that is not attached to root, so callers must put
        // it back before saving.
        if (!root.contains(STORED_KEY)) {
            return new ListTag();
        }

        return root.getList(STORED_KEY, Tag.TAG_COMPOUND);
    }

    /**
     * Reads the four pet-equipment ids from the selected entry's TameEveryMob data and returns
     * their item stacks, skipping any that come back empty; an empty pocket or an entry without
     * mob data returns an empty list.
     */
    public static List<ItemStack> getSelectedUpgradePreviews(ItemStack stack) { CompoundTag entry = getSelectedEntry(stack); if (entry == null) return List.of(); CompoundTag entity = readEntityNbt(entry); if (entity == null) return List.of(); CompoundTag tame = entity.getCompound("TameEveryMob"); List<ItemStack> result = new ArrayList<>(); for (String key : List.of("PetEquipment", "PetEquipment2", "PetEquipment3", "PetEquipment4")) { ItemStack preview = ModItems.createPetEquipmentStack(PetEquipmentType.byId(tame.getString(key))); if (!preview.isEmpty()) result.add(preview); } return List.copyOf(result); }
    /**
     * The name shown comes first from the DisplayName saved at store time, then from the stored
     * type's description, and otherwise is "Empty" or "Unknown Mob".
     */
    public static String getNextStoredMobName(ItemStack stack) { CompoundTag entry = getSelectedEntry(stack); if (entry == null) { return "Empty"; } if (entry.contains("DisplayName")) { return entry.getString("DisplayName"); } ResourceLocation id = getNextStoredEntityTypeId(stack); if (id != null) { return BuiltInRegistries.ENTITY_TYPE.getOptional(id).map(type -> type.getDescription().getString()).orElse("Unknown Mob"); } return "Unknown Mob"; }

    public static ResourceLocation getNextStoredEntityTypeId(ItemStack stack) {
        CompoundTag entry = getSelectedEntry(stack);

        if (entry == null) {
            return null;
        }

        CompoundTag entityNbt = readEntityNbt(entry);

        // The id is the one createMobEntry wrote. tryParse returns null for a malformed id instead
        // of throwing.
        if (entityNbt != null && entityNbt.contains("id")) {
            return ResourceLocation.tryParse(entityNbt.getString("id"));
        }

        return null;
    }

    /**
     * Each call copies and migrates the whole root, and so does every helper built on it.
     */
    public static int getStoredCount(ItemStack stack) { return getStoredList(getRoot(stack)).size(); }

    /**
     * A pocket can serve a station only if it is not the creative box, its binding is absent or
     * matches the owner, and every entry resolves to that same owner. An entry with no owner
     * anywhere resolves to null and blocks use, while an empty pocket passes.
     */
    public static boolean stationCanUse(ItemStack stack, UUID owner) {
        if (!(stack.getItem() instanceof MobPocketItem) || stack.is(ModItems.CREATIVE_INF_BOX) || owner == null) return false;
        CompoundTag root = getRoot(stack); UUID bound = getPocketOwner(root);
        if (bound != null && !bound.equals(owner)) return false;
        ListTag list = getStoredList(root);
        for (int i = 0; i < list.size(); i++) if (!owner.equals(resolveEntryOwner(list.getCompound(i), bound))) return false;
        return true;
    }

    /**
     * Collects the lease tokens of deployed entries; duplicate tokens count only once.
     */
    public static Set<UUID> stationLeases(ItemStack stack) {
        if (!(stack.getItem() instanceof MobPocketItem)) return Set.of();
        Set<UUID> tokens = new HashSet<>(); ListTag list = getStoredList(getRoot(stack));
        for (int i = 0; i < list.size(); i++) if (list.getCompound(i).hasUUID("StationLease")) tokens.add(list.getCompound(i).getUUID("StationLease"));
        return tokens;
    }

    /**
     * stationDeploy refuses to deploy more once this count reaches 25.
     */
    public static int stationDeployedCount(ItemStack stack) { return stationLeases(stack).size(); }
    public static boolean stationHasLease(ItemStack stack, UUID token) { return stationLeases(stack).contains(token); }

    public static void stationRestoreBehavior(ItemStack stack, Mob mob, UUID token) { var settings = stationReturnSettings(stack, token); if (settings != null) settings.apply(mob); }

    /**
     * Rebuilds the settings saved when the entry was deployed. Teleport is added only when it was
     * stored as a byte, so a missing flag is left to ReturnSettings.read.
     */
    public static StationAssignments.ReturnSettings stationReturnSettings(ItemStack stack, UUID token) {
        ListTag list = getStoredList(getRoot(stack));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            if (entry.hasUUID("StationLease") && token.equals(entry.getUUID("StationLease"))) {
                CompoundTag tag = new CompoundTag();
                tag.putString("Behavior", entry.getString("StationBehavior"));
                tag.putString("Combat", entry.getString("StationCombat"));
                if (entry.contains("StationTeleport", Tag.TAG_BYTE)) tag.putBoolean("Teleport", entry.getBoolean("StationTeleport"));
                return StationAssignments.ReturnSettings.read(tag);
            }
        }
        return null;
    }

    public record StationPreview(UUID key, ResourceLocation type, String name) {}

    /**
     * Gives every entry without a station key a random one and saves only when something changed.
     * stationRecallEntry copies the key onto the returned entry, so a pet keeps its key across
     * trips.
     */
    public static void stationPrepareKeys(ItemStack stack) {
        if (!(stack.getItem() instanceof MobPocketItem)) return; CompoundTag root = getRoot(stack); ListTag list = getStoredList(root); boolean changed = false;
        for (int i = 0; i < list.size(); i++) { CompoundTag entry = list.getCompound(i); if (!entry.hasUUID("StationPetKey")) { entry.putUUID("StationPetKey", UUID.randomUUID()); changed = true; } }
        if (changed) { root.put(STORED_KEY, list); setRoot(stack, root); }
    }

    public static List<StationPreview> stationPreviews(ItemStack stack) {
        if (!(stack.getItem() instanceof MobPocketItem)) return List.of(); ListTag list = getStoredList(getRoot(stack)); ArrayList<StationPreview> result = new ArrayList<>();
        // Only the first 25 entries are previewed, and entries without readable mob data or a key
        // are skipped.
        for (int i = 0; i < Math.min(25, list.size()); i++) { CompoundTag entry = list.getCompound(i); CompoundTag data = readEntityNbt(entry); if (data != null && entry.hasUUID("StationPetKey")) result.add(new StationPreview(entry.getUUID("StationPetKey"), ResourceLocation.tryParse(data.getString("id")), entry.getString("DisplayName"))); }
        return List.copyOf(result);
    }

    public static UUID stationPetKey(ItemStack stack, UUID token) { ListTag list = getStoredList(getRoot(stack)); for (int i = 0; i < list.size(); i++) { CompoundTag entry = list.getCompound(i); if (entry.hasUUID("StationLease") && token.equals(entry.getUUID("StationLease"))) return entry.hasUUID("StationPetKey") ? entry.getUUID("StationPetKey") : null; } return null; }

    /**
     * Queues at most one mob per call, returning 1 when queued and 0 otherwise; budget only needs
     * to be positive. The pocket, the station identity at home and the queue must all qualify. It
     * skips entries that are already leased or queued, mobs that cannot be rebuilt or cannot
     * fight, and destinations outside the station. The mob built here is not added to the world;
     * it is handed to the station queue.
     */
    public int stationDeploy(ItemStack stack, ServerLevel world, UUID owner, UUID station, BlockPos home, Vec3 near, int budget) {
        if (budget <= 0 || !stationCanUse(stack, owner) || stationDeployedCount(stack) >= 25 || !(world.getBlockEntity(home) instanceof StationBlockEntity block) || !block.id().equals(station) || !block.canQueue()) return 0;
        // Keys are prepared first and the list is re-read, so the entries handed to the queue
        // already carry their keys.
        stationPrepareKeys(stack); ListTag list = getStoredList(getRoot(stack));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i); if (entry.hasUUID("StationLease") || block.queued(i)) continue;
            Mob mob = createStoredMobEntity(entry, world, owner); if (mob == null || !StationSafety.canFight(mob)) continue;
            Vec3 destination = StationSafety.find(world, mob, near, i, p -> block.destinationAvailable(mob, p));
            if (destination != null && block.contains(destination) && block.queueDeployment(stack, i, entry, mob, destination)) return 1;
        }
        return 0;
    }

    /**
     * Completes a queued deployment. The entry at index must still equal the one that was queued,
     * so any change in between aborts. The entry is marked with a new lease token and the mob's
     * current modes, then size-checked before the assignment is recorded. The mob is sent out to
     * wander aggressively without teleport. If the world refuses it, the lease is returned and the
     * original entry is restored.
     */
    public boolean stationFinishDeployment(ItemStack stack, ServerLevel world, UUID owner, UUID station, BlockPos home, int index, CompoundTag expected, Mob mob, Vec3 destination) {
        CompoundTag root = getRoot(stack); ListTag list = getStoredList(root);
        if (!stationCanUse(stack, owner) || index < 0 || index >= list.size() || !expected.equals(list.getCompound(index)) || !StationSafety.canFight(mob) || !StationSafety.safeAt(world, mob, destination)) return false;
        StationAssignments assignments = StationAssignments.get(world.getServer()); UUID token = UUID.randomUUID(); CompoundTag reserved = expected.copy(); reserved.putUUID("StationLease", token);
        reserved.putString("StationBehavior", TameHelper.getBehavior(mob).name()); reserved.putString("StationCombat", TameHelper.getCombat(mob).name()); reserved.putBoolean("StationTeleport", TameHelper.isTeleportEnabled(mob));
        list.set(index, reserved); root.put(STORED_KEY, list); if (!isNetworkSafeRoot(root)) return false;
        assignments.assign(new StationAssignments.Assignment(token, mob.getUUID(), owner, station, world.dimension().location().toString(), home.immutable(), StationAssignments.ReturnSettings.capture(mob))); setRoot(stack, root);
        TameHelper.setBehavior(mob, BehaviorMode.WANDER); TameHelper.setCombat(mob, CombatMode.AGGRESSIVE); TameHelper.setTeleportEnabled(mob, false);
        mob.moveTo(destination.x, destination.y, destination.z, 0, 0);
        if (!world.addFreshEntity(mob)) { assignments.returned(token); list.set(index, expected); setRoot(stack, root); return false; }
        PetDirectoryState.track(mob); return true;
    }

    /**
     * Returns the number of entries whose mob was actually brought back; each success saves the
     * stack itself.
     */
    public int stationRecall(ItemStack stack, ServerLevel world, Vec3 origin) {
        CompoundTag root = getRoot(stack); ListTag list = getStoredList(root); int count = 0;
        for (int i = 0; i < list.size(); i++) if (stationRecallEntry(stack, root, list, i, world, origin)) count++;
        return count;
    }

    /**
     * Brings one deployed mob back into its entry. The lease must exist and its owner must match
     * the entry's. The pet is searched for in every dimension and must be alive, still owned by
     * the lease owner, not riding or carrying anything, and not under control. Its pre-deployment
     * modes are put back before the snapshot so they are stored. If the size check then fails, the
     * modes are restored and the old entry stays.
     */
    private boolean stationRecallEntry(ItemStack stack, CompoundTag root, ListTag list, int index, ServerLevel world, Vec3 origin) {
        CompoundTag entry = list.getCompound(index); if (!entry.hasUUID("StationLease")) return false;
        UUID token = entry.getUUID("StationLease"); StationAssignments assignments = StationAssignments.get(world.getServer()); StationAssignments.Assignment lease = assignments.token(token);
        if (lease == null) return false; if (!lease.owner().equals(resolveEntryOwner(entry, getPocketOwner(root)))) return false;
        Mob mob = null;
        for (ServerLevel dimension : world.getServer().getAllLevels()) if (dimension.getEntity(lease.pet()) instanceof Mob found) { mob = found; break; }
        if (mob == null || !mob.isAlive() || !TameHelper.isSameOwner(mob, lease.owner()) || mob.isVehicle() || mob.isPassenger() || MobControlSession.isActive(mob)) return false;
        BehaviorMode previousBehavior = TameHelper.getBehavior(mob); CombatMode previousCombat = TameHelper.getCombat(mob); boolean previousTeleport = TameHelper.isTeleportEnabled(mob);
        TameHelper.setBehavior(mob, BehaviorMode.byName(entry.getString("StationBehavior"))); TameHelper.setCombat(mob, CombatMode.byName(entry.getString("StationCombat"))); TameHelper.setTeleportEnabled(mob, entry.getBoolean("StationTeleport"));
        CompoundTag returned = createMobEntry(mob); if (entry.hasUUID("StationPetKey")) returned.putUUID("StationPetKey", entry.getUUID("StationPetKey")); list.set(index, returned); root.put(STORED_KEY, list);
        if (!isNetworkSafeRoot(root)) { list.set(index, entry); TameHelper.setBehavior(mob, previousBehavior); TameHelper.setCombat(mob, previousCombat); TameHelper.setTeleportEnabled(mob, previousTeleport); return false; }
        // The stack is saved before the lease is closed and the mob is discarded, so the mob is
        // never missing from both the world and the pocket.
        setRoot(stack, root); assignments.returned(token);
        if (world.getBlockEntity(lease.pos()) instanceof StationBlockEntity block && block.id().equals(lease.station())) block.beam(mob.position().add(0, mob.getBbHeight() * .5D, 0), true);
        PetDirectoryState.get(world.getServer()).remove(mob.getUUID()); mob.discard(); return true;
    }

    /**
     * Removes leased entries whose lease is reported dead. The loop runs backwards so removals do
     * not shift indices not yet visited. An emptied pocket is unbound, and the stack is saved only
     * when something changed.
     */
    public boolean stationPruneClosed(ItemStack stack, ServerLevel world) {
        CompoundTag root = getRoot(stack); ListTag list = getStoredList(root); boolean changed = false; StationAssignments state = StationAssignments.get(world.getServer());
        for (int i = list.size() - 1; i >= 0; i--) { CompoundTag entry = list.getCompound(i); if (entry.hasUUID("StationLease") && state.died(entry.getUUID("StationLease"))) { list.remove(i); changed = true; } }
        if (changed) { root.put(STORED_KEY, list); if (list.isEmpty()) clearPocketOwner(root); setRoot(stack, root); }
        return changed;
    }

    /**
     * Wraps in both directions with floorMod; for example, 3 entries, selection 0 and direction −1
     * give 2. With one entry or none, nothing changes.
     */
    public static void cycleSelectedMob(ItemStack stack, int direction) { int count = getStoredCount(stack); if (count <= 1) { return; } CompoundTag root = getRoot(stack); int next = Math.floorMod(getSelectedIndex(stack) + direction, count); root.putInt(SELECTED_INDEX_KEY, next); setRoot(stack, root); }

    /**
     * Returns 0 for an empty pocket, otherwise the stored selection clamped to the list, matching
     * the clamp done in migration.
     */
    public static int getSelectedIndex(ItemStack stack) {
        CompoundTag root = getRoot(stack);
        int count = getStoredList(root).size();

        if (count <= 0) {
            return 0;
        }

        int selected = root.contains(SELECTED_INDEX_KEY) ? root.getInt(SELECTED_INDEX_KEY) : 0;

        if (selected < 0 || selected >= count) {
            selected = Math.max(0, Math.min(selected, count - 1));
        }

        return selected;
    }

    private static CompoundTag getSelectedEntry(ItemStack stack) {
        ListTag list = getStoredList(getRoot(stack));

        if (list.isEmpty()) {
            return null;
        }

        // getSelectedIndex reads and migrates the stack a second time; the index it returns is
        // always within this list.
        return list.getCompound(getSelectedIndex(stack));
    }

    public static boolean hasStoredMobs(ItemStack stack) { return getStoredCount(stack) > 0; }

    /**
     * Collects the MiniBossType of each entry flagged as a mini-boss pet; duplicates collapse in
     * the set, and all four named types must be present.
     */
    public static boolean hasAllMiniBosses(ItemStack stack) {
        Set<String> bosses = new HashSet<>();
        ListTag stored = getStoredList(getRoot(stack));

        for (int i = 0; i < stored.size(); i++) {
            CompoundTag entry = stored.getCompound(i);
            CompoundTag entityNbt = readEntityNbt(entry);
            if (entityNbt != null && entityNbt.contains("TameEveryMob")) {
                CompoundTag tameData = entityNbt.getCompound("TameEveryMob");
                if (tameData.getBoolean("MiniBossPet") && tameData.contains("MiniBossType")) {
                    bosses.add(tameData.getString("MiniBossType"));
                }
            }
        }

        return bosses.contains("ender_dragon")
                && bosses.contains("wither")
                && bosses.contains("warden")
                && bosses.contains("elder_guardian");
    }

    public static ItemStack createNextMobPreviewStack(ItemStack stack) {
        ResourceLocation typeId = getNextStoredEntityTypeId(stack);

        if (typeId == null) {
            return ItemStack.EMPTY;
        }

        // Special icons match on the path only, so a type with one of these paths in any namespace
        // gets the same icon.
        ItemStack special = switch (typeId.getPath()) {
            case "ender_dragon" -> new ItemStack(Items.DRAGON_HEAD);
            case "wither" -> new ItemStack(Items.NETHER_STAR);
            case "elder_guardian" -> new ItemStack(Items.WET_SPONGE);
            case "warden" -> new ItemStack(Items.SCULK_CATALYST);
            case "iron_golem" -> new ItemStack(Items.IRON_BLOCK);
            case "snow_golem" -> new ItemStack(Items.SNOW_BLOCK);
            default -> ItemStack.EMPTY;
        };

        if (!special.isEmpty()) {
            return special;
        }

        // Otherwise it looks up "<path>_spawn_egg" in the type's namespace; the registry returns
        // air for an unknown id, and then a player head is shown.
        ResourceLocation eggId = ResourceLocation.fromNamespaceAndPath(
                typeId.getNamespace(),
                typeId.getPath() + "_spawn_egg"
        );

        Item egg = BuiltInRegistries.ITEM.get(eggId);

        if (egg != Items.AIR) {
            return new ItemStack(egg);
        }

        return new ItemStack(Items.PLAYER_HEAD);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        int count = getStoredCount(stack);
        int max = effectiveCapacity(stack, context);
        // An unbounded pocket shows "INF" instead of the number.
        String cap = max == Integer.MAX_VALUE ? "INF" : Integer.toString(max);
        tooltip.add(Component.translatable("ui.tameeverymob.pattern.3a445e3ca947fc", count, cap).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("ui.tameeverymob.pattern.da985348c548ef", containerName()).withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.translatable("ui.tameeverymob.pattern.187bd0f6453fb5", getNextStoredMobName(stack)).withStyle(count > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));

        if (count > 1) {
            // The position is shown 1-based; for example, selection index 0 of 3 entries is shown
            // as 1 of 3.
            tooltip.add(Component.translatable("ui.tameeverymob.pattern.4813ea70b28a5b", getSelectedIndex(stack) + 1, count).withStyle(ChatFormatting.AQUA));
        }
    }

    public int getBulkStoreRadiusForTooltip(ItemStack stack, TooltipContext context) {
        return (int) Math.round(effectiveBulkStoreRadius(stack, context));
    }

    public boolean isEnchantable(ItemStack stack) {
        // Unbounded pockets cannot be enchanted, and neither can a stack of more than one pocket.
        return this.capacity != Integer.MAX_VALUE && stack.getCount() == 1;
    }

    @Override
    public int getEnchantmentValue() {
        return this.capacity == Integer.MAX_VALUE ? 0 : 12;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        // Compaction runs on every server tick for any stored pocket, before the healing checks.
        super.inventoryTick(stack, world, entity, slot, selected);
        if (!world.isClientSide) compactLegacyPocketData(stack);

        // Healing runs only for bounded, non-empty pockets that have the healing enchantment.
        if (world.isClientSide || this.capacity == Integer.MAX_VALUE) {
            return;
        }

        if (getStoredCount(stack) <= 0) {
            return;
        }

        if (PocketEnchantments.level(stack, world, PocketEnchantments.HEALING_POCKET) <= 0) {
            return;
        }

        long now = world.getGameTime();
        CompoundTag root = getRoot(stack);

        long last = root.contains(HEAL_LAST_TIME_KEY) ? root.getLong(HEAL_LAST_TIME_KEY) : now;

        // The first qualifying tick only records the time, so no healing is counted for the time
        // before this.
        if (!root.contains(HEAL_LAST_TIME_KEY)) {
            root.putLong(HEAL_LAST_TIME_KEY, now);
            setRoot(stack, root);
            return;
        }

        // Whole pulses elapsed; for example, 2000 ticks give 2 pulses and heal 4. A clock that
        // moved backwards counts as 0 elapsed ticks.
        long elapsed = Math.max(0L, now - last);
        long pulses = elapsed / HEAL_INTERVAL_TICKS;

        if (pulses <= 0L) {
            return;
        }

        ListTag stored = getStoredList(root);
        // Capped at 1000 pulses, which is 2000 health, in one pass.
        float heal = HEAL_AMOUNT * Math.min(1000L, pulses);

        for (int i = 0; i < stored.size(); i++) {
            CompoundTag entry = stored.getCompound(i);
            CompoundTag mobNbt = readEntityNbt(entry);
            if (mobNbt == null) {
                continue;
            }

            // If no saved health exists, the value from the NBT's Health is used, or 0; the
            // maximum is at least 1 and defaults to the current health.
            float health = entry.contains(SAVED_HEALTH_KEY)
                    ? entry.getFloat(SAVED_HEALTH_KEY)
                    : (mobNbt.contains("Health") ? mobNbt.getFloat("Health") : 0.0F);
            float maxHealth = entry.contains(SAVED_MAX_HEALTH_KEY)
                    ? Math.max(1.0F, entry.getFloat(SAVED_MAX_HEALTH_KEY))
                    : Math.max(1.0F, health);

            // Clamped to the maximum; for example, 15 of 20 plus a heal of 4 gives 19, and the
            // next pulse stops at 20.
            health = Math.min(maxHealth, Math.max(0.0F, health) + heal);

            entry.putFloat(SAVED_HEALTH_KEY, health);
            // The entity's own Health is kept in step with the saved value and then compressed
            // again.
            mobNbt.putFloat("Health", health);
            writeEntityNbt(entry, mobNbt);
            stored.set(i, entry);
        }

        root.put(STORED_KEY, stored);
        // The timer advances by whole pulses instead of jumping to now, so leftover time carries
        // over; 2000 elapsed ticks move it forward by 1800 and keep 200.
        root.putLong(HEAL_LAST_TIME_KEY, last + pulses * HEAL_INTERVAL_TICKS);
        setRoot(stack, root);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);

        if (!canUsePocket(user)) {
            if (!world.isClientSide) {
                user.displayClientMessage(Component.literal(useRejectMessage()), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        // Starts charging; what happens is decided in releaseUsing from how long the button was
        // held.
        user.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // 72000 ticks, an hour at 20 ticks per second, so the charge runs until the player lets
        // go.
        return 20 * 60 * 60;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
        if (!(user instanceof Player player) || world.isClientSide) {
            return;
        }

        // Ticks held equal the duration minus what remains; for example, letting go with 71980
        // ticks remaining means 20 were used, which is below 24, so nothing happens.
        int usedTicks = getUseDuration(stack, user) - remainingUseTicks;

        if (usedTicks < BULK_STORE_CHARGE_TICKS) {
            return;
        }

        // Sneaking releases everything; otherwise nearby mobs are stored.
        if (player.isShiftKeyDown()) {
            tryReleaseAll(stack, player);
        } else {
            tryStoreNearby(stack, player);
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The glint shows while any entry is stored, in addition to the normal enchantment glint.
        return getStoredCount(stack) > 0 || super.isFoil(stack);
    }
}
