/*
 * Sets up the mod: the constructor builds one WaystonesSableRuntime and hooks its methods, along
 * with the payload registrars and the teleport-motion tick hook, to the mod event bus and the game
 * event bus. Waystones' own events are wired separately through runtime::register, which Balmstrap
 * calls once its runtime is available. All server state therefore lives in that single runtime
 * instance.
 */
package com.zalmeria.waystonessable;

import com.mojang.logging.LogUtils;
import com.zalmeria.waystonessable.teleport.SubLevelRemovalPayload;
import com.zalmeria.waystonessable.teleport.TeleportMotion;
import com.zalmeria.waystonessable.teleport.TeleportMotionPayload;

import net.blay09.mods.balm.Balmstrap;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(WaystonesSable.MOD_ID)
public class WaystonesSable {
    public static final String MOD_ID = "waystonessable";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WaystonesSable(IEventBus modEventBus, ModContainer modContainer) {
        var runtime = new WaystonesSableRuntime();

        modEventBus.addListener(runtime::onCommonSetup);
        modEventBus.addListener(TeleportMotionPayload::register);
        modEventBus.addListener(SubLevelRemovalPayload::register);
        NeoForge.EVENT_BUS.addListener(TeleportMotion::beforeEntityTick);
        NeoForge.EVENT_BUS.addListener(runtime::onContainerReady);
        NeoForge.EVENT_BUS.addListener(runtime::onServerStopping);
        NeoForge.EVENT_BUS.addListener(runtime::onServerStarted);
        NeoForge.EVENT_BUS.addListener(runtime::onServerTick);
        Balmstrap.onRuntimeAvailable(runtime::register);
    }

    /**
     * Builds an identifier in this mod's namespace, so asResource("x") gives waystonessable:x.
     */
    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
