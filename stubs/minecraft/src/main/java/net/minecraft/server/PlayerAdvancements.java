// Stand-in for Minecraft's PlayerAdvancements (1.21.1, Mojang names), written for this project.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancement progress; completing one is announced to the player. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().criteria()));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        boolean granted = p.grantProgress(criterion);
        // Minecraft also grants the rewards and announces to every player when the display and
        // game rule allow; this stub only messages this player.
        if (granted && !wasDone && p.isDone()) {
            player.sendSystemMessage(Component.translatable("chat.type.advancement.task", player.getDisplayName(), Component.translatable("advancements." + holder.id().getNamespace() + "." + holder.id().getPath().replace('/', '.') + ".title")));
        }
        return granted;
    }

    public boolean revoke(AdvancementHolder holder, String criterion) { return getOrStartProgress(holder).revokeProgress(criterion); }
}
