/*
 * Client screen for one container menu that draws one of four layouts, chosen by menu flags: pet
 * selector, global control, upgrade or behavior. renderBg and renderLabels test those flags in the
 * same order (selector, then global, then upgrade, then behavior), so both passes always agree on
 * the layout. The upgrade and behavior layouts draw the shared texture, then cover its lower band
 * with flat fills and draw only the slots the current mob supports. Those two layouts also render
 * a live preview of the mob, looked up in the client level by the id the menu carries. Its
 * movement and walk-animation state is zeroed for drawing and restored afterwards. In the behavior
 * layout a left click on the first bottom-row slot opens the rename screen.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.client.PetRenameScreen;
import de.brarirex.tameeverymob.mixin.LimbAnimatorAccessor;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class MobControlScreen extends AbstractContainerScreen<MobControlScreenHandler> {
    /**
     * Drawn only by the upgrade and behavior layouts; the selector and global layouts are built
     * entirely from fills.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("tameeverymob",
            "textures/gui/mob_control.png");

    public MobControlScreen(MobControlScreenHandler menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 256;
        // The global menu is 166 pixels tall; the selector, upgrade and behavior menus are all 256
        // pixels tall.
        this.imageHeight = menu.isGlobalControlMenu() ? 166 : 256;
        this.inventoryLabelX = 47;
        this.inventoryLabelY = 160;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        // Centers the panel with integer division, e.g. a 427-wide window and a 256-wide panel
        // give x = 85.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        // Selector and global layouts return early, so they never draw the texture or the mob
        // preview.
        if (menu.isPetSelectorMenu()) {
            drawSelectorBackground(context, x, y);
            return;
        }
        if (menu.isGlobalControlMenu()) {
            drawGlobalBackground(context, x, y);
            return;
        }

        context.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
        // The upgrade and behavior flags are checked independently, so each adds its own overlay
        // on top of the texture.
        if (menu.isUpgradeMenu()) {
            prepareUpgradeLayout(context, x, y);
            drawEpicSlotFrame(context, x, y);
            drawTaskFrames(context, x, y);
        }
        if (menu.isBehaviorMenu()) {
            prepareBehaviorLayout(context, x, y);
            drawSelectionFrames(context, x, y);
        }
        drawMobPreview(context, x, y, mouseX, mouseY);
    }

    /**
     * Slot columns are 38 pixels apart, on rows y+88 and y+126. The slots for enderman, armour,
     * sword and controller switch appear only when the menu reports the feature; the slot at
     * (226,126) is always drawn.
     */
    private void prepareUpgradeLayout(GuiGraphics context, int x, int y) {
        int bg = 0xFFBEBEBE;

        // Paints over the texture in this band, so only the slots drawn below are visible there.
        context.fill(x + 7, y + 76, x + 249, y + 154, bg);

        int[] taskSlotX = {20, 58, 96};
        for (int slotX : taskSlotX) {
            drawCleanSlot(context, x + slotX, y + 88);
        }

        if (menu.isEnderman()) {
            drawCleanSlot(context, x + 150, y + 88);
        }

        // The fourth column at 134 is the slot that drawEpicSlotFrame later outlines.
        int[] equipSlotX = {20, 58, 96, 134};
        for (int slotX : equipSlotX) {
            drawCleanSlot(context, x + slotX, y + 126);
        }

        if (menu.canWearPetArmour()) {
            drawCleanSlot(context, x + 188, y + 88);
        }
        if (menu.canUsePetSword()) {
            drawCleanSlot(context, x + 226, y + 88);
        }
        if (menu.hasControllerSwitch()) {
            drawCleanSlot(context, x + 188, y + 126);
        }
        drawCleanSlot(context, x + 226, y + 126);
    }

    /**
     * Builds an inset 16x16 slot: a grey border one pixel outside, a dark top and left edge, and a
     * light bottom and right edge. Later fills overwrite earlier ones.
     */
    private void drawCleanSlot(GuiGraphics context, int left, int top) {
        context.fill(left - 1, top - 1, left + 17, top + 17, 0xFF777777);
        context.fill(left, top, left + 16, top + 16, 0xFFB8B8B8);
        context.fill(left, top, left + 16, top + 1, 0xFF4F4F4F);
        context.fill(left, top, left + 1, top + 16, 0xFF4F4F4F);
        // The light edges start one pixel in, so the dark top-left corner pixels are kept.
        context.fill(left + 15, top + 1, left + 16, top + 16, 0xFFE8E8E8);
        context.fill(left + 1, top + 15, left + 16, top + 16, 0xFFE8E8E8);
    }

    /**
     * The top row always holds six slots. The bottom row holds two fixed slots, the optional
     * enderman and controller-switch slots, and two more fixed slots.
     */
    private void prepareBehaviorLayout(GuiGraphics context, int x, int y) {
        int bg = 0xFFBEBEBE;
        context.fill(x + 7, y + 76, x + 249, y + 154, bg);

        int[] topSlotX = {20, 58, 96, 150, 188, 226};
        for (int slotX : topSlotX) {
            drawCleanSlot(context, x + slotX, y + 88);
        }

        int[] bottomSlotX = {20, 58};
        for (int slotX : bottomSlotX) {
            drawCleanSlot(context, x + slotX, y + 126);
        }
        if (menu.isEnderman()) {
            drawCleanSlot(context, x + 96, y + 126);
        }
        if (menu.hasControllerSwitch()) {
            drawCleanSlot(context, x + 150, y + 126);
        }
        // The last two bottom slots line up with selection frames 7 and 8 in drawSelectionFrames.
        drawCleanSlot(context, x + 188, y + 126);
        drawCleanSlot(context, x + 226, y + 126);
    }

    /**
     * The upgrade selector uses a blue pair of colours and the other selector a red pair. It draws
     * a 4-pixel dark border, a top strip, a 3x3 pet grid and a column of three navigation slots.
     */
    private void drawSelectorBackground(GuiGraphics context, int x, int y) {
        boolean upgradeSelector = menu.isUpgradeSelectorMenu();
        int outer = upgradeSelector ? 0xFF174A8A : 0xFF7A1515;
        int accent = upgradeSelector ? 0xFF3B78BF : 0xFFB33B3B;
        int bg = 0xFFE2E2E2;

        context.fill(x, y, x + imageWidth, y + imageHeight, 0xFF222222);
        context.fill(x + 4, y + 4, x + imageWidth - 4, y + imageHeight - 4, bg);
        context.fill(x + 4, y + 4, x + imageWidth - 4, y + 8, outer);

        context.fill(x + 12, y + 48, x + 185, y + 224, 0xFFC7C7C7);
        context.fill(x + 190, y + 48, x + 244, y + 224, 0xFFBDBDBD);
        context.fill(x + 190, y + 48, x + 244, y + 52, accent);

        // These coordinates must match the slots array in drawSelectorForeground entry for entry,
        // because the name labels are placed from the same positions.
        int[][] petSlots = {
                { 28, 62 }, { 82, 62 }, { 136, 62 },
                { 28, 112 }, { 82, 112 }, { 136, 112 },
                { 28, 162 }, { 82, 162 }, { 136, 162 }
        };
        for (int[] slot : petSlots) {
            drawSelectorSlotFrame(context, x + slot[0], y + slot[1], outer);
        }

        int[][] navSlots = {
                { 205, 72 }, { 205, 122 }, { 205, 172 }
        };
        for (int[] slot : navSlots) {
            drawSelectorSlotFrame(context, x + slot[0], y + slot[1], accent);
        }
    }

    /**
     * Nested 20x20 grey, 18x18 coloured and 16x16 light squares give a two-ring frame around the
     * slot area.
     */
    private void drawSelectorSlotFrame(GuiGraphics context, int left, int top,
                                       int color) {
        context.fill(left - 2, top - 2, left + 18, top + 18, 0xFF555555);
        context.fill(left - 1, top - 1, left + 17, top + 17, color);
        context.fill(left, top, left + 16, top + 16, 0xFFEFEFEF);
    }

    private void drawGlobalBackground(GuiGraphics context, int x, int y) {
        context.fill(x, y, x + imageWidth, y + imageHeight, 0xFF222222);
        context.fill(x + 4, y + 4, x + imageWidth - 4, y + imageHeight - 4, 0xFFE2E2E2);
        context.fill(x + 4, y + 4, x + imageWidth - 4, y + 8, 0xFF7A1515);

        context.fill(x + 10, y + 42, x + 126, y + 98, 0xFFC7C7C7);
        context.fill(x + 130, y + 42, x + 246, y + 98, 0xFFC7C7C7);
        context.fill(x + 10, y + 104, x + 126, y + 154, 0xFFC7C7C7);
        context.fill(x + 130, y + 104, x + 246, y + 154, 0xFFC7C7C7);

        // Label centers in drawGlobalForeground are these x values plus 8, e.g. 102 becomes 110
        // for both "Wander" and "Toggle".
        int[][] slots = {
                { 22, 62 }, { 62, 62 }, { 102, 62 },
                { 154, 62 }, { 194, 62 }, { 234, 62 },
                { 102, 112 }, { 194, 112 }, { 234, 112 }
        };
        for (int[] slot : slots) {
            drawSelectorSlotFrame(context, x + slot[0], y + slot[1], 0xFF7A1515);
        }
    }

    /**
     * Only five frames are drawn: the selected behavior mode, the selected combat mode and the
     * three toggles. Unselected mode buttons get no frame at all.
     */
    private void drawSelectionFrames(GuiGraphics context, int x, int y) {
        int[][] selectionButtonPositions = {
                { 20, 88 },
                { 58, 88 },
                { 96, 88 },
                { 150, 88 },
                { 188, 88 },
                { 226, 88 },
                { 58, 126 },
                { 188, 126 },
                { 226, 126 }
        };
        int selectedColor = 0xFF2DBD4F;
        int off = 0xFFB03030;
        // Every entry starts as off; the entries for unselected mode buttons are filled but never
        // read.
        int[] colors = new int[selectionButtonPositions.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = off;
        }
        // Maps each mode to its index in selectionButtonPositions, e.g. STAY gives 1 and a frame at
        // (58,88).
        int behaviorButton = switch (menu.getCurrentBehaviorMode()) {
            case FOLLOW -> 0;
            case STAY -> 1;
            case WANDER -> 2;
        };
        int combatButton = switch (menu.getCurrentCombatMode()) {
            case PASSIVE -> 3;
            case DEFENSIVE -> 4;
            case AGGRESSIVE -> 5;
        };
        colors[behaviorButton] = selectedColor;
        colors[combatButton] = selectedColor;
        // The three toggles are always framed: green when on, red when off.
        colors[6] = menu.getCurrentTeleportEnabled() ? selectedColor : off;
        colors[7] = menu.getCurrentAttackPlayers() ? selectedColor : off;
        colors[8] = menu.getCurrentAttackTamedMobs() ? selectedColor : off;

        drawSelectionFrame(context, x + selectionButtonPositions[behaviorButton][0],
                y + selectionButtonPositions[behaviorButton][1], colors[behaviorButton]);
        drawSelectionFrame(context, x + selectionButtonPositions[combatButton][0],
                y + selectionButtonPositions[combatButton][1], colors[combatButton]);
        drawSelectionFrame(context, x + selectionButtonPositions[6][0],
                y + selectionButtonPositions[6][1], colors[6]);
        drawSelectionFrame(context, x + selectionButtonPositions[7][0],
                y + selectionButtonPositions[7][1], colors[7]);
        drawSelectionFrame(context, x + selectionButtonPositions[8][0],
                y + selectionButtonPositions[8][1], colors[8]);
    }

    /**
     * Draws a 2-pixel ring around the 16x16 slot area (20x20 outside) and leaves the interior
     * untouched.
     */
    private void drawSelectionFrame(GuiGraphics context, int left, int top,
                                    int color) {
        context.fill(left - 2, top - 2, left + 18, top, color);
        context.fill(left - 2, top + 16, left + 18, top + 18, color);
        context.fill(left - 2, top, left, top + 16, color);
        context.fill(left + 16, top, left + 18, top + 16, color);
    }

    /**
     * The frame for each of the first three menu slots shows the state of the item in it. Lime dye
     * means completed and a target means active; the third slot also counts a nether star as
     * completed and an amethyst shard as active.
     */
    private void drawTaskFrames(GuiGraphics context, int x, int y) {
        int[] buttonX = { 20, 58, 96 };
        for (int i = 0; i < buttonX.length; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            boolean completed = stack.is(Items.LIME_DYE)
                    || (i == 2 && stack.is(Items.NETHER_STAR));
            boolean active = stack.is(Items.TARGET)
                    || (i == 2 && stack.is(Items.AMETHYST_SHARD));
            // For example, slot 0 holding a target is active and gets the yellow frame; slot 2
            // ignores this choice and uses its purple palette instead.
            int outer = completed ? 0xFF1A6B2A : active ? 0xFFFFC928 : 0xFF555555;
            if (i == 2) {
                outer = completed ? 0xFFB54CFF : active ? 0xFFE77DFF : 0xFF54206E;
            }
            int left = x + buttonX[i];
            int top = y + 88;
            // This ring surrounds an 18x18 area, so it is 22 pixels wide overall, one pixel larger
            // on each side than the selection frames.
            context.fill(left - 2, top - 2, left + 20, top, outer);
            context.fill(left - 2, top + 18, left + 20, top + 20, outer);
            context.fill(left - 2, top, left, top + 18, outer);
            context.fill(left + 18, top, left + 20, top + 18, outer);
            if (completed) {
                // Drawn at left+8 and top-4, so the marker overlaps the frame's top edge; the
                // third slot's marker uses the purple glow colour.
                context.drawString(font, Component.translatable("ui.tameeverymob.literal.565339bc4d33d7"),
                        left + 8, top - 4, i == 2 ? 0xFFE77DFF : 0xFF28C840, true);
            }
        }
    }

    /**
     * Outlines the fourth equipment slot at (134,126) with a 2-pixel dark ring, starting 3 pixels
     * out, and a 1-pixel glow ring just inside it.
     */
    private void drawEpicSlotFrame(GuiGraphics context, int x, int y) {
        int left = x + 134;
        int top = y + 126;
        int outer = 0xFF3B145F;
        int glow = 0xFFB54CFF;
        context.fill(left - 3, top - 3, left + 19, top - 1, outer);
        context.fill(left - 3, top + 17, left + 19, top + 19, outer);
        context.fill(left - 3, top - 1, left - 1, top + 17, outer);
        context.fill(left + 17, top - 1, left + 19, top + 17, outer);
        context.fill(left - 1, top - 1, left + 17, top, glow);
        context.fill(left - 1, top + 16, left + 17, top + 17, glow);
        context.fill(left - 1, top, left, top + 16, glow);
        context.fill(left + 16, top, left + 17, top + 16, glow);
    }

    private void drawMobPreview(GuiGraphics context, int x, int y, int mouseX,
            int mouseY) {
        if (menu.isGlobalControlMenu() || menu.isPetSelectorMenu()) {
            return;
        }
        LivingEntity entity = getPreviewEntity();
        if (entity == null) {
            return;
        }

        // Fits the mob to the preview box. For a mob 1.95 tall and 0.6 wide, size = max(1.95,
        // 0.96) = 1.95 and scale = 42 / 1.95 = 21. Tiny mobs are floored at 0.75, so 56 is clamped
        // to 44; very large mobs are clamped up to 10.
        float size = Math.max(entity.getBbHeight(), entity.getBbWidth() * 1.6F);
        int scale = (int) (42F / Math.max(0.75F, size));
        scale = Math.max(10, Math.min(44, scale));
        // Mini-boss caps come after the clamp and can go below 10. An ender dragon gets 5 with the
        // boss power upgrade and 7 without; without the upgrade a wither is capped at 12 and other
        // mini-bosses at 14.
        if (TameHelper.isMiniBossPet(entity)) {
            String miniBoss = TameHelper.getMiniBossType(entity);
            if (miniBoss.equals("ender_dragon")) {
                scale = Math.min(scale, TameHelper.hasBossPowerUpgrade(entity) ? 5 : 7);
            } else if (!TameHelper.hasBossPowerUpgrade(entity)) {
                int cap = miniBoss.equals("wither") ? 12 : 14;
                scale = Math.min(scale, cap);
            }
        }

        // The preview draws the live level entity, so its velocity and limb-animation state are
        // saved, zeroed so the mob stands still, and restored in finally even if rendering throws.
        Vec3 oldVelocity = entity.getDeltaMovement();
        float oldSpeed = entity.walkAnimation.speed();
        LimbAnimatorAccessor animation = (LimbAnimatorAccessor) entity.walkAnimation;
        float oldPreviousSpeed = animation.tameeverymob$getPreviousSpeed();
        float oldPosition = animation.tameeverymob$getPosition();
        entity.setDeltaMovement(Vec3.ZERO);
        entity.walkAnimation.setSpeed(0F);
        animation.tameeverymob$setPreviousSpeed(0F);
        animation.tameeverymob$setPosition(0F);
        try {
            // The mob is drawn inside the box from (x+140, y+20) to (x+244, y+76) and turns to
            // follow the mouse.
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                    context,
                    x + 140,
                    y + 20,
                    x + 244,
                    y + 76,
                    scale,
                    0.25F,
                    mouseX,
                    mouseY,
                    entity);
        } finally {
            entity.setDeltaMovement(oldVelocity);
            entity.walkAnimation.setSpeed(oldSpeed);
            animation.tameeverymob$setPreviousSpeed(oldPreviousSpeed);
            animation.tameeverymob$setPosition(oldPosition);
        }
    }

    /**
     * Returns null when there is no client or level, when the menu's id is negative, or when the
     * id does not resolve to a loaded living entity. Callers treat null as a remote pet.
     */
    private LivingEntity getPreviewEntity() {
        if (minecraft == null || minecraft.level == null
                || menu.getPreviewEntityId() < 0) {
            return null;
        }

        Entity entity = minecraft.level.getEntity(menu.getPreviewEntityId());
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Coordinates here are relative to the panel origin. The inventory label appears only in the
     * upgrade and behavior layouts, which are the ones that show the player inventory.
     */
    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        if (menu.isPetSelectorMenu()) {
            drawSelectorForeground(context);
        } else if (menu.isGlobalControlMenu()) {
            drawGlobalForeground(context);
        } else if (menu.isUpgradeMenu()) {
            drawUpgradeForeground(context);
        } else {
            drawBehaviorForeground(context);
        }
        if (!menu.isPetSelectorMenu() && !menu.isGlobalControlMenu()) {
            context.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
        }
    }

    /**
     * Without a loaded entity, the name comes from the part of the screen title after ": " (e.g.
     * "Control: Rex" gives "Rex"), or is "Remote Pet" when there is no separator. Health then
     * reads "Remote". The owner line always shows the local player's profile name.
     */
    private void drawMobInfo(GuiGraphics context, String menuTitle) {
        LivingEntity entity = getPreviewEntity();
        String title = getTitle().getString();
        int separator = title.indexOf(": ");
        String remoteName = separator >= 0 ? title.substring(separator + 2) : "Remote Pet";
        String mobName = entity == null ? remoteName : entity.getName().getString();
        // Health is rounded on both sides, e.g. 13.6 of 20.0 shows as "14/20".
        String health = entity == null ? "Remote"
                : Math.round(entity.getHealth()) + "/" + Math.round(entity.getMaxHealth());
        String owner = minecraft != null && minecraft.player != null
                ? minecraft.player.getGameProfile().getName()
                : "Unknown";

        context.drawString(font, Component.literal(menuTitle), 8, 6, 0x303030, false);
        // Name and owner are cut to 17 characters by trim, which counts characters rather than
        // pixel width.
        context.drawString(font, Component.translatable("ui.tameeverymob.pattern.0309db8f4c2b4c", new Object[]{trim(mobName, 17)}), 14, 24,
                0x404040, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.pattern.827a7131fdb54b", new Object[]{health}), 14, 38,
                0x8A1E1E, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.pattern.932433f33b8dd1", new Object[]{trim(owner, 17)}), 14, 52,
                0x404040, false);
        // Picks one of two texts at the top right, depending on whether the preview entity is
        // loaded.
        context.drawString(font,
                entity == null ? Component.translatable("ui.tameeverymob.choice.ffa98e02f7ce33") : Component.translatable("ui.tameeverymob.choice.324b134f57c70c"),
                139,
                10,
                0x404040,
                false);
    }

    /**
     * Label centers are the slot x plus 9, e.g. 29 for the slot at 20. The optional labels appear
     * under the same conditions as the optional slots in prepareBehaviorLayout.
     */
    private void drawBehaviorForeground(GuiGraphics context) {
        drawMobInfo(context, "Mob Behavior");
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.6ecc3df6bffdd0"), 14, 78, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.1ef142c8213e88"), 145, 78, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.ff8059dc6752af"), 14, 116, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.4cd548f3cc29cf"), 145, 116, 0x404040, false);

        drawCenteredLabel(context, "Follow", 29, 108, 38);
        drawCenteredLabel(context, "Stay", 67, 108, 34);
        drawCenteredLabel(context, "Wander", 105, 108, 42);
        drawCenteredLabel(context, "Passive", 159, 108, 42);
        drawCenteredLabel(context, "Def", 197, 108, 34);
        drawCenteredLabel(context, "Aggro", 235, 108, 38);
        drawCenteredLabel(context, "Name", 29, 146, 34);
        drawCenteredLabel(context, "TP", 67, 146, 24);
        if (menu.isEnderman()) {
            drawCenteredLabel(context, "Blocks", 105, 146, 38);
        }
        if (menu.hasControllerSwitch()) {
            drawCenteredLabel(context, "Upgr.", 159, 146, 34);
        }
        // The last two labels are translated text, trimmed to fit like the fixed ones.
        drawCenteredLabel(context, Component.translatable("config.tameeverymob.control.players").getString(), 197, 146, 42);
        drawCenteredLabel(context, Component.translatable("config.tameeverymob.control.pets").getString(), 235, 146, 34);
    }

    /**
     * Uses the same x-plus-9 centering as the behavior labels; "EPIC" at 143 sits under the epic
     * slot at 134.
     */
    private void drawUpgradeForeground(GuiGraphics context) {
        drawMobInfo(context, "Mob Upgrades");
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.b3a60e61a5233d"), 14, 78, 0x174A8A, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.b37ddf1f6e0fac"), 182, 78, 0x174A8A, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.c55e57164d34b6"), 14, 116, 0x174A8A, false);

        drawCenteredLabel(context, "1", 29, 108, 20);
        drawCenteredLabel(context, "2", 67, 108, 20);
        drawCenteredLabel(context, "3", 105, 108, 20);
        if (menu.isEnderman()) {
            drawCenteredLabel(context, "Block", 159, 108, 34);
        }
        if (menu.canWearPetArmour()) {
            drawCenteredLabel(context, "Armor", 197, 108, 38);
        }
        if (menu.canUsePetSword()) {
            drawCenteredLabel(context, "Sword", 235, 108, 38);
        }
        drawCenteredLabel(context, "S1", 29, 146, 24);
        drawCenteredLabel(context, "S2", 67, 146, 24);
        drawCenteredLabel(context, "S3", 105, 146, 24);
        drawCenteredLabelColored(context, "EPIC", 143, 146, 32, 0xB54CFF);
        if (menu.hasControllerSwitch()) {
            drawCenteredLabel(context, "Behavior", 197, 146, 46);
        }
    }

    /**
     * The status line is trimmed to 170 pixels. A name label goes under each filled pet slot, and
     * the navigation labels sit below the three navigation slots at x = 205 + 8.
     */
    private void drawSelectorForeground(GuiGraphics context) {
        boolean upgradeSelector = menu.isUpgradeSelectorMenu();
        int popupColor = upgradeSelector ? 0x174A8A : 0x7A1515;
        context.drawString(font, upgradeSelector ? Component.translatable("ui.tameeverymob.choice.1ba3834338a35a") : Component.translatable("ui.tameeverymob.choice.17d14f13a1d8cd"),
                8, 11,
                popupColor, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.a5016b384ce414"), 12, 29, 0x404040, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.77aed10411843e"), 12, 40, 0x505050, false);
        context.drawString(font, Component.literal(trimToWidth(menu.getSelectorStatusText(), 170)), 12, 51,
                popupColor, false);

        int[][] slots = {
                { 28, 62 }, { 82, 62 }, { 136, 62 },
                { 28, 112 }, { 82, 112 }, { 136, 112 },
                { 28, 162 }, { 82, 162 }, { 136, 162 }
        };
        for (int i = 0; i < slots.length; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (!stack.isEmpty()) {
                String name = stack.getHoverName().getString();
                // Placeholder items are recognised only by this exact display name, so a
                // translated or renamed placeholder would get a label.
                if (!name.equals("Empty pet slot")) {
                    drawCenteredLabel(context, name, slots[i][0] + 8, slots[i][1] + 29, 48);
                }
            }
        }
        drawCenteredLabel(context, "Back", 213, 102, 44);
        drawCenteredLabel(context, "Next", 213, 152, 44);
        drawCenteredLabel(context, menu.getSelectorFilterLabel(), 213, 202, 48);
    }

    /**
     * Top-row labels fill the six mode slots; the bottom row labels only the three framed slots at
     * 102, 194 and 234.
     */
    private void drawGlobalForeground(GuiGraphics context) {
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.1d7a0b443c7529"), 8, 9, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.87d4472f90636e"), 8, 24, 0x404040, false);

        context.drawString(font, Component.translatable("ui.tameeverymob.literal.6ecc3df6bffdd0"), 14, 46, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.1ef142c8213e88"), 134, 46, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.e68b3b94586dd2"), 14, 108, 0x7A1515, false);
        context.drawString(font, Component.translatable("ui.tameeverymob.literal.baebf11e8395f9"), 134, 108, 0x174A8A, false);

        drawCenteredLabel(context, "Follow", 30, 82, 38);
        drawCenteredLabel(context, "Stay", 70, 82, 34);
        drawCenteredLabel(context, "Wander", 110, 82, 42);
        drawCenteredLabel(context, "Passive", 162, 82, 42);
        drawCenteredLabel(context, "Def", 202, 82, 34);
        drawCenteredLabel(context, "Aggro", 242, 82, 38);

        drawCenteredLabel(context, "Toggle", 110, 132, 42);
        drawCenteredLabel(context, Component.translatable("config.tameeverymob.control.pets").getString(), 202, 132, 34);
        drawCenteredLabel(context, "Upgrade", 242, 132, 42);
    }

    /**
     * Same as drawCenteredLabel except that the caller chooses the colour.
     */
    private void drawCenteredLabelColored(GuiGraphics context, String text, int x, int y,
                                          int maxWidth, int color) {
        text = trimToWidth(text, maxWidth);
        // Centers on x, e.g. text 30 pixels wide at x = 29 starts at 14.
        int labelX = x - font.width(text) / 2;
        context.drawString(font, Component.literal(text), labelX, y, color, false);
    }

    private void drawCenteredLabel(GuiGraphics context, String text, int x, int y,
                                   int maxWidth) {
        text = trimToWidth(text, maxWidth);
        int labelX = x - font.width(text) / 2;
        context.drawString(font, Component.literal(text), labelX, y, 0x404040, false);
    }

    /**
     * Removes characters from the end until the text plus "." fits. At least one character is
     * kept, so the result can still be wider than maxWidth when even one character and a dot do
     * not fit.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        while (text.length() > 1 && font.width(text + ".") > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + ".";
    }

    /**
     * Cuts by character count and keeps the total at maxLength, e.g. 20 characters with a limit of
     * 17 become the first 14 plus "...". With maxLength below 3 the result is just "...", which is
     * longer than the limit.
     */
    private static String trim(String text, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    /**
     * A left click on the rename slot in the behavior menu is always consumed, so the container
     * never handles it as a slot click. An unloaded pet gets an action-bar message; a loaded one
     * opens the rename screen with this screen as its parent.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (menu.isBehaviorMenu() && button == 0 && isRenameButton(mouseX, mouseY)) {
            LivingEntity entity = getPreviewEntity();
            if (entity == null) {
                if (minecraft != null && minecraft.player != null) {
                    minecraft.player.displayClientMessage(
                            Component.translatable("config.tameeverymob.rename_near"),
                            true);
                }
                return true;
            }
            if (minecraft != null) {
                minecraft.setScreen(new PetRenameScreen(this, entity.getUUID(),
                        entity.getName().getString()));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Recomputes the same centered origin as renderBg and hit-tests the 18x18 area from (x+20,
     * y+126), which is the "Name" slot. The right and bottom edges are excluded.
     */
    private boolean isRenameButton(double mouseX, double mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        int buttonX = x + 20;
        int buttonY = y + 126;
        return mouseX >= buttonX
                && mouseX < buttonX + 18
                && mouseY >= buttonY
                && mouseY < buttonY + 18;
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The order matters: the container with its background comes first, then item tooltips,
        // and the rename tooltip comes last so it draws on top.
        super.render(context, mouseX, mouseY, delta);
        renderTooltip(context, mouseX, mouseY);
        if (menu.isBehaviorMenu() && isRenameButton(mouseX, mouseY)) {
            // Chooses the hint with the same loaded-entity test as mouseClicked, so the tooltip
            // matches what a click would do.
            context.renderTooltip(font,
                    Component.translatable(getPreviewEntity() == null
                            ? "config.tameeverymob.rename_near"
                            : "config.tameeverymob.rename_hint"),
                    mouseX,
                    mouseY);
        }
    }
}
