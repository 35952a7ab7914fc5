/*
 * Exercises the snow mobs end to end: one spawn egg per type, the snowman builds that become owned
 * helpers or start the bruiser's ritual, the per-player OwnedMobs ledger and its file, natural
 * spawning by biome, and the helper's and gunner's behaviour over many ticks. Builds are set down
 * as blocks and finished by putHead, which sneak-clicks a carved pumpkin onto the top block and
 * ticks once. The ledger comes from the server rather than from the world that resetWorld clears,
 * so several tests call forget for the mobs they built; entries left behind would still show in
 * ledger.count for the player. Mobs are found with mobs(), which lists every SpecMob in the AROUND
 * box.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.OwnedMobs;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import standin.boot.Game;

/** The snow mobs: from their eggs, from their builds, and the rules those rest on. */
class MobsTest extends GameTestBase {
    /**
     * Much wider than the ±12 area that resetWorld clears, so mobs that walk off are still found.
     */
    private static final AABB AROUND = new AABB(-40, -70, -40, 40, 0, 40);

    private static List<SpecMob> mobs() { return overworld().getEntitiesOfClass(SpecMob.class, AROUND); }

    @Test
    void everyEggSpawnsItsMobWithItsAttributes() {
        // The egg check covers each of the 12 registered types, comparing max health and attack
        // damage with that type's row in MobTypes.
        assertEquals(12, MobTypes.types().size());
        for (var type : MobTypes.types()) {
            SpawnEggItem egg = SpawnEggItem.byId(type);
            assertNotNull(egg, "egg of " + type);
            hold(new ItemStack(egg));
            // Clicking the top face of the grass under z -3 places each mob on the ground layer in
            // front of the player.
            useOnTop(new BlockPos(0, GROUND, -3));
            SpecMob mob = mobs().stream().filter(m -> m.getType() == type).findFirst().orElseThrow(() -> new AssertionError("no " + type));
            assertEquals((float) MobTypes.rowOf(type).health, mob.getMaxHealth(), 0.01f, String.valueOf(type));
            assertEquals(MobTypes.rowOf(type).damage, mob.getAttributeBaseValue(Attributes.ATTACK_DAMAGE), 0.01, String.valueOf(type));
            // Discarding each mob keeps one test mob in the world at a time as the loop moves on.
            mob.discard();
        }
    }

    /** Snow block, then the snowman decoration, then a carved pumpkin placed on top by the sneaking player (a plain click would change the snowman's hat). */
    private static void buildHelper(BlockPos base) {
        overworld().setBlockAndUpdate(base, Blocks.SNOW_BLOCK.defaultBlockState());
        overworld().setBlockAndUpdate(base.above(), block("snowman").defaultBlockState());
        putHead(base.above());
    }

    /**
     * Sneaking makes the click place the pumpkin on top instead of using the snowman block, and
     * the shift key is released so later clicks are plain.
     */
    private static void putHead(BlockPos top) {
        hold(new ItemStack(Items.CARVED_PUMPKIN));
        player().setShiftKeyDown(true);
        useOn(top, Direction.UP);
        player().setShiftKeyDown(false);
        Game.tick();
    }

    @Test
    void aPumpkinOnTheBuildSpawnsAnOwnedHelperKeptInTheLedger() throws Exception {
        OwnedMobs ledger = OwnedMobs.of(Game.server());
        // Counting before the build keeps the check right even if the ledger already holds this
        // player's entries.
        int before = ledger.count(player().getUUID());
        buildHelper(new BlockPos(0, GROUND, -3));
        SpecMob helper = mobs().stream().filter(m -> m.getType() == MobTypes.typeOf("frosty_helper")).findFirst().orElseThrow();
        assertTrue(helper.isOwnedBy(player()));
        // The base is at GROUND, the snowman at GROUND + 1 and the head at GROUND + 2, so air
        // there shows the pumpkin was taken by the build.
        assertTrue(at(new BlockPos(0, GROUND + 2, -3)).isAir(), "the build is used up");
        assertEquals(before + 1, ledger.count(player().getUUID()));
        // flush writes the ledger to a text file in the world's data folder, which is read next to
        // find the helper's UUID.
        ledger.flush();
        Path file = Game.server().getWorldPath(LevelResource.ROOT).resolve("data").resolve("decorationx_christmas_owned_mobs.txt");
        assertTrue(Files.readString(file).contains(helper.getUUID().toString()), "in the world's data folder");
        ledger.forget(helper.getUUID());
    }

    /** Two snow blocks and a gold block: the bruiser's ritual build. */
    private static void buildBruiser(BlockPos base) {
        overworld().setBlockAndUpdate(base, Blocks.SNOW_BLOCK.defaultBlockState());
        overworld().setBlockAndUpdate(base.above(), Blocks.SNOW_BLOCK.defaultBlockState());
        overworld().setBlockAndUpdate(base.above(2), Blocks.GOLD_BLOCK.defaultBlockState());
        putHead(base.above(2));
    }

    @Test
    void theBruisersBuildStartsItsRitualButNotOnPeaceful() {
        // On Peaceful the finished build is refused, and messages() counts only what was sent
        // since resetWorld, so this must be the only message.
        Game.server().setDifficulty(Difficulty.PEACEFUL, true);
        buildBruiser(new BlockPos(0, GROUND, -4));
        assertEquals(List.of("Nothing comes to life on Peaceful"), messages());
        Game.server().setDifficulty(Difficulty.NORMAL, true);
        hold(ItemStack.EMPTY);
        // In this build the head sits at GROUND + 3 on top of the gold block; clearing it lets
        // putHead finish the build again, now on Normal.
        overworld().setBlockAndUpdate(new BlockPos(0, GROUND + 3, -4), Blocks.AIR.defaultBlockState());
        putHead(new BlockPos(0, GROUND + 2, -4));
        // Seventy ticks let the ritual run to its end; the list holds exactly one SpecMob, the
        // bruiser.
        Game.tick(70);
        assertEquals(List.of(MobTypes.typeOf("snow_bruiser")), mobs().stream().map(SpecMob::getType).toList(), "summoned when the ritual ends");
        assertTrue(mobs().get(0).clipAnimationState.isStarted(), "its synced intro clip started");
    }

    @Test
    void aBlockedArenaRefusesTheRitual() {
        // Stone pillars four high every two blocks from x -10 to 10 and z -12 to 4, skipping the 3
        // by 3 area around the build at x 0, z -4 so the build itself stays clear.
        for (int x = -10; x <= 10; x += 2)
            for (int z = -12; z <= 4; z += 2)
                if (Math.abs(x) > 1 || Math.abs(z + 4) > 1)
                    for (int y = 0; y < 4; y++) overworld().setBlockAndUpdate(new BlockPos(x, GROUND + y, z), Blocks.STONE.defaultBlockState());
        buildBruiser(new BlockPos(0, GROUND, -4));
        assertEquals(List.of("The arena is blocked; clear the space around it"), messages());
        Game.tick(70);
        assertTrue(mobs().isEmpty(), "nothing summoned");
    }

    @Test
    void breakingTheBuildCancelsTheRitual() {
        buildBruiser(new BlockPos(0, GROUND, -4));
        // Ten ticks in, the ritual is underway when the middle snow block is broken by the
        // empty-handed survival player.
        Game.tick(10);
        hold(ItemStack.EMPTY);
        assertTrue(breakBlock(new BlockPos(0, GROUND + 1, -4)));
        Game.tick(70);
        assertTrue(messages().contains("The ritual was cancelled"), String.valueOf(messages()));
        assertTrue(mobs().isEmpty(), "nothing summoned");
    }

    @Test
    void aDispenserCanPutTheHeadOnTheBuild() {
        BlockPos base = new BlockPos(0, GROUND, -3);
        overworld().setBlockAndUpdate(base, Blocks.SNOW_BLOCK.defaultBlockState());
        overworld().setBlockAndUpdate(base.above(), block("snowman").defaultBlockState());
        // The dispenser sits level with the head spot, one block south, facing north so it puts
        // the pumpkin onto the snowman.
        BlockPos dispenser = base.above(2).south();
        overworld().setBlockAndUpdate(dispenser, Blocks.DISPENSER.defaultBlockState().setValue(net.minecraft.world.level.block.DispenserBlock.FACING, Direction.NORTH));
        ((net.minecraft.world.Container) overworld().getBlockEntity(dispenser)).setItem(4, new ItemStack(Items.CARVED_PUMPKIN));
        // The redstone block to the east powers the dispenser, and eight ticks cover its firing
        // delay and the build check.
        overworld().setBlockAndUpdate(dispenser.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Game.tick(8);
        assertEquals(List.of(MobTypes.typeOf("frosty_helper")), mobs().stream().map(SpecMob::getType).toList(), "built by the dispenser");
        assertTrue(((net.minecraft.world.Container) overworld().getBlockEntity(dispenser)).isEmpty(), "the head was used");
        for (SpecMob mob : mobs()) OwnedMobs.of(Game.server()).forget(mob.getUUID());
    }

    @Test
    void ownedBuildsStopAtFourAPlayer() {
        OwnedMobs ledger = OwnedMobs.of(Game.server());
        // Five builds along z -5 at x -8, -4, 0, 4 and 8, four blocks apart so they do not touch;
        // the fifth is refused.
        for (int i = 0; i < 5; i++) buildHelper(new BlockPos(-8 + 4 * i, GROUND, -5));
        assertEquals(4, mobs().size(), "four a player");
        assertTrue(messages().contains("You already have 4 built companions"), String.valueOf(messages()));
        for (SpecMob mob : mobs()) ledger.forget(mob.getUUID());
    }

    @Test
    void snowMobsSpawnNaturallyInSnowyBiomesOnly() {
        // The only mob ids that may spawn in snowy plains; each mob found after spawning must be
        // one of these.
        List<String> snowyPlains = List.of("snowman_buddy", "snowlet", "gift_snowman", "snow_trickster", "snow_roller", "snow_bruiser");
        java.util.function.Supplier<List<SpecMob>> all = () -> overworld().getEntitiesOfClass(SpecMob.class, new AABB(-80, GROUND - 8, -80, 80, GROUND + 40, 80));
        try {
            overworld().setFlatBiome(net.minecraft.world.level.biome.Biomes.PLAINS);
            // Eight hundred ticks in plains must spawn none of the snow mobs.
            for (int i = 0; i < 800; i++) Game.tick();
            assertTrue(all.get().isEmpty(), "nothing in plains");
            overworld().setFlatBiome(net.minecraft.world.level.biome.Biomes.SNOWY_PLAINS);
            // Ticks up to 2000 times but stops as soon as any snow mob appears.
            for (int i = 0; i < 2000 && all.get().isEmpty(); i++) Game.tick();
            assertTrue(!all.get().isEmpty(), "something spawns in snowy plains");
            for (SpecMob mob : all.get())
                assertTrue(snowyPlains.contains(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath()), "spawnable in snowy plains: " + mob.getType());
        } finally {
            // The biome goes back to plains and every snow mob found is discarded, even when an
            // assertion failed.
            overworld().setFlatBiome(net.minecraft.world.level.biome.Biomes.PLAINS);
            for (SpecMob mob : all.get()) mob.discard();
        }
    }

    @Test
    void anOwnedHelperFollowsItsOwnerAndTurnsOnWhatHurtHim() {
        buildHelper(new BlockPos(0, GROUND, -3));
        SpecMob helper = mobs().stream().filter(m -> m.getType() == MobTypes.typeOf("frosty_helper")).findFirst().orElseThrow();
        // The player moves about twenty blocks south of the helper, which has up to 200 ticks to
        // come within six blocks.
        player().moveTo(0.5, GROUND, 16.5, 180f, 0f);
        for (int i = 0; i < 200 && helper.distanceTo(player()) > 6; i++) Game.tick();
        assertTrue(helper.distanceTo(player()) <= 6, "followed the owner, now " + helper.distanceTo(player()));
        net.minecraft.world.entity.animal.Pig pig = net.minecraft.world.entity.EntityType.PIG.create(overworld());
        pig.moveTo(3.5, GROUND, 16.5, 0f, 0f);
        overworld().addFreshEntity(pig);
        // The pig three blocks east hurts the player, and two ticks give the helper time to pick
        // the attacker as its target.
        player().hurt(overworld().damageSources().mobAttack(pig), 1f);
        Game.tick();
        Game.tick();
        assertEquals(pig, helper.getTarget(), "defends the owner");
    }

    private static int snowballsIn(net.minecraft.world.Container box) {
        int n = 0;
        // Sums snowball counts over every slot, so it does not matter which slots the helper
        // fills.
        for (int i = 0; i < box.getContainerSize(); i++) if (box.getItem(i).is(Items.SNOWBALL)) n += box.getItem(i).getCount();
        return n;
    }

    @Test
    void theFrostyHelperCarriesSnowballsLyingAroundIntoATurret() {
        // The turret is six blocks east of the build and the snowballs lie four blocks west, so
        // the helper has to carry them across.
        BlockPos turret = new BlockPos(6, GROUND, -3);
        overworld().setBlockAndUpdate(turret, dev.mam.decorationx_christmas.snowball.SnowballFun.SNOWBALL_TURRET.defaultBlockState());
        buildHelper(new BlockPos(0, GROUND, -3));
        net.minecraft.world.entity.item.ItemEntity lying = new net.minecraft.world.entity.item.ItemEntity(overworld(), -4.5, GROUND, -3.5, new ItemStack(Items.SNOWBALL, 5));
        overworld().addFreshEntity(lying);
        net.minecraft.world.Container box = (net.minecraft.world.Container) overworld().getBlockEntity(turret);
        for (int i = 0; i < 600 && snowballsIn(box) < 5; i++) Game.tick();
        assertEquals(5, snowballsIn(box), "the snowballs went into the turret");
        assertTrue(!lying.isAlive(), "picked up");
    }

    @Test
    void theGunnerLobsItsMagazineThenReloads() {
        // Created and added without finalizeSpawn, unlike GameTestBase.spawn.
        SpecMob gunner = (SpecMob) MobTypes.typeOf("gunner_snowman").create(overworld());
        gunner.moveTo(0.5, GROUND, -2.5, 180f, 0f);
        overworld().addFreshEntity(gunner);
        net.minecraft.world.entity.animal.IronGolem target = net.minecraft.world.entity.EntityType.IRON_GOLEM.create(overworld());
        target.moveTo(0.5, GROUND, -12.5, 0f, 0f);
        // With no AI the golem stays ten blocks north of the gunner, a still target.
        target.setNoAi(true);
        overworld().addFreshEntity(target);
        gunner.setTarget(target);
        java.util.Set<java.util.UUID> seen = new java.util.HashSet<>();
        int lastShotTick = -1;
        int gap = 0;
        for (int t = 0; t < 400 && seen.size() < 7; t++) {
            Game.tick();
            for (dev.mam.decorationx_christmas.mamlib.mobs.LobbedProjectile shot : overworld().getEntitiesOfClass(dev.mam.decorationx_christmas.mamlib.mobs.LobbedProjectile.class, AROUND))
                if (seen.add(shot.getUUID())) {
                    if (seen.size() == 7) gap = t - lastShotTick;
                    lastShotTick = t;
                }
            // The target is set again each tick so the gunner keeps aiming at the golem for the
            // whole loop.
            gunner.setTarget(target);
        }
        assertEquals(7, seen.size(), "a magazine of six and one after the reload");
        // At least 100 ticks between the sixth and seventh lob shows the reload after a six-shot
        // magazine.
        assertTrue(gap >= 100, "the seventh waits out the reload: " + gap);
        assertTrue(target.getHealth() < target.getMaxHealth(), "the lobs hit");
    }
}
