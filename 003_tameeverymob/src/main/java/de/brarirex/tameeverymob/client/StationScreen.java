/*
 * Draws the client side of a station container menu and turns clicks into numbered actions sent to
 * the server through handleInventoryButtonClick. Everything shown comes from the menu: synced
 * integer values (power, layout flag, radius, active count, route count, fuel), the selected-pet
 * bitmask, the per-route pet masks and the item in slot 0, whose custom data becomes pet previews
 * and spawn-egg icons. There are two layouts: a narrow defence one, and a wide patrol one with pet
 * toggles, route rows and paging. Each frame, render rebuilds the widgets through init if the
 * synced layout flag has flipped, then refresh updates labels and visibility before anything is
 * drawn.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.systems.RenderSystem;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.feature.StationScreenHandler;
import de.brarirex.tameeverymob.item.MobPocketItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.CustomData;

public final class StationScreen extends AbstractContainerScreen<StationScreenHandler> {
    public static final int DEFENCE_WIDTH = 268;
    public static final int DEFENCE_HEIGHT = 208;
    public static final int PATROL_WIDTH = 344;
    public static final int PATROL_HEIGHT = 224;
    /**
     * Border colours of a pet cell; SELECTED_COLOR also draws the double outline around the all
     * button when every pet is selected.
     */
    public static final int SELECTED_COLOR = 0xFF2584E5;
    public static final int UNSELECTED_COLOR = 0xFF707070;
    /**
     * Route index is routePage * 4 + row, so page 2, row 1 is route 9, and its show button sends
     * action 109.
     */
    private static final int ROUTES_PER_PAGE = 4;
    private Button power;
    private Button mode;
    private Button mark;
    private Button all;
    private Button previous;
    private Button next;
    /**
     * Up to 25 pet toggle buttons, four per row; button i matches bit i of the selected mask and
     * of each route's pet mask.
     */
    private final List<Button> petToggles = new ArrayList<>();
    private final List<Button> show = new ArrayList<>();
    private final List<Button> remove = new ArrayList<>();
    private final List<Button> members = new ArrayList<>();
    /**
     * Route whose pet list stays pinned as a tooltip, or -1 for none; member buttons toggle it,
     * and it is cleared when that route no longer exists.
     */
    private int inspectedRoute = -1;
    private List<MobPocketItem.StationPreview> previews = List.of();
    private final List<ItemStack> icons = new ArrayList<>();
    /**
     * Custom data of the pocket that previews and icons were last built from; comparing against it
     * lets refresh skip rebuilding them every frame.
     */
    private CustomData lastPocketData;
    private int routePage;
    private boolean patrolLayout;
    private int bodyX;
    private int rightX;
    private int inventoryY;
    private int radiusY;

    public StationScreen(StationScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    /**
     * Nothing is sent while gameMode is null.
     */
    private void send(int action) {
        if (minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, action);
    }

    /**
     * Bounds are offsets from leftPos and topPos, so this is only valid after super.init has
     * computed those.
     */
    private Button button(int action, int bx, int by, int width, int height, Component text) {
        return addRenderableWidget(Button.builder(text, b -> send(action)).bounds(leftPos + bx, topPos + by, width, height).build());
    }

    @Override
    protected void init() {
        // Sizes and offsets must be set before super.init, which centres the screen using
        // imageWidth and imageHeight.
        patrolLayout = menu.value(1) == 1;
        imageWidth = patrolLayout ? PATROL_WIDTH : DEFENCE_WIDTH;
        imageHeight = patrolLayout ? PATROL_HEIGHT : DEFENCE_HEIGHT;
        bodyX = patrolLayout ? 88 : 8;
        rightX = patrolLayout ? 256 : 180;
        inventoryY = patrolLayout ? 134 : 124;
        radiusY = patrolLayout ? 96 : 88;
        inventoryLabelY = inventoryY - 12;
        super.init();
        menu.compactClientLayout(patrolLayout);
        // The lists are emptied because render calls init again after clearWidgets on a layout
        // switch, and stale buttons would otherwise remain in them.
        petToggles.clear();
        show.clear();
        remove.clear();
        members.clear();
        inspectedRoute = -1;
        // Actions 0 to 3 exist in both layouts; the defence layout returns after them, so all,
        // mark, previous and next stay null there.
        mode = button(1, bodyX + 42, 24, 120, 20, Component.empty());
        power = button(0, bodyX + 42, 52, 120, 20, Component.empty());
        button(2, bodyX, radiusY, 20, 20, Component.literal("-"));
        button(3, bodyX + 142, radiusY, 20, 20, Component.literal("+"));
        if (!patrolLayout) return;
        all = button(6, rightX, 38, 80, 18, Component.translatable("station.tameeverymob.all"));
        mark = button(4, rightX, 202, 80, 18, Component.translatable("station.tameeverymob.mark_short"));
        // Button ids: 7+ toggle a pet, 100+ show a route, 200+ remove a route.
        for (int i = 0; i < 25; i++) petToggles.add(button(7 + i, rightX + i % 4 * 20, 60 + i / 4 * 20, 20, 20, Component.empty()));
        // Each route row holds show, remove and member buttons, 33 pixels apart; the lambdas read
        // routePage at click time, so one set of buttons serves every page.
        for (int row = 0; row < ROUTES_PER_PAGE; row++) {
            final int index = row;
            show.add(addRenderableWidget(Button.builder(Component.empty(), b -> send(100 + routePage * ROUTES_PER_PAGE + index)).bounds(leftPos + 8, topPos + 54 + row * 33, 20, 20).build()));
            show.get(row).setTooltip(Tooltip.create(Component.translatable("station.tameeverymob.show")));
            remove.add(addRenderableWidget(Button.builder(Component.translatable("ui.tameeverymob.literal.2d711642b726b0"), b -> send(200 + routePage * ROUTES_PER_PAGE + index)).bounds(leftPos + 32, topPos + 54 + row * 33, 20, 20).build()));
            remove.get(row).setTooltip(Tooltip.create(Component.translatable("station.tameeverymob.remove")));
            // The member button only changes client state: the first click on a route pins its pet
            // tooltip, and a second click unpins it.
            members.add(addRenderableWidget(Button.builder(Component.empty(), b -> {
                int route = routePage * ROUTES_PER_PAGE + index;
                inspectedRoute = inspectedRoute == route ? -1 : route;
            }).bounds(leftPos + 56, topPos + 54 + row * 33, 20, 20).build()));
        }
        // Previous stops at page 0 and next stops at page 6, so show and remove ids go no higher
        // than 127 and 227; refresh also clamps the page to the last one that has routes.
        previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> routePage = Math.max(0, routePage - 1)).bounds(leftPos + 8, topPos + 192, 20, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> routePage = Math.min(6, routePage + 1)).bounds(leftPos + 60, topPos + 192, 20, 20).build());
    }

    private void refresh() {
        // Slot 0 holds the pocket. Objects.equals also handles an absent component (null), so an
        // empty or plain item compares equal to the last one and is not rebuilt.
        CustomData component = menu.getSlot(0).getItem().get(DataComponents.CUSTOM_DATA);
        if (!Objects.equals(component, lastPocketData)) {
            lastPocketData = component;
            previews = MobPocketItem.stationPreviews(menu.getSlot(0).getItem());
            icons.clear();
            for (MobPocketItem.StationPreview pet : previews) {
                // A preview with no type, an unregistered type or a type without a spawn egg falls
                // back to a plain egg, so icons always has the same length as previews.
                EntityType<?> type = pet.type() == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(pet.type()).orElse(null);
                SpawnEggItem egg = type == null ? null : SpawnEggItem.byId(type);
                icons.add(new ItemStack(egg == null ? Items.EGG : egg));
            }
        }
        power.setMessage(Component.translatable(menu.value(0) == 1 ? "station.tameeverymob.on" : "station.tameeverymob.off"));
        mode.setMessage(Component.translatable("ui.tameeverymob.literal.0aad7da77d2ed5").append(Component.translatable(patrolLayout ? "station.tameeverymob.patrol" : "station.tameeverymob.defence")));
        // Everything below touches patrol-only buttons, which are null in the defence layout.
        if (!patrolLayout) return;
        mark.active = menu.selectedMask() != 0;
        for (int i = 0; i < petToggles.size(); i++) {
            Button b = petToggles.get(i);
            // Toggle buttons past the number of previews are hidden, so with 6 pets only toggles 0 to
            // 5 can be clicked.
            b.visible = i < previews.size();
            if (b.visible) b.setTooltip(Tooltip.create(Component.literal(previews.get(i).name())));
        }
        int count = menu.value(7);
        // Keeps the page within the existing routes: 9 routes give a last page of (9-1)/4 = 2, and
        // 0 routes give -1/4 = 0 in integer division, so page 0.
        routePage = Math.min(routePage, Math.max(0, (count - 1) / ROUTES_PER_PAGE));
        for (int i = 0; i < ROUTES_PER_PAGE; i++) {
            Button showButton = show.get(i);
            Button removeButton = remove.get(i);
            Button memberButton = members.get(i);
            boolean shown = routePage * ROUTES_PER_PAGE + i < count;
            memberButton.visible = shown;
            removeButton.visible = shown;
            showButton.visible = shown;
        }
        if (inspectedRoute >= count) inspectedRoute = -1;
        // Paging buttons appear only when there are more routes than fit on one page.
        previous.visible = next.visible = count > ROUTES_PER_PAGE;
        previous.active = routePage > 0;
        // With 8 routes on page 1, (1+1)*4 = 8 is not below 8, so next is disabled.
        next.active = (routePage + 1) * ROUTES_PER_PAGE < count;
    }

    /**
     * Draws a bevelled slot: the dark square shows on the top and left edges, the white square on
     * the bottom and right, and the grey fill covers the rest.
     */
    private void slot(GuiGraphics graphics, int sx, int sy) {
        graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF373737);
        graphics.fill(sx, sy, sx + 17, sy + 17, 0xFFFFFFFF);
        graphics.fill(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
    }

    /**
     * A 20-pixel cell whose 2-pixel border shows selection, with the icon drawn on a grey 16-pixel
     * inner square.
     */
    private void mobCell(GuiGraphics graphics, int bx, int by, ItemStack icon, boolean selected) {
        graphics.fill(bx, by, bx + 20, by + 20, selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        graphics.fill(bx + 2, by + 2, bx + 18, by + 18, 0xFF9B9B9B);
        graphics.renderItem(icon, bx + 2, by + 2);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
        // Three nested fills give a dark outer edge, a white highlight and the grey panel.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF555555);
        graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 2, topPos + imageHeight - 2, 0xFFFFFFFF);
        graphics.fill(leftPos + 3, topPos + 3, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xFFC6C6C6);
        graphics.drawString(font, title, leftPos + 8, topPos + 8, 0xFF404040, false);
        graphics.drawString(font, Component.translatable("station.tameeverymob.mode"), leftPos + bodyX, topPos + 30, 0xFF404040, false);
        graphics.fill(leftPos + bodyX + 19, topPos + 74, leftPos + bodyX + 37, topPos + 80, 0xFF373737);
        graphics.fill(leftPos + bodyX + 20, topPos + 75, leftPos + bodyX + 36, topPos + 79, UNSELECTED_COLOR);
        // Value 35 is scaled to the 16-pixel bar: 50 gives 8 pixels and 100 fills it; nothing is
        // drawn at 0.
        int fuelWidth = menu.value(StationScreenHandler.FUEL_PROPERTY) * 16 / 100;
        if (fuelWidth > 0) graphics.fill(leftPos + bodyX + 20, topPos + 75, leftPos + bodyX + 20 + fuelWidth, topPos + 79, 0xFFF5CC45);
        graphics.drawString(font, Component.translatable("station.tameeverymob.active", menu.value(4)), leftPos + bodyX + 42, topPos + 78, 0xFF404040, false);
        graphics.renderItem(new ItemStack(Items.COMPASS), leftPos + bodyX + 24, topPos + radiusY + 2);
        Component radius = Component.translatable("station.tameeverymob.radius_short", menu.value(2));
        graphics.drawString(font, radius, leftPos + bodyX + 92 - font.width(radius) / 2, topPos + radiusY + 6, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, leftPos + bodyX, topPos + inventoryY - 12, 0xFF404040, false);
        for (Slot menuSlot : menu.slots) slot(graphics, leftPos + menuSlot.x, topPos + menuSlot.y);
        // An empty slot 0 shows a faint pocket icon and an empty slot 37 a faint glowstone dust
        // icon; alpha is reset to 1 afterwards so later drawing is not faded.
        if (menu.getSlot(0).getItem().isEmpty()) {
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.28F);
            graphics.blit(TameEveryMobMod.id("textures/item/small_mob_pocket.png"), leftPos + bodyX, topPos + 54, 0.0F, 0.0F, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (menu.getSlot(StationScreenHandler.FUEL_SLOT).getItem().isEmpty()) {
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.28F);
            graphics.blit(ResourceLocation.tryParse("minecraft:textures/item/glowstone_dust.png"), leftPos + bodyX + 20, topPos + 54, 0.0F, 0.0F, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        graphics.drawString(font, Component.translatable(patrolLayout ? "station.tameeverymob.marker" : "station.tameeverymob.mobs"), leftPos + rightX, topPos + 24 + (patrolLayout ? 0 : 6), 0xFF404040, false);
        if (patrolLayout) {
            graphics.drawString(font, Component.translatable("station.tameeverymob.routes"), leftPos + 8, topPos + 26, 0xFF404040, false);
            for (int i = 0; i < ROUTES_PER_PAGE; i++) if (routePage * ROUTES_PER_PAGE + i < menu.value(7)) graphics.drawString(font, Component.translatable("station.tameeverymob.route_number", routePage * ROUTES_PER_PAGE + i + 1), leftPos + 8, topPos + 44 + i * 33, 0xFF404040, false);
            if (previous.visible) {
                // The page count rounds the route count up: 9 routes give (9+3)/4 = 3 pages, shown
                // as 1/3 on the first page.
                Component page = Component.literal((routePage + 1) + "/" + ((menu.value(7) + ROUTES_PER_PAGE - 1) / ROUTES_PER_PAGE));
                graphics.drawString(font, page, leftPos + 44 - font.width(page) / 2, topPos + 198, 0xFF404040, false);
            }
        }
    }

    /**
     * Left empty because renderBg already draws the title and the inventory label at the layout's
     * own positions.
     */
    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {}

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The layout flag is synced from the server and can change while the screen is open; the
        // widgets are then rebuilt for the new size.
        if (patrolLayout != (menu.value(1) == 1)) {
            clearWidgets();
            init();
        }
        // Power is null until init has run; refresh runs before super.render so button texts and
        // visibility are current for this frame.
        if (power != null) refresh();
        super.render(graphics, mouseX, mouseY, delta);
        graphics.renderItem(new ItemStack(patrolLayout ? Items.FILLED_MAP : Items.SHIELD), leftPos + bodyX + 46, topPos + 26);
        if (patrolLayout) {
            for (Button b : show) if (b.visible) graphics.renderItem(new ItemStack(Items.ENDER_EYE), b.getX() + 2, b.getY() + 2);
            for (Button b : members) if (b.visible) graphics.renderItem(new ItemStack(Items.EGG), b.getX() + 2, b.getY() + 2);
            int mask = menu.selectedMask();
            // A double outline marks that every pet is selected.
            if (!previews.isEmpty() && Integer.bitCount(mask) == previews.size()) {
                graphics.renderOutline(all.getX(), all.getY(), all.getWidth(), 18, SELECTED_COLOR);
                graphics.renderOutline(all.getX() + 1, all.getY() + 1, all.getWidth() - 2, 16, SELECTED_COLOR);
            }
            // Icons are drawn over the toggle buttons, and bit i of the mask chooses the border
            // colour.
            for (int i = 0; i < icons.size(); i++) {
                Button b = petToggles.get(i);
                mobCell(graphics, b.getX(), b.getY(), icons.get(i), (mask & (1 << i)) != 0);
            }
        } else {
            // The defence layout has no pet buttons, so cells are drawn at fixed positions and
            // hover is tested by hand for the name tooltip.
            for (int i = 0; i < icons.size(); i++) {
                int bx = leftPos + rightX + i % 4 * 20, by = topPos + 48 + i / 4 * 20;
                mobCell(graphics, bx, by, icons.get(i), false);
                if (mouseX >= bx && mouseX < bx + 20 && mouseY >= by && mouseY < by + 20) graphics.renderTooltip(font, Component.literal(previews.get(i).name()), mouseX, mouseY);
            }
        }
        renderTooltip(graphics, mouseX, mouseY);
        // The hit box covers the fuel bar together with its dark border.
        if (mouseX >= leftPos + bodyX + 19 && mouseX < leftPos + bodyX + 38 && mouseY >= topPos + 73 && mouseY < topPos + 81) graphics.renderTooltip(font, Component.translatable("station.tameeverymob.fuel"), mouseX, mouseY);
        if (patrolLayout) for (int row = 0; row < members.size(); row++) {
            Button b = members.get(row);
            int route = routePage * ROUTES_PER_PAGE + row;
            // Shows the pet list of a hovered or pinned route; only the first matching row is
            // drawn, because the method returns after it.
            if (b.visible && (b.isMouseOver(mouseX, mouseY) || inspectedRoute == route)) {
                List<Component> lines = new ArrayList<>();
                lines.add(Component.translatable("station.tameeverymob.route_pets"));
                int petMask = menu.routePetMask(route);
                for (int i = 0; i < previews.size(); i++) if ((petMask & (1 << i)) != 0) lines.add(Component.literal(previews.get(i).name()));
                // Only the heading was added, so the route has no pets.
                if (lines.size() == 1) lines.add(Component.translatable("station.tameeverymob.no_pets"));
                graphics.renderTooltip(font, lines, Optional.empty(), b.getX() + 20, b.getY());
                return;
            }
        }
    }
}
