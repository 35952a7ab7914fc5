/*
 * Registers the patrol station's block, item, block entity and two menus through NeoForge deferred
 * registers, and wires up the mod's network payloads and their server-side receivers. The bus
 * overload only queues suppliers. Their static fields stay null until the registries fire. The
 * item and block entity suppliers read STATION, so they depend on the block supplier having run
 * first. The no-argument overload declares which payloads go client-to-server and which go
 * server-to-client, attaches receivers for pet renaming and config actions, then registers the
 * config command and the route marker hooks.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.command.RenamePetCommand;
import de.brarirex.tameeverymob.config.ClientConfigOpenPayload;
import de.brarirex.tameeverymob.config.ConfigActionPayload;
import de.brarirex.tameeverymob.config.ServerConfigCommand;
import de.brarirex.tameeverymob.config.ServerConfigHandler;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PayloadTypeRegistry;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerType;
import de.brarirex.tameeverymob.network.PetRenamePayload;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FeatureRegistries {
    /**
     * These public fields are assigned as a side effect inside the register suppliers below, so
     * reading any of them before the registry events fire yields null.
     */
    public static StationBlock STATION;
    public static Item STATION_ITEM;
    public static BlockEntityType<StationBlockEntity> STATION_ENTITY;
    public static ExtendedScreenHandlerType<StationScreenHandler> STATION_SCREEN;
    public static MenuType<ServerConfigHandler> SERVER_CONFIG;
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK.key(), "tameeverymob");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM.key(), "tameeverymob");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE.key(), "tameeverymob");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU.key(), "tameeverymob");
    public static void register(IEventBus bus) {
        // Copies netherite's block properties, gives light level 8 only while LIT is true, and
        // makes the block neither occlude, conduct redstone, suffocate nor block view.
        BLOCKS.register("patrol_station", () -> STATION = new StationBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.NETHERITE_BLOCK)
                .lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 8 : 0).noOcclusion()
                .isRedstoneConductor((state, world, pos) -> false)
                .isSuffocating((state, world, pos) -> false).isViewBlocking((state, world, pos) -> false)));
        ITEMS.register("patrol_station", () -> STATION_ITEM = new BlockItem(STATION, new Item.Properties().fireResistant()));
        ENTITIES.register("patrol_station", () -> STATION_ENTITY = BlockEntityType.Builder.of(StationBlockEntity::new, STATION).build(null));
        // The menu factory reads a block position from the opening buffer to build the handler, so
        // the data sent when this menu opens has to begin with that position.
        MENUS.register("patrol_station", () -> STATION_SCREEN = new ExtendedScreenHandlerType<>((id, inv, buf) -> new StationScreenHandler(id, inv, buf.readBlockPos())));
        MENUS.register("server_config", () -> SERVER_CONFIG = new MenuType<>(ServerConfigHandler::new, FeatureFlags.VANILLA_SET));
        // Attaching each deferred register to the mod event bus is what makes the suppliers above
        // run; without these calls none of the objects would be registered.
        BLOCKS.register(bus); ITEMS.register(bus); ENTITIES.register(bus); MENUS.register(bus);
    }

    public static void register() {
        // Pet renames arrive from the client and are passed straight to RenamePetCommand.rename
        // with the sending player, the target pet and the requested name.
        PayloadTypeRegistry.playC2S().register(PetRenamePayload.ID, PetRenamePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PetRenamePayload.ID, (payload, context) ->
                RenamePetCommand.rename(context.player(), payload.pet(), payload.name()));
        PayloadTypeRegistry.playC2S().register(ConfigActionPayload.ID, ConfigActionPayload.CODEC);
        // These three payload types are registered only for server-to-client sending, so no server
        // receiver is attached for them here.
        PayloadTypeRegistry.playS2C().register(StationBeamPayload.ID, StationBeamPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClientConfigOpenPayload.ID, ClientConfigOpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StationMarkerPayload.ID, StationMarkerPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ConfigActionPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            // Only operators may act on the config menu they currently have open
            if (player.hasPermissions(2)
                    && player.containerMenu instanceof ServerConfigHandler handler
                    && handler.containerId == payload.syncId()) {
                handler.action(player, payload.action(), payload.value());
            }
        });
        ServerConfigCommand.register();
        StationRouteMarker.register();
    }
}
