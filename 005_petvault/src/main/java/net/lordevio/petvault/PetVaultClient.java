/*
 * Client-only entry point. It registers the client config and NeoForge's generated configuration
 * screen. At client setup it supplies PetVaultServices.CLIENT_SEND, so shared code can send
 * payloads to the server.
 */
package net.lordevio.petvault;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

@Mod(value = PetVault.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = PetVault.MODID, value = Dist.CLIENT)
public class PetVaultClient {
    public PetVaultClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Until this event fires, CLIENT_SEND stays null. This class loads only on the client, so
        // a dedicated server never sets it here.
        PetVaultServices.CLIENT_SEND = PacketDistributor::sendToServer;
    }
}
