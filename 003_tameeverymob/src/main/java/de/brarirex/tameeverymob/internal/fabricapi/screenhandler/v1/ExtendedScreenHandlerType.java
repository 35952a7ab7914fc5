/*
 * A menu type whose factory also receives a byte buffer of opening data. The constructor wraps
 * that factory in a NeoForge container factory, so vanilla menu creation and direct create calls
 * both reach the same factory code.
 */
package de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

/**
 * Stand-in for Fabric API's {@code ExtendedScreenHandlerType}.
 */
public class ExtendedScreenHandlerType<T extends AbstractContainerMenu> extends MenuType<T> {
    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu> {
        T create(int syncId, Inventory inventory, FriendlyByteBuf buf);
    }

    private final ExtendedFactory<T> extendedFactory;

    /**
     * The type is registered under the vanilla feature flag set, so it is available without any
     * experimental flag enabled.
     */
    public ExtendedScreenHandlerType(ExtendedFactory<T> factory) {
        // Hand the factory an empty buffer when no extra data was supplied.
        super((IContainerFactory<T>) (syncId, inventory, buf) -> factory.create(
                syncId,
                inventory,
                buf == null ? new FriendlyByteBuf(Unpooled.buffer()) : buf
        ), FeatureFlags.VANILLA_SET);
        // Kept so create can call the factory directly, skipping the lambda's null substitution.
        this.extendedFactory = factory;
    }

    /**
     * Unlike the wrapped path, a null buf is passed on unchanged to the factory.
     */
    public T create(int syncId, Inventory inventory, FriendlyByteBuf buf) {
        return extendedFactory.create(syncId, inventory, buf);
    }
}
