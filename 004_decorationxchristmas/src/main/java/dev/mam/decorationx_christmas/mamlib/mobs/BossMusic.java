/*
 * Plays the boss's music to nearby players on the music channel and stops it when they leave range
 * or the music is paused. Every 10 boss ticks, tick checks each player in the level against the
 * configured range. For players in range it records a start tick in one map per track and resends
 * the main track, and the layer track from a configured phase on, each time a run's length has
 * passed. Leaving range or pausing clears that player's entries, so coming back starts both tracks
 * fresh.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class BossMusic {
    private final SpecMob boss;
    private final GoalSpec music;
    /** Per player: tick the current main run started - new run once due. */
    private final Map<UUID, Long> mainStarted = new HashMap<>();
    /**
     * Layer entries only ever exist alongside a main entry for the same player, because they are
     * added after the main entry and removed with it.
     */
    private final Map<UUID, Long> layerStarted = new HashMap<>();
    private boolean paused;

    BossMusic(SpecMob boss, GoalSpec music) { this.boss = boss; this.music = music; }

    /** Is a looping song due again? No run yet = due; otherwise replay once
     *  the run's length has passed. */
    public static boolean due(Long startedAt, long now, int lengthTicks) {
        return startedAt == null || now - startedAt >= lengthTicks;
    }

    /** Is the layer track wanted at this phase? (fromPhase 0 = never.) */
    public static boolean layerWanted(int phase, int fromPhase) {
        return fromPhase > 0 && phase >= fromPhase;
    }

    public void pause(boolean value) {
        // Stopping only when pause switches from false to true avoids sending stop packets on
        // every call while already paused. stopAll also clears both maps, so resuming starts fresh
        // runs.
        if (value && !paused) stopAll();
        paused = value;
    }

    void tick(ServerLevel level) {
        // Runs only on every 10th boss tick, so a replay can start up to 10 ticks after its length
        // has passed.
        if (!MobConfig.bossMusic() || paused || boss.tickCount % 10 != 0) return;
        double range = music.d("range", 100.0);
        long now = level.getGameTime();
        int length = music.i("length_ticks", 2400);
        mainStarted.keySet().removeIf(id -> level.getPlayerByUUID(id) == null);
        layerStarted.keySet().removeIf(id -> level.getPlayerByUUID(id) == null);
        for (ServerPlayer player : level.players()) {
            // Spectators count as out of range, so their music is stopped like that of a player
            // who walked away.
            boolean near = player.distanceToSqr(boss) <= range * range && !player.isSpectator();
            if (!near) {
                // Out of range: drop the run so re-entry plays it fresh.
                if (mainStarted.remove(player.getUUID()) != null) {
                    stop(player, music.s("event", ""));
                    // The layer check is nested because a layer entry can only exist when a main
                    // entry did.
                    if (layerStarted.remove(player.getUUID()) != null) {
                        stop(player, music.s("layer_event", ""));
                    }
                }
                continue;
            }
            if (due(mainStarted.get(player.getUUID()), now, length)) {
                mainStarted.put(player.getUUID(), now);
                send(player, music.s("event", ""));
            }
            // The layer track replays on the same length as the main track, timed by its own start
            // tick.
            if (layerWanted(boss.phase(), music.i("layer_from_phase", 0))
                    && due(layerStarted.get(player.getUUID()), now, length)) {
                layerStarted.put(player.getUUID(), now);
                send(player, music.s("layer_event", ""));
            }
        }
    }

    private void send(ServerPlayer player, String id) {
        SoundEvent event = MobTypes.sound(id);
        // An id that MobTypes.sound does not resolve sends no packet.
        if (event != null) {
            player.connection.send(new ClientboundSoundEntityPacket(Holder.direct(event), SoundSource.MUSIC,
                    boss, music.f("volume", 0.5f), 1.0f, boss.getRandom().nextLong()));
        }
    }

    /** Stop a track on the music channel for one player. */
    private static void stop(ServerPlayer player, String id) {
        SoundEvent event = MobTypes.sound(id);
        if (event != null) {
            player.connection.send(new ClientboundStopSoundPacket(event.getLocation(), SoundSource.MUSIC));
        }
    }

    public void stopAll() {
        if (!(boss.level() instanceof ServerLevel level)) return;
        // Only players with a running main track are looked up. Players no longer online resolve
        // to null and are skipped, but their entries are still cleared below.
        for (UUID uuid : mainStarted.keySet()) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null) {
                stop(player, music.s("event", ""));
                stop(player, music.s("layer_event", ""));
            }
        }
        mainStarted.clear();
        layerStarted.clear();
    }
}
