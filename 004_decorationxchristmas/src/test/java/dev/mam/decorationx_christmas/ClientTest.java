/*
 * Checks the client side against the running game. A shake payload sent to the player moves the
 * camera on the next drawn frame unless the client config turns shaking off; every mob type has a
 * SpecMobRenderer, with a glow layer on all but four; the snow cannon's pull and pulling
 * properties follow its use; no creative tab lists an item twice; and the launcher and ammo
 * tooltips carry their lines.
 */
package dev.mam.decorationx_christmas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dev.mam.decorationx_christmas.client.generated.SeatRenderer;
import dev.mam.decorationx_christmas.entity.generated.EntityRegistry;
import dev.mam.decorationx_christmas.mamlib.mobs.MobPlatform;
import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;
import dev.mam.decorationx_christmas.mamlib.mobs.ShakePayload;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;
import dev.mam.decorationx_christmas.mamlib.mobs.client.CameraShakeClient;
import dev.mam.decorationx_christmas.mamlib.mobs.client.GlowLayer;
import dev.mam.decorationx_christmas.mamlib.mobs.client.SpecMobRenderer;
import dev.mam.decorationx_christmas.snowball.SnowballFun;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;
import standin.boot.Game;

/** The client side: camera shake through the mixin, renderers and models, item properties, creative tabs. */
class ClientTest extends GameTestBase {
    /**
     * Draws one frame at partial tick 0.5 and returns the camera's yaw and pitch as set up during
     * that frame.
     */
    private static float[] cameraAfterFrame() {
        Game.client().renderFrame(0.5f);
        return new float[] {Game.client().getCamera().getYRot(), Game.client().getCamera().getXRot()};
    }

    @Test
    void aBossShakeReachesTheClientAndMovesTheCamera() throws Exception {
        // Shaking is switched on first, so the first payload has to move the camera.
        CameraShakeClient.configure(true, 1.0);
        MobPlatform.send(player(), new ShakePayload(player().getX(), player().getY(), player().getZ(), 16f, 1f, 8f, 20, 10));
        Game.tick(2);
        float[] shaken = cameraAfterFrame();
        // The camera's yaw must differ from the player's own yaw, which it would match with no
        // shake.
        assertNotEquals(player().getYRot(), shaken[0], 1e-4f, "the mixin nudged the camera");
        // Clearing the shake state keeps the first shake from still moving the camera during the
        // second check.
        CameraShakeClient.state().clear();
        // The config file is written with shaking off and reloaded, then deleted and reloaded at
        // the end so later tests run with the default again.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("decorationx_christmas_mobs_client.properties"), "camera_shake=false\n");
        CameraShakeClient.reloadConfig();
        MobPlatform.send(player(), new ShakePayload(player().getX(), player().getY(), player().getZ(), 16f, 1f, 8f, 20, 10));
        Game.tick(2);
        assertEquals(player().getYRot(), cameraAfterFrame()[0], 1e-4f, "the client config turned shaking off");
        Files.delete(FMLPaths.CONFIGDIR.get().resolve("decorationx_christmas_mobs_client.properties"));
        CameraShakeClient.reloadConfig();
    }

    @Test
    void everyMobHasItsRendererModelAndGlowAndFramesDrawThem() {
        var renderers = Game.client().getEntityRenderDispatcher().renderers();
        for (var type : MobTypes.types()) {
            assertTrue(renderers.get(type) instanceof SpecMobRenderer, String.valueOf(type));
            boolean glows = ((LivingEntityRenderer<?, ?>) renderers.get(type)).layers().stream().anyMatch(l -> l instanceof GlowLayer);
            // Types whose name ends with one of the four names in the pattern must have no
            // GlowLayer; every other type must have one.
            assertEquals(!type.toString().matches(".*(frosty_helper|gunner_snowman|snow_trickster|snow_roller)"), glows, String.valueOf(type));
            SpecMob mob = (SpecMob) type.create(overworld());
            mob.moveTo(0.5, GROUND, -4.5, 0f, 0f);
            // One of each type is spawned in front of the player so that the frames below draw
            // them all.
            overworld().addFreshEntity(mob);
        }
        assertTrue(renderers.get(SnowballFun.FUN_SNOWBALL) instanceof ThrownItemRenderer);
        assertTrue(renderers.get(EntityRegistry.SEAT) instanceof SeatRenderer);
        Game.tick(3);
        // Five frames at partial ticks 0, 0.2, 0.4, 0.6 and 0.8; the test passes if drawing throws
        // nothing.
        for (int i = 0; i < 5; i++) Game.client().renderFrame(i / 5f);
    }

    @Test
    void theCannonsModelFollowsItsCharge() {
        ItemStack cannon = new ItemStack(SnowballFun.SNOW_CANNON);
        hold(cannon);
        player().getInventory().add(new ItemStack(Items.SNOWBALL, 4));
        var pull = ItemProperties.getProperty(cannon, ResourceLocation.withDefaultNamespace("pull"));
        // Pull is 0 before use; after 15 ticks of use it must lie strictly between 0.3 and 1, with
        // pulling at 1.
        assertEquals(0f, pull.call(cannon, null, player(), 0));
        useInAir();
        Game.tick(15);
        float half = pull.call(cannon, null, player(), 0);
        assertTrue(half > 0.3f && half < 1f, String.valueOf(half));
        assertEquals(1f, ItemProperties.getProperty(cannon, ResourceLocation.withDefaultNamespace("pulling")).call(cannon, null, player(), 0));
        player().releaseUsingItem();
    }

    @Test
    void everyTabHoldsEachItemOnce() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, Game.server().registryAccess()));
            Set<Object> seen = new HashSet<>();
            // HashSet.add returns false for an item already seen, which fails on the second copy
            // in the same tab.
            for (ItemStack stack : items) assertTrue(seen.add(stack.getItem()), stack + " twice in " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab));
        }
        var main = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("decorationx_christmas", "main"));
        // The main tab has exactly 243 entries, so adding or removing an item changes this number.
        assertEquals(243, main.buildContents(new CreativeModeTab.ItemDisplayParameters(true, Game.server().registryAccess())).size());
    }

    @Test
    void weaponTooltipsNameTheAmmoModeAndEachAmmoSaysWhatItDoes() {
        hold(new ItemStack(SnowballFun.SNOWBALL_LAUNCHER));
        assertTrue(tooltip(player().getMainHandItem()).contains("Ammo: Auto"), String.valueOf(tooltip(player().getMainHandItem())));
        player().getInventory().add(new ItemStack(SnowballFun.FROST_SNOWBALL, 4));
        player().setShiftKeyDown(true);
        // A sneaking use in the air, with frost snowballs in the inventory, switches the ammo mode
        // away from Auto.
        useInAir();
        player().setShiftKeyDown(false);
        List<String> lines = tooltip(player().getMainHandItem());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Ammo: ") && !l.equals("Ammo: Auto")), "the mode it was switched to: " + lines);
        for (var ammo : dev.mam.decorationx_christmas.snowball.FunAmmo.values()) {
            List<String> own = tooltip(new ItemStack(ammo.item()));
            // Each ammo item needs at least two lines, and a last line containing ".tooltip" would
            // be an untranslated key.
            assertTrue(own.size() >= 2 && !own.get(own.size() - 1).contains(".tooltip"), String.valueOf(own));
        }
    }
}
