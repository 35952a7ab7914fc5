/*
 * Checks each PetEquipmentType where the game applies it. An upgrade is written into a pet's
 * equipment slot with TameHelper.setPetEquipment, and the test then calls the path it hooks, such
 * as doHurtTarget, hurt, performRangedAttack, a thrown egg, a flying arrow, trading or plain
 * ticks. Pets come from PetTest.pet near the player and targets from spawn. Where AI timing or a
 * random roll decides the outcome, a loop ticks or retries up to a bound until the effect shows.
 * The upgrade controller menu is driven by shiftClick and by direct slot clicks, with slot
 * unlocking set through PetUpgradeTasks.setCompletedTasks.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.projectile.ThrownEgg;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** Upgrades taking effect where the game applies them: a pet's hit, its eggs. */
class UpgradeTest extends GameTestBase {

    @Test
    void lifeStealHealsThePetWhenItHits() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        // One hit with LIFE_STEAL_III must lift the pet's health from 10 to 13, a heal of 3.
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.LIFE_STEAL_III);
        pet.setHealth(10f);
        Mob target = spawn(EntityType.SKELETON, 3, 0);
        assertTrue(pet.doHurtTarget(target));
        assertEquals(13f, pet.getHealth());
    }

    @Test
    void chicksHatchedFromABreedingHensEggsAreTamed() {
        Chicken hen = PetTest.pet(EntityType.CHICKEN);
        TameHelper.setPetEquipment(hen, 1, PetEquipmentType.BREEDING);
        List<Chicken> chicks = List.of();
        // Throws up to 200 eggs, one per tick, each dropped straight down just above the ground
        // three blocks from the hen, until a baby chicken exists; whether an egg hatches is
        // random.
        for (int i = 0; i < 200 && chicks.isEmpty(); i++) {
            // The egg is thrown with the hen as its owner, so its owner is the BREEDING pet.
            ThrownEgg egg = new ThrownEgg(overworld(), hen);
            egg.setPos(hen.getX(), -59.5, hen.getZ() + 3);
            egg.setDeltaMovement(0, -1, 0);
            overworld().addFreshEntity(egg);
            Game.tick();
            chicks = WorldTest.all(Chicken.class).stream().filter(Chicken::isBaby).toList();
        }
        assertFalse(chicks.isEmpty());
        // Every chick found, not just the first, must be owned by the player.
        for (Chicken chick : chicks) assertTrue(TameHelper.isOwner(chick, player()));
    }

    /** Shift-clicks the player's stack in the open menu, as the upgrade screen does. */
    static void shiftClick(net.minecraft.world.item.Item item) {
        // Quick-moves the first menu slot that is backed by the player's inventory and holds the
        // item, and fails with an AssertionError when no slot does. Only one stack is moved per
        // call.
        var menu = player().containerMenu;
        for (var slot : menu.slots) {
            if (slot.container == player().getInventory() && slot.getItem().is(item)) {
                menu.clicked(slot.index, 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, player());
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }

    @Test
    void upgradesGoIntoTheSlotsTheTasksHaveUnlocked() {
        Mob cow = PetTest.pet(EntityType.COW);
        player().getInventory().add(new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.REGENERATION_UPGRADE));
        player().getInventory().add(new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.LOOT_COLLECTOR_I));
        PetTest.use(cow, new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.MOB_UPGRADE_CONTROLLER));
        // Slot 1 takes REGENERATION with no tasks completed.
        shiftClick(de.brarirex.tameeverymob.item.ModItems.REGENERATION_UPGRADE);
        assertEquals(PetEquipmentType.REGENERATION, TameHelper.getPetEquipment(cow, 1));
        shiftClick(de.brarirex.tameeverymob.item.ModItems.LOOT_COLLECTOR_I);
        assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(cow, 2), "slot 2 is locked before the first task");
        // The refused loot collector stays in the inventory. After one completed task unlocks slot
        // 2, the same shift-click finds it and moves it there.
        de.brarirex.tameeverymob.tame.PetUpgradeTasks.setCompletedTasks(cow, 1);
        shiftClick(de.brarirex.tameeverymob.item.ModItems.LOOT_COLLECTOR_I);
        assertEquals(PetEquipmentType.LOOT_COLLECTOR_I, TameHelper.getPetEquipment(cow, 2));
    }

    @Test
    void theSunShieldKeepsAnUndeadPetFromBurning() {
        Mob shielded = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(shielded, 1, PetEquipmentType.SUN_SHIELD);
        Mob bare = PetTest.pet(EntityType.SKELETON);
        // After one tick the bare skeleton catches fire in the sunlit test world while the
        // shielded zombie does not.
        Game.tick();
        assertTrue(bare.isOnFire());
        assertFalse(shielded.isOnFire());
    }

    @Test
    void theCheapTraderLowersAVillagersPricesWhileEquipped() {
        net.minecraft.world.entity.npc.Villager villager = PetTest.pet(EntityType.VILLAGER);
        // The offer costs 10 emeralds. With CHEAP_TRADER in slot 1, starting a trade halves the
        // cost to 5; clearing the slot and ticking once restores 10.
        var offer = new net.minecraft.world.item.trading.MerchantOffer(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.EMERALD, 10),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.APPLE), 0.05F);
        villager.getOffers().add(offer);
        TameHelper.setPetEquipment(villager, 1, PetEquipmentType.CHEAP_TRADER);
        villager.startTrading(player());
        assertEquals(5, offer.getCostA().getCount());
        TameHelper.setPetEquipment(villager, 1, PetEquipmentType.NONE);
        Game.tick();
        assertEquals(10, offer.getCostA().getCount());
    }

    @Test
    void multiShotFiresAVolleyAndPoisonAttackPoisons() {
        net.minecraft.world.entity.monster.Skeleton archer = PetTest.pet(EntityType.SKELETON);
        TameHelper.setPetEquipment(archer, 1, PetEquipmentType.MULTI_SHOT_III);
        Mob target = spawn(EntityType.ZOMBIE, 8, 0);
        // MULTI_SHOT_III turns one ranged attack into more than one arrow in the world.
        archer.performRangedAttack(target, 1f);
        assertTrue(WorldTest.all(net.minecraft.world.entity.projectile.Arrow.class).size() > 1);

        Mob biter = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(biter, 1, PetEquipmentType.POISON_ATTACK_II);
        // POISON_ATTACK_II makes a single melee hit apply poison, reusing the zombie target from
        // the volley.
        biter.doHurtTarget(target);
        assertTrue(target.hasEffect(net.minecraft.world.effect.MobEffects.POISON));
    }

    @Test
    void lastStandSavesThePetOnceFromALethalHit() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.LAST_STAND_I);
        Mob enemy = spawn(EntityType.SKELETON, 3, 0);
        // 100 damage is lethal. LAST_STAND_I keeps the pet alive and starts a cooldown of 12000
        // ticks.
        pet.hurt(pet.damageSources().mobAttack(enemy), 100f);
        assertTrue(pet.isAlive());
        assertEquals(12000, TameHelper.getLastStandCooldown(pet));
        // Clearing the hurt cooldown makes the second hit count; with last stand still cooling
        // down, that hit kills.
        pet.invulnerableTime = 0;
        pet.hurt(pet.damageSources().mobAttack(enemy), 100f);
        assertFalse(pet.isAlive(), "the cooldown runs");
    }

    @Test
    void theEternalStingerKeepsABeeStingingAndTheLootCollectorPicksUpForTheOwner() {
        net.minecraft.world.entity.animal.Bee bee = PetTest.pet(EntityType.BEE);
        TameHelper.setPetEquipment(bee, 1, PetEquipmentType.ETERNAL_STINGER);
        Mob target = spawn(EntityType.SKELETON, 3, 0);
        // With ETERNAL_STINGER the bee's hit lands and hasStung stays false, so the bee keeps its
        // stinger.
        assertTrue(bee.doHurtTarget(target));
        assertFalse(bee.hasStung());

        Mob collector = PetTest.pet(EntityType.COW);
        TameHelper.setPetEquipment(collector, 1, PetEquipmentType.LOOT_COLLECTOR_I);
        // Three feathers dropped at the collector must be in the owner's inventory within 11
        // ticks.
        collector.spawnAtLocation(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.FEATHER, 3));
        Game.tick(11);
        assertEquals(3, count(net.minecraft.world.item.Items.FEATHER));
    }

    @Test
    void criticalStrikeSometimesLandsASecondBlow() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.CRITICAL_STRIKE_III);
        Mob target = spawn(EntityType.IRON_GOLEM, 3, 0);
        float plain = 0, critical = 0;
        // Hits up to 200 times until both a plain and a critical hit have been seen. Before each
        // hit the target's hurt cooldown and health are reset, so the lost health measures that
        // one hit.
        for (int i = 0; i < 200 && (plain == 0 || critical == 0); i++) {
            target.invulnerableTime = 0;
            target.setHealth(target.getMaxHealth());
            // Only particles sent after this index belong to this hit, and a CRIT among them marks
            // it critical. Math.min keeps the start index within the list if the list has become
            // shorter.
            int before = overworld().getSentParticles().size();
            pet.doHurtTarget(target);
            var sent = overworld().getSentParticles();
            boolean crit = sent.subList(Math.min(before, sent.size()), sent.size()).stream().anyMatch(p -> p.type() == net.minecraft.core.particles.ParticleTypes.CRIT);
            if (crit) critical = target.getMaxHealth() - target.getHealth();
            else plain = target.getMaxHealth() - target.getHealth();
        }
        assertTrue(critical > 0, "a tier-3 critical strike lands about one hit in three");
        // For plain damage d the critical loss must be 1.5 d; for example, a plain hit of 4 pairs
        // with a critical hit of 6.
        assertEquals(plain * 1.5F, critical, 0.01F, "the critical blow adds half the hit, though the target is still in its hurt cooldown");
    }

    @Test
    void aMiniBossHitCutToItsCapStillCarriesThePetsUpgrades() {
        Mob boss = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setMiniBossPet(boss, "wither");
        TameHelper.setPetEquipment(boss, 1, PetEquipmentType.FIRE_ATTACK);
        Mob target = spawn(EntityType.IRON_GOLEM, 3, 0);
        // A 20-point hit from a mini wither pet must cost the golem exactly 6 health and still set
        // it on fire.
        assertTrue(target.hurt(boss.damageSources().mobAttack(boss), 20f));
        assertEquals(target.getMaxHealth() - 6f, target.getHealth(), 0.01F, "a mini wither's hit is cut to 6");
        assertTrue(target.isOnFire(), "the fire attack upgrade still sets the target alight");
    }

    /** A pet put under water, with the water breathing upgrade or without. */
    private static Mob underWater(EntityType<? extends Mob> type, boolean upgraded) {
        // Each pet gets WATER_BREATHING in slot 1 only when upgraded, and is then marked as in
        // water.
        Mob pet = PetTest.pet(type);
        if (upgraded) TameHelper.setPetEquipment(pet, 1, PetEquipmentType.WATER_BREATHING);
        pet.setInWater(true);
        return pet;
    }

    @Test
    void waterBreathingKeepsAPetFromDrowningAndAZombiePetFromTurningIntoADrowned() {
        Mob diver = underWater(EntityType.COW, true);
        Mob bare = underWater(EntityType.COW, false);
        Mob zombieDiver = underWater(EntityType.ZOMBIE, true);
        Mob bareZombie = underWater(EntityType.ZOMBIE, false);
        // After 400 ticks the upgraded cow keeps full air and full health, while the bare cow has
        // taken drowning damage.
        Game.tick(400);
        assertEquals(diver.getMaxAirSupply(), diver.getAirSupply());
        assertEquals(diver.getMaxHealth(), diver.getHealth());
        assertTrue(bare.getHealth() < bare.getMaxHealth(), "the cow without the upgrade drowns");
        // After 501 more ticks the bare zombie must be replaced by a Drowned, while the upgraded
        // zombie stays.
        Game.tick(501);
        assertFalse(zombieDiver.isRemoved());
        assertTrue(bareZombie.isRemoved() && !WorldTest.all(net.minecraft.world.entity.monster.Drowned.class).isEmpty(), "the zombie without the upgrade turned");
    }

    @Test
    void theDuplicateUpgradeSendsACloneAtThePetsTarget() {
        Mob pet = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.DUPLICATE);
        Mob enemy = spawn(EntityType.IRON_GOLEM, 5, 0);
        // Giving the pet a target and ticking once must produce exactly one duplicate clone, aimed
        // at the same golem.
        pet.setTarget(enemy);
        Game.tick();
        List<Mob> clones = WorldTest.all(Mob.class).stream().filter(TameHelper::isDuplicateClone).toList();
        assertEquals(1, clones.size());
        assertEquals(enemy, clones.get(0).getTarget());
    }

    @Test
    void epicUpgradesGoInSlotFourOrInTheOneSlotADoubleEpicUnlocks() {
        Mob cow = PetTest.pet(EntityType.COW);
        // The cow is marked with three completed tasks before the upgrade controller menu opens.
        de.brarirex.tameeverymob.tame.PetUpgradeTasks.setCompletedTasks(cow, 3);
        PetTest.use(cow, new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.MOB_UPGRADE_CONTROLLER));
        var menu = player().containerMenu;
        // Menu slot indices 13, 14 and 15 are the pet's equipment slots 2, 3 and 4, as the later
        // getPetEquipment reads confirm.
        int slot2 = 13, slot3 = 14, slot4 = 15;
        menu.setCarried(new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.RIDE_MOBS_UPGRADE));
        // A PICKUP click with a carried stack tries to place it: RIDE_MOBS is refused in slot 2
        // but taken in slot 4.
        menu.clicked(slot2, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(cow, 2), "an epic upgrade is refused in a plain slot");
        menu.clicked(slot4, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertEquals(PetEquipmentType.RIDE_MOBS, TameHelper.getPetEquipment(cow, 4));

        // Carrying two Double Epic items, a click on slot 2 uses one of them to open that slot to
        // epics. A click on slot 3 leaves the second one carried, so only one extra epic slot is
        // allowed, and the epic DUPLICATE then goes into slot 2.
        menu.setCarried(new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.DOUBLE_EPIC_UPGRADE, 2));
        menu.clicked(slot2, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertEquals(1, menu.getCarried().getCount(), "one Double Epic used");
        menu.clicked(slot3, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertEquals(1, menu.getCarried().getCount(), "a second epic slot is refused");
        menu.setCarried(new net.minecraft.world.item.ItemStack(de.brarirex.tameeverymob.item.ModItems.DUPLICATE_UPGRADE));
        menu.clicked(slot2, 0, net.minecraft.world.inventory.ClickType.PICKUP, player());
        assertEquals(PetEquipmentType.DUPLICATE, TameHelper.getPetEquipment(cow, 2));
    }

    @Test
    void aPetSwordSetsTheDamageOfThePetsOwnBlows() {
        Mob armed = PetTest.pet(EntityType.ZOMBIE);
        TameHelper.setPetEquipment(armed, 1, PetEquipmentType.PET_SWORD_VI);
        TameHelper.setCombat(armed, de.brarirex.tameeverymob.tame.CombatMode.AGGRESSIVE);
        Mob target = spawn(EntityType.IRON_GOLEM, 3, 0);
        armed.setTarget(target);
        // Ticks up to 60 times until the golem first loses health; the loss must equal
        // PET_SWORD_VI's value.
        for (int i = 0; i < 60 && target.getHealth() == target.getMaxHealth(); i++) Game.tick();
        assertEquals(PetEquipmentType.PET_SWORD_VI.value(), target.getMaxHealth() - target.getHealth(), 0.01f);
    }

    @Test
    void regenerationHealsAPointEveryFiveSecondsButNotADyingPet() {
        Mob healing = PetTest.pet(EntityType.COW);
        TameHelper.setPetEquipment(healing, 1, PetEquipmentType.REGENERATION);
        Mob bare = PetTest.pet(EntityType.COW);
        healing.setHealth(4f);
        bare.setHealth(4f);
        // 200 ticks heal the upgraded cow from 4 to 6, one point per 100 ticks (five seconds at 20
        // ticks a second), while the bare cow stays at 4.
        Game.tick(200);
        assertEquals(6f, healing.getHealth());
        assertEquals(4f, bare.getHealth());
        while (healing.tickCount % 100 != 90) Game.tick();
        // The loop above stops at a tickCount of 90 mod 100, ten ticks before the next heal, and
        // that heal must not undo the kill.
        WorldTest.kill(healing);
        assertTrue(healing.isRemoved(), "killed ten ticks before its heal tick, it stays dead");
    }

    @Test
    void fireAttackSetsTheVictimAlightAndAnAngryBirdHitsTwiceAsHard() {
        Mob pet = PetTest.pet(EntityType.SPIDER);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.FIRE_ATTACK);
        Mob target = spawn(EntityType.IRON_GOLEM, 3, 0);
        assertTrue(pet.doHurtTarget(target));
        assertTrue(target.isOnFire());

        Chicken bird = PetTest.pet(EntityType.CHICKEN);
        TameHelper.setPetEquipment(bird, 1, PetEquipmentType.ANGRY_BIRD);
        TameHelper.setCombat(bird, de.brarirex.tameeverymob.tame.CombatMode.AGGRESSIVE);
        Mob prey = spawn(EntityType.IRON_GOLEM, -3, 0);
        bird.setTarget(prey);
        // An aggressive ANGRY_BIRD chicken gets up to 60 ticks for its first hit, which must take
        // exactly 4 from the golem.
        for (int i = 0; i < 60 && prey.getHealth() == prey.getMaxHealth(); i++) Game.tick();
        assertEquals(4f, prey.getMaxHealth() - prey.getHealth(), 0.01f);
    }

    @Test
    void giantGrowsThePetAndBossPowerRestoresAMiniBossToFullSize() {
        Mob cow = PetTest.pet(EntityType.COW);
        float width = cow.getBbWidth();
        TameHelper.setPetEquipment(cow, 1, PetEquipmentType.GIANT_II);
        // After 30 ticks GIANT_II must make the cow three times as wide, with 15 max health.
        Game.tick(30);
        assertEquals(3 * width, cow.getBbWidth(), 0.01f);
        assertEquals(15f, cow.getMaxHealth(), 0.01f);

        Mob boss = pet(EntityType.WITHER, 8, 8);
        TameHelper.setMiniBossPet(boss, "wither");
        Game.tick();
        // A mini-boss wither pet is scaled to 0.45; BOSS_POWER in slot 4 brings it back to scale 1
        // after one tick.
        assertEquals(0.45f, boss.getScale(), 0.01f);
        TameHelper.setPetEquipment(boss, 4, PetEquipmentType.BOSS_POWER);
        Game.tick();
        assertEquals(1f, boss.getScale(), 0.01f);
    }

    @Test
    void anEggAttackChickenPeltsItsTarget() {
        Chicken hen = PetTest.pet(EntityType.CHICKEN);
        TameHelper.setPetEquipment(hen, 1, PetEquipmentType.EGG_ATTACK);
        TameHelper.setCombat(hen, de.brarirex.tameeverymob.tame.CombatMode.AGGRESSIVE);
        Mob target = spawn(EntityType.ZOMBIE, 6, 0);
        hen.setTarget(target);
        // An aggressive EGG_ATTACK hen gets up to 100 ticks to damage the zombie six blocks away.
        for (int i = 0; i < 100 && target.getHealth() == target.getMaxHealth(); i++) Game.tick();
        assertTrue(target.getHealth() < target.getMaxHealth());
    }

    @Test
    void shootAssistBendsAPetsArrowTowardItsTarget() {
        Mob archer = PetTest.pet(EntityType.SKELETON);
        TameHelper.setPetEquipment(archer, 1, PetEquipmentType.SHOOT_ASSIST);
        Mob target = spawn(EntityType.IRON_GOLEM, 12, 0);
        archer.setTarget(target);
        var arrow = new net.minecraft.world.entity.projectile.Arrow(overworld(), archer, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ARROW), null);
        arrow.setPos(archer.getX(), -58, archer.getZ());
        // The arrow starts mostly along +z (1.5 against 0.5 on x). The golem is 12 blocks along
        // +x, so after three ticks the x velocity must exceed the z velocity.
        arrow.setDeltaMovement(0.5, 0, 1.5);
        overworld().addFreshEntity(arrow);
        Game.tick(3);
        assertTrue(arrow.getDeltaMovement().x > arrow.getDeltaMovement().z, "turned toward the golem on +x");
    }

    @Test
    void anAnimalHunterGoesAfterNearbyAnimals() {
        Mob hunter = PetTest.pet(EntityType.WOLF);
        TameHelper.setPetEquipment(hunter, 1, PetEquipmentType.ANIMAL_HUNTER);
        TameHelper.setCombat(hunter, de.brarirex.tameeverymob.tame.CombatMode.AGGRESSIVE);
        Mob sheep = spawn(EntityType.SHEEP, 6, 0);
        // Within 20 ticks the aggressive ANIMAL_HUNTER wolf must target the sheep six blocks away.
        Game.tick(20);
        assertEquals(sheep, hunter.getTarget());
    }

    @Test
    void aScaryCreeperPetFleesFromASwellingCreeper() {
        Mob pet = PetTest.pet(EntityType.COW);
        TameHelper.setPetEquipment(pet, 1, PetEquipmentType.SCARY_CREEPER);
        net.minecraft.world.entity.monster.Creeper creeper = spawn(EntityType.CREEPER, 5, 0);
        // setSwellDir(1) starts the creeper swelling. After two ticks the pet must be more than 6
        // blocks away (36 is 6 squared) and on the far side of the player from the creeper at x 5.
        creeper.setSwellDir(1);
        Game.tick(2);
        assertTrue(pet.distanceToSqr(creeper) > 36, "the pet left the creeper behind");
        assertTrue(pet.getX() < player().getX(), "on the owner's far side");
    }
}
