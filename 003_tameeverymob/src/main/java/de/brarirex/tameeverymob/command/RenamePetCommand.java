/*
 * Validates a rename request one check at a time and stops at the first failure with a result of
 * 0. Most refusals show a red action-bar message, but a token that cannot be parsed fails
 * silently. Only after every check passes does it charge the level, set and show the name, track
 * the mob and grant the advancement, returning 1.
 */
package de.brarirex.tameeverymob.command;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Renames a single owned pet near the player, costing one experience level
 * outside of creative mode. The pet is looked up by UUID or by entity id.
 */
public final class RenamePetCommand {
    private RenamePetCommand() {
    }

    public static int rename(final ServerPlayer player, final String entityToken, final String rawName) {
        if (player == null) return 0;
        String name = rawName == null ? "" : rawName.trim();
        // The cap applies after trimming, so a name made only of spaces is rejected as empty.
        if (name.length() > 40) name = name.substring(0, 40);
        if (name.isEmpty()) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.0194c3959254f7").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        Entity entity;
        try {
            // The token is tried first as a UUID in the player's server level, then as a numeric
            // entity id. A token that is neither ends the command with 0 and no message.
            entity = player.serverLevel().getEntity(UUID.fromString(entityToken));
        } catch (IllegalArgumentException notUuid) {
            try {
                entity = player.level().getEntity(Integer.parseInt(entityToken));
            } catch (NumberFormatException notId) {
                return 0;
            }
        }
        // A parsed token that matches no entity also lands here, since null fails the instanceof
        // test.
        if (!(entity instanceof Mob mob) || !mob.isAlive() || !TameHelper.isOwner(mob, player)) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.e0816258342bec").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        double squaredDistance = TameHelper.squaredDistanceToPet(player, mob);
        // Compares squared values to avoid a square root: 144 means the pet must be within 12
        // blocks.
        if (squaredDistance > 12.0D * 12.0D) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.757fc520c2b2dd").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        // Creative players skip both the check and the cost. Others need at least one level, and
        // this is checked before anything is changed.
        if (!player.getAbilities().instabuild && player.experienceLevel < 1) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.69bc0e3e8fa66b").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        if (!player.getAbilities().instabuild) player.giveExperienceLevels(-1);
        mob.setCustomName(Component.literal(name));
        mob.setCustomNameVisible(true);
        PetDirectoryState.track(mob);
        player.displayClientMessage(Component.translatable(
                "ui.tameeverymob.pattern.621e19f3cb9cbb", name
        ).withStyle(ChatFormatting.GREEN), true);
        ModAdvancements.grant(player, "rename_pet");
        return 1;
    }
}
