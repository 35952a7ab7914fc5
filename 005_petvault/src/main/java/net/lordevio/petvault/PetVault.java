/*
 * Common mod entry point. It installs the NeoForge implementations into PetVaultServices, attaches
 * registers and listeners to the mod event bus, joins the server logic to the game events on the
 * NeoForge bus, registers the common config, and wires network
 * payloads to their handlers. Client-to-server payloads go to the toggle, swap and release logic
 * for the sending ServerPlayer. Server-to-client payloads refresh ClientPetData. Every handler
 * defers its work through enqueueWork, so the work runs on the main game thread rather than the
 * network thread.
 */
package net.lordevio.petvault;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import net.lordevio.petvault.attachment.ModAttachments;
import net.lordevio.petvault.command.PetVaultCommand;
import net.lordevio.petvault.compat.CuriosCompat;
import net.lordevio.petvault.condition.CrystalEnabledCondition;
import net.lordevio.petvault.creativetab.ModCreativeTabs;
import net.lordevio.petvault.datagen.ModEntityTagProvider;
import net.lordevio.petvault.datagen.ModModelProvider;
import net.lordevio.petvault.datagen.ModRecipeProvider;
import net.lordevio.petvault.gametest.PetVaultGameTests;
import net.lordevio.petvault.item.ModItems;
import net.lordevio.petvault.logic.PetEventLogic;
import net.lordevio.petvault.logic.PetInteractLogic;
import net.lordevio.petvault.logic.PetReleaseLogic;
import net.lordevio.petvault.logic.PetToggleLogic;
import net.lordevio.petvault.network.ReleasePetPayload;
import net.lordevio.petvault.network.SwapPetsPayload;
import net.lordevio.petvault.network.SyncCooldownsPayload;
import net.lordevio.petvault.network.SyncPetsPayload;
import net.lordevio.petvault.network.TogglePetPayload;
import net.lordevio.petvault.network.ToggleTriggerPayload;
import net.lordevio.petvault.platform.NeoForgePlatformConfig;
import net.lordevio.petvault.platform.NeoForgePlatformStorage;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(PetVault.MODID)
public class PetVault {
    public static final String MODID = "pet_vault";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Register for condition codecs. Its crystal_enabled entry lets data files refer to
     * CrystalEnabledCondition by that ID in this mod's namespace.
     */
    private static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, MODID);

    static {
        CONDITIONS.register("crystal_enabled", () -> CrystalEnabledCondition.CODEC);
    }

    public PetVault(IEventBus modEventBus, ModContainer modContainer) {
        // Assigned before any other registration, so code that reaches through PetVaultServices
        // during the later steps finds both set.
        PetVaultServices.STORAGE = new NeoForgePlatformStorage();
        PetVaultServices.CONFIG  = new NeoForgePlatformConfig();

        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModAttachments.register(modEventBus);
        CONDITIONS.register(modEventBus);
        PetVaultGameTests.registerCodecTypes(modEventBus);
        modEventBus.addListener(this::registerPayloads);
        modEventBus.addListener(this::registerGameTests);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::gatherData);
        NeoForge.EVENT_BUS.addListener(this::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(this::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(this::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(this::onEntityLeaveLevel);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        // COMMON type, so the one Config spec is loaded on both the client and the dedicated
        // server.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void registerGameTests(RegisterGameTestsEvent event) {
        event.register(PetVaultGameTests.class);
    }

    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        generator.addProvider(event.includeServer(), new ModRecipeProvider(event.getPackOutput(), event.getLookupProvider()));
        generator.addProvider(event.includeServer(), new ModEntityTagProvider(event.getPackOutput(), event.getLookupProvider()));
        generator.addProvider(event.includeClient(), new ModModelProvider(event.getPackOutput(), event.getExistingFileHelper()));
    }

    // A consumed click cancels the interaction, so vanilla handling (sitting, breeding) is skipped.
    private void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (PetInteractLogic.onEntityInteract(event.getEntity(), event.getTarget(), event.getHand())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    private void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            PetEventLogic.onLivingDeath(event.getEntity(), level.getServer().getPlayerList().getPlayers());
        }
    }

    private void onPlayerTick(PlayerTickEvent.Post event) {
        PetEventLogic.onPlayerTick(event.getEntity());
    }

    private void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        PetEventLogic.onEntityUnloaded(event.getEntity());
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) PetEventLogic.onPlayerLogin(player);
    }

    private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) PetEventLogic.onPlayerLogout(player);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        PetVaultCommand.register(event.getDispatcher());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // CuriosCompat registration is skipped whenever no mod with the ID curios is loaded.
        if (ModList.get().isLoaded("curios")) {
            CuriosCompat.registerCurio();
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string "3". A client and server with different
        // versions cannot exchange these payloads.
        PayloadRegistrar reg = event.registrar(MODID).versioned("3");

        // The cast holds because playToServer handlers only run on the server for a packet sent by
        // a connected player.
        reg.playToServer(TogglePetPayload.TYPE, TogglePetPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        PetToggleLogic.handleByVaultId((ServerPlayer) context.player(),
                                payload.vaultId(), payload.autoRide(), payload.forceSummon())));

        reg.playToServer(ToggleTriggerPayload.TYPE, ToggleTriggerPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        PetToggleLogic.handleToggleTrigger((ServerPlayer) context.player(),
                                payload.vaultId(), payload.triggerType())));

        reg.playToServer(SwapPetsPayload.TYPE, SwapPetsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        PetToggleLogic.handleSwap((ServerPlayer) context.player(),
                                payload.vaultIdA(), payload.vaultIdB())));

        reg.playToServer(ReleasePetPayload.TYPE, ReleasePetPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        PetReleaseLogic.handleRelease((ServerPlayer) context.player(),
                                payload.vaultId(), payload.force())));

        // The pet list and the cap arrive in one payload and are applied in one call, so slotCount
        // never mixes a list from one sync with a cap from another.
        reg.playToClient(SyncPetsPayload.TYPE, SyncPetsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ClientPetData.updatePets(payload.pets(), payload.maxPets())));

        // Cooldowns travel in their own payload, so they can be refreshed without resending the
        // pet list.
        reg.playToClient(SyncCooldownsPayload.TYPE, SyncCooldownsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ClientPetData.updateCooldowns(payload.cooldowns())));
    }
}
