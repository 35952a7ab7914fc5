// Stand-in for the Waystones mod's entry class, written for this project.
package net.blay09.mods.waystones;

import net.blay09.mods.waystones.block.WaystoneBlock;
import net.blay09.mods.waystones.item.ModItems;
import net.blay09.mods.waystones.network.WaystoneGroupsMessage;
import net.blay09.mods.waystones.network.WaystoneUpdateMessage;
import net.minecraft.core.registries.Registries;
import net.blay09.mods.waystones.block.entity.ModBlockEntities;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers the waystone block, the warp items and the messages to the client. */
@Mod("waystones")
public final class Waystones {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "waystones");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("waystones");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "waystones");
    /**
     * Only the plain waystone block is registered here, while the Waystones mod itself also
     * registers other variants such as the mossy and sandy waystones and the sharestones.
     */
    public static final DeferredHolder<Block, WaystoneBlock> WAYSTONE = BLOCKS.register("waystone", () -> new WaystoneBlock(BlockBehaviour.Properties.of()));

    public Waystones(IEventBus modBus) {
        ITEMS.register("return_scroll", () -> ModItems.returnScroll);
        ITEMS.register("twinbound_feather", () -> ModItems.twinboundFeather);
        BLOCK_ENTITIES.register("waystone", () -> { ModBlockEntities.create(); return ModBlockEntities.waystone; });
        BLOCK_ENTITIES.register("warp_portal", () -> ModBlockEntities.warpPortal);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ITEMS.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(WaystoneGroupsMessage.TYPE, WaystoneGroupsMessage.STREAM_CODEC, WaystoneGroupsMessage::handle)
                .playToClient(WaystoneUpdateMessage.TYPE, WaystoneUpdateMessage.STREAM_CODEC, WaystoneUpdateMessage::handle));
    }
}
