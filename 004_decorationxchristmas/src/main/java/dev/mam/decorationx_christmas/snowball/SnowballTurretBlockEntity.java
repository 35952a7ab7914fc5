/*
 * Turns a dispenser inventory into a turret. Each call to fire scans every slot for throwable
 * ammo, picks one loaded slot at random, spawns a one-item projectile just outside the facing side
 * and uses up that item. It returns how many ticks the caller should wait before the next pulse.
 * The idle flag is the only state kept between pulses, and it makes the empty-turret sound play
 * only once per dry spell.
 */
package dev.mam.decorationx_christmas.snowball;

import dev.mam.decorationx_christmas.port.PortProjectiles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Dispenser inventory, but it shoots instead of dispensing. Each pulse picks
 * one random loaded slot (plain snowballs or fun ammo) and fires one item
 * from it as a projectile.
 */
public class SnowballTurretBlockEntity extends DispenserBlockEntity {
    /** Plain snowballs: ticks between shots. */
    public static final int PLAIN_INTERVAL = 6;
    /** Empty turret, nothing to fire: ticks until the next check. */
    public static final int IDLE_POLL = 10;

    /**
     * Used only for plain snowballs; fun ammo gets its speed and spread from FunAmmo.
     */
    public static final float PLAIN_POWER = 2.2f;
    public static final float PLAIN_UNCERTAINTY = 2f;

    /**
     * Set when a pulse finds no ammo and cleared by the next pulse that fires.
     */
    private boolean idle;

    public SnowballTurretBlockEntity(BlockPos pos, BlockState state) {
        super(SnowballFun.TURRET_BLOCK_ENTITY, pos, state);
    }

    /** The container title for this turret. */
    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.decorationx_christmas.snowball_turret");
    }

    /** Anything this turret can throw: plain snowballs or any fun ammo. */
    static boolean isAmmo(ItemStack stack) {
        return !stack.isEmpty()
                && (stack.is(Items.SNOWBALL) || FunAmmo.of(stack) != null);
    }

    /** One pulse of this turret; returns the ticks until the next one. Empty
     *  turrets return {@link #IDLE_POLL}. */
    public int fire(ServerLevel level, BlockState state, BlockPos pos) {
        // Holds slot indices rather than stacks, so the chosen slot can be read again and shrunk
        // in place. Every loaded slot has the same chance, whatever its stack size.
        List<Integer> loaded = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            if (isAmmo(getItem(i))) loaded.add(i);
        }
        if (loaded.isEmpty()) {
            if (!idle) {
                // Dry click only once when the turret runs empty.
                idle = true;
                level.levelEvent(1001, pos, 0); // dispenser fail sound
            }
            return IDLE_POLL;
        }
        idle = false;

        // For example, if loaded is [2, 5, 8] and nextInt(3) returns 1, slot 5 fires.
        int slot = loaded.get(level.getRandom().nextInt(loaded.size()));
        ItemStack stack = getItem(slot);
        // A null result here means a plain snowball, because isAmmo already passed.
        FunAmmo ammo = FunAmmo.of(stack);

        Direction facing = state.getValue(DispenserBlock.FACING);
        // Moves 0.7 blocks from the block centre along the facing, just past the face. Facing
        // north (stepZ -1) from a centre at z+0.5 gives z-0.2.
        Vec3 muzzle = Vec3.atCenterOf(pos).add(
                facing.getStepX() * 0.7,
                facing.getStepY() * 0.7,
                facing.getStepZ() * 0.7);
        // The projectile gets its own one-item copy, so the stored stack can be shrunk on its own.
        ItemStack one = stack.copyWithCount(1);

        float power;
        float uncertainty;
        int interval;
        Projectile projectile;
        if (ammo == null) {
            // Plain snowball.
            projectile = PortProjectiles.withItem(new Snowball(level, muzzle.x, muzzle.y, muzzle.z), one);
            power = PLAIN_POWER;
            uncertainty = PLAIN_UNCERTAINTY;
            interval = PLAIN_INTERVAL;
        } else {
            projectile = new FunSnowball(SnowballFun.typeFor(ammo), level, muzzle.x, muzzle.y, muzzle.z, one);
            power = ammo.turretPower();
            uncertainty = ammo.turretUncertainty();
            interval = ammo.turretInterval();
        }
        // Aims along the facing with 0.1 added to y for a slight upward lift. A turret facing down
        // aims at y -0.9.
        PortProjectiles.spawnProjectileUsingShoot(
                projectile, level, one,
                facing.getStepX(), facing.getStepY() + 0.1, facing.getStepZ(),
                power, uncertainty);
        stack.shrink(1);
        setChanged(); // the stack was shrunk in place
        level.playSound(null, pos, SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.BLOCKS, 0.6f,
                ammo == FunAmmo.TNT ? 0.7f : 1.1f);
        level.levelEvent(2000, pos, facing.get3DDataValue()); // shoot smoke particles
        return interval;
    }
}
