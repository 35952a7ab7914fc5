/*
 * Runs bosses on the ticking server and checks their rules: a naturally spawned boss sleeps until
 * a player comes near, an idle boss far from its anchor is brought back, phases change at health
 * thresholds, a hit is capped and one from high ground is ignored, loot and removal follow the
 * boss's death timings, attacks show particles before they land, and music starts and stops with
 * the boss. Most tests tick through introTicks plus two before acting, so the intro is over, and
 * discard their mobs at the end.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import standin.boot.Game;

/** The bosses' own rules while the server ticks: dormancy, the leash, phases. */
class BossesTest extends GameTestBase {
    @Test
    void aNaturalOldFrostbellySleepsUntilAPlayerComesNear() {
        // Only this test uses a NATURAL spawn, the case expected to start asleep and dormant with
        // no target; the others spawn as from an egg.
        SpecMob boss = spawn("old_frostbelly", -20.5, MobSpawnType.NATURAL);
        Game.tick(10);
        assertTrue(boss.bossSupport().sleeping(), "asleep");
        assertTrue(boss.isDormant());
        assertNull(boss.getTarget());
        // Bringing the player to z -14.5 wakes it within ten ticks; being busy right after waking
        // is what the test reads as the wake roar.
        player().moveTo(0.5, GROUND, -14.5, 180f, 0f);
        Game.tick(10);
        assertFalse(boss.bossSupport().sleeping(), "woken by the player in range");
        assertTrue(boss.bossSupport().busy(), "with its wake roar");
        boss.discard();
    }

    @Test
    void anIdleBossFarFromHomeIsPulledBack() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        SpecMob boss = spawn("snow_bruiser", -8.5, MobSpawnType.SPAWN_EGG);
        Game.tick(boss.bossSupport().introTicks() + 2);
        var home = boss.bossSupport().anchor();
        // With no target the boss is idle. It is moved 80 blocks from its anchor along z and must
        // be back within 4 blocks after two ticks, so the pull-back covers at least 76 blocks at
        // once rather than walking home.
        boss.setTarget(null);
        boss.moveTo(home.x, home.y, home.z - 80, 0f, 0f);
        Game.tick(2);
        assertTrue(boss.position().distanceTo(home) < 4, "back home: " + boss.position());
        boss.discard();
    }

    @Test
    void theMageEntersItsSecondPhaseAtHalfHealth() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        SpecMob mage = spawn("blizzard_mage", -6.5, MobSpawnType.SPAWN_EGG);
        Game.tick(mage.bossSupport().introTicks() + 2);
        assertEquals(1, mage.phase());
        // Hits of 20 every 31 ticks, at most 100, until health is at or below half. The player is
        // put back on the ground before each hit because hits from ten blocks up are ignored, as
        // the cap test below asserts.
        for (int i = 0; i < 100 && mage.getHealth() > mage.getMaxHealth() * 0.5f; i++) {
            player().moveTo(0.5, GROUND, 0.5, 180f, 0f);
            mage.hurt(overworld().damageSources().playerAttack(player()), 20f);
            Game.tick(31);
        }
        assertTrue(mage.getHealth() <= mage.getMaxHealth() * 0.5f, "hurt to half: " + mage.getHealth());
        // The phase is read two ticks after the last hit, so the switch may happen on a tick
        // rather than inside hurt.
        Game.tick(2);
        assertEquals(2, mage.phase(), "enraged");
        mage.discard();
    }

    /** The bruiser's table in the tests' data pack gives one snowball. */
    @Test
    void aKilledBossDropsItsLootAtItsLootTickAndGoesAfterItsDeathTicks() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        SpecMob boss = spawn("snow_bruiser", -6.5, MobSpawnType.SPAWN_EGG);
        Game.tick(boss.bossSupport().introTicks() + 2);
        boss.setHealth(1f);
        assertTrue(boss.hurt(overworld().damageSources().playerAttack(player()), 5f));
        assertTrue(boss.isDeadOrDying());
        // Ticks count from the killing hit. With lootAt 20 and deathTicks 60, for example, there
        // are no drops after 19 ticks, one snowball at 20, the body is still there at 58 and
        // removed by 62.
        int hang = boss.bossSupport().spec().deathTicks, lootAt = boss.bossSupport().profile().lootAt;
        Game.tick(lootAt - 1);
        assertTrue(drops().isEmpty(), "no loot before its loot tick");
        Game.tick(1);
        assertEquals(List.of(Items.SNOWBALL), drops().stream().map(ItemStack::getItem).toList(), "the table's loot at its loot tick");
        Game.tick(hang - lootAt - 2);
        assertFalse(boss.isRemoved(), "still hanging");
        Game.tick(4);
        assertTrue(boss.isRemoved(), "gone after " + hang + " ticks");
    }

    /**
     * Counts mobs of one type in a box 120 blocks wide around the origin, from 10 below ground to
     * 40 above.
     */
    private static long countOf(String id) {
        return overworld().getEntitiesOfClass(SpecMob.class, new net.minecraft.world.phys.AABB(-60, GROUND - 10, -60, 60, GROUND + 40, 60))
            .stream().filter(m -> m.getType() == MobTypes.typeOf(id)).count();
    }

    @Test
    void theOldFrostbellyShedsItsBallAtPhaseTwoAndCallsRollersAsItIsHurt() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        SpecMob boss = spawn("old_frostbelly", -8.5, MobSpawnType.SPAWN_EGG);
        Game.tick(boss.bossSupport().introTicks() + 2);
        // Each hit asks for 22, the most a single hit can take under the cap asserted below.
        for (int i = 0; i < 40 && boss.phase() < 2; i++) {
            player().moveTo(0.5, GROUND, 0.5, 180f, 0f); // back on the ground, wherever a roar threw them
            boss.hurt(overworld().damageSources().playerAttack(player()), 22f);
            Game.tick(31);
        }
        assertEquals(2, boss.phase());
        assertEquals(1, countOf("frostbelly_ball"), "shed at the phase change");
        // The roller baseline is taken after 120 ticks, so rollers already out are included; up to
        // ten more hits must then add at least two.
        Game.tick(120);
        long rollers = countOf("snow_roller");
        for (int i = 0; i < 10 && countOf("snow_roller") < rollers + 2; i++) {
            player().moveTo(0.5, GROUND, 0.5, 180f, 0f); // back on the ground, wherever a roar threw them
            boss.hurt(overworld().damageSources().playerAttack(player()), 22f);
            Game.tick(31);
        }
        assertTrue(countOf("snow_roller") >= rollers + 2, "a wave of rollers per 60 health lost: " + countOf("snow_roller"));
        // Discards every mob in the box, the shed ball and the called rollers included.
        for (SpecMob mob : overworld().getEntitiesOfClass(SpecMob.class, new net.minecraft.world.phys.AABB(-60, GROUND - 10, -60, 60, GROUND + 40, 60))) mob.discard();
    }

    @Test
    void theBruisersAttacksAreTelegraphedBeforeTheyLand() {
        // The player is not switched to creative here, so the bruiser's hit shows up as lost
        // health.
        SpecMob boss = spawn("snow_bruiser", -4.5, MobSpawnType.SPAWN_EGG);
        Game.tick(boss.bossSupport().introTicks() + 2);
        long start = overworld().getGameTime();
        player().setHealth(player().getMaxHealth());
        long hitAt = -1;
        // The target is set again every tick for up to 400 ticks; the game time of the first
        // health loss marks when the attack landed.
        for (int i = 0; i < 400 && hitAt < 0; i++) {
            boss.setTarget(player());
            Game.tick();
            if (player().getHealth() < player().getMaxHealth()) hitAt = overworld().getGameTime();
        }
        assertTrue(hitAt > 0, "the bruiser's attack landed");
        final long landed = hitAt;
        var cues = java.util.List.of(net.minecraft.core.particles.ParticleTypes.SMOKE, net.minecraft.core.particles.ParticleTypes.CRIT, net.minecraft.core.particles.ParticleTypes.FLAME);
        // Looks for smoke, crit or flame sent from the start up to the tick before the hit, within
        // 8 blocks of the boss in x and z.
        assertTrue(overworld().getSentParticles().stream().anyMatch(p -> p.gameTime() >= start && p.gameTime() < landed && cues.contains(p.type())
                && Math.abs(p.x() - boss.getX()) < 8 && Math.abs(p.z() - boss.getZ()) < 8), "a telegraph before the hit");
        boss.discard();
    }

    @Test
    void aBossTakesAtMostItsCapAHitAndNothingFromHighGround() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        SpecMob boss = spawn("old_frostbelly", -8.5, MobSpawnType.SPAWN_EGG);
        Game.tick(boss.bossSupport().introTicks() + 2);
        float full = boss.getHealth();
        player().moveTo(0.5, GROUND, 0.5, 180f, 0f);
        boss.hurt(overworld().damageSources().playerAttack(player()), 100f);
        assertTrue(full - boss.getHealth() <= 22f && boss.getHealth() < full, "capped at 22: lost " + (full - boss.getHealth()));
        Game.tick(40);
        float before = boss.getHealth();
        player().moveTo(0.5, GROUND + 10, 0.5, 180f, 0f);
        boss.hurt(overworld().damageSources().playerAttack(player()), 10f);
        assertEquals(before, boss.getHealth(), "hits from ten blocks up are ignored");
        boss.discard();
    }

    @Test
    void theMageAndTheFrostbellyBallFightThePlayer() {
        for (String id : java.util.List.of("blizzard_mage", "frostbelly_ball")) {
            player().moveTo(0.5, GROUND, 0.5, 180f, 0f);
            // Health is refilled before the spawn and again after the intro, so only damage taken
            // in the fight loop counts as a hit.
            player().setHealth(player().getMaxHealth());
            SpecMob boss = spawn(id, -7.5, MobSpawnType.SPAWN_EGG);
            Game.tick(boss.bossSupport().introTicks() + 2);
            player().setHealth(player().getMaxHealth());
            boolean hit = false;
            for (int i = 0; i < 600 && !hit; i++) {
                boss.setTarget(player());
                Game.tick();
                hit = player().getHealth() < player().getMaxHealth();
            }
            assertTrue(hit, id + " hurt the player");
            boss.discard();
        }
    }

    @Test
    void theOldFrostbellysMusicPlaysToThePlayerNearAndStopsAtItsDeath() {
        player().gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        // The sent packet list is read as it grows; each check looks only at packets sent after
        // the size taken just before that step.
        var sent = player().connection.getConnection().getSentPackets();
        int before = sent.size();
        SpecMob boss = spawn("old_frostbelly", -8.5, MobSpawnType.SPAWN_EGG);
        Game.tick(20);
        assertTrue(sent.subList(before, sent.size()).stream().anyMatch(p -> p instanceof net.minecraft.network.protocol.game.ClientboundSoundEntityPacket s
            && s.source() == net.minecraft.sounds.SoundSource.MUSIC && s.sound().value().getLocation().getPath().equals("music.overworld.snowy_slopes")), "its music plays");
        Game.tick(boss.bossSupport().introTicks() + 2);
        int alive = sent.size();
        boss.kill();
        assertTrue(boss.isDeadOrDying(), "killed as /kill does");
        assertTrue(sent.subList(alive, sent.size()).stream().anyMatch(p -> p instanceof net.minecraft.network.protocol.game.ClientboundStopSoundPacket s
            && s.source() == net.minecraft.sounds.SoundSource.MUSIC), "and stops at its death");
    }
}
