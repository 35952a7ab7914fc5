/*
 * Checks the mob rules on the live server that GameTestBase resets before each test: damage from
 * mischief mobs stops at a two-health floor, snow repairs only owned helpers, non-boss snowmen
 * collapse into drops, forced attacks and taming seeds survive a save, marked mobs stay out of
 * Peaceful, the boss intro runs its bar, and the season setting thins natural spawns. Most tests
 * spawn through GameTestBase.spawn, which finalizes the mob and adds it at x 0.5 on the ground
 * layer, then apply hits, clicks or ticks and read the result back. The season test rewrites a
 * config file, reloads MobConfig and restores both in its finally block.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.Difficulty;
import standin.boot.Game;

/** The rules the mob jobs rest on: mischief floor, repair, collapse, what is saved, boss start and damage. */
class MobRulesTest extends GameTestBase {
    @Test
    void mischiefMobsLeaveThePlayerTwoHealth() {
        // At z -2.5 the trickster stands two blocks north of the player, who resetWorld puts at
        // 0.5, 0.5 facing north.
        SpecMob trickster = spawn("snow_trickster", -2.5, MobSpawnType.SPAWN_EGG);
        // resetWorld sets full health, so on Normal difficulty a 15-point hit takes the default 20
        // down to 5 with no floor involved.
        player().hurt(overworld().damageSources().mobAttack(trickster), 15f);
        assertEquals(5f, player().getHealth(), 0.01f, "an ordinary hit");
        // From 5, a 50-point hit would kill; ending alive at exactly 2 shows the hit is cut down
        // to leave two health rather than refused.
        player().hurt(overworld().damageSources().mobAttack(trickster), 50f);
        assertTrue(player().isAlive());
        assertEquals(2f, player().getHealth(), 0.01f, "the floor");
    }

    @Test
    void snowRepairsOwnedHelpersAndNotOthers() {
        // Spawned from an egg, the helper has no owner, so the first snow click below must leave
        // its health at 10.
        SpecMob helper = spawn("frosty_helper", -2.5, MobSpawnType.SPAWN_EGG);
        helper.setHealth(10f);
        hold(new ItemStack(Items.SNOW_BLOCK, 2));
        player().interactOn(helper, InteractionHand.MAIN_HAND);
        assertEquals(10f, helper.getHealth(), 0.01f, "not owned: no repair");
        // The Owned and Owner tags are written into a saved copy and loaded back, which makes the
        // helper the player's without a build.
        CompoundTag tag = new CompoundTag();
        helper.saveWithoutId(tag);
        tag.putBoolean("Owned", true);
        tag.putUUID("Owner", player().getUUID());
        helper.load(tag);
        player().interactOn(helper, InteractionHand.MAIN_HAND);
        // A quarter of the helper's 24 maximum is 6, so 10 becomes 16, and one of the two held
        // snow blocks is used.
        assertEquals(16f, helper.getHealth(), 0.01f, "a quarter of 24 back");
        assertEquals(1, player().getMainHandItem().getCount());
    }

    @Test
    void nonBossSnowmenCollapseIntoTheirDrops() {
        SpecMob helper = spawn("frosty_helper", -2.5, MobSpawnType.SPAWN_EGG);
        // A generic 100-point hit is beyond any snowman's health; the tick lets death and removal
        // run before the drops are read.
        helper.hurt(overworld().damageSources().generic(), 100f);
        Game.tick();
        assertTrue(helper.isRemoved());
        // drops() sees every item entity around the spawn, so this asserts the whole drop is one
        // stack of three snowballs.
        assertEquals(List.of("3 minecraft:snowball"), drops().stream().map(ItemStack::toString).toList());
    }

    @Test
    void theOrdersAMobReadsBackAreSaved() {
        SpecMob helper = spawn("frosty_helper", -2.5, MobSpawnType.SPAWN_EGG);
        // Both the forced attack and the taming seed have to reach saveWithoutId, under the
        // ForceAttack and TameSeed keys.
        helper.forceAttack("slam");
        helper.seedTamingForTest(42L);
        CompoundTag tag = new CompoundTag();
        helper.saveWithoutId(tag);
        assertEquals("slam", tag.getString("ForceAttack"));
        assertEquals(42L, tag.getLong("TameSeed"));
        // Loading into a fresh entity and saving again checks that the values are read back, not
        // only written.
        SpecMob copy = (SpecMob) MobTypes.typeOf("frosty_helper").create(overworld());
        copy.load(tag);
        assertTrue(copy.hasForcedAttack(), "the order survives a reload");
        CompoundTag again = new CompoundTag();
        copy.saveWithoutId(again);
        assertEquals(42L, again.getLong("TameSeed"));
    }

    @Test
    void mobsMarkedNotInPeacefulDoNotSpawnThere() {
        var trickster = MobTypes.typeOf("snow_trickster");
        BlockPos pos = new BlockPos(0, GROUND, -5);
        // Peaceful is switched on here and reset to Normal below; resetWorld also restores Normal
        // for the next test.
        Game.server().setDifficulty(Difficulty.PEACEFUL, true);
        assertFalse(SpawnPlacements.checkSpawnRules(trickster, overworld(), MobSpawnType.SPAWNER, pos, overworld().getRandom()));
        // snowman_buddy passes on Peaceful, which shows the refusal applies only to marked types
        // and not to every mob.
        assertTrue(SpawnPlacements.checkSpawnRules(MobTypes.typeOf("snowman_buddy"), overworld(), MobSpawnType.SPAWNER, pos, overworld().getRandom()), "not marked");
        Game.server().setDifficulty(Difficulty.NORMAL, true);
        assertTrue(SpawnPlacements.checkSpawnRules(trickster, overworld(), MobSpawnType.SPAWNER, pos, overworld().getRandom()));
    }

    @Test
    void theOldFrostbellyShowsItsBarAfterItsIntroAndTakesNoHitsDuringIt() {
        // Eight blocks in front of the player, so the player is near enough to be added to the
        // boss bar.
        SpecMob boss = spawn("old_frostbelly", -8.5, MobSpawnType.SPAWN_EGG);
        Game.tick();
        assertTrue(boss.bossSupport().introRunning());
        assertTrue(boss.bossSupport().bar().getPlayers().contains(player()), "the player sees its bar");
        assertFalse(boss.hurt(overworld().damageSources().playerAttack(player()), 10f), "no hits in the intro");
        // introTicks plus one tick moves past the intro's end, after which hits must land.
        Game.tick(boss.bossSupport().introTicks() + 1);
        assertFalse(boss.bossSupport().introRunning());
        assertTrue(boss.bossSupport().bar().isVisible());
        assertTrue(boss.hurt(overworld().damageSources().playerAttack(player()), 10f));
        assertTrue(boss.getHealth() < boss.getMaxHealth());
        Game.tick();
        // The bar's progress is refreshed on a tick, so it is checked one tick after the hit
        // against health divided by max health.
        assertEquals(boss.getHealth() / boss.getMaxHealth(), boss.bossSupport().bar().getProgress(), 0.01f);
        boss.discard();
        // The tick after discard is when the bar drops its players.
        Game.tick();
        assertFalse(boss.bossSupport().bar().getPlayers().contains(player()), "gone with the boss");
    }

    @Test
    void outOfDecemberTheSeasonBoostThinsNaturalSpawnsAsTheConfigSays() throws Exception {
        java.nio.file.Path file = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("decorationx_christmas_mobs.properties");
        // The file's text, or null if there was none, is kept so the finally block can restore the
        // config exactly as it found it.
        String before = java.nio.file.Files.exists(file) ? java.nio.file.Files.readString(file) : null;
        var buddy = MobTypes.typeOf("snowman_buddy");
        BlockPos pos = new BlockPos(0, GROUND, -3);
        try {
            java.nio.file.Files.writeString(file, "season_boost=true\nseason_multiplier=10\n");
            dev.mam.decorationx_christmas.mamlib.mobs.MobConfig.load();
            // The date source is set to a day in June, outside December, so the season boost
            // applies.
            dev.mam.decorationx_christmas.mamlib.mobs.NaturalSpawns.setDateSourceForTest(() -> java.time.LocalDate.of(2026, 6, 1));
            int passed = 0;
            // Fifty natural spawn checks; with a multiplier of 10 about five should pass, and the
            // bound of 15 leaves room for chance.
            for (int i = 0; i < 50; i++) if (SpawnPlacements.checkSpawnRules(buddy, overworld(), MobSpawnType.NATURAL, pos, overworld().getRandom())) passed++;
            assertEquals(10, dev.mam.decorationx_christmas.mamlib.mobs.MobConfig.seasonMultiplier());
            assertTrue(passed <= 15, "in June about one in ten (the most the file may ask): " + passed);
            // Spawn-egg checks skip the season gate, so this passes even in June.
            assertTrue(SpawnPlacements.checkSpawnRules(buddy, overworld(), MobSpawnType.SPAWN_EGG, pos, overworld().getRandom()), "eggs are not gated");
            dev.mam.decorationx_christmas.mamlib.mobs.NaturalSpawns.setDateSourceForTest(() -> java.time.LocalDate.of(2026, 12, 1));
            assertTrue(SpawnPlacements.checkSpawnRules(buddy, overworld(), MobSpawnType.NATURAL, pos, overworld().getRandom()), "in December always");
            java.nio.file.Files.writeString(file, "season_boost=false\n");
            dev.mam.decorationx_christmas.mamlib.mobs.MobConfig.load();
            dev.mam.decorationx_christmas.mamlib.mobs.NaturalSpawns.setDateSourceForTest(() -> java.time.LocalDate.of(2026, 6, 1));
            assertTrue(SpawnPlacements.checkSpawnRules(buddy, overworld(), MobSpawnType.NATURAL, pos, overworld().getRandom()), "boost off: June too");
            // Five blocks below the ground layer fails even with the boost off, so the date gate
            // is not the only rule checked.
            assertFalse(SpawnPlacements.checkSpawnRules(buddy, overworld(), MobSpawnType.NATURAL, pos.below(5), overworld().getRandom()), "not inside the ground");
        } finally {
            // Passing null returns NaturalSpawns to its own date source, and MobConfig.load
            // rereads the restored file so later tests see the original settings.
            dev.mam.decorationx_christmas.mamlib.mobs.NaturalSpawns.setDateSourceForTest(null);
            if (before == null) java.nio.file.Files.deleteIfExists(file); else java.nio.file.Files.writeString(file, before);
            dev.mam.decorationx_christmas.mamlib.mobs.MobConfig.load();
        }
    }
}
