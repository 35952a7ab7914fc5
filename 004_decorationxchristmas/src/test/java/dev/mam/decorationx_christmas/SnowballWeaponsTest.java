/*
 * Drives the snowball weapons as a player and redstone do: the launcher's held fire and wear, its
 * refusal without ammo and its sneak ammo cycling, the cannon's charge, release and cooldown, each
 * ammo's effect on a pig, the TNT snowball's block damage as set by a config file, the turret's
 * menu and powered firing, and dispensers firing each FunAmmo. Clicks go through GameTestBase's
 * useInAir and useOn, which call the server game mode with the main-hand stack. Results are read
 * from inventory counts, item components, cooldowns, projectiles in the AROUND box, mob effects
 * and the particles the level has sent.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.snowball.FunConfig;
import dev.mam.decorationx_christmas.snowball.FunSnowball;
import dev.mam.decorationx_christmas.snowball.SnowballFun;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import standin.boot.Game;

/** The launcher, cannon, ammo and turret, used as the player and the world use them. */
class SnowballWeaponsTest extends GameTestBase {
    private static final AABB AROUND = new AABB(-40, -70, -40, 40, 0, 40);

    private static <T extends Projectile> List<T> flying(Class<T> type) { return overworld().getEntitiesOfClass(type, AROUND); }

    @Test
    void theLauncherFiresWhileHeldAndWears() {
        hold(new ItemStack(SnowballFun.SNOWBALL_LAUNCHER));
        player().getInventory().add(new ItemStack(Items.SNOWBALL, 16));
        // The snowballs are elsewhere in the inventory, not in hand, and starting to use the
        // launcher returns CONSUME.
        assertEquals(InteractionResult.CONSUME, useInAir());
        Game.tick(20);
        // Shots are counted by the snowballs used from the 16, so three or more in 20 ticks shows
        // it keeps firing while held.
        int shots = 16 - player().getInventory().countItem(Items.SNOWBALL);
        assertTrue(shots >= 3, "full auto: " + shots + " shots");
        assertEquals(shots, player().getMainHandItem().get(DataComponents.DAMAGE), "one durability a shot");
        // Releasing stops the held fire so the launcher is not still in use when the test ends.
        player().releaseUsingItem();
    }

    @Test
    void withoutAmmoTheLauncherRefuses() {
        hold(new ItemStack(SnowballFun.SNOWBALL_LAUNCHER));
        // With no snowballs anywhere, the use fails and sends a single message.
        assertEquals(InteractionResult.FAIL, useInAir());
        assertEquals(List.of("No ammo"), messages());
    }

    @Test
    void sneakUseCyclesTheAmmoMode() {
        hold(new ItemStack(SnowballFun.SNOWBALL_LAUNCHER));
        player().getInventory().add(new ItemStack(Items.SNOWBALL, 9));
        player().setShiftKeyDown(true);
        useInAir();
        // One sneak use moves the selected ammo to 1, and the message names Snowball with the 9
        // the player carries.
        assertEquals(1, player().getMainHandItem().get(SnowballFun.SELECTED_AMMO));
        assertEquals(List.of("Ammo: Snowball (9)"), messages());
    }

    @Test
    void theCannonChargesFiresOnReleaseAndCoolsDown() {
        hold(new ItemStack(SnowballFun.SNOW_CANNON));
        player().getInventory().add(new ItemStack(SnowballFun.GIANT_SNOWBALL_ITEM, 2));
        useInAir();
        // Thirty ticks of charging come before the release that fires.
        Game.tick(30);
        player().releaseUsingItem();
        assertEquals(1, flying(FunSnowball.class).size(), "one shell fired");
        // One of the two giant snowballs is used by the single shot.
        assertEquals(1, player().getInventory().countItem(SnowballFun.GIANT_SNOWBALL_ITEM));
        assertTrue(player().getCooldowns().isOnCooldown(SnowballFun.SNOW_CANNON));
    }

    private Pig throwAtAPig(net.minecraft.world.item.Item ammo) {
        // Clears every non-player entity first, so the pig, projectiles and item entities from the
        // last throw do not mix with this one.
        for (var e : overworld().getEntitiesOfClass(net.minecraft.world.entity.Entity.class, AROUND)) if (!(e instanceof net.minecraft.world.entity.player.Player)) e.discard();
        Pig pig = EntityType.PIG.create(overworld());
        pig.moveTo(0.5, GROUND, -3.5, 0f, 0f);
        overworld().addFreshEntity(pig);
        // Throws of the same ammo put it on cooldown, so removing it lets a following throw of
        // that ammo happen at once.
        player().getCooldowns().removeCooldown(ammo);
        // Pitch 20 aims the throw down toward the pig four blocks north of the player.
        player().setXRot(20f);
        hold(new ItemStack(ammo, 2));
        useInAir();
        Game.tick(10);
        return pig;
    }

    @Test
    void frostGlowSnowdriftGiantAndConfettiAmmoEachDoTheirOwnThing() {
        assertTrue(throwAtAPig(SnowballFun.FROST_SNOWBALL).hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "frost: slowed");
        // Two were held, so one left shows a hand throw uses a single snowball.
        assertEquals(1, player().getMainHandItem().getCount(), "one frost snowball thrown by hand");
        assertTrue(throwAtAPig(SnowballFun.GLOW_SNOWBALL).hasEffect(MobEffects.GLOWING), "glow: glowing");
        Pig drifted = throwAtAPig(SnowballFun.SNOWDRIFT_SNOWBALL);
        assertTrue(drifted.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "snowdrift: slowed");
        boolean laid = false;
        // Snow layers are looked for in a box around the pig's spot and then cleared, so they
        // cannot change the next throws.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-2, GROUND - 1, -6), new BlockPos(2, GROUND + 1, -1))) laid |= at(p).is(Blocks.SNOW);
        assertTrue(laid, "snowdrift: snow laid");
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-2, GROUND - 1, -6), new BlockPos(2, GROUND + 1, -1))) if (at(p).is(Blocks.SNOW)) overworld().setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
        Pig shoved = throwAtAPig(SnowballFun.GIANT_SNOWBALL_ITEM);
        // The pig started at z -3.5; a z below -3.6 means the giant snowball pushed it north,
        // along the throw.
        assertTrue(shoved.getZ() < -3.6, "giant: shoved along the flight: " + shoved.getZ());
        // throwAtAPig ticks ten times, so starting the window twelve ticks back covers the whole
        // confetti throw.
        long before = overworld().getGameTime() - 12;
        throwAtAPig(SnowballFun.CONFETTI_SNOWBALL);
        assertTrue(overworld().getSentParticles().stream().anyMatch(p -> p.gameTime() > before && p.type() == net.minecraft.core.particles.ParticleTypes.FIREWORK), "confetti: a burst");
    }

    @Test
    void tntAmmoBreaksBlocksAsTheConfigFileSays() throws Exception {
        Path file = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("decorationx_christmas_snowball.json");
        BlockPos target = new BlockPos(0, GROUND, -4);
        for (String mode : List.of("none", "all")) {
            // The config is written for "none" first, then "all", and reloaded each time before
            // the throw.
            Files.writeString(file, "{\"tnt_snowball_block_damage\": \"" + mode + "\"}");
            FunConfig.load();
            overworld().setBlockAndUpdate(target, Blocks.STONE.defaultBlockState());
            player().setXRot(20f);
            hold(new ItemStack(SnowballFun.TNT_SNOWBALL));
            useInAir();
            Game.tick(10);
            // Removing the cooldown lets the second mode's throw go at once.
            player().getCooldowns().removeCooldown(SnowballFun.TNT_SNOWBALL);
            // The stone four blocks north may turn to air only in the "all" mode.
            assertEquals(mode.equals("all"), at(target).isAir(), mode);
        }
    }

    @Test
    void theTurretOpensItsMenuAndFiresOnAPulseAndWhilePowered() {
        BlockPos turret = new BlockPos(0, GROUND, -2);
        hold(new ItemStack(SnowballFun.SNOWBALL_TURRET));
        // Placing the turret by its item on the ground two blocks north, then clicking it with an
        // empty hand, opens its menu.
        useOnTop(turret);
        hold(ItemStack.EMPTY);
        useOn(turret, Direction.UP);
        assertNotNull(player().containerMenu, "its menu opened");
        // Nine turret slots plus the player's 36 inventory slots.
        assertEquals(9 + 36, player().containerMenu.slots.size());
        player().closeContainer();
        Container slots = (Container) overworld().getBlockEntity(turret);
        slots.setItem(0, new ItemStack(Items.SNOWBALL, 8));
        overworld().setBlockAndUpdate(turret.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Game.tick(5);
        // The redstone block's rising edge fires one shot within five ticks, leaving 7 of the 8
        // snowballs.
        assertEquals(7, slots.getItem(0).getCount(), "fired on the pulse");
        Game.tick(20);
        // Twenty more powered ticks must fire at least three more, leaving 4 or fewer.
        assertTrue(slots.getItem(0).getCount() <= 4, "keeps firing while powered: " + slots.getItem(0).getCount());
    }

    @Test
    void aDispenserShootsEachAmmoAsItsProjectile() {
        BlockPos dispenser = new BlockPos(0, GROUND, -2);
        overworld().setBlockAndUpdate(dispenser, Blocks.DISPENSER.defaultBlockState().setValue(net.minecraft.world.level.block.DispenserBlock.FACING, Direction.NORTH));
        Container slots = (Container) overworld().getBlockEntity(dispenser);
        for (dev.mam.decorationx_christmas.snowball.FunAmmo ammo : dev.mam.decorationx_christmas.snowball.FunAmmo.values()) {
            // TNT ammo is skipped in the loop, so no explosion happens near the dispenser.
            if (ammo.item() == SnowballFun.TNT_SNOWBALL) continue;
            for (Projectile p : flying(Projectile.class)) p.discard();
            slots.setItem(0, new ItemStack(ammo.item(), 2));
            overworld().setBlockAndUpdate(dispenser.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            Game.tick(5);
            // Unpowering after each shot makes the next iteration's power a new rising edge.
            overworld().setBlockAndUpdate(dispenser.east(), Blocks.AIR.defaultBlockState());
            assertEquals(1, slots.getItem(0).getCount(), "one shot of " + ammo);
            assertEquals(1, flying(Projectile.class).size(), "in flight: " + ammo);
            // A z below the dispenser's shows the shot left from its north face.
            assertTrue(flying(Projectile.class).get(0).getZ() < dispenser.getZ(), "out of the front: " + ammo);
        }
        Pig pig = EntityType.PIG.create(overworld());
        pig.moveTo(0.5, GROUND, -5.5, 0f, 0f);
        overworld().addFreshEntity(pig);
        slots.setItem(0, new ItemStack(SnowballFun.FROST_SNOWBALL));
        // The east block is air after the loop, so this redstone block powers the dispenser again
        // and fires the frost snowball at the pig three blocks north.
        overworld().setBlockAndUpdate(dispenser.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Game.tick(15);
        assertTrue(pig.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "frosted by the dispensed shot");
    }
}
