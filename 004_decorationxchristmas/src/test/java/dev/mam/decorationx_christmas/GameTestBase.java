package dev.mam.decorationx_christmas;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.boot.Game;

/**
 * Starts the part once, as the loader does, and gives each test a clean world: no entities but the
 * player, no blocks placed, the player in survival at the spawn looking north, empty hands.
 */
abstract class GameTestBase {
    static final int GROUND = -60;
    private int messagesBefore;

    @BeforeAll
    static void startGame() {
        Game.start();
    }

    @BeforeEach
    void resetWorld() {
        ServerPlayer player = player();
        player.stopRiding();
        for (Entity entity : overworld().getAllEntities()) if (!(entity instanceof Player)) entity.discard();
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-12, GROUND, -12), new BlockPos(12, GROUND + 8, 12)))
            if (!overworld().getBlockState(pos).isAir()) overworld().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++) {
                overworld().setBlock(new BlockPos(x, GROUND - 1, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                overworld().setBlock(new BlockPos(x, GROUND - 2, z), Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        Game.server().setDifficulty(Difficulty.NORMAL, true);
        player.getInventory().clearContent();
        player.stopUsingItem();
        for (Item item : BuiltInRegistries.ITEM) player.getCooldowns().removeCooldown(item);
        player.setShiftKeyDown(false);
        player.moveTo(0.5, GROUND, 0.5, 180f, 0f);
        player.setHealth(player.getMaxHealth());
        Game.tick();
        messagesBefore = player.getReceivedMessages().size();
    }

    static ServerPlayer player() { return Game.player(); }

    static ServerLevel overworld() { return Game.server().overworld(); }

    static Block block(String id) { return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("decorationx_christmas", id)); }

    static Item item(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("decorationx_christmas", id)); }

    static BlockState at(BlockPos pos) { return overworld().getBlockState(pos); }

    /** The value of the state's integer property of that name. */
    static int intValue(BlockState state, String property) {
        return (Integer) state.getValues().entrySet().stream().filter(e -> e.getKey().getName().equals(property)).findFirst().orElseThrow().getValue();
    }

    /** The player holds the stack in the main hand. */
    static void hold(ItemStack stack) { player().setItemInHand(InteractionHand.MAIN_HAND, stack); }

    /** A right click with the main hand on the top face of the block under pos (placing lands at pos). */
    static InteractionResult useOnTop(BlockPos pos) { return useOn(pos.below(), Direction.UP); }

    /** A right click with the main hand on the face of the block at pos. */
    static InteractionResult useOn(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        return player().gameMode.useItemOn(player(), overworld(), player().getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    /** A right click in the air with the main hand. */
    static InteractionResult useInAir() {
        return player().gameMode.useItem(player(), overworld(), player().getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** A mod mob of that id set up with the reason and added at z in front of the spawn. */
    static SpecMob spawn(String id, double z, MobSpawnType reason) {
        SpecMob mob = (SpecMob) MobTypes.typeOf(id).create(overworld());
        mob.moveTo(0.5, GROUND, z, 0f, 0f);
        mob.finalizeSpawn(overworld(), overworld().getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        overworld().addFreshEntity(mob);
        return mob;
    }

    /** The stack's tooltip lines as the player sees them. */
    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player(), TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    /** The player breaks the block at pos. */
    static boolean breakBlock(BlockPos pos) { return player().gameMode.destroyBlock(pos); }

    /** The stacks lying in the world. */
    static List<ItemStack> drops() {
        return overworld().getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(-30, -70, -30, 30, 0, 30)).stream().map(ItemEntity::getItem).toList();
    }

    /** The text of each message the player was sent since this test began. */
    List<String> messages() {
        List<Component> all = player().getReceivedMessages();
        return all.subList(Math.min(messagesBefore, all.size()), all.size()).stream().map(Component::getString).toList();
    }
}
