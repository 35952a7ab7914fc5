// Stand-in for Minecraft's CommandSource (1.21.1, Mojang names), written for this project.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Whoever receives a command's output: a player, the server console, or nobody. */
public interface CommandSource {
    void sendSystemMessage(Component message);

    boolean acceptsSuccess();

    boolean acceptsFailure();

    boolean shouldInformAdmins();
}
