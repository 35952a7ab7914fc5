// Stand-in for Minecraft's DamageSources (1.21.1, Mojang names), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false);

    public DamageSource generic() { return generic; }

    public DamageSource fall() { return new DamageSource("fall", null, null, false); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player, false); }

    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource("thrown", projectile, owner, false); }

    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource("indirectMagic", direct, causing, false); }

    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", direct, causing, false); }
}
