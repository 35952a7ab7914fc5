package de.brarirex.tameeverymob;

import java.util.List;

import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.client.StandInInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import standin.boot.Game;

/**
 * Starts the part once, as the loader does, and gives each test a clean local player: at the world spawn, empty
 * inventory, no item cooldowns, full health, no menu or screen open, no other entities in the levels
 * and no pets in the directory.
 */
abstract class GameTestBase {
    private int messagesBefore;

    @BeforeAll
    static void startGame() {
        Game.start();
    }

    @BeforeEach
    void resetWorld() {
        ServerPlayer player = player();
        player.stopRiding();
        player.teleportTo(0.5, -60, 0.5);
        var directory = de.brarirex.tameeverymob.tame.PetDirectoryState.get(Game.server());
        for (var entry : directory.getOwnedPets(player.getUUID())) directory.remove(entry.petUuid());
        for (ServerLevel level : Game.server().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Player)) {
                    directory.remove(entity.getUUID());
                    entity.discard();
                }
            }
        }
        player.closeContainer();
        player.getInventory().clearContent();
        for (var item : net.minecraft.core.registries.BuiltInRegistries.ITEM) player.getCooldowns().removeCooldown(item);
        player.setHealth(player.getMaxHealth());
        player.experienceLevel = 0;
        for (var advancement : Game.server().getAdvancements().getAllAdvancements()) {
            for (String criterion : advancement.value().criteria()) player.getAdvancements().revoke(advancement, criterion);
        }
        player.getAbilities().instabuild = false;
        StandInInput.releaseAll();
        Game.client().setScreen(null);
        Game.tick();
        messagesBefore = player.getReceivedMessages().size();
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

    /** Spawns a mob the player has tamed. */
    static <T extends Mob> T pet(EntityType<T> type, int x, int z) {
        T mob = spawn(type, x, z);
        TameHelper.tame(player(), mob);
        return mob;
    }

    /** A right click from the client on the block (or, with null, in the air), the use key pressed and let go, then a tick. */
    static void clientUse(net.minecraft.core.BlockPos block) {
        Game.client().hitResult = block == null ? null : new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.atCenterOf(block), net.minecraft.core.Direction.UP, block, false);
        StandInInput.pressMouse(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        StandInInput.releaseMouse(org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        Game.tick();
        Game.client().hitResult = null;
    }

    /** How many of the item the player carries. */
    static int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < player().getInventory().getContainerSize(); i++) {
            if (player().getInventory().getItem(i).is(item)) n += player().getInventory().getItem(i).getCount();
        }
        return n;
    }

    /** The text of each message the player was sent since this test began. */
    List<String> messages() {
        List<Component> all = player().getReceivedMessages();
        return all.subList(Math.min(messagesBefore, all.size()), all.size()).stream().map(Component::getString).toList();
    }
}
