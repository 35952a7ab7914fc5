// Stand-in for Minecraft's CreativeModeTab (1.21.1, Mojang names, with NeoForge's builder()), written for this project.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }


    /** Vanilla's builder, placed in a row and column of the creative screen. */
    public static Builder builder(Row row, int column) { return new Builder(); }

    public enum Row { TOP, BOTTOM }
    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public ItemStack getIconItem() { return iconGenerator.get(); }

    /** Runs the tab's generator and returns the stacks it shows, in order. */
    public Collection<ItemStack> getDisplayItems() { return buildContents(new ItemDisplayParameters(false)); }

    /** The tab's own items, then what the mods add on BuildCreativeModeTabContentsEvent (posted on each mod bus). */
    public List<ItemStack> buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        Output output = (stack, visibility) -> items.add(stack);
        displayItemsGenerator.accept(parameters, output);
        var key = net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this);
        if (key.isPresent()) {
            net.neoforged.fml.ModList.get().forEachModContainer((id, container) -> container.getEventBus().post(
                    new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(this, key.get(), parameters, output)));
        }
        return items;
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** What the tab's contents are built for: operator items shown or not, and the registries (data-driven ones included). */
    public record ItemDisplayParameters(boolean hasPermissions, net.minecraft.core.HolderLookup.Provider holders) {
        public ItemDisplayParameters(boolean hasPermissions) { this(hasPermissions, currentHolders()); }

        /** The registries of the game being played (the integrated server's), or none before one runs. */
        private static net.minecraft.core.HolderLookup.Provider currentHolders() {
            net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
            return client != null && client.getSingleplayerServer() != null ? client.getSingleplayerServer().registryAccess() : net.minecraft.core.RegistryAccess.EMPTY;
        }
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }
}
