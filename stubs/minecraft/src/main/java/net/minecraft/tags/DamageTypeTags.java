// Stand-in for Minecraft's DamageTypeTags (1.21.1, Mojang names), written for this project.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    public static final TagKey<DamageType> IS_FIRE = create("is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");

    /** The message ids of the damage types each tag lists. */
    private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = Map.of(
            BYPASSES_INVULNERABILITY, Set.of("outOfWorld", "genericKill"),
            IS_FIRE, Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "campfire"),
            IS_PROJECTILE, Set.of("arrow", "thrown", "trident", "fireball", "witherSkull", "mobProjectile", "spit"));

    private DamageTypeTags() {}

    private static TagKey<DamageType> create(String name) { return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

    public static boolean contains(TagKey<DamageType> tag, String msgId) { return MEMBERS.getOrDefault(tag, Set.of()).contains(msgId); }
}
