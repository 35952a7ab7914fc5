// Stand-in for Minecraft's MenuType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = register("enchantment");
    public static final MenuType<ChestMenu> GENERIC_9x1 = register("generic_9x1");
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2");
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3");
    public static final MenuType<DispenserMenu> GENERIC_3x3 = register("generic_3x3");

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, net.minecraft.world.flag.FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name) {
        return Registry.register(BuiltInRegistries.MENU, ResourceLocation.withDefaultNamespace(name), new MenuType<>(null, net.minecraft.world.flag.FeatureFlags.VANILLA_SET));
    }

    /** The client's menu of this type (vanilla types here are opened from the server side only). */
    public T create(int containerId, net.minecraft.world.entity.player.Inventory inventory) {
        if (constructor == null) throw new IllegalStateException("Menu type " + this + " has no client constructor here");
        return constructor.create(containerId, inventory);
    }

    /** NeoForge: the client's menu, made from the extra data the server wrote when it opened the menu. */
    public T create(int containerId, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.RegistryFriendlyByteBuf extraData) {
        if (constructor instanceof net.neoforged.neoforge.network.IContainerFactory<T> factory) return factory.create(containerId, inventory, extraData);
        return create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, net.minecraft.world.entity.player.Inventory inventory);
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.MENU.getKey(this)); }
}
