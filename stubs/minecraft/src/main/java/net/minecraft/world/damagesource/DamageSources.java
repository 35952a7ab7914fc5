// Stand-in for Minecraft's DamageSources (1.21.1, Mojang names), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false);
    private final DamageSource genericKill = new DamageSource("genericKill", null, null, true);
    private final DamageSource magic = new DamageSource("magic", null, null, false);
    private final DamageSource fall = new DamageSource("fall", null, null, false);
    private final DamageSource fellOutOfWorld = new DamageSource("outOfWorld", null, null, true);

    public DamageSource generic() { return generic; }

    public DamageSource genericKill() { return genericKill; }

    public DamageSource magic() { return magic; }

    public DamageSource fall() { return fall; }

    public DamageSource fellOutOfWorld() { return fellOutOfWorld; }

    public DamageSource playerAttack(Player attacker) { return new DamageSource("player", attacker, attacker, false); }

    public DamageSource mobAttack(LivingEntity attacker) { return new DamageSource("mob", attacker, attacker, false); }

    public DamageSource thrown(Entity projectile, Entity thrower) { return new DamageSource("thrown", projectile, thrower, false); }
}
