package net.lordevio.petvault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lordevio.petvault.attachment.ModAttachments;
import net.lordevio.petvault.logic.PetRecallManager;
import net.minecraft.client.StandInInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import standin.boot.Game;

/**
 * Starts the part once, as the loader does, and gives each test a clean local player: empty vault,
 * no cooldowns or unlocks, empty inventory, default config, no other entities, no screen open.
 */
abstract class GameTestBase {
    private int messagesBefore;

    @BeforeAll
    static void startGame() {
        Game.start();
    }

    @BeforeEach
    void resetWorld() throws IllegalAccessException {
        ServerPlayer player = player();
        PetRecallManager.cancelAll(player);
        for (ServerLevel level : Game.server().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Player)) entity.discard();
            }
        }
        for (var field : Config.class.getFields()) {
            if (field.get(null) instanceof ModConfigSpec.ConfigValue<?> value) reset(value);
        }
        PetVaultServices.STORAGE.setPets(player, new ArrayList<>());
        PetVaultServices.STORAGE.setPetCooldowns(player, new HashMap<>());
        player.setData(ModAttachments.REVIVE_UNLOCKED, false);
        player.setData(ModAttachments.HEALING_UNLOCKED, false);
        player.getInventory().clearContent();
        player.setHealth(player.getMaxHealth());
        StandInInput.releaseAll();
        Game.client().setScreen(null);
        Game.tick();
        messagesBefore = player.getReceivedMessages().size();
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    static ServerPlayer player() {
        return Game.player();
    }

    static ServerLevel overworld() {
        return Game.server().overworld();
    }

    /** Spawns a mob on the flat ground, a few blocks from the player, as the world would hold it. */
    static <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
        T entity = type.create(overworld());
        entity.moveTo(x + 0.5, -60, z + 0.5, 0f, 0f);
        overworld().addFreshEntity(entity);
        return entity;
    }

    /** The text of each message the player was sent since this test began. */
    List<String> messages() {
        List<Component> all = player().getReceivedMessages();
        return all.subList(Math.min(messagesBefore, all.size()), all.size()).stream().map(Component::getString).toList();
    }
}
