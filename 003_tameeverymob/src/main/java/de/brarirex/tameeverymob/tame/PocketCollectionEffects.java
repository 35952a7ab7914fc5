/*
 * Plays feedback when a player collects a mob. begin sends the player a beam payload with the
 * mob's position and a colour, plays a chime at the mob no more than once every four game ticks
 * per player, and schedules a finishing sound. Scheduled sounds live in a static map keyed by
 * player UUID. The end-of-server-tick handler counts each one down and plays an experience pickup
 * sound at the player when it reaches zero. register must be called for the countdown to run, and
 * reset clears both maps.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.network.PocketCollectionBeamPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.Vec3;

public final class PocketCollectionEffects {
    /**
     * Delay in server ticks between begin and the finishing sound.
     */
    private static final int POINT_TICKS = 10;

    /**
     * Holds one pending sound per player; a new begin replaces the entry and so restarts its
     * countdown.
     */
    private static final Map<UUID, PendingFinishSound> PENDING_SOUNDS = new HashMap<>();
    /**
     * Game time of each player's last start chime, used to limit how often the chime repeats.
     */
    private static final Map<UUID, Long> LAST_START_SOUND_TICK = new HashMap<>();

    private PocketCollectionEffects() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(PocketCollectionEffects::tick);
    }

    public static void reset() {
        PENDING_SOUNDS.clear();
        LAST_START_SOUND_TICK.clear();
    }

    public static void begin(ServerLevel world, ServerPlayer player, Mob mob) {
        if (world == null || player == null || mob == null) {
            return;
        }

        // The beam starts 0.55 of the way up the mob's height.
        Vec3 origin = new Vec3(mob.getX(), mob.getY(0.55), mob.getZ());
        int rgb = mobColor(mob);

        // Sent only when the client can receive this payload, so other players just hear the
        // sounds.
        if (ServerPlayNetworking.canSend(player, PocketCollectionBeamPayload.ID)) {
            ServerPlayNetworking.send(player, new PocketCollectionBeamPayload(
                    (float) origin.x,
                    (float) origin.y,
                    (float) origin.z,
                    rgb
            ));
        }

        long now = world.getGameTime();
        Long lastSound = LAST_START_SOUND_TICK.get(player.getUUID());
        // At least four ticks must pass since the last chime: begins at game time 100 and 102
        // chime once, and one at 104 chimes again.
        if (lastSound == null || now - lastSound >= 4) {
            world.playSound(
                    null,
                    mob.blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.NEUTRAL,
                    0.18F,
                    1.58F
            );
            LAST_START_SOUND_TICK.put(player.getUUID(), now);
        }

        PENDING_SOUNDS.put(player.getUUID(), new PendingFinishSound(world, player.getUUID(), POINT_TICKS));
    }

    /**
     * Drops entries whose level belongs to a different server and decrements the rest. When a
     * count reaches zero, the entry is removed and the sound plays if the player is online and
     * still in that level. With POINT_TICKS at 10, the sound plays on the tenth end-of-tick after
     * begin.
     */
    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, PendingFinishSound>> iterator = PENDING_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingFinishSound> mapEntry = iterator.next();
            PendingFinishSound pending = mapEntry.getValue();
            if (pending.world.getServer() != server) {
                iterator.remove();
                continue;
            }

            if (--pending.ticks > 0) {
                continue;
            }

            iterator.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerUuid);
            // A player who logged out or changed level gets no sound, but the entry has already
            // been removed.
            if (player != null && player.level() == pending.world) {
                pending.world.playSound(
                        null,
                        player.blockPosition(),
                        SoundEvents.EXPERIENCE_ORB_PICKUP,
                        SoundSource.PLAYERS,
                        0.16F,
                        1.72F
                );
            }
        }
    }

    /**
     * Uses a preset for a few entity paths first, then the spawn egg's first colour brightened,
     * and finally a colour derived from the hash of the full entity id.
     */
    private static int mobColor(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        int presetColor = switch (path) {
            case "chicken" -> 0xFFFFFF;
            case "skeleton" -> 0xFFFFFF;
            case "sheep" -> 0xFFFFFF;
            case "snow_golem" -> 0xFFFFFF;
            case "pig" -> 0xFF9FCB;
            case "zombie" -> 0x71A34A;
            case "cow" -> 0x8A5A3A;
            case "creeper" -> 0x63C74D;
            default -> -1;
        };
        if (presetColor >= 0) {
            return presetColor;
        }

        SpawnEggItem egg = SpawnEggItem.byId(mob.getType());
        if (egg != null) {
            return brighten(egg.getColor(0));
        }

        // Derive a stable, fairly bright color from the full entity id
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        int hash = id.hashCode();
        // Each channel takes seven bits of the hash plus 96, so it stays between 96 and 223; a low
        // byte of 0xFF gives r = 96 + 127 = 223.
        int r = 96 + (hash & 0x7F);
        int g = 96 + ((hash >> 8) & 0x7F);
        int b = 96 + ((hash >> 16) & 0x7F);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Adds 36 to each channel and caps it at 255, so 0x10F0E0 becomes 0x34FFFF.
     */
    private static int brighten(int rgb) {
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + 36);
        int g = Math.min(255, ((rgb >> 8) & 0xFF) + 36);
        int b = Math.min(255, (rgb & 0xFF) + 36);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * A mutable countdown entry; tick decrements ticks in place.
     */
    private static final class PendingFinishSound {
        private final ServerLevel world;
        private final UUID playerUuid;
        private int ticks;

        private PendingFinishSound(ServerLevel world, UUID playerUuid, int ticks) {
            this.world = world;
            this.playerUuid = playerUuid;
            this.ticks = ticks;
        }
    }
}
