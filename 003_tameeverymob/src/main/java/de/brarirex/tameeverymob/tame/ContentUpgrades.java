/*
 * Turns a pet's equipment into attribute modifiers. The giant tier raises max health and scale,
 * and Angry Bird equipment on chickens and parrots raises speed, flying speed and attack damage.
 * synchronize() recomputes all modifiers from the current equipment and keeps the health ratio
 * unchanged. beginGrowth() and tick() share the GROWTH map: while a mob has an entry, tick()
 * animates its scale over 24 ticks and synchronize() leaves scale alone. fits() checks in advance
 * whether a giant tier would leave the mob inside the world border and free of collisions.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.sound.ModSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

/** Applies giant and Angry Bird effects to pets. */
public final class ContentUpgrades {
    private ContentUpgrades() {
    }

    /**
     * Fixed ids let modifier() find, compare and replace the same modifier on each call instead of
     * stacking new ones.
     */
    private static final ResourceLocation HEALTH = TameEveryMobMod.id("giant_health");
    private static final ResourceLocation SCALE = TameEveryMobMod.id("giant_scale");
    private static final ResourceLocation SPEED = TameEveryMobMod.id("angry_bird_speed");
    private static final ResourceLocation FLIGHT = TameEveryMobMod.id("angry_bird_flight");
    private static final ResourceLocation DAMAGE = TameEveryMobMod.id("angry_bird_damage");

    public static boolean isBird(Mob mob) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        return id.equals("minecraft:chicken") || id.equals("minecraft:parrot");
    }

    /**
     * Takes the highest giant tier among equipment slots 1 to 4, so two giant items do not add up;
     * the result is 0 without any.
     */
    public static int giantLevel(Mob mob) {
        int result = 0;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType type = TameHelper.getPetEquipment(mob, slot);
            if (type.isGiant()) result = Math.max(result, type.tier());
        }
        return result;
    }

    /**
     * The modifiers use ADD_MULTIPLIED_TOTAL, so the scale factor is 1 + amount; an amount of 2
     * means triple size, and no modifier means 1.
     */
    public static float currentScaleFactor(Mob mob) {
        AttributeInstance attribute = mob.getAttribute(Attributes.SCALE);
        AttributeModifier modifier = attribute == null ? null : attribute.getModifier(SCALE);
        return modifier == null ? 1F : (float)(1D + modifier.amount());
    }

    /**
     * The factor is the target scale divided by the current scale, because the bounding box
     * already includes the active modifier. Example: tier 2 on a mob at amount 1 gives 3/2 = 1.5,
     * so a 0.9-wide box needs a 1.35-wide test box that grows upward from the feet.
     */
    public static boolean fits(Mob mob, PetEquipmentType type) {
        if (!type.isGiant()) return true;
        AttributeInstance scaleAttribute = mob.getAttribute(Attributes.SCALE);
        AttributeModifier activeScale = scaleAttribute == null ? null : scaleAttribute.getModifier(SCALE);
        double factor = (1D + type.tier()) / (1D + (activeScale == null ? 0D : activeScale.amount()));
        double radius = mob.getBbWidth() * factor / 2D;
        AABB target = new AABB(mob.getX() - radius, mob.getY(), mob.getZ() - radius,
            mob.getX() + radius, mob.getY() + mob.getBbHeight() * factor, mob.getZ() + radius);
        return mob.level().getWorldBorder().isWithinBounds(target) && mob.level().noCollision(mob, target);
    }

    /**
     * Safe to call repeatedly, because modifier() skips unchanged amounts and removes modifiers
     * whose amount has dropped to 0.
     */
    public static void synchronize(Mob mob) {
        if (mob.level().isClientSide) return;
        if (!TameHelper.hasEquipment(mob, PetEquipmentType.CHEAP_TRADER)
            && mob instanceof CheapTraderState trader) {
            trader.tameeverymob$removeTradeDiscount();
        }

        int level = giantLevel(mob);
        float oldMax = mob.getMaxHealth();
        // The health fraction is read before max health changes. Example: 10/20 at level 2 (+50%)
        // becomes 15/30 instead of staying at 10.
        float healthFraction = oldMax > 0F ? mob.getHealth() / oldMax : 1F;
        modifier(mob, Attributes.MAX_HEALTH, HEALTH, level * 0.25D);
        // While a growth animation runs, tick() owns the scale modifier, so writing the final
        // level here would skip the animation.
        if (!GROWTH.containsKey(mob)) modifier(mob, Attributes.SCALE, SCALE, level);
        // Amounts 0.5 and 1 mean +50% speed and doubled attack damage; without both a bird and the
        // equipment they fall to 0, which removes the modifiers.
        boolean bird = isBird(mob) && TameHelper.hasEquipment(mob, PetEquipmentType.ANGRY_BIRD);
        modifier(mob, Attributes.MOVEMENT_SPEED, SPEED, bird ? 0.5D : 0D);
        modifier(mob, Attributes.FLYING_SPEED, FLIGHT, bird ? 0.5D : 0D);
        modifier(mob, Attributes.ATTACK_DAMAGE, DAMAGE, bird ? 1D : 0D);
        if (oldMax != mob.getMaxHealth()) {
            mob.setHealth(Math.min(mob.getMaxHealth(), healthFraction * mob.getMaxHealth()));
        }
    }

    private record Growth(double from, int target, long start) {
    }

    /**
     * Weak keys let entries disappear with unloaded mobs; growth state lives only in memory and is
     * never saved.
     */
    private static final Map<Mob, Growth> GROWTH = new WeakHashMap<>();

    /**
     * Any running animation is dropped first. If the level did not rise, the mob is resized at
     * once; otherwise the scale is reset to the old level so the animation starts from the
     * previous size.
     */
    public static void beginGrowth(Mob mob, int previousLevel) {
        int target = giantLevel(mob);
        GROWTH.remove(mob);
        if (target <= previousLevel) {
            synchronize(mob);
            return;
        }
        GROWTH.put(mob, new Growth(previousLevel, target, mob.level().getGameTime()));
        modifier(mob, Attributes.SCALE, SCALE, previousLevel);
        mob.level().playSound(null, mob.blockPosition(), ModSounds.GIANT_GROWTH,
            SoundSource.NEUTRAL, 0.8F, 1F);
    }

    /**
     * Called every tick. Angry Bird pets with a target show an angry particle every 12 ticks.
     */
    public static void tick(Mob mob) {
        if (isBird(mob) && TameHelper.hasEquipment(mob, PetEquipmentType.ANGRY_BIRD)
            && mob.getTarget() != null && mob.tickCount % 12 == 0
            && mob.level() instanceof ServerLevel world) {
            world.sendParticles(ContentParticles.ANGRY, mob.getX(), mob.getY() + mob.getBbHeight() + 0.2D,
                mob.getZ(), 1, 0D, 0D, 0D, 0D);
        }

        Growth growth = GROWTH.get(mob);
        if (growth == null) return;
        // Progress runs over 24 game ticks and is eased with smoothstep. Example: after 12 ticks,
        // t = 0.5 and eased = 0.5, so growth from level 1 to 3 sits at scale amount 2.
        double time = Math.min(1D, (mob.level().getGameTime() - growth.start()) / 24D);
        double eased = time * time * (3D - 2D * time);
        modifier(mob, Attributes.SCALE, SCALE, growth.from() + (growth.target() - growth.from()) * eased);
        // Navigation is stopped every tick of the animation, so the mob stays in place while
        // growing.
        mob.getNavigation().stop();
        if (mob.tickCount % 4 == 0 && mob.level() instanceof ServerLevel world) {
            world.sendParticles(ContentParticles.GIANT, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5D,
                mob.getZ(), 6, mob.getBbWidth() * 0.55D, mob.getBbHeight() * 0.4D,
                mob.getBbWidth() * 0.55D, 0.01D);
        }
        // The final tick has already applied the full target amount, so removing the entry leaves
        // the mob at its new size.
        if (time >= 1D) GROWTH.remove(mob);
    }

    /**
     * Transient modifiers are not saved with the entity, so synchronize has to reapply them. An
     * amount of 0 just removes the modifier.
     */
    private static void modifier(Mob mob, Holder<Attribute> attribute, ResourceLocation id,
                                 double amount) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null) return;
        AttributeModifier previous = instance.getModifier(id);
        if (previous != null && previous.amount() == amount) return;
        instance.removeModifier(id);
        if (amount != 0D) {
            instance.addTransientModifier(new AttributeModifier(id, amount,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
