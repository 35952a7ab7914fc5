// Stand-in for Minecraft's SpawnEggItem (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Spawns its entity type; used on a mob of that type it spawns a baby of it. */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new HashMap<>();
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        BY_ID.put(defaultType, this);
    }

    public EntityType<?> getType(ItemStack stack) { return defaultType; }

    public static SpawnEggItem byId(EntityType<?> type) { return BY_ID.get(type); }

    public static Iterable<SpawnEggItem> eggs() { return BY_ID.values(); }

    /** A baby of the egg's type next to the parent, when the parent is of that type. */
    public Optional<Mob> spawnOffspringFromSpawnEgg(Player player, Mob parent, EntityType<? extends Mob> type, ServerLevel level, Vec3 pos, ItemStack stack) {
        if (parent.getType() != type) return Optional.empty();
        Mob baby = type.create(level);
        if (baby == null) return Optional.empty();
        baby.setBaby(true);
        if (!baby.isBaby()) return Optional.empty();
        baby.moveTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
        level.addFreshEntity(baby);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return Optional.of(baby);
    }

    /** The egg's background (layer 0) or highlight colour. */
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }

    private int backgroundColor;
    private int highlightColor;
}
