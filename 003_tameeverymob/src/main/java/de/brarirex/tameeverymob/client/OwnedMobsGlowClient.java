/*
 * Makes a set of entities glow gold on this client for a limited time. activate parses
 * comma-separated entity ids from a payload into the shared ACTIVE map of countdowns, and tick
 * moves each loaded, living entity onto a gold local scoreboard team, sets its glowing tag and
 * scatters gold dust around it. When a countdown ends the entity's former team and glowing state
 * are restored, and once the map is empty the team is removed if it has no members.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.joml.Vector3f;

public final class OwnedMobsGlowClient {

    /**
     * Keyed by entity id, so repeated activations for one entity share a single state.
     */
    private static final Map<Integer, GlowState> ACTIVE = new HashMap<>();
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.08F), 1.0F);
    private static final String TEAM_PREFIX = "tem_find_gold";
    /**
     * Cached name of the team in use; cleared when the map empties or the level is gone, so the
     * next use looks the team up again.
     */
    private static String finderTeamName;

    private OwnedMobsGlowClient() {
    }

    public static void activate(OwnedMobsGlowPayload payload) {
        if (payload.entityIds() == null || payload.entityIds().isBlank()) {
            return;
        }

        // Durations below 1, including 0 and negatives, become 1 tick.
        int duration = Math.max(1, payload.durationTicks());
        String[] ids = payload.entityIds().split(",");
        for (String rawId : ids) {
            try {
                // Ids are trimmed, so "12, 40,x" yields 12 and 40; x fails to parse and is
                // skipped.
                int entityId = Integer.parseInt(rawId.trim());
                ACTIVE.compute(entityId, (ignored, current) -> {
                    if (current == null) {
                        return new GlowState(duration);
                    }
                    // A repeated id keeps the longer of its remaining time and the new duration;
                    // the two are not added.
                    current.remainingTicks = Math.max(current.remainingTicks, duration);
                    return current;
                });
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static void tick(Minecraft client) {
        if (client.level == null) {
            // With no level, entries are dropped without restoring teams or glow.
            ACTIVE.clear();
            finderTeamName = null;
            return;
        }
        if (ACTIVE.isEmpty()) {
            return;
        }

        Scoreboard scoreboard = client.level.getScoreboard();
        PlayerTeam finderTeam = getOrCreateFinderTeam(scoreboard);

        Iterator<Map.Entry<Integer, GlowState>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, GlowState> entry = iterator.next();
            GlowState state = entry.getValue();
            Entity entity = client.level.getEntity(entry.getKey());

            if (entity != null && entity.isAlive()) {
                applyGoldGlow(scoreboard, finderTeam, entity, state);
                // Dust spawns every 4 game ticks at a random point in the entity's box, widened to
                // at least 0.6 across and 0.8 tall for small mobs.
                if (client.level.getGameTime() % 4L == 0L) {
                    double x = entity.getX() + (Math.random() - 0.5D) * Math.max(0.6D, entity.getBbWidth());
                    double y = entity.getY() + Math.random() * Math.max(0.8D, entity.getBbHeight());
                    double z = entity.getZ() + (Math.random() - 0.5D) * Math.max(0.6D, entity.getBbWidth());
                    client.level.addParticle(GOLD, x, y, z, 0.0D, 0.01D, 0.0D);
                }
            }

            // The countdown also runs for entities that are unloaded or dead, so their entries
            // still expire; entity may then be null when restored.
            state.remainingTicks--;
            if (state.remainingTicks <= 0) {
                restoreEntity(scoreboard, finderTeam, entity, state);
                iterator.remove();
            }
        }

        if (ACTIVE.isEmpty()) {
            removeFinderTeam(scoreboard, finderTeam);
        }
    }

    private static PlayerTeam getOrCreateFinderTeam(Scoreboard scoreboard) {
        if (finderTeamName != null) {
            PlayerTeam existing = scoreboard.getPlayerTeam(finderTeamName);
            if (existing != null) {
                existing.setColor(ChatFormatting.GOLD);
                return existing;
            }
        }

        // Tries the prefix, then the prefix with 1 to 99 appended, taking the first name with no
        // team; the backup name below is used only when all 100 are taken.
        for (int i = 0; i < 100; i++) {
            String candidate = i == 0 ? TEAM_PREFIX : TEAM_PREFIX + i;
            if (candidate.length() > 16) {
                candidate = candidate.substring(0, 16);
            }
            if (scoreboard.getPlayerTeam(candidate) == null) {
                PlayerTeam created = scoreboard.addPlayerTeam(candidate);
                created.setColor(ChatFormatting.GOLD);
                created.setSeeFriendlyInvisibles(true);
                finderTeamName = candidate;
                return created;
            }
        }

        finderTeamName = "tem_gold_backup";
        PlayerTeam fallback = scoreboard.getPlayerTeam(finderTeamName);
        if (fallback == null) {
            fallback = scoreboard.addPlayerTeam(finderTeamName);
        }
        fallback.setColor(ChatFormatting.GOLD);
        return fallback;
    }

    private static void applyGoldGlow(Scoreboard scoreboard, PlayerTeam finderTeam, Entity entity, GlowState state) {
        String holder = entity.getScoreboardName();

        // The original glowing flag and team are captured only on the first tick the entity is
        // seen, before it joins the finder team.
        if (!state.captured) {
            state.captured = true;
            state.holderName = holder;
            state.wasGlowing = entity.isCurrentlyGlowing();
            PlayerTeam oldTeam = scoreboard.getPlayersTeam(holder);
            state.previousTeamName = oldTeam == null ? null : oldTeam.getName();
        }

        PlayerTeam currentTeam = scoreboard.getPlayersTeam(holder);
        // If something moved the entity off the finder team, that new team becomes the one
        // restored later, and the entity is put back.
        if (currentTeam != finderTeam) {
            state.previousTeamName = currentTeam == null ? null : currentTeam.getName();
            scoreboard.addPlayerToTeam(holder, finderTeam);
        }

        entity.setGlowingTag(true);
    }

    private static void restoreEntity(Scoreboard scoreboard, PlayerTeam finderTeam, Entity entity, GlowState state) {
        String holder = state.holderName;
        if (holder == null && entity != null) {
            holder = entity.getScoreboardName();
        }

        if (holder != null) {
            PlayerTeam currentTeam = scoreboard.getPlayersTeam(holder);
            // Only an entity still on the finder team is moved; its former team is rejoined only
            // if that team still exists.
            if (currentTeam == finderTeam) {
                scoreboard.removePlayerFromTeam(holder, finderTeam);
                if (state.previousTeamName != null) {
                    PlayerTeam oldTeam = scoreboard.getPlayerTeam(state.previousTeamName);
                    if (oldTeam != null) {
                        scoreboard.addPlayerToTeam(holder, oldTeam);
                    }
                }
            }
        }

        // Glow is reset only for a loaded entity whose state was captured; an entity never seen
        // loaded was never changed.
        if (entity != null && state.captured) {
            entity.setGlowingTag(state.wasGlowing);
        }
    }

    private static void removeFinderTeam(Scoreboard scoreboard, PlayerTeam finderTeam) {
        // The team is kept while it still has members, but the cached name is cleared either way.
        if (finderTeam != null && finderTeam.getPlayers().isEmpty()) {
            scoreboard.removePlayerTeam(finderTeam);
        }
        finderTeamName = null;
    }

    /**
     * remainingTicks counts down to expiry; the other fields record what applyGoldGlow changed,
     * for restoreEntity to undo.
     */
    private static final class GlowState {
        private int remainingTicks;
        private boolean captured;
        private boolean wasGlowing;
        private String holderName;
        private String previousTeamName;

        private GlowState(int remainingTicks) {
            this.remainingTicks = remainingTicks;
        }
    }
}
