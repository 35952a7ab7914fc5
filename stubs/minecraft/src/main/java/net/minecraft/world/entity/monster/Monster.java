// Stand-in for Minecraft's Monster (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A hostile mob: it leaves peaceful worlds and spawns in the dark. */
public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createMonsterAttributes() { return createMobAttributes().add(Attributes.ATTACK_DAMAGE); }

    @Override
    protected boolean shouldDespawnInPeaceful() { return true; }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }

    public boolean isPreventingPlayerRest(Player player) { return true; }

    /** Not in peaceful; dark enough (light 0, no light engine: under cover or at night) unless from a spawner. */
    public static boolean checkMonsterSpawnRules(EntityType<? extends net.minecraft.world.entity.Mob> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (level.getLevel().getDifficulty() == Difficulty.PEACEFUL) return false;
        boolean dark = spawnType == MobSpawnType.SPAWNER || level.getLevel().getMaxLocalRawBrightness(pos) <= random.nextInt(8);
        return dark && checkMobSpawnRules(type, level, spawnType, pos, random);
    }
}
