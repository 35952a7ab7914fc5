/*
 * Turns spawn rules into biome spawn entries and later decides whether a given spawn attempt may
 * go ahead. init stores the rules and, for each one, adds a spawn of the rule's mob to the rule's
 * biome tag, with its weight scaled by the config factor; the mob's type and row must already be
 * registered in MobTypes, since both lookups throw otherwise. At spawn time check runs the vanilla
 * monster or mob rules first and then, only for natural spawns, the season gate and the placement
 * gates, each able to veto. The date comes from a swappable clock.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Natural spawn rules as data: each rule names a mob, a biome tag, weight and
 * group size, an optional season month and placement gates. {@link #init}
 * registers them through {@link MobPlatform#addSpawn}; {@link #check} applies
 * the season gate and the placement gates at spawn time.
 *
 * <p>The placement vocabulary: a {@code ground} block tag below, a {@code near}
 * block tag within a radius, {@code avoid} other mobs within a radius, and a
 * {@code light} cap.
 */
public final class NaturalSpawns {

  /** Date source (replaceable for tests). */
  private static volatile Supplier<LocalDate> clock = LocalDate::now;

  /** The placement gates of a rule. */
  public record Placement(String groundTag, int maxLight, String nearTag, int nearRadius,
      String[] avoid) {
    /**
     * Every gate off: empty tags skip the ground and near checks, maxLight -1 skips the light cap,
     * and an empty avoid list checks no mobs.
     */
    public static Placement none() {
      return new Placement("", -1, "", 0, new String[0]);
    }
  }

  /**
   * One spawn rule: the biome tag, the mob, weight and group size, the season
   * month (0 = none) and the placement gates.
   */
  public record Rule(
      String mobId,
      String biomes,
      int weight,
      int minGroup,
      int maxGroup,
      int seasonMonth,
      Placement placement) {
  }

  /**
   * Replaced wholesale by each init call; rules() hands out an immutable copy.
   */
  private static final List<Rule> RULES = new ArrayList<>();

  private NaturalSpawns() {}

  public static void setDateSourceForTest(Supplier<LocalDate> source) {
    // Null restores the system date.
    clock = source == null ? LocalDate::now : source;
  }

  /** seasonal and the current month is its month */
  public static boolean inSeason(Rule rule) {
    // A month of 0 or less is never in season; month values run 1 to 12.
    return rule.seasonMonth() > 0 && clock.get().getMonthValue() == rule.seasonMonth();
  }

  /**
   * The season gate: with the boost on and out of season, an attempt survives
   * with probability 1/factor; otherwise it always passes.
   */
  public static boolean seasonGate(boolean boostOn, int factor, boolean inSeason, double roll) {
    // Example: boost on, factor 4, out of season: only rolls below 0.25 pass, about one attempt in
    // four. Boost off, in season, or a factor of 1 or less always pass, so the division is reached
    // only with a factor of 2 or more.
    return !boostOn || inSeason || factor <= 1 || roll < 1.0 / factor;
  }

  /** Registers the rules: one biome spawn per rule. */
  public static void init(List<Rule> rules) {
    // Loads the config before the weight factor is read below.
    MobConfig.load();
    RULES.clear();
    RULES.addAll(rules);
    for (Rule rule : rules) {
      TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.parse(rule.biomes()));
      MobRow row = MobTypes.rowOf(MobTypes.typeOf(rule.mobId()));
      // The weight is multiplied by the config factor, so weight 10 with factor 2 registers 20;
      // the category comes from the row.
      MobPlatform.addSpawn(tag, row.category, MobTypes.typeOf(rule.mobId()),
          rule.weight() * MobConfig.weightFactor(), rule.minGroup(), rule.maxGroup());
    }
  }

  /** The registered rules. */
  public static List<Rule> rules() {
    return List.copyOf(RULES);
  }

  /**
   * The spawn check: a natural spawn needs a rule; then the vanilla monster or
   * mob rules; then, for natural spawns, the rule's own gates.
   */
  public static <T extends Mob> boolean check(MobRow row, Rule rule, EntityType<T> type,
      ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
    // A natural spawn without a rule is refused outright; other spawn reasons may pass a null
    // rule, since they never reach the rule gates.
    if (reason == MobSpawnType.NATURAL && rule == null) {
      return false;
    }
    boolean base = row.category == MobCategory.MONSTER
        ? Monster.checkMonsterSpawnRules(type, level, reason, pos, random)
        : Mob.checkMobSpawnRules(type, level, reason, pos, random);
    if (!base) {
      return false;
    }
    // Non-natural reasons stop after the vanilla rules, so spawn eggs, commands and similar
    // reasons skip the season and placement gates.
    return reason != MobSpawnType.NATURAL || naturalRules(rule, level, pos, random);
  }

  /** The natural-only gates of a rule: season, then placement. */
  public static boolean naturalRules(Rule rule, ServerLevelAccessor level, BlockPos pos,
      RandomSource random) {
    // The boost applies only to seasonal rules; a rule with month 0 passes this gate whatever the
    // config says.
    if (!seasonGate(MobConfig.seasonBoost() && rule.seasonMonth() > 0,
        MobConfig.seasonMultiplier(), inSeason(rule), random.nextDouble())) {
      return false;
    }
    return placementRules(rule.placement(), level, pos);
  }

  /** The placement gates. Avoid entries read as {@code <mob id>:<radius>}. */
  public static boolean placementRules(Placement p, ServerLevelAccessor level, BlockPos pos) {
    if (!p.groundTag().isEmpty()) {
      TagKey<Block> ground =
          TagKey.create(Registries.BLOCK, ResourceLocation.parse(p.groundTag()));
      if (!level.getBlockState(pos.below()).is(ground)) {
        return false;
      }
    }
    // Light above the cap refuses the spawn; a cap of 7 lets light 0 to 7 through.
    if (p.maxLight() >= 0 && level.getMaxLocalRawBrightness(pos) > p.maxLight()) {
      return false;
    }
    if (!p.nearTag().isEmpty()
        && !hasNear(level, pos,
            TagKey.create(Registries.BLOCK, ResourceLocation.parse(p.nearTag())),
            p.nearRadius())) {
      return false;
    }
    for (String entry : p.avoid()) {
      // Splits at the last colon, so a mob id that itself contains a colon stays whole: "a:b:6"
      // gives the id "a:b" and radius 6.
      int colon = entry.lastIndexOf(':');
      String mobId = entry.substring(0, colon);
      int radius = Integer.parseInt(entry.substring(colon + 1));
      if (!noneWithin(level, MobTypes.typeOf(mobId), pos, radius)) {
        return false;
      }
    }
    return true;
  }

  /** No mob of {@code type} within {@code radius} of {@code pos}. */
  private static boolean noneWithin(ServerLevelAccessor level, EntityType<? extends Mob> type, BlockPos pos, int radius) {
    // The box is the spawn block's 1x1x1 cube grown by the radius on every side, so radius 8 spans
    // 17 blocks across; only entities of exactly this type count.
    return level.getLevel().getEntitiesOfClass(Mob.class, new AABB(pos).inflate(radius), e -> e.getType() == type)
                .isEmpty();
  }

  /** Any tagged block within the radius horizontally and at most 2 blocks vertically. */
  public static boolean hasNear(ServerLevelAccessor level, BlockPos pos, TagKey<Block> tag,
      int radius) {
    // Vertical reach is capped at 2: radius 5 scans 11 by 5 by 11 = 605 positions, radius 1 scans
    // 3 by 3 by 3. The scan stops at the first tagged block.
    for (BlockPos p : BlockPos.betweenClosed(pos.offset(-radius, -Math.min(radius, 2), -radius),
        pos.offset(radius, Math.min(radius, 2), radius))) {
      BlockState state = level.getBlockState(p);
      if (state.is(tag)) {
        return true;
      }
    }
    return false;
  }
}
