/*
 * Holds a mob pocket item and glowstone fuel in a two-slot container and, while enabled, sends the
 * pocket's mobs out to fight untamed monsters near the block or to walk patrol routes around it.
 * Each server tick, tick() refills charge from fuel, finishes queued deployments once their delay
 * passes, and on a staggered schedule picks the nearest monster in range and asks the pocket item
 * to deploy or recall pets. Deployed pets call navigate() to get a target or their next
 * destination, and the pocket's leases decide which pets this station controls. Almost every
 * change ends in changed(), which refreshes leases, prunes per-pet state, syncs the LIT property
 * and sends a block update.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PlayerLookup;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerFactory;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class StationBlockEntity extends BlockEntity implements Container, ExtendedScreenHandlerFactory<BlockPos> {
	private ItemStack pocket = ItemStack.EMPTY;
	private ItemStack fuel = ItemStack.EMPTY;
	/**
	 * Units of work left from the last glowstone dust; ensureCharge sets it to 100, useCharge
	 * takes one at a time, and loading clamps it to 0..100.
	 */
	private int charge;
	/**
	 * Counts patrol-mode ticks; every 100th one spends a unit of charge, so one dust lasts 100 ×
	 * 100 ticks of patrolling.
	 */
	private int patrolTicks;
	private UUID owner, id = UUID.randomUUID();
	private boolean enabled;
	/**
	 * 0 sends pets to the spot above the block when a threat appears and charges per spawn; 1 is
	 * patrol mode, with routes or random wandering, charged over time.
	 */
	private int mode;
	/**
	 * Horizontal reach used by contains(); configure keeps it between 4 and 32 in steps of 4.
	 */
	private int radius = 12;
	private long lastThreat;
	/**
	 * True after construction and after loading, so the first tick runs changed() once the level
	 * is set.
	 */
	private boolean migrateAssignments = true;
	/**
	 * Shared route for every pet that has no entry of its own, at most 8 points.
	 */
	private final List<BlockPos> points = new ArrayList<>();
	/**
	 * Per-pet route overrides keyed by pet key; an empty list overrides the shared route with no
	 * route at all.
	 */
	private final Map<UUID, List<BlockPos>> petPoints = new LinkedHashMap<>();
	public static final int DEPLOY_TICKS = 30;
	private record Deployment(ItemStack pocket, int index, CompoundTag entry, Mob mob, Vec3 destination, long arrival) {}
	/**
	 * Deployments waiting for arrival; canQueue caps this at 3.
	 */
	private final List<Deployment> pending = new ArrayList<>();
	/**
	 * Earliest game time at which the next deployment may be queued, 10 ticks after the last one.
	 */
	private long nextDeployment;
	/**
	 * Per-mob route position and cached safe destination; changed() keeps only entries for
	 * currently leased pets.
	 */
	private final Map<UUID, Integer> routeIndices = new HashMap<>();
	private final Map<UUID, Vec3> destinations = new HashMap<>();
	private LivingEntity threat;
	/**
	 * Lease tokens read from the pocket by changed(); deployed() counts them.
	 */
	private Set<UUID> leases = Set.of();

	public StationBlockEntity(BlockPos pos, BlockState state) { super(FeatureRegistries.STATION_ENTITY, pos, state); }

	public UUID id() { return id; }
	public UUID owner() { return owner; }
	public void setOwner(UUID value) { owner = value; changed(); }
	public ItemStack pocket() { return pocket; }
	public int charge() { return charge; }
	/**
	 * Returns true while charge remains; otherwise spends one dust for 100 charge, and returns
	 * false only when charge is 0 and the fuel slot holds no dust.
	 */
	private boolean ensureCharge() {
		if (charge > 0) return true;
		if (!fuel.is(Items.GLOWSTONE_DUST)) return false;
		fuel.shrink(1);
		charge = 100;
		changed();
		return true;
	}
	/**
	 * Refuels at once on reaching zero, so a running station keeps going while dust remains.
	 */
	private void useCharge() {
		charge = Math.max(0, charge - 1);
		if (charge == 0) ensureCharge();
		changed();
	}
	private void stopForFuel() { enabled = false; recallLoaded(); changed(); }
	public boolean enabled() { return enabled; }
	public int mode() { return mode; }
	public int radius() { return radius; }
	public List<BlockPos> points() { return List.copyOf(points); }
	/**
	 * Falls back to the shared route when the key has no entry; both branches return copies, so
	 * callers cannot change the stored lists.
	 */
	public List<BlockPos> points(UUID key) { return key == null ? points() : List.copyOf(petPoints.getOrDefault(key, points)); }
	public boolean deploying() { return !pending.isEmpty(); }
	public int pendingCount() { return pending.size(); }
	public boolean queued(int index) { return pending.stream().anyMatch(p -> p.index == index); }
	/**
	 * The cap of 25 counts leased pets plus queued ones. In mode 0 every spawn costs a charge:
	 * with charge 2, two pending and no dust, 2 > 2 fails, so a third deployment is refused.
	 */
	public boolean canQueue() { return enabled && charge > 0 && MobPocketItem.stationCanUse(pocket, owner) && level != null && pending.size() < 3 && deployed() + pending.size() < 25 && level.getGameTime() >= nextDeployment && (mode != 0 || charge > pending.size() || fuel.is(Items.GLOWSTONE_DUST)); }

	/**
	 * Moves the mob's box to the destination, grows it by 0.1 and rejects it if it overlaps any
	 * pending deployment's box moved the same way, so queued pets never land in overlapping spots.
	 */
	public boolean destinationAvailable(Mob mob, Vec3 destination) {
		AABB box = mob.getBoundingBox().move(destination.subtract(mob.position())).inflate(0.1);
		return pending.stream().noneMatch(p -> box.intersects(p.mob.getBoundingBox().move(p.destination.subtract(p.mob.position())).inflate(0.1)));
	}

	/**
	 * The stack must be the same instance as the pocket slot, not just an equal one. The entry is
	 * copied so later edits by the caller don't reach the queue; arrival comes DEPLOY_TICKS later,
	 * and a beam is shown at the mob's mid-height at the destination.
	 */
	public boolean queueDeployment(ItemStack stack, int index, CompoundTag entry, Mob mob, Vec3 destination) {
		if (!canQueue() || stack != pocket || queued(index) || !destinationAvailable(mob, destination)) return false;
		pending.add(new Deployment(stack, index, entry.copy(), mob, destination, level.getGameTime() + DEPLOY_TICKS));
		nextDeployment = level.getGameTime() + 10;
		beam(destination.add(0.0, mob.getBbHeight() * 0.5, 0.0), false);
		return true;
	}

	public int deployed() { return leases.size(); }
	/**
	 * With no owner set, nobody can manage the station.
	 */
	public boolean canManage(Player player) { return owner != null && (owner.equals(player.getUUID()) || player.hasPermissions(2)); }
	public Vec3 beamOrigin() { return Vec3.atLowerCornerOf(worldPosition).add(0.5, 0.55, 0.5); }
	/**
	 * Vertical reach is 16 blocks from the level just above the block; horizontal reach is a
	 * circle around the block's column centre. With radius 12 at x=0, z=0, the offset (8, 8) gives
	 * 128 ≤ 144 (inside), while (9, 9) gives 162 (outside).
	 */
	public boolean contains(Vec3 target) { return Math.abs(target.y - (worldPosition.getY() + 1.0)) <= 16.0 && Mth.square(target.x - worldPosition.getX() - 0.5) + Mth.square(target.z - worldPosition.getZ() - 0.5) <= radius * radius; }
	public boolean controls(UUID token) { return leases.contains(token); }
	public void configure(int action, Player player) { configure(action, player, null); }

	/**
	 * Actions: 0 toggles power (turning on needs charge or dust), 1 flips the mode and drops the
	 * threat, the queue and per-pet navigation, 2 and 3 change the radius, 4 starts route marking
	 * in patrol mode, and 5 clears routes. Unknown actions change nothing; any handled action
	 * leaves pets recalled if the station ends up disabled.
	 */
	public void configure(int action, Player player, UUID selected) {
		if (!canManage(player) || level == null || level.isClientSide) return;
		switch (action) {
			case 0 -> {
				if (enabled) enabled = false;
				else if (ensureCharge()) enabled = true;
				else player.displayClientMessage(Component.translatable("station.tameeverymob.needs_fuel"), true);
			}
			case 1 -> { mode = 1 - mode; threat = null; pending.clear(); destinations.clear(); routeIndices.clear(); }
			case 2 -> radius = Math.max(4, radius - 4);
			case 3 -> radius = Math.min(32, radius + 4);
			case 4 -> { if (mode == 1 && player instanceof ServerPlayer serverPlayer) StationRouteMarker.begin(serverPlayer, this, selected); }
			case 5 -> {
				// Outside patrol mode this returns before the recall and changed() below.
				if (mode != 1) return;
				// A null selection clears every route; a selected pet instead gets an empty
				// override, so it no longer uses the shared route.
				if (selected == null) { points.clear(); petPoints.clear(); }
				else petPoints.put(selected, new ArrayList<>());
				destinations.clear();
				routeIndices.clear();
			}
			default -> { return; }
		}
		if (!enabled) recallLoaded();
		changed();
	}

	public boolean addPoint(BlockPos point) { return addPoint(null, point); }

	/**
	 * A pet key must belong to a pet previewed in the pocket. A route takes at most 8 distinct
	 * points whose centres are in range, and clearing the navigation caches makes pets restart
	 * from the first point.
	 */
	public boolean addPoint(UUID key, BlockPos point) {
		if (key != null && MobPocketItem.stationPreviews(pocket).stream().noneMatch(p -> key.equals(p.key()))) return false;
		List<BlockPos> route = key == null ? points : petPoints.getOrDefault(key, new ArrayList<>());
		if (route.size() >= 8 || !contains(Vec3.atCenterOf(point)) || route.contains(point)) return false;
		if (key != null) petPoints.putIfAbsent(key, route);
		route.add(point.immutable());
		destinations.clear();
		routeIndices.clear();
		changed();
		return true;
	}

	public record SavedRoute(UUID pet, List<BlockPos> points) {}
	/**
	 * Groups routes by their point lists in order, so the shared route comes first and keeps a
	 * null pet; a pet route equal to an earlier one is left out.
	 */
	public List<SavedRoute> routes() {
		Map<List<BlockPos>, SavedRoute> unique = new LinkedHashMap<>();
		if (!points.isEmpty()) unique.put(List.copyOf(points), new SavedRoute(null, List.copyOf(points)));
		petPoints.forEach((key, route) -> { if (!route.isEmpty()) unique.putIfAbsent(List.copyOf(route), new SavedRoute(key, List.copyOf(route))); });
		return List.copyOf(unique.values());
	}
	/**
	 * Every selected key must be in the pocket, and the route needs 2 to 8 distinct in-range
	 * points. With all set, the route becomes the shared one and every override is dropped, so the
	 * selection only takes part in validation.
	 */
	public boolean assignRoute(Set<UUID> selected, boolean all, List<BlockPos> route) {
		Set<UUID> current = new HashSet<>();
		for (MobPocketItem.StationPreview pet : MobPocketItem.stationPreviews(pocket)) current.add(pet.key());
		if (selected.isEmpty() || !current.containsAll(selected) || route.size() < 2 || route.size() > 8 || new HashSet<>(route).size() != route.size() || route.stream().anyMatch(p -> !contains(Vec3.atCenterOf(p)))) return false;
		if (all) { points.clear(); points.addAll(route); petPoints.clear(); }
		else for (UUID key : selected) petPoints.put(key, new ArrayList<>(route));
		destinations.clear(); routeIndices.clear(); changed();
		return true;
	}
	/**
	 * The index refers to the list from routes(). Every route with the same points goes, shared or
	 * per-pet, so one entry can clear several pets.
	 */
	public boolean removeRoute(int index) {
		List<SavedRoute> list = routes();
		if (index < 0 || index >= list.size()) return false;
		List<BlockPos> route = list.get(index).points();
		if (points.equals(route)) points.clear();
		petPoints.entrySet().removeIf(e -> e.getValue().equals(route));
		destinations.clear();
		routeIndices.clear();
		changed();
		return true;
	}

	public boolean validTarget(Mob pet, LivingEntity target) {
		return target instanceof Monster && target != pet && target.isAlive() && !target.isSpectator() && !TameHelper.isTamed(target) && !TameHelper.shouldNotAttackOwnedTarget(pet, target) && contains(target.position());
	}

	/**
	 * Only the single threat chosen by tick() is offered, and only while it is still a valid
	 * target for this pet.
	 */
	public LivingEntity targetFor(Mob pet) { return threat != null && validTarget(pet, threat) ? threat : null; }

	public void tick(ServerLevel world) {
		// Deferred from loading so leases and remembered settings refresh once the level is
		// available.
		if (migrateAssignments) { migrateAssignments = false; changed(); }
		if (charge == 0) ensureCharge();
		// Turns off and recalls pets when the pocket is no longer usable or no charge or dust is
		// left.
		if (enabled && (!MobPocketItem.stationCanUse(pocket, owner) || !ensureCharge())) stopForFuel();
		if (enabled && mode == 1) {
			// Only every 100th patrol tick runs changed(); the others just mark the entity dirty
			// so patrolTicks gets saved without a block update.
			if (++patrolTicks >= 100) {
				patrolTicks = 0; useCharge();
				if (charge == 0) stopForFuel();
			} else setChanged();
		}
		Iterator<Deployment> ready = pending.iterator();
		while (ready.hasNext()) {
			Deployment deployment = ready.next();
			// Queued entries are dropped when the station is off or the pocket was swapped; the
			// check is by identity.
			if (!enabled || pocket != deployment.pocket || !(pocket.getItem() instanceof MobPocketItem)) { ready.remove(); continue; }
			// Entries wait until their arrival time, then leave the queue whether or not they
			// spawn.
			if (world.getGameTime() < deployment.arrival) continue; ready.remove();
			// In mode 0 a deployment is only worth finishing while a live threat is still in
			// range.
			if (mode != 1 && (threat == null || !threat.isAlive() || !contains(threat.position()))) continue;
			// The radius may have shrunk since queuing, so out-of-range destinations are skipped.
			if (!contains(deployment.destination)) continue;
			boolean spawned = ((MobPocketItem) pocket.getItem()).stationFinishDeployment(pocket, world, owner, id, worldPosition, deployment.index, deployment.entry, deployment.mob, deployment.destination);
			// Only mode 0 pays per successful spawn; patrol mode pays by time above.
			if (spawned && mode == 0) useCharge();
			changed();
		}
		if (enabled && charge == 0) stopForFuel();
		// The rest runs only when the game time mod 10 matches the packed position mod 10, which
		// spreads stations over ticks; floorMod keeps negative positions in 0..9.
		if (world.getGameTime() % 10 != Math.floorMod(worldPosition.asLong(), 10)) return;
		if (!(pocket.getItem() instanceof MobPocketItem item) || owner == null) return;
		if (item.stationPruneClosed(pocket, world)) changed();
		if (!enabled) { recallLoaded(); return; }
		// The box search is then narrowed to contains()'s circle, and the monster nearest the beam
		// origin wins.
		threat = world.getEntitiesOfClass(Monster.class, new AABB(worldPosition).inflate(radius, 16, radius),
			mob -> mob.isAlive() && !TameHelper.isTamed(mob) && contains(mob.position())).stream()
			.min(Comparator.comparingDouble(entity -> entity.distanceToSqr(beamOrigin()))).orElse(null);
		if (threat != null) lastThreat = world.getGameTime();
		// Patrol mode always deploys, toward the spot above the block when there is no threat;
		// mode 0 deploys only toward a threat and recalls after 100 ticks without one.
		if (mode == 1 || threat != null) item.stationDeploy(pocket, world, owner, id, worldPosition, threat == null ? Vec3.atCenterOf(worldPosition.above()) : threat.position(), 1);
		else if (world.getGameTime() - lastThreat >= 100) recallLoaded();
		setChanged();
	}

	/**
	 * Empties the queue; changed() runs only when the pocket reports at least one pet recalled.
	 */
	public void recallLoaded() {
		pending.clear();
		if (level instanceof ServerLevel serverWorld && pocket.getItem() instanceof MobPocketItem item && item.stationRecall(pocket, serverWorld, beamOrigin()) > 0) changed();
	}

	/**
	 * Runs for each controlled pet. Pets with a target inside the range are left to fight;
	 * otherwise the target is cleared and a destination is planned.
	 */
	public void navigate(Mob mob) {
		if (!(level instanceof ServerLevel serverWorld)) return;
		if (!enabled || pocket.isEmpty()) { mob.setTarget(null); mob.getNavigation().stop(); return; }
		LivingEntity target = targetFor(mob);
		mob.setTarget(target);
		if (target != null && contains(mob.position())) { TameHelper.setBehavior(mob, BehaviorMode.WANDER); return; }
		mob.setTarget(null);
		// Full replanning happens only on every 10th tick of the mob's own counter; in between,
		// flying pets keep being steered to the cached destination.
		if (mob.tickCount % 10 != 0) {
			Vec3 cached = destinations.get(mob.getUUID());
			if (cached != null && StationSafety.flying(mob)) StationSafety.steerFlight(mob, cached);
			return;
		}
		Vec3 destination = destinations.get(mob.getUUID());
		StationAssignments.Assignment lease = StationAssignments.get(serverWorld.getServer()).pet(mob.getUUID());
		// The lease maps the mob to a pet key, which picks its own route or the shared one.
		List<BlockPos> route = points(lease == null ? null : MobPocketItem.stationPetKey(pocket, lease.token()));
		if (!contains(mob.position())) destination = null;
		if (mode == 0) destination = Vec3.atCenterOf(worldPosition.above());
		else if (!route.isEmpty()) {
			// The modulo copes with routes that shrank since the index was stored.
			int index = routeIndices.getOrDefault(mob.getUUID(), 0) % route.size();
			destination = Vec3.atCenterOf(route.get(index)).add(0.0, -0.5, 0.0);
			// 2.25 is 1.5 blocks squared. On reaching point 2 of a 3-point route, the index wraps
			// to 0. Points aim at the block's bottom-face centre.
			if (route.size() > 1 && mob.distanceToSqr(destination) < 2.25) { index = (index + 1) % route.size(); routeIndices.put(mob.getUUID(), index); destination = Vec3.atCenterOf(route.get(index)).add(0.0, -0.5, 0.0); }
		} else if (destination == null || mob.distanceToSqr(destination) < 2.25 || mob.tickCount % 100 == 0) {
			double angle = level.random.nextDouble() * Math.PI * 2.0;
			// The distance runs from 2 up to 2 + max(1, radius − 3); with radius 12 that is 2 up
			// to just under 11 blocks.
			double range = 2.0 + level.random.nextDouble() * Math.max(1, radius - 3);
			destination = Vec3.atCenterOf(worldPosition.above()).add(Math.cos(angle) * range, 0.0, Math.sin(angle) * range);
		}
		Vec3 safe = StationSafety.find(serverWorld, mob, destination, 0);
		// When no safe spot is found, or it lies out of range, the pet stops instead of moving.
		if (safe == null || !contains(safe)) { mob.getNavigation().stop(); return; }
		destinations.put(mob.getUUID(), safe);
		// Pets outside the range are teleported straight to the safe spot.
		if (!contains(mob.position())) { mob.teleportTo(safe.x, safe.y, safe.z); mob.setDeltaMovement(Vec3.ZERO); }
		else if (mob.distanceToSqr(safe) > 1.0) {
			TameHelper.setBehavior(mob, BehaviorMode.WANDER);
			mob.getNavigation().moveTo(safe.x, safe.y, safe.z, 1.0);
			if (StationSafety.flying(mob)) StationSafety.steerFlight(mob, safe);
		} else {
			if (mode == 1 && route.size() == 1) TameHelper.setBehavior(mob, BehaviorMode.STAY);
			mob.getNavigation().stop();
			mob.setDeltaMovement(0.0, mob.getDeltaMovement().y, 0.0);
		}
	}

	/**
	 * Outbound beams run from the block to the pet, returning ones the other way; they go to
	 * players within 96 blocks who accept the payload, and the sound pitch marks the direction.
	 */
	public void beam(Vec3 petPos, boolean returning) {
		if (!(level instanceof ServerLevel world)) return;
		StationBeamPayload payload = new StationBeamPayload(returning ? petPos : beamOrigin(), returning ? beamOrigin() : petPos, returning);
		for (ServerPlayer player : PlayerLookup.around(world, beamOrigin(), 96.0)) if (ServerPlayNetworking.canSend(player, StationBeamPayload.ID)) ServerPlayNetworking.send(player, payload);
		level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.2F, returning ? 1.45F : 1.1F);
	}

	/**
	 * Routes are pruned only while a pocket is present, so taking the pocket out keeps them. Each
	 * leased token with an assignment adds its pet and gets return settings stored if none are
	 * stored yet.
	 */
	public void changed() {
		leases = MobPocketItem.stationLeases(pocket);
		if (!pocket.isEmpty()) {
			Set<UUID> current = new HashSet<>();
			for (MobPocketItem.StationPreview pet : MobPocketItem.stationPreviews(pocket)) current.add(pet.key());
			petPoints.keySet().retainAll(current);
		}
		if (level instanceof ServerLevel serverWorld) {
			StationAssignments state = StationAssignments.get(serverWorld.getServer());
			Set<UUID> pets = new HashSet<>();
			for (UUID token : leases) {
				var assignment = state.token(token);
				if (assignment != null) {
					pets.add(assignment.pet());
					if (assignment.settings() == null) state.remember(token, MobPocketItem.stationReturnSettings(pocket, token));
				}
			}
			destinations.keySet().retainAll(pets);
			routeIndices.keySet().retainAll(pets);
		}
		setChanged();
		// Clients stop here; the server syncs LIT (on only while enabled and charged) and sends
		// getUpdateTag's data to clients.
		if (level == null || level.isClientSide) return;
		BlockState state = getBlockState();
		boolean lit = enabled && charge > 0;
		if (state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT) != lit) level.setBlock(worldPosition, state.setValue(BlockStateProperties.LIT, lit), 3);
		level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
	}

	@Override
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider lookup) {
		super.saveAdditional(nbt, lookup);
		nbt.putInt("DataVersion", 3);
		nbt.putUUID("StationId", id);
		if (owner != null) nbt.putUUID("Owner", owner);
		if (!fuel.isEmpty()) nbt.put("Fuel", fuel.save(lookup));
		nbt.putInt("Charge", charge);
		nbt.putInt("PatrolTicks", patrolTicks);
		if (!pocket.isEmpty()) nbt.put("Pocket", pocket.save(lookup));
		nbt.putBoolean("Enabled", enabled); nbt.putInt("Mode", mode); nbt.putInt("Radius", radius); nbt.putLong("LastThreat", lastThreat);
		ListTag list = new ListTag(); points.forEach(p -> list.add(LongTag.valueOf(p.asLong())));
		nbt.put("Points", list);
		ListTag routes = new ListTag();
		// Empty per-pet routes are saved too, so their override survives reloading.
		petPoints.forEach((key, route) -> { CompoundTag entry = new CompoundTag(); entry.putUUID("Pet", key); ListTag routeList = new ListTag(); route.forEach(p -> routeList.add(LongTag.valueOf(p.asLong()))); entry.put("Points", routeList); routes.add(entry); });
		nbt.put("PetRoutes", routes);
	}

	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider lookup) {
		// The pending queue is not saved, so it starts empty; leases are read straight from the
		// pocket because the level may not be set yet.
		super.loadAdditional(nbt, lookup); migrateAssignments = true;
		if (nbt.hasUUID("StationId")) id = nbt.getUUID("StationId");
		owner = nbt.hasUUID("Owner") ? nbt.getUUID("Owner") : null;
		pocket = nbt.contains("Pocket") ? ItemStack.parse(lookup, nbt.getCompound("Pocket")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
		fuel = nbt.contains("Fuel") ? ItemStack.parse(lookup, nbt.getCompound("Fuel")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
		charge = Mth.clamp(nbt.getInt("Charge"), 0, 100); patrolTicks = Mth.clamp(nbt.getInt("PatrolTicks"), 0, 99);
		MobPocketItem.stationPrepareKeys(pocket);
		pending.clear();
		leases = MobPocketItem.stationLeases(pocket);
		enabled = nbt.getBoolean("Enabled"); mode = nbt.getInt("Mode") == 1 ? 1 : 0;
		radius = Mth.clamp(nbt.getInt("Radius"), 4, 32); lastThreat = nbt.getLong("LastThreat");
		points.clear(); ListTag list = nbt.getList("Points", Tag.TAG_LONG);
		// At most 8 points per route and 25 pet routes are read; route entries without a Pet UUID
		// are skipped.
		for (int i = 0; i < Math.min(8, list.size()); i++) points.add(BlockPos.of(((LongTag) list.get(i)).getAsLong()));
		petPoints.clear(); ListTag routes = nbt.getList("PetRoutes", Tag.TAG_COMPOUND);
		for (int i = 0; i < Math.min(25, routes.size()); i++) { CompoundTag entry = routes.getCompound(i); if (!entry.hasUUID("Pet")) continue; List<BlockPos> route = new ArrayList<>(); ListTag routeList = entry.getList("Points", Tag.TAG_LONG); for (int j = 0; j < Math.min(8, routeList.size()); j++) route.add(BlockPos.of(((LongTag) routeList.get(j)).getAsLong())); petPoints.put(entry.getUUID("Pet"), route); }
	}

	/**
	 * Clients get the full saved data, the pocket included.
	 */
	@Override public CompoundTag getUpdateTag(HolderLookup.Provider lookup) { return saveWithoutMetadata(lookup); }
	@Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
	@Override public BlockPos getScreenOpeningData(ServerPlayer player) { return worldPosition; }
	@Override public Component getDisplayName() { return Component.translatable("block.tameeverymob.patrol_station"); }
	/**
	 * Opening the menu ends any route marking the player has in progress.
	 */
	@Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { if (player instanceof ServerPlayer serverPlayer) StationRouteMarker.finishCurrent(serverPlayer, this); return new StationScreenHandler(id, inventory, this); }
	@Override public int getContainerSize() { return 2; }
	@Override public boolean isEmpty() { return pocket.isEmpty() && fuel.isEmpty(); }
	@Override public ItemStack getItem(int slot) { return slot == 0 ? pocket : slot == 1 ? fuel : ItemStack.EMPTY; }
	/**
	 * Bad slots or non-positive amounts take nothing. Taking from slot 0 recalls pets first, and
	 * split takes items out of the stored stack itself.
	 */
	@Override public ItemStack removeItem(int slot, int amount) { if (slot < 0 || slot > 1 || amount <= 0) return ItemStack.EMPTY; if (slot == 0) recallLoaded(); ItemStack taken = getItem(slot).split(amount); changed(); return taken; }
	@Override public ItemStack removeItemNoUpdate(int slot) { return removeItem(slot, getItem(slot).getCount()); }
	/**
	 * Pets from the old pocket are recalled before it is replaced.
	 */
	@Override public void setItem(int slot, ItemStack stack) { if (slot == 0) { recallLoaded(); pocket = stack; MobPocketItem.stationPrepareKeys(pocket); } else if (slot == 1) fuel = stack; else return; changed(); }
	/**
	 * The player must be within 8 blocks (64 squared) and the block entity must still be in place.
	 */
	@Override public boolean stillValid(Player player) { return canManage(player) && player.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= 64.0 && level.getBlockEntity(worldPosition) == this; }
	@Override public void clearContent() { recallLoaded(); pocket = ItemStack.EMPTY; fuel = ItemStack.EMPTY; changed(); }
	public static boolean acceptsPocket(ItemStack stack) { return stack.getItem() instanceof MobPocketItem && !stack.is(ModItems.CREATIVE_INF_BOX); }
	/**
	 * Slot 1 takes only glowstone dust; slot 0 takes a pocket that is not the creative box and
	 * that stationCanUse allows for this owner.
	 */
	@Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot == 1 ? stack.is(Items.GLOWSTONE_DUST) : slot == 0 && acceptsPocket(stack) && MobPocketItem.stationCanUse(stack, owner); }
}
