/*
 * Shows a paged, searchable client screen that lists every pet upgrade with its icon, translated
 * name, description, compatibility, slot and source. Each edit in the search box rebuilds the
 * filtered list from the fixed catalogue and resets to the first page. Paging by buttons or keys
 * changes only the page index, and updateButtons keeps the buttons' active state in step with it.
 * Every frame, render recomputes the panel geometry from the screen size and draws the current
 * page's rows. It also records the icon under the mouse, so a tooltip with that item's name and
 * registry id is drawn last, above everything else.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class UpgradeGuideBookScreen extends Screen {
    /**
     * Rows shown per page; maxPage divides by this and render multiplies the page index by it to
     * find the first row.
     */
    private static final int ENTRIES_PER_PAGE = 3;
    private static final int PANEL_WIDTH = 340;
    private static final int MAX_PANEL_HEIGHT = 270;
    private static final int ROW_HEIGHT = 49;

    /**
     * Fixed catalogue in display order; each id is inserted into the guide.upgrade.entry
     * translation keys read by Entry, the same key form UpgradeTooltipClient builds from its
     * guideKey ids.
     */
    private static final List<Entry> ALL_ENTRIES = List.of(
            new Entry("giant_i", new ItemStack(ModItems.GIANT_I_UPGRADE)),
            new Entry("giant_ii", new ItemStack(ModItems.GIANT_II_UPGRADE)),
            new Entry("giant_iii", new ItemStack(ModItems.GIANT_III_UPGRADE)),
            new Entry("double_epic", new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE)),
            new Entry("cheap_trader", new ItemStack(ModItems.CHEAP_TRADER_UPGRADE)),
            new Entry("angry_bird", new ItemStack(ModItems.ANGRY_BIRD_UPGRADE)),
            new Entry("armour", new ItemStack(ModItems.PET_ARMOUR_I)),
            new Entry("sword", new ItemStack(ModItems.PET_SWORD_I)),
            new Entry("combat_instinct", new ItemStack(ModItems.MELEE_ATTACK_UPGRADE)),
            new Entry("animal_hunter", new ItemStack(ModItems.ANIMAL_HUNTER_UPGRADE)),
            new Entry("egg_attack", new ItemStack(ModItems.EGG_ATTACK_UPGRADE)),
            new Entry("eternal_stinger", new ItemStack(ModItems.ETERNAL_STINGER_UPGRADE)),
            new Entry("fire_attack", new ItemStack(ModItems.FIRE_ATTACK_UPGRADE)),
            new Entry("breeding", new ItemStack(ModItems.BREEDING_UPGRADE)),
            new Entry("regeneration", new ItemStack(ModItems.REGENERATION_UPGRADE)),
            new Entry("sun_shield", new ItemStack(ModItems.SUN_SHIELD_UPGRADE)),
            new Entry("explosion_recover", new ItemStack(ModItems.EXPLOSION_RECOVER_UPGRADE)),
            new Entry("scary_creeper", new ItemStack(ModItems.SCARY_CREEPER_UPGRADE)),
            new Entry("roarer", new ItemStack(ModItems.ROARER_UPGRADE)),
            new Entry("water_breathing", new ItemStack(ModItems.WATER_BREATHING_UPGRADE)),
            new Entry("life_steal", new ItemStack(ModItems.LIFE_STEAL_I)),
            new Entry("critical_strike", new ItemStack(ModItems.CRITICAL_STRIKE_I)),
            new Entry("multi_shot", new ItemStack(ModItems.MULTI_SHOT_I)),
            new Entry("shoot_assist", new ItemStack(ModItems.SHOOT_ASSIST_UPGRADE)),
            new Entry("loot_collector", new ItemStack(ModItems.LOOT_COLLECTOR_I)),
            new Entry("last_stand", new ItemStack(ModItems.LAST_STAND_I)),
            new Entry("poison_attack", new ItemStack(ModItems.POISON_ATTACK_I)),
            new Entry("best_body", new ItemStack(ModItems.BEST_BODY_UPGRADE)),
            new Entry("ride_mobs", new ItemStack(ModItems.RIDE_MOBS_UPGRADE)),
            new Entry("boss_power", new ItemStack(ModItems.BOSS_POWER_UPGRADE)),
            new Entry("duplicate", new ItemStack(ModItems.DUPLICATE_UPGRADE))
    );

    /**
     * Current search result, starting as the full catalogue; filter rebuilds it in place, so
     * render and maxPage always read the same list.
     */
    private final List<Entry> filtered = new ArrayList<>(ALL_ENTRIES);
    /**
     * Zero-based page index, kept within 0..maxPage() by every step that changes it and reset to 0
     * on each search.
     */
    private int page;
    private Button previousButton;
    private Button nextButton;
    private EditBox searchBox;
    /**
     * Icon stack under the mouse for the current frame; render resets it at the start of each
     * frame and drawItem sets it.
     */
    private ItemStack hovered = ItemStack.EMPTY;

    public UpgradeGuideBookScreen() {
        super(Component.translatable("guide.upgrade.title"));
    }

    @Override
    protected void init() {
        // Widget positions come from the same panel geometry that render uses, so the search box
        // sits below the title and the arrow buttons sit 24 pixels above the panel's bottom edge.
        int center = this.width / 2;
        int top = this.panelTop();
        int bottom = top + this.panelHeight();

        String previousQuery = this.searchBox != null ? this.searchBox.getValue() : "";
        this.searchBox = new EditBox(this.font, center - 92, top + 24, 184, 18, Component.translatable("guide.upgrade.search"));
        this.searchBox.setHint(Component.translatable("guide.common.search").withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setMaxLength(48);
        this.searchBox.setValue(previousQuery);
        // The responder runs on every text change, so the list filters live while typing.
        this.searchBox.setResponder(this::filter);
        this.addRenderableWidget(this.searchBox);

        this.previousButton = Button.builder(Component.literal("<"), b -> {
            if (this.page > 0) this.page--;
            this.updateButtons();
        }).bounds(center - 122, bottom - 24, 30, 18).build();
        this.nextButton = Button.builder(Component.literal(">"), b -> {
            if (this.page < this.maxPage()) this.page++;
            this.updateButtons();
        }).bounds(center + 92, bottom - 24, 30, 18).build();
        this.addRenderableWidget(this.previousButton);
        this.addRenderableWidget(this.nextButton);
        // Sets the initial active state, since page 0 has no previous page and a single page has
        // no next one.
        this.updateButtons();
    }

    /**
     * Clamps height minus 8 to the range 232..270: a 200-high screen gives 232 and a 300-high one
     * gives 270.
     */
    private int panelHeight() {
        return Math.min(MAX_PANEL_HEIGHT, Math.max(232, this.height - 8));
    }

    private int panelTop() {
        // Centres the panel vertically but never less than 4 pixels from the top; with height 200
        // and panel 232, (200-232)/2 is -16, so top becomes 4.
        return Math.max(4, (this.height - this.panelHeight()) / 2);
    }

    private void filter(String raw) {
        // A null or blank query restores the full list; otherwise matching is a case-insensitive
        // substring test against the translated text of all four entry lines.
        String query = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        this.filtered.clear();
        for (Entry entry : ALL_ENTRIES) {
            if (query.isEmpty() || entry.searchText().contains(query)) {
                this.filtered.add(entry);
            }
        }
        // Resetting to page 0 keeps the old page from pointing past a shorter result list.
        this.page = 0;
        this.updateButtons();
    }

    private int maxPage() {
        // Integer division of size minus 1 gives the last page index: 31 entries give 30/3 = 10,
        // so 11 pages. An empty list gives -1/3, which is 0 in Java, and Math.max also pins the
        // result at 0.
        return Math.max(0, (this.filtered.size() - 1) / ENTRIES_PER_PAGE);
    }

    private void updateButtons() {
        // The null checks let this run before init has built the buttons.
        if (this.previousButton != null) this.previousButton.active = this.page > 0;
        if (this.nextButton != null) this.nextButton.active = this.page < this.maxPage();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus, every key goes to the default handling, so typing is
        // never taken for paging.
        if (this.searchBox != null && this.searchBox.isFocused()) {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        // The left arrow key pages back and the right arrow key pages forward, each only when a
        // page exists in that direction; any other case falls through to the default handling.
        if (keyCode == GLFW.GLFW_KEY_LEFT && this.page > 0) { this.page--; this.updateButtons(); return true; }
        if (keyCode == GLFW.GLFW_KEY_RIGHT && this.page < this.maxPage()) { this.page++; this.updateButtons(); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Intentionally draws no background
    }
    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Cleared first so a tooltip appears only when drawItem finds the mouse over an icon in
        // this frame.
        this.hovered = ItemStack.EMPTY;
        int center = this.width / 2;
        // The panel is a fixed 340 pixels wide and centred horizontally: on a 480-wide screen,
        // left is 70 and right is 410.
        int left = center - PANEL_WIDTH / 2;
        int top = this.panelTop();
        int right = center + PANEL_WIDTH / 2;
        int bottom = top + this.panelHeight();
        this.drawPanel(context, left, top, right, bottom);
        context.drawCenteredString(this.font, this.title, center, top + 7, 0xFFD8E9FF);
        context.drawString(this.font, Component.translatable("guide.upgrade.header.item"), left + 18, top + 48, 0xFF102C5A, false);
        context.drawString(this.font, Component.translatable("guide.upgrade.header.details"), left + 66, top + 48, 0xFF102C5A, false);
        // The first row is page times 3, and the loop stops early on a last page that is only
        // partly filled.
        int start = this.page * ENTRIES_PER_PAGE;
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = start + i;
            if (index >= this.filtered.size()) break;
            this.drawEntry(context, this.filtered.get(index), left + 12, right - 12, top + 64 + i * ROW_HEIGHT, mouseX, mouseY);
        }
        if (this.filtered.isEmpty()) {
            context.drawCenteredString(this.font, Component.translatable("guide.upgrade.no_results"), center, top + 125, 0xFF163C78);
        }
        // Page numbers are shown one-based, so an empty result still reads page 1 of 1 because
        // maxPage is 0.
        context.drawCenteredString(this.font, Component.translatable("guide.common.page", this.page + 1, this.maxPage() + 1), center, bottom - 18, 0xFF102C5A);
        // super.render is never called, so the registered widgets are drawn explicitly here, after
        // the panel, so they appear on top of it.
        this.searchBox.render(context, mouseX, mouseY, delta);
        this.previousButton.render(context, mouseX, mouseY, delta);
        this.nextButton.render(context, mouseX, mouseY, delta);
        // Drawn last so the tooltip covers the rows and widgets; its second line is the item's
        // registry id in dark gray.
        if (!this.hovered.isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(this.hovered.getHoverName());
            tooltip.add(Component.literal(BuiltInRegistries.ITEM.getKey(this.hovered.getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
            context.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Three nested fills at insets 0, 3 and 7 form the border, frame and body; the last fill is a
     * 2-pixel rule at top+43, under the title and search area.
     */
    private void drawPanel(GuiGraphics context, int left, int top, int right, int bottom) {
        context.fill(left, top, right, bottom, 0xFF0B2B59);
        context.fill(left + 3, top + 3, right - 3, bottom - 3, 0xFF245C9C);
        context.fill(left + 7, top + 7, right - 7, bottom - 7, 0xFFCFE3FA);
        context.fill(left + 10, top + 43, right - 10, top + 45, 0xFF174779);
    }

    private void drawEntry(GuiGraphics context, Entry entry, int left, int right, int y, int mouseX, int mouseY) {
        // Translucent backdrop behind the row; the icon is moved 8 pixels down to sit beside the
        // text block.
        context.fill(left, y - 3, right, y + 36, 0x28FFFFFF);
        this.drawItem(context, entry.stack(), left + 5, y + 8, mouseX, mouseY);
        // The name and the two single-line fields are cut with an ellipsis to fit. The function
        // text instead wraps to at most two lines at y+10 and y+19, which leaves y+29 free for the
        // compatibility line.
        context.drawString(this.font, Component.literal(this.fit(entry.name().getString(), 270)), left + 28, y, 0xFF0D2B57, false);
        this.drawWrapped(context, entry.function(), left + 28, y + 10, 265, 2, 0xFF245486);
        context.drawString(this.font, Component.literal(this.fit(entry.compatibilityAndSlot().getString(), 265)), left + 28, y + 29, 0xFF3A6591, false);
        context.drawString(this.font, Component.literal(this.fit(entry.location().getString(), 265)), left + 28, y + 39, 0xFF2D6B3E, false);
    }

    private void drawWrapped(GuiGraphics context, Component text, int x, int y, int width, int maxLines, int color) {
        // font.split wraps by pixel width; lines past maxLines are dropped without an ellipsis,
        // and each line sits 9 pixels below the previous one.
        List<FormattedCharSequence> lines = this.font.split(text, width);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            context.drawString(this.font, lines.get(i), x, y + i * 9, color, false);
        }
    }

    private void drawItem(GuiGraphics context, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        context.fill(x - 1, y - 1, x + 17, y + 17, 0xFF234F82);
        context.fill(x, y, x + 16, y + 16, 0xFFE5F1FF);
        context.renderItem(stack, x, y);
        // The hit test covers only the 16x16 item area, not the 1-pixel frame; if more than one
        // icon matched in a frame, the last one drawn would win.
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
            this.hovered = stack;
        }
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it drops one trailing character at a time
     * until the text plus an ellipsis fits, stopping at one character so some text always remains.
     * Each step measures the string again.
     */
    private String fit(String value, int width) {
        if (this.font.width(value) <= width) return value;
        String out = value;
        while (out.length() > 1 && this.font.width(out + "…") > width) {
            out = out.substring(0, out.length() - 1);
        }
        return out + "…";
    }

    /**
     * Holds only the id and the icon; each text method builds a new translatable component, so the
     * strings follow the current language whenever they are read.
     */
    private record Entry(String id, ItemStack stack) {
        Component name() { return Component.translatable("guide.upgrade.entry." + this.id + ".name"); }
        Component function() { return Component.translatable("guide.upgrade.entry." + this.id + ".function"); }
        Component compatibilityAndSlot() { return Component.translatable("guide.upgrade.entry.line", Component.translatable("guide.upgrade.entry." + this.id + ".compatibility"), Component.translatable("guide.upgrade.entry." + this.id + ".slot")); }
        Component location() { return Component.translatable("guide.upgrade.entry." + this.id + ".location"); }
        /**
         * Built and resolved on every call, so each keystroke translates all four lines of every
         * catalogue entry.
         */
        String searchText() { return (this.name().getString() + " " + this.function().getString() + " " + this.compatibilityAndSlot().getString() + " " + this.location().getString()).toLowerCase(Locale.ROOT); }
    }
}
