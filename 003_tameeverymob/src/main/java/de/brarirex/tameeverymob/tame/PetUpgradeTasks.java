/*
 * Gives every tamed mob a fixed list of three tasks, chosen from its entity type id, and moves it
 * through them one at a time, storing the completed-task count and per-slot progress on the mob
 * through the TameDataHolder accessors. Game hooks (recordTick, recordDamage, recordKill and the
 * per-species recorders) all funnel into record, which counts an amount for the currently active
 * slot when the kind and target rule match. Reaching the requirement calls completeCurrentTask,
 * which advances the stage and tells the owner. Every read of stage or progress first runs
 * ensureMigrated, so stored data is converted to DATA_VERSION before it is used. The completed
 * count gates upgrade slots 2 to 4 through isUnlocked.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/** Stable three-task progression: each completion unlocks the next slot. */
public final class PetUpgradeTasks {
    /**
     * Stored data whose version is below this value is rewritten by ensureMigrated, so raising it
     * makes every mob migrate again the next time it is read.
     */
    public static final int DATA_VERSION = 5;
    /**
     * Profile enforces exactly this many tasks, and stage values are clamped to 0..3 throughout.
     */
    public static final int TASK_COUNT = 3;

    /**
     * record counts an event when its kind equals the kind of the active task's definition; events
     * of any other kind are dropped.
     */
    public enum TaskKind {
        BOND_TICKS, EXPLOSION_RECOVERED, FOLLOW_DISTANCE, RIDE_DISTANCE,
        EGG_LAID, EGG_HIT, EGG_HOSTILE_KILL, POLLINATE, HONEY_DELIVERY, STING_HIT,
        DAMAGE_HIT, HOSTILE_KILL, PROTECT_OWNER, PROJECTILE_HIT, RANGED_HOSTILE_KILL,
        LONG_RANGE_KILL, FIREBALL_HIT, IGNITE_HOSTILE, FIRE_KILL, KILL_TARGET
    }

    /**
     * Checked in matchesTarget against the target's registry path, or its class for FISH; NONE
     * accepts any target, including null.
     */
    public enum TargetRule {
        NONE, IRON_GOLEM, RAVAGER, PILLAGER_OR_RAVAGER, IRON_GOLEM_OR_RAVAGER,
        CREEPER, DROWNED, FISH, WARDEN, ELDER_GUARDIAN, WITHER
    }

    /**
     * required is in the unit of the kind: ticks for BOND_TICKS (1200 per minute), blocks for the
     * distance kinds, and a plain count otherwise.
     */
    public record TaskDefinition(String name, String description, TaskKind kind, int required, TargetRule targetRule) {
        public TaskDefinition(String name, String description, TaskKind kind, int required) {
            this(name, description, kind, required, TargetRule.NONE);
        }
    }
    public record Profile(List<TaskDefinition> tasks) {
        /**
         * Rejects null or any size other than TASK_COUNT, then replaces the list with an
         * unmodifiable copy.
         */
        public Profile {
            if (tasks == null || tasks.size() != TASK_COUNT) {
                throw new IllegalArgumentException("A pet task profile must contain three tasks");
            }
            tasks = List.copyOf(tasks);
        }

        public TaskDefinition task(int slot) {
            // Clamps the 1-based slot instead of throwing: 0 or less reads slot 1, and 4 or more
            // reads slot 3.
            return tasks.get(Math.max(1, Math.min(TASK_COUNT, slot)) - 1);
        }
    }

    private PetUpgradeTasks() {}

    /**
     * Builds a new Profile on each call from the entity type path; explicit ids are matched first,
     * and the remaining types fall through a chain of checks.
     */
    public static Profile profile(Mob mob) {
        String id = path(mob);
        String name = pretty(id);
        // floorMod keeps the result in 0..3 even for negative hash codes, and String.hashCode is
        // fixed for a given id, so a type always gets the same variant; combatProfile turns it
        // into 12 to 15 required kills.
        int variant = Math.floorMod(id.hashCode(), 4);
        return switch (id) {
            case "creeper" -> profile(task("Careful Steps", "Follow your owner for 100 blocks.",
                TaskKind.FOLLOW_DISTANCE, 100), bond("Growing Trust", 5),
                task("Back Again", "Return safely from 3 explosions with Explosion Recover.",
                    TaskKind.EXPLOSION_RECOVERED, 3));
            case "chicken" -> profile(bond("Little Companion", 1),
                task("Fresh Eggs", "Lay 2 eggs.", TaskKind.EGG_LAID, 2),
                task("Egg Accuracy", "Hit mobs with 8 attack eggs (Egg Attack Upgrade).",
                    TaskKind.EGG_HIT, 8));
            case "bee" -> profile(bond("Gentle Company", 1),
                task("Busy Pollinator", "Pollinate 3 flowers.", TaskKind.POLLINATE, 3),
                task("Honey Helper", "Deliver nectar 5 times.", TaskKind.HONEY_DELIVERY, 5));
            case "dolphin" -> profile(bond("Ocean Friend", 1),
                bond("Ocean Companion", 5), task("Drowned Patrol", "Defeat 5 Drowned.", TaskKind.KILL_TARGET, 5,
                    TargetRule.DROWNED));
            case "snow_golem" -> peacefulProfile(name);
            case "skeleton", "stray", "bogged" -> skeletonProfile(name);
            case "guardian" -> combatProfile(name, 0);
            case "wither_skeleton", "magma_cube" -> combatProfile(name, variant);
            case "ender_dragon" -> bossProfile(name, 30, 20, TargetRule.WITHER);
            case "wither" -> bossProfile(name, 25, 18, TargetRule.WARDEN);
            case "warden" -> bossProfile("Warden", 35, 22, TargetRule.WITHER);
            case "elder_guardian" -> bossProfile("Elder Guardian", 28, 20, TargetRule.WARDEN);
            // The order decides overlaps: rideable, then the peaceful set, then fire, ranged,
            // attack-capable, and otherwise companion; ghast sits in both FIRE_MOBS and
            // RANGED_MOBS and gets the fire profile, while ids already named above never reach
            // this chain.
            default -> RIDEABLE.contains(id) ? rideProfile(name, variant)
                : Set.of("cod", "salmon", "tropical_fish", "pufferfish", "tadpole", "squid",
                    "glow_squid", "bat", "allay", "parrot").contains(id) ? peacefulProfile(name)
                    : FIRE_MOBS.contains(id) ? fireProfile(name, variant)
                    : RANGED_MOBS.contains(id) ? rangedProfile(name, variant)
                    : TameHelper.canAttackWithoutUpgrade(mob) ? combatProfile(name, variant)
                    : companionProfile(name, variant);
        };
    }

    /**
     * Converts minutes to ticks at 1200 per minute (20 ticks a second), so 5 minutes becomes 6000.
     */
    private static TaskDefinition bond(String name, int minutes) {
        return task(name, "Stay near your owner for " + minutes + " minutes.",
            TaskKind.BOND_TICKS, minutes * 1200);
    }
    private static Profile skeletonProfile(String name) {
        return profile(bond(name + " Trust", 1), task("Marksman", "Hit 10 targets with arrows.",
                TaskKind.PROJECTILE_HIT, 10), task("Creeper Cleanup", "Defeat 8 Creepers.",
                TaskKind.KILL_TARGET, 8, TargetRule.CREEPER));
    }
    private static Profile rangedProfile(String name, int variant) {
        return profile(bond(name + " Trust", 1), task("Target Practice",
            "Land 10 successful attacks.", TaskKind.DAMAGE_HIT, 10), task("Ranged Veteran",
            "Defeat 12 hostile mobs.", TaskKind.HOSTILE_KILL, 12));
    }
    private static Profile fireProfile(String name, int variant) {
        return profile(bond(name + " Trust", 1), task("Sparks", "Land 10 successful attacks.", TaskKind.DAMAGE_HIT, 10),
            task("Flame Hunter", "Defeat 12 hostile mobs.", TaskKind.HOSTILE_KILL, 12));
    }
    private static Profile combatProfile(String name, int variant) {
        return profile(bond(name + " Trust", 1), task("Training", "Land 10 successful attacks.",
                TaskKind.DAMAGE_HIT, 10), task("Battle Veteran", "Defeat " + (12 + variant) + " hostile mobs.",
                TaskKind.HOSTILE_KILL, 12 + variant));
    }
    /**
     * Has no bond task; the third task asks for kills plus 15, so the ender dragon needs 20 and
     * then 35 hostile kills.
     */
    private static Profile bossProfile(String name, int hits, int kills, TargetRule finale) {
        return profile(task(name + " Power", "Land " + hits + " attacks.", TaskKind.DAMAGE_HIT, hits),
            task(name + " Guardian", "Defeat " + kills + " hostile mobs.", TaskKind.HOSTILE_KILL, kills),
            task("Relentless Legend", "Defeat " + (kills + 15) + " hostile mobs.", TaskKind.HOSTILE_KILL, kills + 15));
    }
    private static Profile rideProfile(String name, int variant) {
        // Rideable types get three bond tasks of 1, 5 and 12 minutes.
        return profile(bond(name + " Trust", 1), bond("Trusted Mount", 5), bond("Road Companion", 12));
    }
    private static Profile peacefulProfile(String name) {
        return profile(bond(name + " Trust", 1), bond("Growing Trust", 5), bond("Perfect Bond", 12));
    }
    private static Profile companionProfile(String name, int variant) {
        // A follow-distance task sits between two bond tasks.
        return profile(bond(name + " Trust", 1),
            task("Shared Walk", "Follow your owner for 200 blocks.", TaskKind.FOLLOW_DISTANCE, 200),
            bond("Perfect Bond", 12));
    }
    private static Profile profile(TaskDefinition a, TaskDefinition b, TaskDefinition c) { return new Profile(List.of(a, b, c)); }
    private static TaskDefinition task(String name, String description, TaskKind kind, int required) {
        return new TaskDefinition(name, description, kind, required);
    }
    private static TaskDefinition task(String name, String description, TaskKind kind, int required, TargetRule targetRule) {
        return new TaskDefinition(name, description, kind, required, targetRule);
    }

    /**
     * Does nothing for mobs without TameDataHolder or with current data; otherwise it derives how
     * many tasks count as done from the stored stage, equipped upgrade slots and, for unversioned
     * data, legacy counters, then writes the stage, progress and version.
     */
    public static void ensureMigrated(Mob mob) {
        if (!(mob instanceof TameDataHolder data) || data.universalTaming$getTaskDataVersion() >= DATA_VERSION) return;
        int oldVersion = data.universalTaming$getTaskDataVersion();
        // Clamps the stored stage to 0..3 before it is raised by the checks below.
        int unlocked = Math.min(TASK_COUNT, Math.max(0, data.universalTaming$getTaskStage()));
        // An item already in upgrade slot 2 implies task 1 was done, and likewise for slot 3 and
        // task 2; a slot 4 item marks all three done.
        if (TameHelper.getPetEquipment2(mob) != PetEquipmentType.NONE) unlocked = Math.max(unlocked, 1);
        if (TameHelper.getPetEquipment3(mob) != PetEquipmentType.NONE) unlocked = Math.max(unlocked, 2);
        if (TameHelper.getPetEquipment4(mob) != PetEquipmentType.NONE) unlocked = TASK_COUNT;

        // Legacy counters are consulted only for data that never had a version; a higher version
        // keeps them out so they cannot unlock tasks again.
        if (oldVersion <= 0) {
            int legacy = legacyProgress(mob);
            int[] thresholds = legacyThresholds(mob);
            // Each threshold met raises the count, e.g. a chicken with 60 special progress against
            // {10, 50, 200} gets at least 2.
            if (legacy >= thresholds[0]) unlocked = Math.max(unlocked, 1);
            if (legacy >= thresholds[1]) unlocked = Math.max(unlocked, 2);
            if (legacy >= thresholds[2]) unlocked = Math.max(unlocked, 3);
        }

        data.universalTaming$setTaskStage(unlocked);
        // Completed slots are fully satisfied, but unlocking one never grants the next one's progress.
        data.universalTaming$setTaskProgress1(unlocked >= 1 ? profile(mob).task(1).required() : data.universalTaming$getTaskProgress1());
        data.universalTaming$setTaskProgress2(unlocked >= 2 ? profile(mob).task(2).required() : data.universalTaming$getTaskProgress2());
        data.universalTaming$setTaskProgress3(unlocked >= 3 ? profile(mob).task(3).required() : data.universalTaming$getTaskProgress3());
        // Slot 4 progress is reset to zero on every migration.
        data.universalTaming$setTaskProgress4(0);
        // Written last, after stage and progress, so later calls see migrated data and return
        // early.
        data.universalTaming$setTaskDataVersion(DATA_VERSION);
    }

    /**
     * Picks the counter that older data advanced for this type; the branch order must match
     * legacyThresholds so each counter is compared with its own thresholds.
     */
    private static int legacyProgress(Mob mob) {
        String id = path(mob);
        if (id.equals("chicken")) return TameHelper.getSpecialTaskProgress(mob);
        if (RIDEABLE.contains(id)) return TameHelper.getRiddenTicks(mob);
        if (TameHelper.isMiniBossPet(mob) || TameHelper.canAttackWithoutUpgrade(mob)) return TameHelper.getPetKillCount(mob);
        return TameHelper.getBondTicks(mob);
    }

    private static int[] legacyThresholds(Mob mob) {
        String id = path(mob);
        int variant = Math.floorMod(id.hashCode(), 4);
        if (id.equals("chicken")) return new int[]{10, 50, 200};
        // Tick thresholds grow with the variant, e.g. variant 1 gives 3600, 12000 and 36000 ticks
        // (3, 10 and 30 minutes).
        if (RIDEABLE.contains(id)) return new int[]{(2 + variant) * 1200, (8 + variant * 2) * 1200, (25 + variant * 5) * 1200};
        if (TameHelper.isMiniBossPet(mob)) return new int[]{20 + variant * 5, 80 + variant * 10, 200 + variant * 25};
        if (TameHelper.canAttackWithoutUpgrade(mob)) return new int[]{8 + variant * 2, 35 + variant * 5, 100 + variant * 20};
        return new int[]{(3 + variant) * 1200, (12 + variant * 3) * 1200, (40 + variant * 10) * 1200};
    }

    /**
     * Migrates first, then clamps the stored stage to 0..3; mobs without TameDataHolder report 0.
     */
    public static int completedTasks(Mob mob) { ensureMigrated(mob); return mob instanceof TameDataHolder d ? Math.max(0, Math.min(TASK_COUNT, d.universalTaming$getTaskStage())) : 0; }
    /**
     * The active slot is the first uncompleted one, or 0 once all three are done, which callers
     * treat as nothing to record.
     */
    public static int activeTaskSlot(Mob mob) { int completed = completedTasks(mob); return completed >= TASK_COUNT ? 0 : completed + 1; }
    /**
     * Completed slots plus the next one are visible, e.g. with 1 completed, slots 1 and 2 are
     * visible.
     */
    public static boolean isVisible(Mob mob, int slot) { return slot >= 1 && slot <= TASK_COUNT && slot <= completedTasks(mob) + 1; }
    public static boolean isCompleted(Mob mob, int slot) { return slot >= 1 && slot <= completedTasks(mob); }
    /**
     * Upgrade slot 1 is always open; slot n needs n−1 completed tasks, and other numbers are
     * closed.
     */
    public static boolean isUnlocked(Mob mob, int upgradeSlot) {
        return switch (upgradeSlot) { case 1 -> true; case 2 -> completedTasks(mob) >= 1; case 3 -> completedTasks(mob) >= 2; case 4 -> completedTasks(mob) >= 3; default -> false; };
    }
    /**
     * Clamps to 0..3 and overwrites stage and progress: completed slots are filled to their
     * requirement and the rest reset to 0, so 1 completed leaves slots 2 and 3 at zero.
     */
    public static void setCompletedTasks(Mob mob, int completed) {
        if (!(mob instanceof TameDataHolder data)) return;
        completed = Math.max(0, Math.min(TASK_COUNT, completed));
        // Migrating first means a later read cannot run migration over the values written here.
        ensureMigrated(mob);
        data.universalTaming$setTaskDataVersion(DATA_VERSION);
        data.universalTaming$setTaskStage(completed);
        Profile profile = profile(mob);
        for (int slot = 1; slot <= TASK_COUNT; slot++) setProgress(mob, slot, slot <= completed ? profile.task(slot).required() : 0);
        data.universalTaming$setTaskProgress4(0);
        // The mob is handed to PetDirectoryState.track after its data changes.
        PetDirectoryState.track(mob);
    }

    public static TaskDefinition task(Mob mob, int slot) { return profile(mob).task(slot); }
    /**
     * Migrates before reading; slot 4 is readable even though no profile task uses it, and other
     * slots read 0.
     */
    public static int progress(Mob mob, int slot) {
        ensureMigrated(mob);
        if (!(mob instanceof TameDataHolder data)) return 0;
        return switch (slot) { case 1 -> data.universalTaming$getTaskProgress1(); case 2 -> data.universalTaming$getTaskProgress2(); case 3 -> data.universalTaming$getTaskProgress3(); case 4 -> data.universalTaming$getTaskProgress4(); default -> 0; };
    }
    private static void setProgress(Mob mob, int slot, int value) {
        if (!(mob instanceof TameDataHolder data)) return;
        // Negative values are stored as 0, and slot numbers outside 1..4 are ignored.
        value = Math.max(0, value);
        switch (slot) { case 1 -> data.universalTaming$setTaskProgress1(value); case 2 -> data.universalTaming$setTaskProgress2(value); case 3 -> data.universalTaming$setTaskProgress3(value); case 4 -> data.universalTaming$setTaskProgress4(value); default -> { } }
    }
    public static String statusText(Mob mob, int slot) {
        if (!isVisible(mob, slot)) return "Locked";
        if (isCompleted(mob, slot)) return "Completed";
        // A visible slot that is not completed is always the active one, so this returns "Active"
        // there.
        return activeTaskSlot(mob) == slot ? "Active" : "Locked";
    }
    public static String taskText(Mob mob, int slot) { TaskDefinition task = task(mob, slot); return "Task " + slot + ": " + task.name(); }
    public static String progressText(Mob mob, int slot) {
        TaskDefinition task = task(mob, slot);
        // Progress is capped at the requirement for display, e.g. 3600 of 6000 bond ticks shows "3
        // min / 5 min".
        return format(task.kind(), Math.min(progress(mob, slot), task.required())) + " / " + format(task.kind(), task.required());
    }
    private static String format(TaskKind kind, int value) {
        // Integer division rounds down, so 1199 ticks shows as 0 min.
        return switch (kind) { case BOND_TICKS -> Math.max(0, value / 1200) + " min"; case FOLLOW_DISTANCE, RIDE_DISTANCE -> value + " blocks"; default -> Integer.toString(value); };
    }

    public static void record(Mob mob, TaskKind kind, int amount, LivingEntity target) {
        // Counts nothing on the client, for untamed mobs, or for zero or negative amounts.
        if (mob == null || amount <= 0 || mob.level().isClientSide || !TameHelper.isTamed(mob)) return;
        int slot = activeTaskSlot(mob);
        if (slot == 0) return;
        TaskDefinition task = task(mob, slot);
        if (task.kind() != kind || !matchesTarget(task.targetRule(), target)) return;
        // Targets that shouldNotAttackOwnedTarget rejects earn no progress, even when they match
        // the rule.
        if (target != null && TameHelper.shouldNotAttackOwnedTarget(mob, target)) return;
        // Progress is capped at the requirement, e.g. 9 of 10 plus 3 stores 10.
        int next = Math.min(task.required(), progress(mob, slot) + amount);
        setProgress(mob, slot, next);
        if (next >= task.required()) completeCurrentTask(mob, slot, task);
    }
    private static void completeCurrentTask(Mob mob, int slot, TaskDefinition task) {
        // Advances only when the stage is exactly one behind this slot, so a repeated call for the
        // same slot does nothing.
        if (!(mob instanceof TameDataHolder data) || completedTasks(mob) != slot - 1) return;
        // The stage is set before the owner lookup, so the task completes even when the owner is
        // offline or not in this level.
        data.universalTaming$setTaskStage(slot);
        UUID owner = TameHelper.getOwnerUuid(mob);
        if (owner == null || !(mob.level() instanceof ServerLevel world)) return;
        Player player = world.getPlayerByUUID(owner);
        if (player == null) return;
        String reward = slot == 1 ? "Upgrade Slot 2 unlocked." : slot == 2 ? "Upgrade Slot 3 unlocked." : "Epic Slot 4 unlocked.";
        player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.c37675f3faa4a2",
                mob.getName().getString(), task.name(), reward)
            .withStyle(slot == 3 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GREEN), false);
        // The advancement is granted for the first task and not for later ones.
        if (slot == 1 && player instanceof ServerPlayer serverPlayer) ModAdvancements.grant(serverPlayer, "upgrade_slot_unlocked");
    }

    /**
     * Passes on just the counter that matches the active task's kind; the other two amounts are
     * dropped, not kept for later tasks.
     */
    public static void recordTick(Mob mob, int bondTicks, int followBlocks, int rideBlocks) {
        int slot = activeTaskSlot(mob); if (slot == 0) return; TaskKind kind = task(mob, slot).kind();
        if (kind == TaskKind.BOND_TICKS && bondTicks > 0) record(mob, kind, bondTicks, null);
        else if (kind == TaskKind.FOLLOW_DISTANCE && followBlocks > 0) record(mob, kind, followBlocks, null);
        else if (kind == TaskKind.RIDE_DISTANCE && rideBlocks > 0) record(mob, kind, rideBlocks, null);
    }
    /**
     * Each event counts as one, and record still checks that it matches the active task.
     */
    public static void recordExplosionRecovered(Mob creeper) { record(creeper, TaskKind.EXPLOSION_RECOVERED, 1, null); }
    public static void recordEggLaid(Mob chicken) { record(chicken, TaskKind.EGG_LAID, 1, null); }
    public static void recordEggHit(Mob chicken, LivingEntity target) { record(chicken, TaskKind.EGG_HIT, 1, target); }
    public static void recordPollination(Bee bee) { record(bee, TaskKind.POLLINATE, 1, null); }
    public static void recordHoneyDelivery(Bee bee) { record(bee, TaskKind.HONEY_DELIVERY, 1, null); }
    /**
     * Stings count only against targets that isHostile accepts.
     */
    public static void recordSting(Bee bee, LivingEntity target) { if (isHostile(target)) record(bee, TaskKind.STING_HIT, 1, target); }

    public static void recordDamage(LivingEntity target, DamageSource source) {
        // Hits on the pet itself and on targets shouldNotAttackOwnedTarget rejects are ignored.
        Mob mob = resolvePet(target, source); if (mob == null || target == mob || TameHelper.shouldNotAttackOwnedTarget(mob, target)) return;
        int slot = activeTaskSlot(mob); if (slot == 0) return; TaskKind kind = task(mob, slot).kind(); boolean projectile = source.getDirectEntity() instanceof Projectile;
        // The registry path of the direct entity, or an empty string when there is none, so the
        // contains checks below are false.
        String direct = source.getDirectEntity() == null ? "" : BuiltInRegistries.ENTITY_TYPE.getKey(source.getDirectEntity().getType()).getPath();
        // Counts as a fireball hit whenever the pet is a blaze or ghast, whatever the direct
        // entity, or when the direct path contains "fireball" or "firework".
        boolean fireball = direct.contains("fireball") || direct.contains("firework") || path(mob).equals("blaze") || path(mob).equals("ghast");
        switch (kind) {
            case DAMAGE_HIT -> record(mob, kind, 1, target);
            // Counts a hit when the target was the last mob to hurt the owner or is targeting the
            // owner, which needs the owner to be in this server level.
            case PROTECT_OWNER -> { UUID owner = TameHelper.getOwnerUuid(mob); if (owner != null && mob.level() instanceof ServerLevel world) { Player player = world.getPlayerByUUID(owner); if (player != null && (player.getLastHurtByMob() == target || target instanceof Mob m && m.getTarget() == player)) record(mob, kind, 1, target); } }
            case PROJECTILE_HIT -> { if (projectile) record(mob, kind, 1, target); }
            case FIREBALL_HIT -> { if (fireball) record(mob, kind, 1, target); }
            // Needs a hostile target that is already burning or was hit by a fireball as above.
            case IGNITE_HOSTILE -> { if (isHostile(target) && (target.isOnFire() || fireball)) record(mob, kind, 1, target); }
            default -> { }
        }
    }

    public static void recordKill(LivingEntity target, DamageSource source) {
        Mob mob = resolvePet(target, source); if (mob == null || mob.level().isClientSide || target == mob || TameHelper.shouldNotAttackOwnedTarget(mob, target)) return;
        // The pet's kill counter rises on every resolved kill, before the active task is checked,
        // so it grows even after all tasks are done.
        TameHelper.addPetKill(mob); int slot = activeTaskSlot(mob); if (slot == 0) return; TaskKind kind = task(mob, slot).kind();
        boolean hostile = isHostile(target), projectile = source.getDirectEntity() instanceof Projectile;
        String direct = source.getDirectEntity() == null ? "" : BuiltInRegistries.ENTITY_TYPE.getKey(source.getDirectEntity().getType()).getPath();
        // An attack egg is recognised by the entity tag on the direct entity.
        boolean egg = source.getDirectEntity() != null && source.getDirectEntity().getTags().contains("tameeverymob:pet_attack_egg");
        boolean fire = direct.contains("fireball") || target.isOnFire() || path(mob).equals("blaze") || path(mob).equals("ghast");
        // Distance from pet to target at the moment of the kill; LONG_RANGE_KILL needs 15 blocks
        // or more and a projectile.
        double distance = mob.distanceTo(target);
        switch (kind) {
            case EGG_HOSTILE_KILL -> { if (hostile && egg) record(mob, kind, 1, target); }
            case HOSTILE_KILL -> { if (hostile) record(mob, kind, 1, target); }
            case RANGED_HOSTILE_KILL -> { if (hostile && projectile) record(mob, kind, 1, target); }
            case LONG_RANGE_KILL -> { if (projectile && distance >= 15.0D) record(mob, kind, 1, target); }
            case FIRE_KILL -> { if (hostile && fire) record(mob, kind, 1, target); }
            // The victim's type is checked by record through matchesTarget, so a non-matching kill
            // adds nothing.
            case KILL_TARGET -> record(mob, kind, 1, target);
            default -> { }
        }
    }

    /**
     * Tries the source entity, then the direct entity, then a projectile's owner, each needing to
     * be a tamed Mob; sonic damage falls back to the first tamed warden within 32 blocks whose
     * target is the victim.
     */
    private static Mob resolvePet(LivingEntity victim, DamageSource source) {
        if (source == null) return null;
        Entity attacker = source.getEntity(); if (attacker instanceof Mob m && TameHelper.isTamed(m)) return m;
        Entity direct = source.getDirectEntity(); if (direct instanceof Mob m && TameHelper.isTamed(m)) return m;
        if (direct instanceof Projectile projectile && projectile.getOwner() instanceof Mob m && TameHelper.isTamed(m)) return m;
        if (victim != null && source.getMsgId().toLowerCase(Locale.ROOT).contains("sonic") && victim.level() instanceof ServerLevel world)
            return world.getEntitiesOfClass(Warden.class, victim.getBoundingBox().inflate(32), w -> TameHelper.isTamed(w) && w.getTarget() == victim).stream().findFirst().orElse(null);
        return null;
    }
    /**
     * NONE passes before the null check, so events without a target still count for tasks that
     * name no target.
     */
    private static boolean matchesTarget(TargetRule rule, LivingEntity target) {
        if (rule == TargetRule.NONE) return true; if (target == null) return false; String id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
        return switch (rule) { case NONE -> true; case IRON_GOLEM -> id.equals("iron_golem"); case RAVAGER -> id.equals("ravager");
            case PILLAGER_OR_RAVAGER -> id.equals("pillager") || id.equals("ravager"); case IRON_GOLEM_OR_RAVAGER -> id.equals("iron_golem") || id.equals("ravager");
            case CREEPER -> id.equals("creeper"); case DROWNED -> id.equals("drowned"); case FISH -> target instanceof AbstractFish;
            case WARDEN -> id.equals("warden"); case ELDER_GUARDIAN -> id.equals("elder_guardian"); case WITHER -> id.equals("wither"); };
    }
    private static boolean isHostile(LivingEntity entity) {
        // Monster subclasses count, plus a few listed ids outside that class; null is not hostile.
        if (entity instanceof Monster) return true; if (entity == null) return false; String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath();
        return id.equals("slime") || id.equals("magma_cube") || id.equals("phantom") || id.equals("warden");
    }
    private static String path(Mob mob) { return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath(); }
    /**
     * Splits the id on underscores and capitalises each part, so "snow_golem" becomes "Snow
     * Golem"; empty parts from doubled underscores are skipped.
     */
    private static String pretty(String id) { StringBuilder out = new StringBuilder(); for (String part : id.toLowerCase(Locale.ROOT).split("_")) if (!part.isEmpty()) { if (!out.isEmpty()) out.append(' '); out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)); } return out.toString(); }
    /**
     * Used both to choose rideProfile and to pick ridden ticks as the legacy counter.
     */
    private static final Set<String> RIDEABLE = Set.of("horse", "donkey", "mule", "camel", "llama", "trader_llama", "skeleton_horse", "zombie_horse", "pig", "strider");
    private static final Set<String> FIRE_MOBS = Set.of("blaze", "ghast", "magma_cube");
    /**
     * Ids handled by an explicit case in profile, such as skeleton or guardian, never reach
     * rangedProfile.
     */
    private static final Set<String> RANGED_MOBS = Set.of("skeleton", "stray", "bogged", "wither_skeleton", "pillager", "witch", "snow_golem", "guardian", "elder_guardian", "shulker", "breeze", "ghast");
}
