/*
 * Gives pets with the duplicate upgrade a temporary combat clone. tick() either runs the clone
 * logic or, on a source, counts down the cooldown and spawns a clone once the source has a living
 * target. A source has at most one clone, which findClone enforces by scanning every entity.
 * Clones copy their source's saved data, have halved health and damage, follow the source's
 * target, and vanish after 100 idle ticks or once the source is gone. Removal starts a 30-second
 * recovery cooldown on the source through the cooldown stored in TameHelper.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Duplicate Pet creates a temporary combat clone.  Clones keep a link to their source and
 * follow the source's current target.
 */
public final class DuplicatePetHelper {
    /**
     * 100 ticks, about 5 seconds at 20 ticks per second, with no living target.
     */
    private static final int DESPAWN_DELAY = 100;
    private static final int RECOVERY_TICKS = 30 * 20;
    /**
     * Idle-tick counters per clone; weak keys let them vanish with unloaded clones. The counts are
     * never saved, so after a reload they start again from 0.
     */
    private static final Map<Mob, Integer> QUIET_TICKS = new WeakHashMap<>();

    private DuplicatePetHelper() {
    }

    public static void tick(Mob mob) {
        if (!(mob.level() instanceof ServerLevel world)) return;
        if (TameHelper.isDuplicateClone(mob)) {
            tickClone(mob, world);
            return;
        }

        // The cooldown drops by one each server tick, and nothing is spawned on any tick where it
        // is still positive.
        int cooldown = TameHelper.getDuplicateCooldown(mob);
        if (cooldown > 0) {
            TameHelper.setDuplicateCooldown(mob, cooldown - 1);
            return;
        }
        if (!TameHelper.hasDuplicateUpgrade(mob) || mob.getTarget() == null || !mob.getTarget().isAlive()) {
            return;
        }
        if (findClone(world, mob.getUUID()) != null) return;
        spawnClone(mob, world, mob.getTarget());
    }

    /** Starts the source's recovery cooldown when a clone is removed. */
    public static void onCloneRemoved(LivingEntity clone) {
        if (!(clone.level() instanceof ServerLevel world)) return;
        UUID sourceUuid = TameHelper.getDuplicateSourceUuid(clone);
        if (sourceUuid == null || !(world.getEntity(sourceUuid) instanceof Mob source)) return;
        TameHelper.setDuplicateCooldown(source, RECOVERY_TICKS);
    }

    /**
     * The same checks as tick(), but with an explicit target; it leaves the cooldown as it is.
     */
    public static void trigger(Mob source, LivingEntity target) {
        if (!(source.level() instanceof ServerLevel world)) return;
        if (TameHelper.isDuplicateClone(source) || !TameHelper.hasDuplicateUpgrade(source)
            || TameHelper.getDuplicateCooldown(source) > 0 || target == null || !target.isAlive()) {
            return;
        }
        if (findClone(world, source.getUUID()) != null) return;
        spawnClone(source, world, target);
    }

    private static void tickClone(Mob clone, ServerLevel world) {
        UUID sourceUuid = TameHelper.getDuplicateSourceUuid(clone);
        Entity sourceEntity = sourceUuid == null ? null : world.getEntity(sourceUuid);
        if (!(sourceEntity instanceof Mob source) || !source.isAlive()) {
            // No living source: remove the clone without setting a cooldown here.
            removeClone(clone, null);
            return;
        }

        LivingEntity target = source.getTarget();
        // Falls back to the clone's own target when the source has none, so a fight the clone
        // started keeps going.
        if (target == null || !target.isAlive()) target = clone.getTarget();
        if (target != null && target.isAlive()) {
            clone.setTarget(target);
            QUIET_TICKS.put(clone, 0);
            return;
        }
        clone.setTarget(null);
        // Only consecutive idle ticks count, because any tick with a target resets the counter.
        int quiet = QUIET_TICKS.getOrDefault(clone, 0) + 1;
        QUIET_TICKS.put(clone, quiet);
        if (quiet >= DESPAWN_DELAY) removeClone(clone, source);
    }

    private static Mob findClone(ServerLevel world, UUID sourceUuid) {
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof Mob mob && TameHelper.isDuplicateClone(mob)
                && sourceUuid.equals(TameHelper.getDuplicateSourceUuid(mob))) {
                return mob;
            }
        }
        return null;
    }

    /**
     * Builds the clone from the source's saved data, finds it a free spot, marks it as a clone,
     * weakens it and adds it to the world.
     */
    private static void spawnClone(Mob source, ServerLevel world, LivingEntity initialTarget) {
        Entity created = source.getType().create(world);
        if (!(created instanceof Mob clone)) return;

        CompoundTag nbt = new CompoundTag();
        source.saveWithoutId(nbt);
        // Removing the identity and movement fields keeps the loaded clone from sharing the
        // source's UUID or motion.
        nbt.remove("UUID");
        nbt.remove("Pos");
        nbt.remove("Motion");
        nbt.remove("Rotation");
        clone.load(nbt);
        clone.setUUID(UUID.randomUUID());
        clone.moveTo(source.getX() + 1D, source.getY(), source.getZ() + 1D, source.getYRot(), source.getXRot());
        // Applies the giant scale before the space search, so the clone's bounding box has its
        // real size.
        ContentUpgrades.synchronize(clone);
        clone.refreshDimensions();
        // Example: two 0.6-wide mobs give a spacing of 1.1 blocks between their centres.
        double spacing = (source.getBbWidth() + clone.getBbWidth()) * 0.5D + 0.5D;
        boolean hasRoom = false;
        // Up to 24 candidates: 8 directions 45 degrees apart on the same level, then one block up,
        // then one block down. The first spot that is free, inside the border and not overlapping
        // the source wins.
        for (int dy : new int[] {0, 1, -1}) {
            for (int direction = 0; direction < 8; direction++) {
                double angle = direction * Math.PI / 4D;
                clone.moveTo(source.getX() + Math.cos(angle) * spacing, source.getY() + dy,
                    source.getZ() + Math.sin(angle) * spacing, source.getYRot(), source.getXRot());
                if (world.getWorldBorder().isWithinBounds(clone.getBoundingBox())
                    && world.noCollision(clone, clone.getBoundingBox())
                    && !clone.getBoundingBox().intersects(source.getBoundingBox())) {
                    hasRoom = true;
                    break;
                }
            }
            if (hasRoom) break;
        }
        if (!hasRoom) {
            // No free spot around the source: retry after a short cooldown.
            TameHelper.setDuplicateCooldown(source, 20);
            return;
        }
        // The clone loaded the source's tame data, so these flags overwrite the copied clone
        // state, source link and cooldown.
        if (clone instanceof TameDataHolder holder) {
            holder.universalTaming$setDuplicateClone(true);
            holder.universalTaming$setDuplicateSourceUuid(source.getUUID());
            holder.universalTaming$setDuplicateCooldown(0);
        }

        halveAttribute(clone, Attributes.MAX_HEALTH);
        halveAttribute(clone, Attributes.ATTACK_DAMAGE);
        // Max health must be halved before health is set, or the clone would start at the old,
        // higher value.
        clone.setHealth(clone.getMaxHealth());
        clone.setPersistenceRequired();
        clone.setTarget(initialTarget);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.setItemSlot(slot, source.getItemBySlot(slot).copy());
        }
        // Particles and the idle counter are set up only when the world accepted the entity.
        if (world.addFreshEntity(clone)) {
            world.sendParticles(ParticleTypes.PORTAL, clone.getX(), clone.getY(0.5D), clone.getZ(),
                30, 0.55D, 0.75D, 0.55D, 0.12D);
            QUIET_TICKS.put(clone, 0);
        }
    }

    /**
     * Only the base value is halved and floored at 1, so base 20 becomes 10, base 1 stays 1, and
     * modifiers still apply on top.
     */
    private static void halveAttribute(Mob mob, Holder<Attribute> attribute) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance != null) instance.setBaseValue(Math.max(1D, instance.getBaseValue() * 0.5D));
    }

    /**
     * A null source means no cooldown is set.
     */
    private static void removeClone(Mob clone, Mob source) {
        if (source != null) TameHelper.setDuplicateCooldown(source, RECOVERY_TICKS);
        if (clone.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.REVERSE_PORTAL, clone.getX(), clone.getY(0.5D),
                clone.getZ(), 24, 0.5D, 0.65D, 0.5D, 0.08D);
        }
        QUIET_TICKS.remove(clone);
        clone.discard();
    }
}
