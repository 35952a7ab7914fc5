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

    public static SpawnEggItem byId(EntityType<?> type) { return BY_ID.get(type); }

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

    /** Used on a block: the egg's mob spawns on the clicked face (in the block when it has no collision). */
    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return net.minecraft.world.InteractionResult.SUCCESS;
        net.minecraft.core.BlockPos pos = context.getClickedPos();
        net.minecraft.core.BlockPos at = level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() ? pos : pos.relative(context.getClickedFace());
        Mob mob = defaultType.create(level);
        if (mob == null) return net.minecraft.world.InteractionResult.PASS;
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        mob.yHeadRot = mob.getYRot();
        mob.yBodyRot = mob.getYRot();
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, null);
        if (!level.addFreshEntity(mob)) return net.minecraft.world.InteractionResult.FAIL;
        context.getItemInHand().consume(1, context.getPlayer());
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    /** The egg's background (layer 0) or highlight colour. */
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }

    private int backgroundColor;
    private int highlightColor;
}
