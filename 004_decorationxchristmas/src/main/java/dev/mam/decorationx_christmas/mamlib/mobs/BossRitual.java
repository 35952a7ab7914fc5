/*
 * Gates and runs a timed summoning ritual for bosses built from a block structure. begin reads the
 * boss profile's "start.ritual" section and the config, then checks difficulty with
 * difficultyAllows, then has scan read the ground around the structure's anchor for
 * ArenaCheck.evaluate. When everything passes, begin queues an Active record for the level. init
 * hooks tick onto the end of each level tick, and tick re-checks the structure and difficulty,
 * counts down, draws particles and spawns the mob at zero. init must have run for queued rituals
 * to advance.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraft.world.phys.Vec3;

/**
 * Structure-craft summoning with a check before anything happens. The check
 * has two inputs and both must pass. First, the world difficulty has to be
 * at or above the listed minimum, otherwise a "not on peaceful" line goes to
 * the person who tried it. Second, the arena around the altar has to be
 * usable, which ArenaCheck decides from block positions, with the blocks of
 * the structure already counted as air.
 *
 * A passed check starts a short ritual, light building up around the altar,
 * and the mob arrives when it finishes.
 */
public final class BossRitual {
    private BossRitual() {}

    /**
     * Running rituals per level, with each list created lazily by begin. Because the map is weak,
     * a level that is no longer referenced elsewhere drops its list. tick and running only read
     * this map, and finished rituals are removed from their list while the empty list stays in the
     * map.
     */
    private static final Map<ServerLevel, List<Active>> ACTIVE = new WeakHashMap<>();
    /**
     * Set by init so that repeated calls hook tick only once.
     */
    private static boolean registered;

    /**
     * One running ritual. begin uses head to spot duplicates, total is the fixed duration, and
     * tick counts left down to zero. actor may be null when nobody triggered it.
     */
    private static final class Active {
        final BlockPos head;
        final StructureCraft.Entry entry;
        final Direction facing;
        final UUID actor;
        final int total;
        int left;

        Active(BlockPos head, StructureCraft.Entry entry, Direction facing, UUID actor, int total) {
            // left starts equal to total, so tick's progress value pull begins near 0 and reaches
            // exactly 1 on the final tick.
            this.head = head; this.entry = entry; this.facing = facing; this.actor = actor; this.total = total; left = total;
        }
    }

    public static void init() {
        if (registered) return;
        registered = true;
        MobPlatform.onLevelTickEnd(BossRitual::tick);
    }

    /* ---------- difficulty gate ----------
     * The world difficulty must be at least the named minimum; anything
     * other than "easy" or "hard" requires normal.
     */

    public static boolean difficultyAllows(int worldDifficultyId, String minDifficulty) {
        // Difficulty ids rise from peaceful to hard, so a plain comparison works. For example,
        // "hard" with the world on normal fails, while "easy" passes on easy, normal and hard.
        int need;
        switch (minDifficulty) {
            case "easy":   need = Difficulty.EASY.getId();   break;
            case "hard":   need = Difficulty.HARD.getId();   break;
            default:       need = Difficulty.NORMAL.getId(); break;
            // "peaceful" and anything unknown fall through to normal.
        }
        return worldDifficultyId >= need;
    }

    /** Number of rituals currently running in the level. */
    public static int running(ServerLevel level) {
        // Returns 0 both when the level never had a ritual and when its list is empty after
        // finished rituals were removed.
        List<Active> act = ACTIVE.get(level);
        return act == null ? 0 : act.size();
    }

    /* ---------- started by the structure craft ---------- */

    /** @return RITUAL when the ritual started or is already running, otherwise
     *  the reason; null when the mob has no ritual section or rituals are
     *  turned off, and it should spawn immediately */
    public static StructureCraft.Result begin(ServerLevel level, BlockPos head, StructureCraft.Entry entry,
            BlockPattern.BlockPatternMatch match, Direction facing, ServerPlayer actor) {

        MobRow row = MobTypes.rowOf(MobTypes.typeOf(entry.mobId()));
        GoalSpec ritual = row.bossProfile == null ? null : row.bossProfile.section("start.ritual");
        // The ritual section is checked before the config, and a null result tells the caller to
        // spawn the mob straight away.
        if (ritual == null) return null;
        String id = MobTypes.modid();

        if (!MobConfig.bossRitual()) return null; // config says spawn directly

        // 1) difficulty
        int worldDiff = level.getDifficulty().getId();
        // When the profile has no min_difficulty, it defaults to "normal". On failure nothing is
        // queued, and the actor is told why.
        if (!difficultyAllows(worldDiff, ritual.s("min_difficulty", "normal"))) {
            StructureCraft.tell(actor, "message." + id + ".boss.ritual_peaceful");
            return StructureCraft.Result.PEACEFUL;
        }

        // Already doing this exact one.
        List<Active> act = ACTIVE.computeIfAbsent(level, k -> new ArrayList<>());
        // Rituals are matched by altar head position only. Triggering the same altar again while
        // it runs returns RITUAL without restarting the countdown. The list has already been
        // created by this point, even if the arena check below fails.
        for (Active a : act) if (a.head.equals(head)) return StructureCraft.Result.RITUAL;

        // 2) arena, with the cleared cells of the structure treated as air.
        Set<BlockPos> clear = new HashSet<>();
        // entry.clear() is a width by height by depth mask indexed like match.getBlock. Marked
        // cells become world positions that scan treats as air, so the structure itself does not
        // count as an obstacle.
        boolean[][][] used = entry.clear();
        for (int dw = 0; dw < match.getWidth(); dw++)
            for (int dh = 0; dh < match.getHeight(); dh++)
                for (int dd = 0; dd < match.getDepth(); dd++)
                    if (used[dw][dh][dd])
                        clear.add(match.getBlock(dw, dh, dd).getPos());

        BlockPos centre = StructureCraft.cell(match, entry.anchorX(), entry.anchorY(), entry.anchorZ());
        // Defaults: a 16 by 16 grid, steps of up to 2 between columns, and a bad fraction of 0.10.
        // A clearance of 0 makes scan derive the needed headroom from the boss height.
        ArenaCheck.Params p = new ArenaCheck.Params()
            .size(ritual.i("arena_size", 16), ritual.i("arena_max_step", 2))
            .limits(ritual.i("arena_clearance", 0), ritual.d("arena_bad_fraction", 0.10));
        ArenaCheck.Result arena = scan(level, centre, clear, p, row.height);
        if (!arena.ok()) {
            // Say where instead of a bare "no": mark the first bad columns.
            StructureCraft.tell(actor, "message." + id + ".boss.arena_blocked");
            // Maps grid columns back to world blocks with the same offset scan uses. For example,
            // with size 16 and half 8, column x=0 marks centre.x - 8 + 0.5, the middle of that
            // block.
            int half = p.size / 2;
            for (ArenaCheck.Column c : arena.firstBad()) {
                BossFx.preset(level, "marker", new Vec3(
                    centre.getX() - half + c.x() + 0.5,
                    centre.getY() + 1.0,
                    centre.getZ() - half + c.z() + 0.5), 0.4, null);
            }
            // Nothing is queued on failure, so the player can fix the arena and try again.
            return StructureCraft.Result.ARENA_BLOCKED;
        }

        // 3) start
        act.add(new Active(head, entry, facing,
            actor == null ? null : actor.getUUID(), ritual.i("ticks", 100)));
        // Passing a null player to playSound means every nearby player hears it.
        level.playSound(null, centre, SoundEvents.BEACON_ACTIVATE,
            SoundSource.BLOCKS, 1.5F, 0.6F);
        return StructureCraft.Result.RITUAL;
    }

    /**
     * Read the ground for an arena. The vertical room that must be free
     * above the surface comes from the params, or from the boss height when
     * the params leave it at zero.
     */
    public static ArenaCheck.Result scan(ServerLevel level, BlockPos centre, Set<BlockPos> clear,
            ArenaCheck.Params p, double bossHeight) {
        // The grid covers size by size columns starting half blocks before the centre. With size
        // 16 that spans centre.x - 8 to centre.x + 7, so the centre sits at index half.
        int size = p.size;
        int half = size / 2;
        // A clearance given in the params wins. Otherwise ArenaCheck derives it from the boss
        // height.
        int need = p.clearance > 0 ? p.clearance : ArenaCheck.requiredClearance(bossHeight);
        int[][] ground = new int[size][size];
        int[][] headroom = new int[size][size];
        boolean[][] wet = new boolean[size][size];

        for (int gx = 0; gx < size; gx++) {
            for (int gz = 0; gz < size; gz++) {
                int wx = centre.getX() - half + gx;
                int wz = centre.getZ() - half + gz;
                // MIN_VALUE marks a column with no surface in the search window. Its headroom
                // stays 0 and wet stays false.
                ground[gx][gz] = ArenaCheck.NO_GROUND;
                // Walk down from a little above the altar to find the
                // surface the boss would stand on.
                for (int y = centre.getY() + 6; y >= centre.getY() - 12; y--) {
                    // Searches 19 blocks per column, from 6 above the altar down to 12 below it.
                    BlockPos pos = new BlockPos(wx, y, wz);
                    BlockState st = level.getBlockState(pos);
                    // Skipped cells are structure cells, air, and replaceable blocks that hold no
                    // fluid. Water or lava is never skipped, so it lands in the wet branch.
                    boolean empty = clear.contains(pos)
                        || st.isAir() || (st.canBeReplaced() && st.getFluidState().isEmpty());
                    if (empty) continue;
                    // The first cell that is not skipped decides the column. A solid block sets
                    // ground and headroom, and a fluid marks the column wet with no ground.
                    if (st.getFluidState().isEmpty()) {
                        ground[gx][gz] = y;
                        int room = 0;
                        // Counts free cells above the surface, stopping at the first blocked one,
                        // so headroom is capped at need + 2. With need 3, at most 5 cells are
                        // checked.
                        for (int u = 1; u <= need + 2; u++) {
                            BlockPos up = new BlockPos(wx, y + u, wz);
                            BlockState us = level.getBlockState(up);
                            boolean free = clear.contains(up) || us.isAir()
                                || (us.canBeReplaced() && us.getFluidState().isEmpty());
                            if (!free) break;
                            room++;
                        }
                        headroom[gx][gz] = room;
                    } else {
                        wet[gx][gz] = true;
                    }
                    // Stops the downward walk after the first non-empty cell, whichever branch it
                    // took.
                    break;
                }
            }
        }
        // Fresh params carry the resolved need as clearance, so evaluate compares against the
        // derived value rather than 0.
        return ArenaCheck.evaluate(ground, headroom, wet,
            new ArenaCheck.Params().size(size, p.maxStep).limits(need, p.badFraction));
    }

    /* ---------- ritual playing out ---------- */

    private static void tick(ServerLevel level) {
        List<Active> act = ACTIVE.get(level);
        if (act == null || act.isEmpty()) return;
        Iterator<Active> it = act.iterator();
        while (it.hasNext()) {
            Active a = it.next();
            MobRow row = MobTypes.rowOf(MobTypes.typeOf(a.entry.mobId()));
            // begin only queued entries whose row had a ritual section. The section is read again
            // each tick so the difficulty rule stays current.
            GoalSpec ritual = row.bossProfile.section("start.ritual");
            // The actor is looked up by UUID every tick and becomes null when offline, so
            // StructureCraft.tell receives null in that case.
            ServerPlayer actor = a.actor == null ? null
                : level.getServer().getPlayerList().getPlayer(a.actor);

            // The structure is re-matched every tick. A broken or altered build gives null, and
            // lowering the difficulty mid-ritual also cancels it.
            BlockPattern.BlockPatternMatch m = StructureCraft.match(level, a.head, a.entry);
            boolean peaceful = !difficultyAllows(level.getDifficulty().getId(),
                ritual.s("min_difficulty", "normal"));

            if (m == null || peaceful) {
                StructureCraft.tell(actor, "message." + MobTypes.modid()
                    + (peaceful ? ".boss.ritual_peaceful" : ".boss.ritual_cancelled"));
                // Removed through the iterator, since the list is being walked.
                it.remove();
                continue;
            }

            // Decremented before drawing, so the last tick runs with left at 0 and pull at 1.
            a.left--;
            // Three flame arms spiral in toward the centre and rise as the
            // ritual progresses.
            Vec3 centre = Vec3.atBottomCenterOf(a.head);
            // Progress from 1/total up to 1. For total 100, the first tick gives pull 0.01, a
            // radius of about 2.39 and a height of 0.235. The last tick gives a radius of 1.0 and
            // a height of 3.7.
            double pull = 1.0 - (double) a.left / a.total;
            for (int arm = 0; arm < 3; arm++) {
                // Each arm advances 0.35 radians per tick, and the three arms stay a third of a
                // turn apart.
                double ang = (a.total - a.left) * 0.35 + arm * (Math.PI * 2 / 3);
                double rad = 2.4 - 1.4 * pull;
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    centre.x + Math.cos(ang) * rad, centre.y + 0.2 + pull * 3.5,
                    centre.z + Math.sin(ang) * rad, 1, 0, 0, 0, 0);
            }
            // Runs whenever left is a multiple of 10, including 0, so the final tick plays the
            // ritual shake just before the spawn and the roar.
            if (a.left % 10 == 0) BossFx.shake(level, row.bossProfile, "ritual", centre);

            if (a.left <= 0) {
                // Removed before spawning, and spawn receives this tick's match and the stored
                // facing.
                it.remove();
                StructureCraft.spawn(level, a.entry, m, a.facing, null);
                BossFx.shake(level, row.bossProfile, "roar", centre);
            }
        }
    }
}
