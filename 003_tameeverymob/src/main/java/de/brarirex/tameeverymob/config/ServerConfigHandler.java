/*
 * A chest-style menu that lets operators page through the mob catalog and toggle which mob types
 * are allowed. On the server, refresh rebuilds the list and spawn-egg icons, and four synced data
 * values carry filter, page, total and view state to the client. Client input comes through action
 * and clicked, which return early on the client or for anyone but the opening player, then refresh
 * and broadcast.
 */
package de.brarirex.tameeverymob.config;

import de.brarirex.tameeverymob.feature.FeatureRegistries;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

public final class ServerConfigHandler extends AbstractContainerMenu {
    private final Player player;
    private final SimpleContainer icons = new SimpleContainer(28);
    /**
     * Index 0 is the filter, 1 the page, 2 the filtered count and 3 a nonzero flag while the mob
     * grid is shown; addDataSlots keeps the client copy in sync.
     */
    private final ContainerData properties = new SimpleContainerData(4);
    private List<EntityType<?>> filtered = List.of();
    private String search = "";
    /**
     * Compared with ServerPetConfig.revision in broadcastChanges to notice toggles made through
     * other menus.
     */
    private int seenRevision = -1;

    public ServerConfigHandler(int syncId, Inventory inventory) {
        super(FeatureRegistries.SERVER_CONFIG, syncId);
        player = inventory.player;
        for (int i = 0; i < 28; i++) {
            int index = i;
            // Slots form a 7 by 4 grid, 40 pixels apart across and 34 down; slot 9 is column 2,
            // row 1, at x 100, y 136.
            addSlot(new Slot(icons, index, 20 + (i % 7) * 40, 102 + (i / 7) * 34) {
                @Override public boolean isActive() { return showingMobs() && hasItem(); }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
                @Override public boolean mayPickup(Player p) { return false; }
            });
        }
        addDataSlots(properties);
        // Only the server fills the icons; the client gets slot contents and data values through
        // menu sync.
        if (!player.level().isClientSide) refresh();
    }

    public int filter() { return properties.get(0); }
    public int page() { return properties.get(1); }
    public int total() { return properties.get(2); }
    public boolean showingMobs() { return properties.get(3) != 0; }

    @Override
    public boolean stillValid(Player actor) {
        return actor == player && actor.hasPermissions(2);
    }

    public void action(Player actor, int action, String value) {
        if (actor != player || !stillValid(actor) || actor.level().isClientSide) return;
        switch (action) {
            case 0 -> search = value.toLowerCase(Locale.ROOT).strip();
            case 1 -> {
                // Non-numeric input returns without a refresh; numbers are clamped to 0 through 7,
                // the last index of FILTERS.
                try { properties.set(0, Math.max(0, Math.min(MobCatalog.FILTERS.length - 1, Integer.parseInt(value)))); }
                catch (NumberFormatException ignored) { return; }
            }
            case 2 -> properties.set(1, Math.max(0, page() - 1));
            // The last page is (size - 1) / 28, so 57 mobs give pages 0 to 2 and an empty list
            // stays on page 0.
            case 3 -> properties.set(1, Math.min(Math.max(0, (filtered.size() - 1) / 28), page() + 1));
            case 4 -> properties.set(3, 1);
            case 5 -> properties.set(3, 0);
            default -> { return; }
        }
        // A new search or filter starts again from the first page.
        if (action == 0 || action == 1) properties.set(1, 0);
        refresh();
        broadcastChanges();
    }

    private void refresh() {
        ServerPetConfig config = ServerPetConfig.get(player.getServer());
        filtered = MobCatalog.list(filter(), search);
        seenRevision = config.revision();
        properties.set(2, filtered.size());
        properties.set(1, Math.min(page(), Math.max(0, (filtered.size() - 1) / 28)));
        for (int i = 0; i < 28; i++) {
            int n = page() * 28 + i;
            if (n >= filtered.size()) { icons.setItem(i, ItemStack.EMPTY); continue; }
            EntityType<?> type = filtered.get(n);
            SpawnEggItem egg = SpawnEggItem.byId(type);
            // Types with no spawn egg show as a name tag; the mob name is green when allowed and
            // red when disabled.
            ItemStack stack = new ItemStack(egg == null ? Items.NAME_TAG : egg);
            boolean allowed = config.allows(type);
            stack.set(DataComponents.CUSTOM_NAME, Component.empty().append(type.getDescription())
                    .withStyle(allowed ? ChatFormatting.GREEN : ChatFormatting.RED));
            icons.setItem(i, stack);
        }
    }

    @Override
    public void clicked(int slot, int button, ClickType type, Player actor) {
        // Other click types and clicks outside the 28 grid slots are swallowed without calling
        // super, so no item can move in or out of this menu.
        if (actor != player || !stillValid(actor) || actor.level().isClientSide || type != ClickType.PICKUP || !showingMobs()) return;
        if (slot < 0 || slot >= 28) return;
        int n = page() * 28 + slot;
        if (n >= filtered.size()) return;
        ServerPetConfig config = ServerPetConfig.get(actor.getServer());
        EntityType<?> entityType = filtered.get(n);
        config.setAllowed(entityType, !config.allows(entityType));
        refresh();
        broadcastChanges();
    }

    @Override
    public void broadcastChanges() {
        // Every toggle bumps the shared revision, so this picks up changes made through other open
        // menus.
        if (!player.level().isClientSide && ServerPetConfig.get(player.getServer()).revision() != seenRevision) refresh();
        super.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player actor, int slot) {
        // Returning empty turns shift-click transfer off.
        return ItemStack.EMPTY;
    }
}
