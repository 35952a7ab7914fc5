/*
 * Drives the client through the same ticks the server runs and checks what reaches the screen:
 * per-pet visual entries synced from the server, the frames drawn from them, the riding controls
 * and ability HUD, the mob pocket HUD and tooltip, the finder glow team, guide book screens and
 * particle registration. Each test sets up pets on the server side and ticks the game so updates
 * cross to the client. It then renders a frame and inspects the recorded item draws, strings and
 * vertices. ClientConfig.get() is one shared object, so each test here that changes a field sets
 * it back before it ends.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import de.brarirex.tameeverymob.client.ClientConfig;
import de.brarirex.tameeverymob.client.PetUpgradeVisualClient;
import de.brarirex.tameeverymob.client.TameGuideBookScreen;
import de.brarirex.tameeverymob.client.UpgradeGuideBookScreen;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.item.PocketEnchantments;
import de.brarirex.tameeverymob.item.SunShieldColor;
import de.brarirex.tameeverymob.tame.ContentParticles;
import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.StandInInput;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.boot.Game;

/** What the client draws and sends: pet visuals, riding keys, the pocket HUD and scroll, guide books, particles. */
class ClientVisualsTest extends ClientTestBase {

    @Test
    void petVisualsReachTheLayersAndGoStale() {
        // The pig stands three blocks along x with a red-dyed sun shield in equipment slot 1, and
        // the 21 ticks give the server time to send its visual entry to the client.
        Pig pig = pet(EntityType.PIG, 3, 0);
        TameHelper.setPetEquipment(pig, 1, PetEquipmentType.SUN_SHIELD, SunShieldColor.createStack(DyeColor.RED));
        Game.tick(21);

        PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(pig.getId());
        assertNotNull(entry);
        assertEquals(player().getStringUUID(), entry.ownerUuid());
        assertEquals(List.of(PetEquipmentType.SUN_SHIELD), entry.equipment());
        assertEquals(DyeColor.RED, entry.sunShieldColor());

        ItemRenderer items = client().getItemRenderer();
        MultiBufferSource.BufferSource buffers = client().renderBuffers().bufferSource();
        // Recorded draws and vertices pile up across frames, so each check clears them first to
        // see only the next frame's output.
        items.drawn().clear();
        buffers.vertices().clear();
        client().renderFrame(0f);
        assertTrue(items.drawn().stream().anyMatch(d -> d.stack().is(ModItems.UI_FOLLOW_ICON)), "overhead behaviour icon");
        // The umbrella is found by colour: some vertex must carry exactly the red dye's diffuse
        // colour.
        assertTrue(buffers.vertices().stream().anyMatch(v -> v.color() == DyeColor.RED.getTextureDiffuseColor()), "red umbrella drawn");

        // Config changes take effect on the very next frame without a tick; with overheadMode 2
        // only the combat icon is drawn overhead, so the follow icon drops out.
        ClientConfig config = ClientConfig.get();
        config.showSunShield3D = false;
        config.overheadMode = 2;
        items.drawn().clear();
        buffers.vertices().clear();
        client().renderFrame(0f);
        assertTrue(buffers.vertices().isEmpty(), "no umbrella with the 3D sun shield off");
        assertEquals(List.of(ModItems.UI_DEFENSIVE_ICON), items.drawn().stream().map(d -> d.stack().getItem()).toList(), "combat icon only");
        // Both settings go back to true and 0 before the next part, because the config object
        // outlives this frame and this test.
        config.showSunShield3D = true;
        config.overheadMode = 0;

        // The beta switch is on for a single frame and off right after; with only the sun shield
        // fitted no upgrade charm may appear, since that upgrade is drawn as the umbrella.
        config.showBeta3DUpgrades = true;
        items.drawn().clear();
        client().renderFrame(0f);
        config.showBeta3DUpgrades = false;
        assertTrue(items.drawn().stream().noneMatch(d -> d.stack().is(ModItems.SUN_SHIELD_UPGRADE)), "the sun shield is the umbrella, not a charm");
        // A second upgrade in slot 2 gives the beta view something to draw as a charm; the 20
        // ticks let the updated entry reach the client.
        TameHelper.setPetEquipment(pig, 2, PetEquipmentType.REGENERATION);
        Game.tick(20);
        config.showBeta3DUpgrades = true;
        items.drawn().clear();
        client().renderFrame(0f);
        config.showBeta3DUpgrades = false;
        assertTrue(items.drawn().stream().anyMatch(d -> d.stack().is(ModItems.REGENERATION_UPGRADE)), "beta 3D: upgrades as charms");

        // Only the client ticks here, so no fresh entry arrives; 61 ticks is one past 60, which is
        // three seconds at 20 ticks a second.
        for (int i = 0; i < 61; i++) client().tick();
        assertNull(PetUpgradeVisualClient.get(pig.getId()), "dropped when no update came for 3 s");
    }

    @Test
    void ridingKeysHudAndAttackClick() {
        // The golem gets the riding upgrade so the player can mount and steer it; the zombie, four
        // blocks along x, is the target for both the ability and the aimed click.
        IronGolem golem = pet(EntityType.IRON_GOLEM, 1, 0);
        TameHelper.setPetEquipment(golem, 1, PetEquipmentType.RIDE_MOBS);
        Zombie zombie = spawn(EntityType.ZOMBIE, 4, 0);
        player().startRiding(golem);
        Game.tick();

        // The key is held across one tick so the client sends its steering state, which the server
        // stores per player and reads back as forward 1.0.
        StandInInput.pressKey(87);
        Game.tick();
        assertEquals(1.0F, MountedRideControlState.get(player()).forward(), "steering sent while riding");
        StandInInput.releaseKey(87);

        // renderFrame returns the GuiGraphics it drew with, so the HUD's items and strings are
        // read straight from it; the iron ingot and the "G" label make up this mount's ability
        // HUD.
        GuiGraphics hud = client().renderFrame(0f);
        assertTrue(hud.drawnItems().stream().anyMatch(d -> d.stack().is(Items.IRON_INGOT)), "ability HUD icon");
        assertTrue(hud.drawnStrings().contains("G"), hud.drawnStrings().toString());
        ClientConfig.get().abilityHud = false;
        assertTrue(client().renderFrame(0f).drawnItems().isEmpty(), "the HUD reads the client config");
        ClientConfig.get().abilityHud = true;

        // Health is read before the key press so any drop after one tick shows the ability hit.
        float health = zombie.getHealth();
        StandInInput.pressKey(InputConstants.KEY_G);
        Game.tick();
        StandInInput.releaseKey(InputConstants.KEY_G);
        assertTrue(zombie.getHealth() < health, "the special ability struck the nearest monster");

        // After eleven more ticks the pitch is aimed from the eye at the zombie's box centre as
        // minus atan2 of height over horizontal distance: a centre 1 block below the eye and 4
        // blocks away gives about +14°, looking down. A yaw of -90° faces along +x, where the
        // zombie stands.
        Game.tick(11);
        Vec3 eye = client().player.getEyePosition(1f), aim = zombie.getBoundingBox().getCenter().subtract(eye);
        player().setXRot((float) Math.toDegrees(-Math.atan2(aim.y, Math.hypot(aim.x, aim.z))));
        player().setYRot(-90f);
        Game.tick();
        health = zombie.getHealth();
        // Press and release land in the same tick and two ticks follow before the check; a dead
        // zombie counts as struck too.
        StandInInput.pressMouse(0);
        StandInInput.releaseMouse(0);
        Game.tick(2);
        assertTrue(zombie.getHealth() < health || !zombie.isAlive(), "an attack click sent the pet at the aimed monster");
    }

    @Test
    void aRiddenRoarerShowsItsIconInTheAbilityHud() {
        // Riding alone gives the cow no ability, so the HUD starts empty; only the roarer upgrade
        // in slot 2, synced over 20 ticks, puts its item there.
        var cow = pet(EntityType.COW, 1, 0);
        TameHelper.setPetEquipment(cow, 1, PetEquipmentType.RIDE_MOBS);
        player().startRiding(cow);
        Game.tick();
        assertTrue(client().renderFrame(0f).drawnItems().isEmpty(), "a cow has no ability of its own");
        TameHelper.setPetEquipment(cow, 2, PetEquipmentType.ROARER);
        Game.tick(20);
        assertTrue(client().renderFrame(0f).drawnItems().stream().anyMatch(d -> d.stack().is(de.brarirex.tameeverymob.item.ModItems.ROARER_UPGRADE)));
    }

    @Test
    void pocketScrollHudAndTooltip() {
        // The medium pocket captures both golems in turn by right clicks; sneaking is set so the
        // scroll below moves the pocket's selection.
        ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
        player().setItemInHand(InteractionHand.MAIN_HAND, pocket);
        player().interactOn(pet(EntityType.IRON_GOLEM, 1, 0), InteractionHand.MAIN_HAND);
        player().interactOn(pet(EntityType.SNOW_GOLEM, 1, 1), InteractionHand.MAIN_HAND);
        player().setShiftKeyDown(true);
        Game.tick();

        // One downward scroll moves the selection from entry 0 to 1, and after a tick the server's
        // stack holds index 1; the HUD shows it one-based as "2 / 2" with the snow golem's name
        // and a snow block preview.
        StandInInput.scroll(0, -1);
        Game.tick();
        ItemStack held = player().getMainHandItem();
        assertEquals(1, MobPocketItem.getSelectedIndex(held), "server stack follows the scroll");
        GuiGraphics hud = client().renderFrame(0f);
        assertTrue(hud.drawnStrings().containsAll(List.of("Snow Golem", "2 / 2")), hud.drawnStrings().toString());
        assertTrue(hud.drawnItems().stream().anyMatch(d -> d.stack().is(Items.SNOW_BLOCK)), "the selected mob's preview");

        // The tooltip is built against the client level and player; without the client's shift key
        // held it carries only the hint line.
        List<String> tooltip = held.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(client().level), client().player,
                net.minecraft.world.item.TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
        assertTrue(tooltip.contains("Hold Shift for details"), tooltip.toString());

        PocketTest.enchant(held, PocketEnchantments.EXTRA_ROOM, 2);
        // The tooltip reads the client keyboard, not the player's sneak flag, so left shift is
        // held just while the detailed tooltip is built; Extra Room at level 2 is listed as two
        // extra slots.
        StandInInput.pressKey(InputConstants.KEY_LSHIFT);
        tooltip = held.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(client().level), client().player,
                net.minecraft.world.item.TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
        StandInInput.releaseKey(InputConstants.KEY_LSHIFT);
        assertTrue(tooltip.contains("Extra Room II: +2 slots"), tooltip.toString());
    }

    @Test
    void thePocketHudDrawsASunShieldUpgradeAsItsUmbrella() {
        // The red-shielded pig is captured into the pocket; the HUD preview draws the upgrade item
        // and, in the vertex buffer, an umbrella checked against SunShieldColor.DEFAULT.
        Pig pig = pet(EntityType.PIG, 1, 0);
        TameHelper.setPetEquipment(pig, 1, PetEquipmentType.SUN_SHIELD, SunShieldColor.createStack(DyeColor.RED));
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MEDIUM_MOB_POCKET));
        player().interactOn(pig, InteractionHand.MAIN_HAND);
        player().setShiftKeyDown(true);
        Game.tick();

        MultiBufferSource.BufferSource buffers = client().renderBuffers().bufferSource();
        buffers.vertices().clear();
        GuiGraphics hud = client().renderFrame(0f);
        assertTrue(hud.drawnItems().stream().anyMatch(d -> d.stack().is(ModItems.SUN_SHIELD_UPGRADE)), "the upgrade preview");
        assertTrue(buffers.vertices().stream().anyMatch(v -> v.color() == SunShieldColor.DEFAULT.getTextureDiffuseColor()), "drawn as an umbrella");
    }

    @Test
    void finderGlowReachesTheClient() {
        // The finder is used from the client with no block targeted; the client shows the glow by
        // putting the pet's scoreboard name on a gold team, which 200 client ticks later is gone.
        Pig pig = pet(EntityType.PIG, 3, 3);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MY_MOBS_FINDER));
        Game.tick();
        clientUse(null);

        var team = client().level.getScoreboard().getPlayersTeam(pig.getScoreboardName());
        assertNotNull(team, "the pet is put on the client's gold team");
        assertEquals(ChatFormatting.GOLD, team.getColor());
        for (int i = 0; i < 200; i++) client().tick();
        assertNull(client().level.getScoreboard().getPlayersTeam(pig.getScoreboardName()), "and taken off when the glow ends");
    }

    @Test
    void guideBooksOpenTheirScreens() {
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TAME_GUIDE_BOOK));
        Game.tick();
        clientUse(null);
        assertInstanceOf(TameGuideBookScreen.class, client().screen);

        // The screen is cleared between the books so the second check sees the screen the upgrade
        // book opened, not the one left by the first book.
        client().setScreen(null);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UPGRADE_GUIDE_BOOK));
        Game.tick();
        clientUse(null);
        assertInstanceOf(UpgradeGuideBookScreen.class, client().screen);
    }

    @Test
    void everyParticleHasItsProviderAndTextures() {
        // Only particle types in the tameeverymob namespace are checked; each needs a provider and
        // exactly one sprite named after its id, so an id ns:path expects ns:particle/path.
        for (var type : BuiltInRegistries.PARTICLE_TYPE) {
            var id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            if (!id.getNamespace().equals("tameeverymob")) continue;
            assertNotNull(client().particleEngine.provider(type), id.toString());
            assertEquals(List.of(id.getNamespace() + ":particle/" + id.getPath()),
                    client().particleEngine.sprites(id).stream().map(s -> s.name().toString()).toList());
        }
        // The particle is spawned one block above the flat ground at -60, and the engine must then
        // hold just this one.
        client().level.addParticle(ContentParticles.HEART_COW, 0, -59, 0, 0, 0, 0);
        assertEquals(1, client().particleEngine.particles().size());
    }
}
