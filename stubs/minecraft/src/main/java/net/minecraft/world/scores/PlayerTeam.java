// Stand-in for Minecraft's PlayerTeam (1.21.1, Mojang names), written for this project.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** A scoreboard team: its members and the colour their glow takes. */
public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() { return name; }

    public Collection<String> getPlayers() { return players; }

    public ChatFormatting getColor() { return color; }

    public void setColor(ChatFormatting color) { this.color = color; }

    /** Whether team mates see each other when invisible: a rendering matter, so nothing keeps it here. */
    public void setSeeFriendlyInvisibles(boolean value) {}
}
