/*
 * Wires the mod into NeoForge in a fixed order inside the mod constructor. Every deferred registry
 * and the network channel are attached to the mod bus first, so the shared initializer that
 * follows can rely on them. The game-bus bridge is attached last.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.tame.ContentParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge entry point. Registers the mod's deferred registries and networking
 * on the mod bus, then runs the shared initializer and hooks the event bridge
 * into the game event bus.
 */
@Mod("tameeverymob")
public final class TameEveryMobForge {
    public TameEveryMobForge(IEventBus modBus, ModContainer modContainer, Dist dist) {
        FeatureRegistries.register(modBus);
        ModItems.register(modBus);
        ModScreenHandlers.register(modBus);
        ModSounds.register(modBus);
        ContentParticles.register(modBus);
        ForgeNetwork.register(modBus);
        // The config screen hook is attached only on the client distribution, so a dedicated
        // server never reaches the client bootstrap.
        if (dist == Dist.CLIENT) {
            ForgeClientBootstrap.registerConfigScreen(modContainer);
        }

        TameEveryMobMod entrypoint = new TameEveryMobMod();
        entrypoint.onInitialize();
        NeoForge.EVENT_BUS.register(new ForgeEventBridge());
    }
}
