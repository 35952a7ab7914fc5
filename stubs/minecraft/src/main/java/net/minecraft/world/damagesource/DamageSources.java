// Stand-in for Minecraft's DamageSources (1.21.1, Mojang names), written for this project.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of the vanilla damage types. */
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false);
    private final DamageSource genericKill = new DamageSource("genericKill", null, null, Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY));
    private final DamageSource onFire = new DamageSource("onFire", null, null, Set.of(DamageTypeTags.IS_FIRE));
    private final DamageSource drown = new DamageSource("drown", null, null, false);

    public DamageSource generic() { return generic; }

    public DamageSource genericKill() { return genericKill; }

    public DamageSource onFire() { return onFire; }

    public DamageSource drown() { return drown; }

    public DamageSource mobAttack(LivingEntity attacker) { return new DamageSource("mob", attacker, attacker, false); }

    public DamageSource playerAttack(Player attacker) { return new DamageSource("player", attacker, attacker, false); }

    public DamageSource arrow(Entity arrow, Entity shooter) { return new DamageSource("arrow", arrow, shooter, Set.of(DamageTypeTags.IS_PROJECTILE)); }

    public DamageSource thrown(Entity projectile, Entity thrower) { return new DamageSource("thrown", projectile, thrower, Set.of(DamageTypeTags.IS_PROJECTILE)); }

    public DamageSource fireball(Entity fireball, Entity shooter) {
        return new DamageSource(shooter == null ? "onFire" : "fireball", fireball, shooter, Set.of(DamageTypeTags.IS_PROJECTILE, DamageTypeTags.IS_FIRE));
    }

    /**
     * Always msgId "explosion" here; Minecraft uses the player explosion type when both entities
     * are non-null.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", direct, causing, Set.of(DamageTypeTags.IS_EXPLOSION)); }

    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource("indirectMagic", direct, causing, false); }

    /**
     * No tags here; Minecraft's fall source carries the is_fall tag.
     */
    public DamageSource fall() { return new DamageSource("fall", null, null, false); }
}
