/*
 * Shows a paged, searchable in-game guide that lists, for each tameable mob, the items that tame
 * it and the upgrade items it can use. A static list of entries is built once from TameBaits and
 * sorted into a fixed mob order. Each screen instance copies that list into a filtered view, which
 * the search box rebuilds on every edit. Three entries per page are drawn from the current page
 * index, which the arrow buttons and the left and right keys move. Item slots record the stack
 * under the mouse while drawing, so a tooltip can be drawn after all widgets.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.TameBaits;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public class TameGuideBookScreen extends Screen {
    /**
     * Also used as the divisor in maxPage and the stride in render; the three rows at ROW_HEIGHT
     * 42 start at top + 64 and end by top + 184.
     */
    private static final int ENTRIES_PER_PAGE = 3;
    private static final int PANEL_WIDTH = 340;
    private static final int MAX_PANEL_HEIGHT = 270;
    private static final int ROW_HEIGHT = 42;
    /**
     * Sort key for the guide and the source of the index ranges used by categoryKey. Inserting or
     * removing a name shifts every later index and so changes which category the later mobs fall
     * into.
     */
    private static final List<String> ORDER = List.of(
        "cow", "mooshroom", "sheep", "pig", "chicken", "rabbit", "horse", "skeleton_horse", "zombie_horse", "donkey", "mule", "camel", "illusioner", "llama", "trader_llama",
        "cat", "ocelot", "wolf", "fox", "panda", "polar_bear", "goat", "turtle", "frog", "tadpole", "sniffer", "armadillo", "parrot", "bee", "allay", "bat", "axolotl",
        "dolphin", "cod", "salmon", "tropical_fish", "pufferfish", "squid", "glow_squid", "villager", "wandering_trader", "iron_golem", "snow_golem", "zombie",
        "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "spider", "cave_spider", "creeper", "slime", "witch", "pillager", "vindicator",
        "evoker", "vex", "ravager", "silverfish", "phantom", "guardian", "piglin", "zombified_piglin", "piglin_brute", "strider", "hoglin", "zoglin", "blaze",
        "magma_cube", "ghast", "wither_skeleton", "enderman", "endermite", "shulker", "breeze", "ender_dragon", "wither", "elder_guardian", "warden"
    );

    /**
     * Static, so it is built once when the class initialises and its entries and ItemStacks are
     * shared by every screen instance.
     */
    private static final List<Entry> ALL_ENTRIES = buildEntries();
    /**
     * Starts as the full list so the screen shows every entry even when no query is set;
     * applyFilter replaces its contents in place.
     */
    private final List<Entry> filteredEntries = new ArrayList<>(ALL_ENTRIES);
    private final String initialQuery;
    /**
     * Zero-based index into filteredEntries pages, kept between 0 and maxPage by the buttons, the
     * arrow keys and applyFilter.
     */
    private int page;
    private Button previousButton;
    private Button nextButton;
    private EditBox searchBox;
    /**
     * Reset at the start of every render and set by drawItemSlot, so it only ever holds the slot
     * hovered in the current frame.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;

    public TameGuideBookScreen() {
        this("");
    }

    public TameGuideBookScreen(String initialQuery) {
        super(Component.translatable("guide.tame.title"));
        // A null query is stored as an empty string so init can call isBlank on it without a
        // check.
        this.initialQuery = initialQuery == null ? "" : initialQuery;
    }

    /**
     * Produces one entry per mob key from TameBaits, pairing its item ids with the upgrade stacks
     * and info key worked out from the mob path.
     */
    private static List<Entry> buildEntries() {
        List<Entry> entries = new ArrayList<>();
        for (var baitEntry : TameBaits.copyBaitsForDocs().entrySet()) {
            String path = baitEntry.getKey();
            entries.add(new Entry(path, baitEntry.getValue(), upgradeStacksFor(path), upgradeInfoKey(path)));
        }
        // Mobs missing from ORDER get Integer.MAX_VALUE, so they sort after all listed mobs and
        // then alphabetically by path among themselves.
        entries.sort(Comparator.comparingInt((Entry entry) -> {
            int index = ORDER.indexOf(entry.mobPath());
            return index < 0 ? Integer.MAX_VALUE : index;
        }).thenComparing(Entry::mobPath));
        // Returns an unmodifiable copy, so the shared static list cannot be changed by a screen.
        return List.copyOf(entries);
    }

    /**
     * The order of additions matters: drawStacks shows only the first five stacks and a "+N" count
     * for the rest. For "cow", none of armour, sword or normal attack apply, so melee is added and
     * makes it combat compatible, giving melee, animal hunter, fire, life steal, critical strike,
     * poison, loot collector, last stand, regeneration, ride mobs and best body: eleven stacks,
     * shown as five slots and "+6".
     */
    private static List<ItemStack> upgradeStacksFor(String path) {
        List<ItemStack> stacks = new ArrayList<>();
        if (canUseArmour(path)) stacks.add(named(new ItemStack(ModItems.PET_ARMOUR_I), "Pet Armour I-VI"));
        if (canUseSword(path)) stacks.add(named(new ItemStack(ModItems.PET_SWORD_I), "Pet Sword I-VI"));
        if (path.equals("chicken")) stacks.add(new ItemStack(ModItems.EGG_ATTACK_UPGRADE));
        if (path.equals("bee")) stacks.add(new ItemStack(ModItems.ETERNAL_STINGER_UPGRADE));
        if (path.equals("creeper")) stacks.add(new ItemStack(ModItems.EXPLOSION_RECOVER_UPGRADE));

        boolean meleeCompatible = canUseMelee(path);
        if (meleeCompatible) stacks.add(new ItemStack(ModItems.MELEE_ATTACK_UPGRADE));
        // Chicken is added by name because it has none of the attack checks but still gets the
        // combat upgrades next to its egg attack upgrade.
        boolean combatCompatible = canAttackNormally(path) || canUseSword(path) || meleeCompatible || path.equals("chicken");
        if (combatCompatible) {
            stacks.add(new ItemStack(ModItems.ANIMAL_HUNTER_UPGRADE));
            stacks.add(new ItemStack(ModItems.FIRE_ATTACK_UPGRADE));
            stacks.add(named(new ItemStack(ModItems.LIFE_STEAL_I), "Life Steal I-III"));
            stacks.add(named(new ItemStack(ModItems.CRITICAL_STRIKE_I), "Critical Strike I-III"));
            stacks.add(named(new ItemStack(ModItems.POISON_ATTACK_I), "Poison Attack I-III"));
        }
        if (path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("wither_skeleton") || path.equals("pillager") || path.equals("blaze") || path.equals("ghast")) {
            stacks.add(named(new ItemStack(ModItems.MULTI_SHOT_I), "Multi Shot I-III"));
        }
        if (canUseShootAssist(path)) stacks.add(new ItemStack(ModItems.SHOOT_ASSIST_UPGRADE));
        stacks.add(named(new ItemStack(ModItems.LOOT_COLLECTOR_I), "Loot Collector I-III"));
        stacks.add(named(new ItemStack(ModItems.LAST_STAND_I), "Last Stand I-III"));
        stacks.add(new ItemStack(ModItems.REGENERATION_UPGRADE));
        if (canUseSunShield(path)) stacks.add(new ItemStack(ModItems.SUN_SHIELD_UPGRADE));
        // Offered only to mobs outside the isNormallyRideable list.
        if (!isNormallyRideable(path)) stacks.add(new ItemStack(ModItems.RIDE_MOBS_UPGRADE));
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) {
            stacks.add(new ItemStack(ModItems.BOSS_POWER_UPGRADE));
        }
        stacks.add(named(new ItemStack(ModItems.BEST_BODY_UPGRADE), "Best Body"));
        return stacks;
    }

    private static boolean canUseSunShield(String path) {
        return path.contains("zombie") || path.contains("skeleton") || path.equals("stray")
            || path.equals("bogged") || path.equals("drowned") || path.equals("husk") || path.equals("snow_golem");
    }

    private static boolean canUseShootAssist(String path) {
        return path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("wither_skeleton")
            || path.equals("pillager") || path.equals("blaze") || path.equals("ghast") || path.equals("witch")
            || path.equals("snow_golem") || path.equals("shulker") || path.equals("breeze")
            || path.equals("drowned") || path.equals("guardian") || path.equals("elder_guardian");
    }

    /**
     * The first matching check wins, so a mob that has both armour and sword gets the armour_sword
     * key rather than the sword key. For "witch", canUseArmour is false but canUseSword is true,
     * so it gets the sword key.
     */
    private static String upgradeInfoKey(String path) {
        if (path.equals("chicken")) return "guide.tame.upgrades.chicken";
        if (path.equals("bee")) return "guide.tame.upgrades.bee";
        if (path.equals("ender_dragon")) return "guide.tame.upgrades.ender_dragon";
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) return "guide.tame.upgrades.boss";
        if (canUseArmour(path) && canUseSword(path)) return "guide.tame.upgrades.armour_sword";
        if (canUseSword(path)) return "guide.tame.upgrades.sword";
        if (canUseMelee(path)) return "guide.tame.upgrades.melee";
        if (canAttackNormally(path)) return "guide.tame.upgrades.combat";
        return "guide.tame.upgrades.universal";
    }

    private static boolean canUseArmour(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "wither_skeleton", "piglin", "zombified_piglin", "piglin_brute" -> true;
            default -> false;
        };
    }

    private static boolean canUseSword(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "wither_skeleton", "piglin", "zombified_piglin", "piglin_brute", "pillager", "vindicator", "evoker", "vex", "witch" -> true;
            default -> false;
        };
    }

    private static boolean isNormallyRideable(String path) {
        return switch (path) {
            case "horse", "donkey", "mule", "camel", "pig", "strider", "llama", "trader_llama" -> true;
            default -> false;
        };
    }

    // Melee upgrade is offered to mobs that have no attack of their own, except the listed ones
    private static boolean canUseMelee(String path) {
        return switch (path) {
            case "tadpole", "squid", "glow_squid", "bat", "cod", "salmon", "tropical_fish", "pufferfish",
                 "ender_dragon", "wither", "elder_guardian", "warden" -> false;
            default -> !canAttackNormally(path) && !canUseSword(path);
        };
    }

    private static boolean canAttackNormally(String path) {
        return switch (path) {
            case "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "wither_skeleton",
                 "spider", "cave_spider", "creeper", "slime", "witch", "pillager", "vindicator", "evoker", "vex",
                 "ravager", "silverfish", "endermite", "phantom", "guardian", "elder_guardian", "blaze", "magma_cube",
                 "ghast", "hoglin", "zoglin", "piglin_brute", "shulker", "breeze", "enderman", "iron_golem", "snow_golem",
                 "polar_bear", "piglin", "zombified_piglin", "wolf", "bee", "dolphin", "llama", "trader_llama", "goat" -> true;
            default -> false;
        };
    }

    @Override
    protected void init() {
        int center = this.width / 2;
        int top = panelTop();
        int bottom = top + panelHeight();
        // Widget positions are offsets from the centred panel, so they follow the same panelTop
        // and panelHeight values that render uses. A resize builds the box again, so the query
        // typed so far is carried over.
        String query = this.searchBox == null ? this.initialQuery : this.searchBox.getValue();
        this.searchBox = new EditBox(this.font, center - 92, top + 24, 184, 18, Component.translatable("guide.tame.search"));
        this.searchBox.setHint(Component.translatable("guide.common.search").withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setMaxLength(48);
        // The responder is set before setValue below, so a starting query runs through
        // applyFilter. That call reaches updateButtons before the buttons exist, which is why
        // updateButtons checks them for null.
        this.searchBox.setResponder(this::applyFilter);
        this.addRenderableWidget(this.searchBox);
        if (!query.isBlank()) this.searchBox.setValue(query);
        this.previousButton = Button.builder(Component.literal("<"), button -> { if (this.page > 0) this.page--; this.updateButtons(); }).bounds(center - 122, bottom - 24, 30, 18).build();
        this.nextButton = Button.builder(Component.literal(">"), button -> { if (this.page < this.maxPage()) this.page++; this.updateButtons(); }).bounds(center + 92, bottom - 24, 30, 18).build();
        this.addRenderableWidget(this.previousButton);
        this.addRenderableWidget(this.nextButton);
        // Sets the enabled state of both buttons for the page reached after any starting filter.
        updateButtons();
    }

    /**
     * Follows the window height minus an 8 pixel margin, held between 232 and 270. At height 200
     * it is 232; at height 300 it is min(270, 292) = 270.
     */
    private int panelHeight() {
        return Math.min(MAX_PANEL_HEIGHT, Math.max(232, this.height - 8));
    }

    private int panelTop() {
        // Centres the panel vertically but never above y = 4. At height 200 the centred top would
        // be (200 - 232) / 2 = -16, so 4 is used and the panel runs past the bottom.
        return Math.max(4, (this.height - panelHeight()) / 2);
    }

    /**
     * Matching is a lowercase substring test against each entry's searchText, so both sides are
     * lowercased with Locale.ROOT. An empty or all-space query keeps every entry. The page goes
     * back to 0 because the old page may no longer exist.
     */
    private void applyFilter(String raw) {
        String query = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        this.filteredEntries.clear();
        for (Entry entry : ALL_ENTRIES) {
            if (query.isEmpty() || entry.searchText().contains(query)) this.filteredEntries.add(entry);
        }
        this.page = 0;
        updateButtons();
    }

    /**
     * Last valid zero-based page. With 7 entries it is (7 - 1) / 3 = 2, shown as "3 / 3". With no
     * entries, -1 / 3 truncates to 0 in Java, so an empty result still has one page.
     */
    private int maxPage() {
        return Math.max(0, (this.filteredEntries.size() - 1) / ENTRIES_PER_PAGE);
    }

    private void updateButtons() {
        if (this.previousButton != null) this.previousButton.active = this.page > 0;
        if (this.nextButton != null) this.nextButton.active = this.page < this.maxPage();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus, keys go to the default handling, so the arrow keys move
        // the text cursor instead of turning pages.
        if (this.searchBox != null && this.searchBox.isFocused()) return super.keyPressed(keyCode, scanCode, modifiers);
        if (keyCode == GLFW.GLFW_KEY_LEFT && this.page > 0) { this.page--; this.updateButtons(); return true; }
        if (keyCode == GLFW.GLFW_KEY_RIGHT && this.page < this.maxPage()) { this.page++; this.updateButtons(); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {}

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Cleared first so a tooltip does not stay on screen after the mouse leaves a slot.
        this.hoveredStack = ItemStack.EMPTY;
        int center = this.width / 2;
        int left = center - PANEL_WIDTH / 2;
        int top = panelTop();
        int right = center + PANEL_WIDTH / 2;
        int bottom = top + panelHeight();

        drawPanel(context, left, top, right, bottom);
        context.drawCenteredString(this.font, this.title, center, top + 7, 0xFFF6D8D8);
        context.drawString(this.font, Component.translatable("guide.tame.header.mob"), left + 17, top + 48, 0xFF5A1111, false);
        context.drawString(this.font, Component.translatable("guide.tame.header.item"), left + 119, top + 48, 0xFF5A1111, false);
        context.drawString(this.font, Component.translatable("guide.tame.header.upgrades"), left + 220, top + 48, 0xFF5A1111, false);

        // Rows stop early on the last page, so a page with one remaining entry draws only one row.
        int start = this.page * ENTRIES_PER_PAGE;
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = start + i;
            if (index >= this.filteredEntries.size()) break;
            drawEntry(context, this.filteredEntries.get(index), left + 12, right - 12, top + 64 + i * ROW_HEIGHT, mouseX, mouseY);
        }
        if (this.filteredEntries.isEmpty()) context.drawCenteredString(this.font, Component.translatable("guide.tame.no_results"), center, top + 125, 0xFF7A1B1B);
        context.drawCenteredString(this.font, Component.translatable("guide.common.page", this.page + 1, this.maxPage() + 1), center, bottom - 18, 0xFF5A1111);

        // The widgets are drawn by hand here, after the panel, so they appear on top of it.
        this.searchBox.render(context, mouseX, mouseY, delta);
        this.previousButton.render(context, mouseX, mouseY, delta);
        this.nextButton.render(context, mouseX, mouseY, delta);
        // Drawn last so the tooltip covers the widgets. It shows the stack's hover name and its
        // registry id.
        if (!this.hoveredStack.isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(this.hoveredStack.getHoverName());
            tooltip.add(Component.literal(BuiltInRegistries.ITEM.getKey(this.hoveredStack.getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
            context.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    private void drawPanel(GuiGraphics context, int left, int top, int right, int bottom) {
        // Three nested fills make the border, an inner frame and the page face. The two thin fills
        // below are divider lines under the column headers and above the page label.
        context.fill(left, top, right, bottom, 0xFF5C1010);
        context.fill(left + 3, top + 3, right - 3, bottom - 3, 0xFF9E2727);
        context.fill(left + 7, top + 7, right - 7, bottom - 7, 0xFFF0CACA);
        context.fill(left + 10, top + 43, right - 10, top + 45, 0xFF7B1717);
        context.fill(left + 9, bottom - 51, right - 9, bottom - 49, 0xFF7B1717);
    }

    private void drawEntry(GuiGraphics context, Entry entry, int left, int right, int y, int mouseX, int mouseY) {
        context.fill(left, y - 3, right, y + 36, 0x28FFFFFF);
        drawItemSlot(context, mobIcon(entry.mobPath()), left + 4, y + 7, mouseX, mouseY);
        // The mob name is cut to 75 pixels so it does not run into the item column that starts 80
        // pixels to the right.
        context.drawString(this.font, Component.literal(fit(entry.mobText().getString(), 75)), left + 26, y + 4, 0xFF3F0B0B, false);
        context.drawString(this.font, entry.categoryText(), left + 26, y + 17, 0xFF8B3535, false);
        drawIds(context, entry.itemIds(), left + 106, y + 7, 4, mouseX, mouseY);
        drawStacks(context, entry.upgrades(), left + 207, y + 3, 5, mouseX, mouseY);
        drawWrapped(context, Component.translatable(entry.upgradeInfoKey()), left + 207, y + 22, 105, 2, 0xFF7A2424);
    }

    private void drawWrapped(GuiGraphics context, Component text, int x, int y, int width, int maxLines, int color) {
        List<FormattedCharSequence> lines = this.font.split(text, width);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) context.drawString(this.font, lines.get(i), x, y + i * 9, color, false);
    }

    /**
     * Draws up to max ids as 20 pixel wide slots, followed by a count of the rest. With six ids
     * and max 4, four slots are drawn and "+2" appears at x + 80.
     */
    private void drawIds(GuiGraphics context, String[] ids, int x, int y, int max, int mouseX, int mouseY) {
        for (int i = 0; i < Math.min(max, ids.length); i++) drawItemSlot(context, stackFor(ids[i]), x + i * 20, y, mouseX, mouseY);
        if (ids.length > max) context.drawString(this.font, Component.literal("+" + (ids.length - max)), x + max * 20, y + 5, 0xFF6A2020, false);
    }

    private void drawStacks(GuiGraphics context, List<ItemStack> stacks, int x, int y, int max, int mouseX, int mouseY) {
        for (int i = 0; i < Math.min(max, stacks.size()); i++) drawItemSlot(context, stacks.get(i), x + i * 20, y, mouseX, mouseY);
        if (stacks.size() > max) context.drawString(this.font, Component.literal("+" + (stacks.size() - max)), x + max * 20, y + 5, 0xFF6A2020, false);
    }

    /**
     * An 18 by 18 border with a 16 by 16 face behind the item. The hover test includes the left
     * and top edges and excludes the right and bottom, so the 16 pixel item area is hit exactly. A
     * later slot under the mouse overrides an earlier one.
     */
    private void drawItemSlot(GuiGraphics context, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        context.fill(x - 1, y - 1, x + 17, y + 17, 0xFF6A3030);
        context.fill(x, y, x + 16, y + 16, 0xFFFFE3E3);
        context.renderItem(stack, x, y);
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) this.hoveredStack = stack;
    }

    private ItemStack mobIcon(String path) {
        ItemStack special = switch (path) {
            case "ender_dragon" -> new ItemStack(Items.DRAGON_HEAD);
            case "wither" -> new ItemStack(Items.NETHER_STAR);
            case "elder_guardian" -> new ItemStack(Items.WET_SPONGE);
            case "warden" -> new ItemStack(Items.SCULK_CATALYST);
            case "iron_golem" -> new ItemStack(Items.IRON_BLOCK);
            case "snow_golem" -> new ItemStack(Items.SNOW_BLOCK);
            default -> ItemStack.EMPTY;
        };
        if (!special.isEmpty()) return special;
        ItemStack egg = stackFor("minecraft:" + path + "_spawn_egg");
        return egg.is(Items.BARRIER) ? named(new ItemStack(Items.PLAYER_HEAD), Component.translatable("entity.minecraft." + path).getString()) : egg;
    }

    /**
     * Any id that fails to parse, resolves to null or resolves to air gives a barrier stack.
     * mobIcon depends on that barrier to detect a missing spawn egg.
     */
    private ItemStack stackFor(String id) {
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            return item != null && item != Items.AIR ? new ItemStack(item) : new ItemStack(Items.BARRIER);
        } catch (Exception ignored) { return new ItemStack(Items.BARRIER); }
    }

    /**
     * Changes the stack it is given and returns that same stack, so it is only used on newly
     * created stacks.
     */
    private static ItemStack named(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    /**
     * Removes one character at a time until the text plus an ellipsis fits the width. At least one
     * character is always kept, even if the result is still wider than the width.
     */
    private String fit(String value, int width) {
        if (this.font.width(value) <= width) return value;
        String out = value;
        while (out.length() > 1 && this.font.width(out + "\u2026") > width) out = out.substring(0, out.length() - 1);
        return out + "\u2026";
    }

    private static Component mobName(String path) {
        return switch (path) {
            // These two paths use their own translation keys; every other mob uses the standard
            // entity key for its path.
            case "elder_guardian" -> Component.translatable("guide.tame.mob.bob");
            case "warden" -> Component.translatable("guide.tame.mob.mini_warden");
            default -> Component.translatable("entity.minecraft." + path);
        };
    }

    // Categories follow the index ranges of ORDER
    private static String categoryKey(String path) {
        // The four boss paths are checked first so they get the boss category whatever their index
        // in ORDER.
        if (path.equals("ender_dragon") || path.equals("wither") || path.equals("elder_guardian") || path.equals("warden")) {
            return "guide.tame.category.boss";
        }
        // Thresholds are upper bounds checked in increasing order. "zombie" sits at index 43,
        // passes the 28, 36 and 40 checks and is returned by the index < 61 check.
        int index = ORDER.indexOf(path);
        if (index < 0) return "guide.tame.category.mob";
        if (index < 28) return "guide.tame.category.passive";
        if (index < 36) return "guide.tame.category.water";
        if (index < 40) return "guide.tame.category.utility";
        if (index < 61) return "guide.tame.category.overworld";
        if (index < 71) return "guide.tame.category.nether";
        if (index < 75) return "guide.tame.category.end_trial";
        return "guide.tame.category.boss";
    }

    /**
     * itemIds are registry id strings, used for both the item slots and the search text.
     */
    private record Entry(String mobPath, String[] itemIds, List<ItemStack> upgrades, String upgradeInfoKey) {
        Component mobText() { return mobName(mobPath); }

        Component categoryText() { return Component.translatable(categoryKey(mobPath)); }

        /**
         * Rebuilt on every call, so every keystroke in the search box rebuilds this text for every
         * entry. It joins the shown mob name, the path, the translated upgrade info, each item id
         * with underscores turned into spaces, and each upgrade's hover name, so any of these can
         * match a query.
         */
        String searchText() {
            StringBuilder value = new StringBuilder(mobText().getString()).append(' ').append(mobPath).append(' ')
                .append(Component.translatable(upgradeInfoKey).getString());
            for (String id : itemIds) value.append(' ').append(id.replace('_', ' '));
            for (ItemStack stack : upgrades) value.append(' ').append(stack.getHoverName().getString());
            return value.toString().toLowerCase(Locale.ROOT);
        }
    }
}
