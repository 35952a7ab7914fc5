/*
 * Registers mob builds as block patterns and summons the mob when a player or a dispenser places a
 * matching head block. Specs are compiled into Entry records in registration order, and init then
 * hooks dispensers for each distinct head block plus the block-use event. Right-click checks are
 * queued and run at the end of the server tick. Dispensers place the head and check at once.
 * tryBuild takes the first entry whose head and pattern fit, then complete applies the difficulty,
 * owner and cap rules before handing over to a ritual or spawning. Entries must be added before
 * init, since init captures the head set it sees.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import com.mojang.logging.LogUtils;

import dev.mam.decorationx_christmas.port.PortStacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraft.world.level.block.state.pattern.BlockPatternBuilder;
import net.minecraft.world.level.block.state.properties.Property;

import org.slf4j.Logger;

/**
 * Builds mobs from block patterns: place the pattern's head block (by hand or from a dispenser) and,
 * when the surrounding blocks match a registered pattern, the pattern is cleared and the mob is summoned.
 */
public final class StructureCraft {
    private StructureCraft() {}

    private static final Logger LOG = LogUtils.getLogger();

    /** Radius used when looking for a nearby player. */
    public static final double OWNER_RADIUS = 5.0;
    /** Pattern symbol for a cell that must be air or replaceable. */
    public static final char FREE = '~';
    /** Pattern symbol for a cell that matches anything. */
    public static final char ANY = ' ';
    /** Pattern symbol for the head block. */
    public static final char HEAD = 'H';

    /** The outcome of a build attempt. */
    public enum Result { NO_MATCH, BUILT, CAP_REACHED, NEEDS_OWNER, PEACEFUL, RITUAL, ARENA_BLOCKED }

    /** Deferred work, run at the end of the server tick. */
    private static final List<Runnable> AFTER_PLACEMENT = new ArrayList<>();
    /**
     * Guards the end-of-tick hook so repeated init calls register it only once.
     */
    private static boolean afterPlacementHooked;
    /** Guards the use-block hook so repeated init calls register it only once. */
    private static boolean useBlockHooked;
    /** Distinct head blocks seen by the last init, read by the use-block handler. */
    private static final List<Block> HEADS = new ArrayList<>();

    /** One mob's build, compiled into a block pattern plus the mask of cells cleared on a build. */
    public record Entry(String id, Block head, String mobId, int tier, boolean owned,
                        BlockPattern pattern, boolean[][][] clear,
                        int headX, int headY, int headZ, int anchorX, int anchorY, int anchorZ) {}

    /**
     * Order matters: tryBuild and entry(Block, int) both return the first hit, so an earlier entry
     * wins over a later one with the same head.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    /**
     * Nothing is registered until the returned Spec's add() is called.
     */
    public static Spec entry(String id, String headBlock, String mobId, int tier, boolean owned) {
        return new Spec(id, headBlock, mobId, tier, owned);
    }

    /** A build under construction; {@link #add()} compiles it and registers it. */
    public static final class Spec {
        private final String id;
        private final String headBlock;
        private final String mobId;
        private final int tier;
        private final boolean owned;
        /**
         * Each aisle is one slice along pattern z, its rows are pattern y and the characters in a
         * row are pattern x, the same indexing mask uses.
         */
        private final List<String[]> aisles = new ArrayList<>();
        /**
         * Putting the same symbol twice keeps only the last block string.
         */
        private final Map<Character, String> legend = new LinkedHashMap<>();
        /**
         * These triples are copied into the Entry by add() and keep these defaults unless head()
         * or anchor() is called.
         */
        private int[] head   = {-1, 0, 0};
        private int[] anchor = {-1, 0, 0};

        private Spec(String id, String headBlock, String mobId, int tier, boolean owned) {
            this.id = id;
            this.headBlock = headBlock;
            this.mobId = mobId;
            this.tier = tier;
            this.owned = owned;
        }

        /** One slice of the pattern. */
        public Spec aisle(String... rows) {
            aisles.add(rows);
            return this;
        }

        /** Maps a symbol to a block id or {@code #tag}, optionally followed by {@code [property=value]}. */
        public Spec where(char symbol, String block) {
            legend.put(symbol, block);
            return this;
        }

        /** The head's cell in pattern coordinates. */
        public Spec head(int x, int y, int z) {
            head = new int[]{x, y, z};
            return this;
        }

        /** The cell the mob is summoned at, in pattern coordinates. */
        public Spec anchor(int x, int y, int z) {
            anchor = new int[]{x, y, z};
            return this;
        }

        /**
         * Resolves the head block first, so an unknown head id throws IllegalArgumentException
         * before anything is registered. Every call appends a new Entry, so calling add twice
         * registers the build twice.
         */
        public Entry add() {
            Block headBlockValue = block(headBlock);
            String[][] grid = aisles.toArray(new String[0][]);
            BlockPatternBuilder builder = BlockPatternBuilder.start();
            for (String[] aisle : grid) builder.aisle(aisle);
            // Free and any cells are excluded from the clear mask, so grass or other replaceable
            // blocks there survive a build.
            builder.where(FREE, BlockInWorld.hasState(s -> s.isAir() || s.canBeReplaced()));
            builder.where(ANY, s -> true);
            // Matches on block alone, so a head in any facing fits.
            builder.where(HEAD, BlockInWorld.hasState(s -> s.is(headBlockValue)));
            for (Map.Entry<Character, String> e : legend.entrySet()) {
                builder.where(e.getKey(), matcher(e.getValue()));
            }
            Entry entry = new Entry(id, headBlockValue, mobId, tier, owned, builder.build(), mask(grid),
                    head[0], head[1], head[2], anchor[0], anchor[1], anchor[2]);
            ENTRIES.add(entry);
            return entry;
        }
    }

    /**
     * A snapshot, so callers cannot change the registry through it.
     */
    public static List<Entry> all() { return List.copyOf(ENTRIES); }

    /**
     * Removes entries only. Dispenser behaviours and the hooks from init stay registered.
     */
    public static void clear() { ENTRIES.clear(); }

    public static Entry entry(Block head, int tier) {
        for (Entry e : ENTRIES) if (e.head() == head && e.tier() == tier) return e;
        return null;
    }

    /**
     * True for any registered head block, whatever the tier.
     */
    public static boolean isHead(BlockState state) {
        for (Entry e : ENTRIES) if (state.is(e.head())) return true;
        return false;
    }

    /** Registers the dispenser behaviours for every head and hooks the block-use event. */
    public static void init() {
        // Distinct head blocks. The use-block handler reads this list, so heads added by later
        // entries are ignored by right-click until init runs again.
        HEADS.clear();
        for (Entry e : ENTRIES) if (!HEADS.contains(e.head())) HEADS.add(e.head());
        for (Block head : HEADS) {
            // If this is null, HeadDispenseBehavior falls back to plain dropping through DROP.
            DispenseItemBehavior previous = DispenserBlock.DISPENSER_REGISTRY.get(head.asItem());
            // On a repeated init, wrap the original behaviour rather than our own.
            if (previous instanceof HeadDispenseBehavior ours) previous = ours.fallback();
            DispenserBlock.registerBehavior(head, new HeadDispenseBehavior(head, previous));
        }
        if (!afterPlacementHooked) {
            afterPlacementHooked = true;
            MobPlatform.onServerTickEnd(server -> {
                if (AFTER_PLACEMENT.isEmpty()) return;
                // Copying and then clearing means tasks queued while these run wait for the next
                // tick instead of changing the list under the loop.
                List<Runnable> due = new ArrayList<>(AFTER_PLACEMENT);
                AFTER_PLACEMENT.clear();
                for (Runnable task : due) task.run();
            });
        }

        if (useBlockHooked) return;
        useBlockHooked = true;
        // Always returns PASS so normal placement still happens. The build check is only scheduled
        // here.
        MobPlatform.onUseBlock((player, level, hand, hit) -> {
            ItemStack held = player.getItemInHand(hand);
            if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer builder)) {
                return InteractionResult.PASS;
            }
            Item heldType = held.getItem();
            if (!(heldType instanceof BlockItem item) || !HEADS.contains(item.getBlock())) {
                return InteractionResult.PASS;
            }
            BlockPos clicked = hit.getBlockPos();
            // beside is where the block lands when placed against the clicked face. clicked is
            // tried second, for placements that replace the clicked block itself.
            BlockPos beside  = clicked.relative(hit.getDirection());
            // The head is placed after this event returns, so the build check waits until the end of the tick.
            AFTER_PLACEMENT.add(() -> {
                // The first result other than NO_MATCH is logged and ends the task.
                for (BlockPos pos : new BlockPos[]{ beside, clicked }) {
                    Result built = tryBuild(serverLevel, pos, builder);
                    if (built != Result.NO_MATCH) {
                        LOG.info("[mam-mobs] right-click {} at {}: {}", item.getBlock(), pos, built);
                        return;
                    }
                }
                // Nothing matched: log the column below the placed head to help diagnose the pattern.
                StringBuilder column = new StringBuilder();
                // Five blocks, dy 0 to 4, joined by " / " with no separator after the last.
                for (int dy = 0; dy <= 4; dy++) {
                    column.append(serverLevel.getBlockState(beside.below(dy)).getBlock())
                          .append(dy < 4 ? " / " : "");
                }
                int sameHead = 0;
                for (Entry e : ENTRIES) if (e.head() == item.getBlock()) sameHead++;
                LOG.info("[mam-mobs] right-click {} at {}: no pattern matches "
                        + "({} entries for this head; column from the head down: {})",
                        item.getBlock(), beside, sameHead, column);
            });
            return InteractionResult.PASS;
        });
    }

    /** Tries the pattern in every horizontal facing, positioned so that its head cell lands on {@code headPos}. */
    public static BlockPattern.BlockPatternMatch match(LevelReader level, BlockPos headPos, Entry entry) {
        for (Direction forwards : Direction.Plane.HORIZONTAL) {
            int fx = forwards.getStepX(), fz = forwards.getStepZ();
            // (cx, cz) is the forwards step turned a quarter in the horizontal plane. For north
            // (0, -1) it is (1, 0).
            int cx = -fz, cz = fx;
            // Steps back from the head to the match origin, the front top-left cell: headX along
            // (cx, cz), headZ along forwards, and headY upward because the origin is the top row.
            // Example: facing north with head at (2, 1, 0) gives headPos.offset(-2, 1, 0).
            BlockPos frontTopLeft = headPos.offset(
                    -(cx * entry.headX() + fx * entry.headZ()), entry.headY(),
                    -(cz * entry.headX() + fz * entry.headZ()));
            BlockPattern.BlockPatternMatch m = entry.pattern().matches(level, frontTopLeft, forwards, Direction.UP);
            if (m != null) return m;
        }
        return null;
    }

    /** The world position of a pattern cell in a match. */
    public static BlockPos cell(BlockPattern.BlockPatternMatch match, int x, int y, int z) {
        // Coordinates are in pattern space. The match maps them onto world positions for its
        // facing.
        return match.getBlock(x, y, z).getPos();
    }

    /** Checks every entry for the head at {@code headPos} and completes the first matching build. */
    public static Result tryBuild(Level level, BlockPos headPos, ServerPlayer builder) {
        if (!(level instanceof ServerLevel serverLevel)) return Result.NO_MATCH;
        BlockState headState = serverLevel.getBlockState(headPos);
        // Stops at the first entry that matches, even if complete then refuses the build, so later
        // entries for the same head are never tried.
        for (Entry entry : ENTRIES) {
            if (!headState.is(entry.head())) continue;
            BlockPattern.BlockPatternMatch match = match(serverLevel, headPos, entry);
            if (match != null) return complete(serverLevel, headPos, headState, entry, match, builder);
        }
        return Result.NO_MATCH;
    }

    private static Result complete(ServerLevel level, BlockPos headPos, BlockState headState,
                                   Entry entry, BlockPattern.BlockPatternMatch match,
                                   ServerPlayer builder) {
        // Dispenser builds pass null and use the nearest player within 5 blocks of the head. This
        // may still be null.
        ServerPlayer actor = builder != null ? builder : nearestPlayer(level, headPos);

        EntityType<? extends SpecMob> type = MobTypes.typeOf(entry.mobId());
        // Checked before ownership, so it also stops unowned builds. The pattern is left standing.
        if (level.getDifficulty() == Difficulty.PEACEFUL && MobTypes.rowOf(type) != null && MobTypes.rowOf(type).notInPeaceful) {
            tell(actor, "message." + MobTypes.modid() + ".mob_build_peaceful");
            return Result.PEACEFUL;
        }
        // No message is possible here, because tell ignores a null player.
        if (entry.owned() && actor == null) return Result.NEEDS_OWNER;
        // Counting may prune stale records first, see countOwned.
        if (entry.owned() && countOwned(level, actor) >= MobConfig.maxBuiltPerPlayer()) {
            tell(actor, "message." + MobTypes.modid() + ".mob_cap_reached", MobConfig.maxBuiltPerPlayer());
            return Result.CAP_REACHED;
        }

        // A ritual, if one applies, takes over the build instead of an immediate spawn.
        Result ritual = BossRitual.begin(level, headPos, entry, match, facingOf(headState), actor);
        if (ritual != null) return ritual;

        // The owner is set only for owned entries, even when a player is nearby.
        spawn(level, entry, match, facingOf(headState), entry.owned() ? actor : null);
        return Result.BUILT;
    }

    /** The horizontal facing of the head block, or north if it has none. */
    private static Direction facingOf(BlockState headState) {
        return headState.hasProperty(HorizontalDirectionalBlock.FACING)
                ? headState.getValue(HorizontalDirectionalBlock.FACING) : Direction.NORTH;
    }

    /** Clears the pattern, summons the mob at the anchor cell, fires the summon trigger and plays the effects. */
    public static SpecMob spawn(ServerLevel level, Entry entry, BlockPattern.BlockPatternMatch match,
                                Direction facing, ServerPlayer owner) {
        SpecMob mob = MobTypes.typeOf(entry.mobId()).create(level);
        // Resolved before the pattern is cleared.
        BlockPos anchor = cell(match, entry.anchorX(), entry.anchorY(), entry.anchorZ());

        clearPattern(level, entry, match);

        if (mob == null) return null;
        float yaw = facing.toYRot();
        // Centred on the anchor block and lifted 0.05 above its floor, facing the head's
        // direction.
        mob.moveTo(anchor.getX() + 0.5, anchor.getY() + 0.05, anchor.getZ() + 0.5, yaw, 0.0F);
        mob.setYHeadRot(yaw);
        mob.setYBodyRot(yaw);
        // The entry's tier becomes the mob's variant.
        mob.setVariant(entry.tier());
        if (owner != null) mob.setOwner(owner);
        level.addFreshEntity(mob);

        // Every server player inside the mob's box grown by 5 blocks gets the summoned-entity
        // advancement trigger.
        for (ServerPlayer near : level.getEntitiesOfClass(ServerPlayer.class, mob.getBoundingBox().inflate(5))) {
            CriteriaTriggers.SUMMONED_ENTITY.trigger(near, mob);
        }
        Item puff = SpecMob.itemOf(mob.row().collapseParticleItem);
        if (puff != null) {
            // Twenty-four item particles at half the mob's height, spread by half its width
            // sideways and 0.3 of its height vertically, with speed 0.05.
            level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, PortStacks.of(puff)),
                    mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(),
                    24, mob.getBbWidth() * 0.5, mob.getBbHeight() * 0.3, mob.getBbWidth() * 0.5, 0.05);
        }
        // Uses the row's "build" sound if it resolves, otherwise the evoker summon sound, at
        // volume 1 and pitch 0.9. The null player means every nearby player hears it.
        SoundEvent cue = MobTypes.sound(mob.row().sounds.get("build"));
        level.playSound(null, anchor, cue != null ? cue : SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.BLOCKS, 1.0F, 0.9F);
        return mob;
    }

    /**
     * Clears the masked cells of the match. Blocks are set with client-only updates first, and neighbours
     * are updated once per cleared cell after the whole shape is air.
     */
    private static void clearPattern(ServerLevel level, Entry entry, BlockPattern.BlockPatternMatch match) {
        // Indexed [x][y][z] like the match, since both come from the same aisle grid.
        boolean[][][] clear = entry.clear();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = 0; x < match.getWidth(); x++)
            for (int y = 0; y < match.getHeight(); y++)
                for (int z = 0; z < match.getDepth(); z++) {
                    if (clear[x][y][z]) {
                        BlockInWorld cell = match.getBlock(x, y, z);
                        // Only clients are told here. Neighbour updates wait until every masked
                        // cell is air, so nothing reacts to a half-cleared shape.
                        level.setBlock(cell.getPos(), air, Block.UPDATE_CLIENTS);
                        // Break particles and sound for each cleared block.
                        level.levelEvent(net.minecraft.world.level.block.LevelEvent.PARTICLES_DESTROY_BLOCK,
                                cell.getPos(), Block.getId(cell.getState()));
                    }
                }
        for (int x = 0; x < match.getWidth(); x++)
            for (int y = 0; y < match.getHeight(); y++)
                for (int z = 0; z < match.getDepth(); z++)
                    if (clear[x][y][z]) level.updateNeighborsAt(match.getBlock(x, y, z).getPos(), Blocks.AIR);
    }

    private static ServerPlayer nearestPlayer(ServerLevel level, BlockPos pos) {
        // Searches within OWNER_RADIUS blocks of the block centre. A player that is not a server
        // player gives null.
        Player near = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, OWNER_RADIUS, false);
        return near instanceof ServerPlayer sp ? sp : null;
    }

    /** The number of mobs recorded for this owner; at the cap, stale records are pruned and counted again. */
    public static int countOwned(ServerLevel level, Player owner) {
        OwnedMobs records = OwnedMobs.of(level.getServer());
        int count = records.count(owner.getUUID());
        // Pruning runs only at the cap, and the recount only if something was removed. Example:
        // cap 3 with 3 recorded, prune drops 1, the recount gives 2 and the build goes ahead.
        if (count >= MobConfig.maxBuiltPerPlayer() && records.prune(level.getServer(), owner.getUUID()) > 0) {
            count = records.count(owner.getUUID());
        }
        return count;
    }

    /** Dispenser behaviour for a head block: places the head and tries to build; otherwise defers to the fallback. */
    public static class HeadDispenseBehavior implements DispenseItemBehavior {
        /**
         * Used when no behaviour was registered before this one.
         */
        private static final DispenseItemBehavior DROP = new DefaultDispenseItemBehavior();
        private final Block head;
        private final DispenseItemBehavior fallback;
        public HeadDispenseBehavior(Block head, DispenseItemBehavior fallback) { this.head = head; this.fallback = fallback; }
        /** The behaviour registered for this item before ours. */
        public DispenseItemBehavior fallback() { return fallback; }
        /** Whether the placed head stays in the world and is taken from the stack. */
        public static boolean keepsTheHead(Result result) {
            // Any other result restores the previous block and hands the stack to the fallback.
            return result == Result.BUILT || result == Result.RITUAL;
        }
        @Override
        public ItemStack dispense(BlockSource source, ItemStack stack) {
            ServerLevel level = source.level();
            Direction direction = source.state().getValue(DispenserBlock.FACING);
            BlockPos target = source.pos().relative(direction);
            BlockState before = level.getBlockState(target);
            // An occupied target gets no placement at all. The item goes to the fallback.
            if (!before.isAir() && !before.canBeReplaced()) {
                return (fallback != null ? fallback : DROP).dispense(source, stack);
            }
            // The head faces back toward the dispenser; vertical dispensers fall back to north.
            Direction facing = direction.getAxis().isHorizontal() ? direction.getOpposite() : Direction.NORTH;
            BlockState placed = head.defaultBlockState();
            if (placed.hasProperty(HorizontalDirectionalBlock.FACING)) {
                placed = placed.setValue(HorizontalDirectionalBlock.FACING, facing);
            }
            // The head must be in the world before tryBuild, because matching reads the placed
            // state.
            level.setBlock(target, placed, Block.UPDATE_ALL);
            // No player is passed: the build looks for a nearby player itself.
            if (!keepsTheHead(StructureCraft.tryBuild(level, target, null))) {
                // Puts back the exact state that was there, such as grass or water.
                level.setBlock(target, before, Block.UPDATE_ALL);
                return (fallback != null ? fallback : DROP).dispense(source, stack);
            }
            // One item is used only when the head stays. The shrunk stack goes back to the
            // dispenser.
            stack.shrink(1);
            level.levelEvent(net.minecraft.world.level.block.LevelEvent.SOUND_DISPENSER_DISPENSE, source.pos(), 0);
            level.levelEvent(net.minecraft.world.level.block.LevelEvent.PARTICLES_SHOOT, source.pos(), direction.get3DDataValue());
            return stack;
        }
    }

    static void tell(ServerPlayer player, String key, Object... args) {
        // The message goes to the action bar. A null player is silently skipped.
        if (player != null) player.displayClientMessage(Component.translatable(key, args), true);
    }

    private static Block block(String id) {
        // Throws when the id is not in the block registry, so a bad pattern fails when add() is
        // called, not while matching.
        return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown block " + id + " in a mob build pattern"));
    }

    /**
     * {@code minecraft:iron_bars} (or {@code #minecraft:beacon_base_blocks}), optionally {@code [axis=y]}.
     * Listed properties must match the state's values.
     */
    static Predicate<BlockInWorld> matcher(String value) {
        // Example: "minecraft:oak_log[axis=y]" splits into id "minecraft:oak_log" and props
        // {axis=y}. The last character is dropped as the closing bracket, and each comma-separated
        // pair needs a key=value form.
        String id = value;
        Map<String, String> props = new LinkedHashMap<>();
        int bracket = value.indexOf('[');
        if (bracket >= 0) {
            id = value.substring(0, bracket);
            for (String pair : value.substring(bracket + 1, value.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                props.put(kv[0].trim(), kv[1].trim());
            }
        }
        Predicate<BlockState> base;
        if (id.startsWith("#")) {
            // Tags are checked when a state is tested, so tag contents loaded later still count.
            // Plain ids are resolved now and throw if unknown.
            TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.parse(id.substring(1)));
            base = s -> s.is(tag);
        } else {
            Block wanted = block(id);
            base = s -> s.is(wanted);
        }
        Predicate<BlockState> typed = base;
        return BlockInWorld.hasState(s -> typed.test(s) && propsMatch(s, props));
    }

    /**
     * Each wanted property must exist on the state by name, and its value's text must equal the
     * wanted string, e.g. lit=true. An unknown name fails the match, and an empty map always
     * passes.
     */
    private static boolean propsMatch(BlockState state, Map<String, String> props) {
        for (Map.Entry<String, String> want : props.entrySet()) {
            boolean found = false;
            for (Property<?> p : state.getProperties()) {
                if (p.getName().equals(want.getKey())) {
                    found = state.getValue(p).toString().equals(want.getValue());
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /** Which cells are cleared on a build: every cell except the free and any symbols. */
    private static boolean[][][] mask(String[][] aisles) {
        // Needs at least one aisle with one row. A spec with no aisles throws
        // ArrayIndexOutOfBoundsException here.
        int depth = aisles.length;
        int height = aisles[0].length;
        int width = aisles[0][0].length();
        boolean[][][] clear = new boolean[width][height][depth];
        for (int z = 0; z < depth; z++)
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    char c = aisles[z][y].charAt(x);
                    // Example: the aisle {"~H~", "AAA"} clears only x=1 in row 0 and all three
                    // cells of row 1.
                    clear[x][y][z] = c != FREE && c != ANY;
                }
        return clear;
    }
}
