// Stand-in for Minecraft's EntitySelector (1.21.1, Mojang names), written for this project.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * A parsed target: a selector (@s, @p, @r, @a, @e, with an optional limit) or a player name or UUID.
 * Only players are resolved: the parts reach selectors through {@code EntityArgument.player()} alone.
 */
public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));

    /** What the selector picks from. */
    public enum Kind { SELF, NEAREST_PLAYER, RANDOM_PLAYER, ALL_PLAYERS, ALL_ENTITIES, NAME, UUID }

    private final Kind kind;
    private final int maxResults;
    @Nullable private final String playerName;
    @Nullable private final UUID entityUUID;

    public EntitySelector(Kind kind, int maxResults, @Nullable String playerName, @Nullable UUID entityUUID) {
        this.kind = kind;
        this.maxResults = maxResults;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public boolean includesEntities() {
        return kind == Kind.ALL_ENTITIES;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = new ArrayList<>();
        switch (kind) {
            case SELF -> {
                if (source.getEntity() instanceof ServerPlayer self) found.add(self);
            }
            case NAME -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName);
                if (p != null) found.add(p);
            }
            case UUID -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayer(entityUUID);
                if (p != null) found.add(p);
            }
            case NEAREST_PLAYER -> {
                Vec3 at = source.getPosition();
                online.stream().filter(p -> p.level() == source.getLevel())
                        .sorted(Comparator.comparingDouble(p -> p.distanceToSqr(at)))
                        .forEach(found::add);
            }
            case RANDOM_PLAYER -> {
                found.addAll(online);
                Collections.shuffle(found);
            }
            case ALL_PLAYERS, ALL_ENTITIES -> found.addAll(online);
        }
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }

    /**
     * Minecraft's findSinglePlayer first throws unless a source that used an @ selector has
     * permission level 2; this stub skips that check.
     */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw NO_PLAYERS_FOUND.create();
        return players.get(0);
    }
}
