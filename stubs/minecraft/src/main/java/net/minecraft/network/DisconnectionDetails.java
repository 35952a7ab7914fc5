// Stand-in for Minecraft's DisconnectionDetails (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

/** Why a connection ended. */
public record DisconnectionDetails(Component reason) {
}
