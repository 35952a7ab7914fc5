// Stand-in for Minecraft's DispenserBlock (1.21.1, Mojang names), written for this project.
// A rising redstone signal sets TRIGGERED and schedules a tick 4 later; the tick dispenses one item
// of a random slot through the behaviour registered for its item (default: drop it).
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block implements EntityBlock {
    public static final MapCodec<DispenserBlock> CODEC = simpleCodec(DispenserBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new IdentityHashMap<>();
    private static final DispenseItemBehavior DEFAULT_BEHAVIOR = new DefaultDispenseItemBehavior();

    public DispenserBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TRIGGERED, false));
    }

    @Override
    public MapCodec<? extends DispenserBlock> codec() { return CODEC; }

    public static void registerBehavior(net.minecraft.world.level.ItemLike item, DispenseItemBehavior behavior) { DISPENSER_REGISTRY.put(item.asItem(), behavior); }

    /** The item is shot as its projectile, with its dispense power and spread. */
    public static void registerProjectileBehavior(net.minecraft.world.level.ItemLike item) {
        if (!(item.asItem() instanceof ProjectileItem projectileItem)) throw new IllegalArgumentException("Not a projectile item: " + item);
        registerBehavior(item, new DefaultDispenseItemBehavior() {
            @Override
            protected ItemStack execute(BlockSource source, ItemStack stack) {
                Direction facing = source.state().getValue(FACING);
                ProjectileItem.DispenseConfig config = projectileItem.createDispenseConfig();
                // Vanilla takes the spawn point from the config's position function and shoots
                // through the item's own shoot method; this stub always uses getDispensePosition
                // and calls projectile.shoot directly, with the same 0.1 upward tilt.
                Projectile projectile = projectileItem.asProjectile(source.level(), getDispensePosition(source), stack, facing);
                projectile.shoot(facing.getStepX(), facing.getStepY() + 0.1f, facing.getStepZ(), config.power(), config.uncertainty());
                source.level().addFreshEntity(projectile);
                stack.shrink(1);
                return stack;
            }
        });
    }

    /** The point just outside the dispenser's face. */
    public static Vec3 getDispensePosition(BlockSource source) {
        Direction facing = source.state().getValue(FACING);
        return source.pos().getCenter().add(facing.getStepX() * 0.7, facing.getStepY() * 0.7, facing.getStepZ() * 0.7);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, TRIGGERED); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new DispenserBlockEntity(pos, state); }

    /** Faces away from the player (up or down when the player looks steeply). */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        float xRot = context.getPlayer() == null ? 0 : context.getPlayer().getXRot();
        Direction look = xRot > 45 ? Direction.DOWN : xRot < -45 ? Direction.UP : context.getHorizontalDirection();
        return defaultBlockState().setValue(FACING, look.getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Vanilla also awards the inspect-dispenser statistic when it opens the menu; this stub
        // only opens it.
        if (level.getBlockEntity(pos) instanceof DispenserBlockEntity be) player.openMenu(be);
        return InteractionResult.CONSUME;
    }

    protected void dispenseFrom(ServerLevel level, BlockState state, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity be)) return;
        int slot = be.getRandomSlot(level.getRandom());
        if (slot < 0) {
            // On an empty dispenser vanilla also emits a block-activate game event after the fail
            // sound; this stub plays only the sound.
            level.levelEvent(LevelEvent.SOUND_DISPENSER_FAIL, pos, 0);
            return;
        }
        ItemStack stack = be.getItem(slot);
        DispenseItemBehavior behavior = DISPENSER_REGISTRY.getOrDefault(stack.getItem(), DEFAULT_BEHAVIOR);
        be.setItem(slot, behavior.dispense(new BlockSource(level, pos, state, be), stack));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(pos.above());
        boolean triggered = state.getValue(TRIGGERED);
        if (powered && !triggered) {
            level.scheduleTick(pos, this, 4);
            level.setBlock(pos, state.setValue(TRIGGERED, true), UPDATE_INVISIBLE);
        } else if (!powered && triggered) {
            level.setBlock(pos, state.setValue(TRIGGERED, false), UPDATE_INVISIBLE);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { dispenseFrom(level, state, pos); }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        net.minecraft.world.Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) { return true; }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return net.minecraft.world.inventory.AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
    }
}
