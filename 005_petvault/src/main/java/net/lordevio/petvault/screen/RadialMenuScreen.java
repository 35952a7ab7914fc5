/*
 * Draws a ring of pet slices around the screen centre from the client-side pet list and cooldown
 * map, and turns clicks into payloads that toggle a pet, toggle its bodyguard trigger, or swap two
 * pets. Each frame render updates the pager with the visible slot count, recomputes the hovered
 * slot, then draws the overlay, header, slices, pager controls, release hint and a spinning model
 * of the hovered pet. Slot numbers are global across pages, pager.pageStart() plus the slice
 * index, and getSliceAt, renderSlices and mouseClicked all index the pet list with them.
 */
package net.lordevio.petvault.screen;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.lordevio.petvault.ClientPetData;
import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.TriggerType;
import net.lordevio.petvault.network.SwapPetsPayload;
import net.lordevio.petvault.network.TogglePetPayload;
import net.lordevio.petvault.network.ToggleTriggerPayload;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Radial menu listing the player's stored pets, opened by a keybind. */
public class RadialMenuScreen extends Screen {

    /**
     * The ring spans 28 to 112 GUI pixels from the centre; points inside or beyond it hit no
     * slice, and the preview model is sized to fit the inner disc.
     */
    private static final int INNER_RADIUS   = 28;
    private static final int OUTER_RADIUS   = 112;
    private static final int OVERLAY_COLOR  = 0x40000000;

    private static final int COLOR_TEXT     = 0xFFFFFFFF;
    private static final int COLOR_TEXT_EMPTY = 0xFFAAAAAA;

    private static final int SLICE_BG_IDLE               = 0xE0444444;
    private static final int SLICE_BG_HOVERED             = 0xE0888888;
    private static final int SLICE_BG_SUMMONED            = 0xE0225522;
    private static final int SLICE_BG_SUMMONED_HOVERED    = 0xE0448844;
    private static final int SLICE_BG_DEAD                = 0xE0552222;
    private static final int SLICE_BG_DEAD_HOVERED        = 0xE0884444;
    private static final int SLICE_BG_EMPTY               = 0x80282828;
    private static final int SLICE_BG_EMPTY_HOVERED       = 0x80505050;
    /**
     * The trigger band sits 3 to 7 pixels outside the ring, so it never covers slice fills.
     */
    private static final int TRIGGER_INDICATOR_INNER = OUTER_RADIUS + 3;
    private static final int TRIGGER_INDICATOR_OUTER = OUTER_RADIUS + 7;
    private static final int TRIGGER_COLOR                = 0xFF4488FF;
    private static final int TRIGGER_COLOR_HOVERED        = 0xFF66AAFF;
    private static final int SLICE_BG_REORDER_SELECTED         = 0xE0CC8800;
    private static final int SLICE_BG_REORDER_SELECTED_HOVERED = 0xE0FFBB00;
    private static final int COOLDOWN_OVERLAY_COLOR            = 0x80AAAAAA;
    /**
     * Quads for a full circle; drawWedge scales this by each wedge's angle, so 8 slices get 16
     * quads each.
     */
    private static final int ARC_SEGMENTS                      = 128;
    private static final float PREVIEW_HITBOX_PADDING          = 2f;

    /**
     * Global slot index under the mouse, or -1 when the pointer is off the ring.
     */
    private int hoveredSlice = -1;
    /**
     * Holds a vault id, not a slot, because selection and swap payloads identify pets by vaultId.
     */
    private UUID reorderSelectedVaultId = null;
    private final ReleaseMark releaseMark = new ReleaseMark();
    /**
     * The pager is given releaseMark::clear as a callback; when it runs is up to the pager.
     */
    private final RadialPager pager = new RadialPager(releaseMark::clear);
    private LivingEntity previewEntity = null;
    /**
     * -2 matches neither a slot nor the -1 hover value, so the first lookup always builds;
     * previewAttempted lets a failed build stay cached as null instead of retrying every frame.
     */
    private int previewSlot = -2;
    private PetEntry previewEntry = null;
    private boolean previewAttempted = false;
    private final KeyMapping closeKey;

    public RadialMenuScreen() {
        // With no close key, keyReleased never closes the screen and Escape is disabled too.
        this(null);
    }

    protected RadialMenuScreen(KeyMapping closeKey) {
        super(Component.empty());
        this.closeKey = closeKey;
    }

    public boolean isPauseScreen() {
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Left empty so the default menu background is skipped; render draws its own translucent
     * overlay instead.
     */
    protected void renderMenuBackground(GuiGraphics graphics) {}

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int cx = width / 2;
        int cy = height / 2;

        List<PetEntry> pets      = ClientPetData.pets;
        Map<UUID, long[]> cooldowns = ClientPetData.cooldowns;

        int perPage = PetVaultServices.CONFIG.petsPerPage();
        // Paging is refreshed before hit-testing so getSliceAt and renderSlices use this frame's
        // slice count.
        pager.update(RadialPaging.visibleSlots(ClientPetData.slotCount(), pets.size(), perPage, PetVaultServices.CONFIG.hideEmpty()), perPage);
        hoveredSlice = getSliceAt(mouseX, mouseY, cx, cy);

        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.fill(0, 0, width, height, OVERLAY_COLOR);

        // The denominator is the larger of maxPets and the list size, so 12 pets with a max of 10
        // shows 12 / 12.
        graphics.drawCenteredString(font,
                Component.translatable("screen.pet_vault.radial.stored", pets.size(), Math.max(ClientPetData.maxPets, pets.size())),
                cx, cy - OUTER_RADIUS - 14, COLOR_TEXT);

        releaseMark.forgetIfGone(pets);

        renderSlices(graphics, cx, cy, pets, cooldowns);
        int belowY = cy + OUTER_RADIUS + 12;
        pager.render(graphics, font, cx, belowY, mouseX, mouseY);
        // The hint moves down by the pager's height when the pager draws its row under the ring.
        releaseMark.renderHint(graphics, font, pets, cx, belowY + (pager.isPaged() ? RadialPager.HEIGHT : 0));

        renderHoveredPreview(graphics, cx, cy, pets);
    }

    private void renderHoveredPreview(GuiGraphics graphics, int cx, int cy, List<PetEntry> pets) {
        // Empty slots, whose index is past the end of the list, get no preview.
        if (hoveredSlice < 0 || hoveredSlice >= pets.size()) return;

        LivingEntity preview = getOrCreatePreview(pets.get(hoveredSlice), hoveredSlice);
        if (preview == null) return;

        // One full turn every 6000 ms, taken from wall-clock time rather than partialTick.
        float yawRad = (System.currentTimeMillis() % 6000) / 6000f * (float) (Math.PI * 2);

        // Scale the preview so it's always as large as possible without clipping out of INNER_RADIUS.
        int   innerHalf      = (int) (INNER_RADIUS / Math.sqrt(2)); // largest square that fits in circle
        int   availableSize  = innerHalf * 2;
        float maxDim         = Math.max(preview.getBbWidth(), preview.getBbHeight()) * 2f;
        // For example innerHalf = (int)(28 / 1.414) = 19, so availableSize is 38; a 0.6 by 1.8 box
        // gives maxDim 3.6 and a scale of about 10.6. A zero-size box uses 38 to avoid dividing by
        // zero.
        float modelScale     = maxDim > 0 ? availableSize / maxDim : availableSize;

        // Rotate 180° about Z to stand the model upright, then spin it about Y.
        Quaternionf pose  = new Quaternionf().rotateZ((float) Math.PI).rotateY(yawRad);
        // Shifts the model by half its box height so its middle, not its feet, sits at the ring
        // centre.
        Vector3f   delta = new Vector3f(0f, preview.getBbHeight() / 2f, 0f);
        InventoryScreen.renderEntityInInventory(graphics, cx, cy, modelScale, delta, pose, null, preview);
    }

    private LivingEntity getOrCreatePreview(PetEntry entry, int slot) {
        // The cache is keyed on slot index and entry; a different slot or entry discards it and rebuilds.
        if (slot == previewSlot && entry == previewEntry && previewAttempted) return previewEntity;
        previewSlot      = slot;
        previewEntry     = entry;
        previewAttempted = true;
        previewEntity    = null;
        ClientLevel level = minecraft.level;
        // A missing level or empty entity data is recorded as an attempted build with no entity.
        if (level == null || entry.entityData().isEmpty()) return null;
        try {
            Entity raw =
                    EntityType.loadEntityRecursive(entry.entityData(), level, e -> e);
            if (raw instanceof LivingEntity living) {
                // Rotations are zeroed so the pose quaternion alone decides how the model faces.
                living.setYRot(0);
                living.setXRot(0);
                living.yBodyRot = 0;
                living.yHeadRot = 0;
                previewEntity = living;
            }
        } catch (Exception ignored) {
        }
        return previewEntity;
    }

    private void renderSlices(GuiGraphics graphics, int cx, int cy, List<PetEntry> pets, Map<UUID, long[]> cooldowns) {
        int total      = pager.slicesOnPage();
        int pageStart  = pager.pageStart();
        double angleStep = (Math.PI * 2) / total;

        for (int i = 0; i < total; i++) {
            // Subtracting pi/2 centres slice 0 at the top, since screen y points down; with 4
            // slices, slice 0 spans -135 to -45 degrees and slice 1 faces right.
            double midAngle   = i * angleStep - Math.PI / 2;
            double startAngle = midAngle - angleStep / 2;
            double endAngle   = midAngle + angleStep / 2;

            int slot = pageStart + i;
            boolean hovered = (slot == hoveredSlice);

            PetEntry entry    = slot < pets.size() ? pets.get(slot) : null;
            // A dead entry without deadSince counts from epoch 0, so its elapsed time is huge and
            // it reads as revive-ready.
            long deadElapsed  = (entry != null && entry.dead())
                    ? System.currentTimeMillis() - entry.deadSince().orElse(0L) : 0;
            boolean reviveReady = entry != null && entry.dead()
                    && deadElapsed >= PetVaultServices.CONFIG.reviveMs();

            boolean reorderSelected = entry != null
                    && reorderSelectedVaultId != null
                    && reorderSelectedVaultId.equals(entry.vaultId());
            // A release mark overrides every other background with red.
            int bgColor = releaseMark.isMarked(entry)
                    ? (hovered ? ReleaseMark.SLICE_BG_MARKED_HOVERED : ReleaseMark.SLICE_BG_MARKED)
                    : sliceBgColor(entry, hovered, reviveReady, reorderSelected);
            drawWedge(graphics, cx, cy, startAngle, endAngle, INNER_RADIUS, OUTER_RADIUS, bgColor);

            // The grey overlay grows outward in proportion to remaining cooldown: a fraction of
            // 0.5 reaches radius 28 + 84 * 0.5 = 70.
            float frac = cooldownFraction(entry, cooldowns);
            if (frac > 0f) {
                float overlayR = INNER_RADIUS + (OUTER_RADIUS - INNER_RADIUS) * frac;
                drawWedge(graphics, cx, cy, startAngle, endAngle, INNER_RADIUS, overlayR, COOLDOWN_OVERLAY_COLOR);
            }
            if (entry != null && entry.triggers().contains(TriggerType.BODYGUARD)) {
                int tColor = hovered ? TRIGGER_COLOR_HOVERED : TRIGGER_COLOR;
                drawWedge(graphics, cx, cy, startAngle, endAngle, TRIGGER_INDICATOR_INNER, TRIGGER_INDICATOR_OUTER, tColor);
            }

            // Labels sit at radius 70, halfway across the ring.
            int midRadius = (INNER_RADIUS + OUTER_RADIUS) / 2;
            int labelX = (int) (cx + Math.cos(midAngle) * midRadius);
            int labelY = (int) (cy + Math.sin(midAngle) * midRadius);

            if (entry == null) {
                graphics.drawCenteredString(font, "<Empty>", labelX, labelY - font.lineHeight / 2, COLOR_TEXT_EMPTY);
            } else if (entry.dead()) {
                graphics.drawCenteredString(font, entry.displayName(), labelX, labelY - font.lineHeight, COLOR_TEXT);
                // A revive-ready dead pet shows its max health on both sides in green.
                if (reviveReady) {
                    String healthText = Math.round(entry.maxHealth()) + " / " + Math.round(entry.maxHealth());
                    graphics.drawCenteredString(font, healthText, labelX, labelY, 0xFF55FF55);
                } else {
                    // Integer division truncates, so 4500 ms left shows 4s.
                    long secsLeft = (PetVaultServices.CONFIG.reviveMs() - deadElapsed) / 1000;
                    graphics.drawCenteredString(font, secsLeft + "s", labelX, labelY, 0xFFFF5555);
                }
            } else if (entry.lost()) {
                graphics.drawCenteredString(font, entry.displayName(), labelX, labelY - font.lineHeight, COLOR_TEXT);
                graphics.drawCenteredString(font, net.lordevio.petvault.screen.LostSlice.label(), labelX, labelY, net.lordevio.petvault.screen.LostSlice.COLOR_LABEL);
            } else if (!entry.summoned()) {
                graphics.drawCenteredString(font, entry.displayName(), labelX, labelY - font.lineHeight, COLOR_TEXT);
                // Above 50% is green, above 25% orange, else red, and a max health of 0 counts as
                // full; 6 of 20 is 0.3, so orange.
                float pct = entry.maxHealth() > 0 ? entry.storedHealth() / entry.maxHealth() : 1f;
                int healthColor = pct > 0.5f ? 0xFF55FF55 : pct > 0.25f ? 0xFFFFAA00 : 0xFFFF5555;
                String healthText = Math.round(entry.storedHealth()) + " / " + Math.round(entry.maxHealth());
                graphics.drawCenteredString(font, healthText, labelX, labelY, healthColor);
            } else {
                // Summoned pets show only their name, centred on the label point.
                graphics.drawCenteredString(font, entry.displayName(), labelX, labelY - font.lineHeight / 2, COLOR_TEXT);
            }
        }
    }

    private static void drawWedge(GuiGraphics graphics,
                                  int cx, int cy,
                                  double startAngle, double endAngle,
                                  double innerRadius, double outerRadius,
                                  int color) {
        Matrix4f pose = graphics.pose().last().pose();
        VertexConsumer consumer = graphics.bufferSource().getBuffer(RenderType.gui());
        double span = endAngle - startAngle;
        // At least one segment, so very thin wedges still draw.
        int segs = Math.max(1, (int) (ARC_SEGMENTS * Math.abs(span) / (Math.PI * 2)));

        for (int i = 0; i < segs; i++) {
            double a0 = startAngle + span * i       / segs;
            double a1 = startAngle + span * (i + 1) / segs;
            float cos0 = (float) Math.cos(a0), sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1), sin1 = (float) Math.sin(a1);
            float ri = (float) innerRadius, ro = (float) outerRadius;
            // Outer, inner, inner, outer vertices make one quad per segment for the GUI quad
            // render type.
            consumer.addVertex(pose, cx + cos0 * ro, cy + sin0 * ro, 0).setColor(color);
            consumer.addVertex(pose, cx + cos0 * ri, cy + sin0 * ri, 0).setColor(color);
            consumer.addVertex(pose, cx + cos1 * ri, cy + sin1 * ri, 0).setColor(color);
            consumer.addVertex(pose, cx + cos1 * ro, cy + sin1 * ro, 0).setColor(color);
        }
    }

    private int getSliceAt(int mouseX, int mouseY, int cx, int cy) {
        double dx   = mouseX - cx;
        double dy   = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist < INNER_RADIUS || dist > OUTER_RADIUS) return -1;
        int total = pager.slicesOnPage();
        // atan2 runs clockwise from the right on screen; adding pi/2 puts zero at the top and
        // pi/total shifts by half a slice to match renderSlices. With 4 slices, straight up gives
        // pi/4, index 0; straight left gives 7pi/4, index 3.
        double angle = Math.atan2(dy, dx) + Math.PI / 2 + Math.PI / total;
        if (angle < 0) angle += Math.PI * 2;
        // The modulo wraps angles past a full turn back to slice 0 before pageStart is added.
        return pager.pageStart() + (int) ((angle / (Math.PI * 2)) * total) % total;
    }

    private static float cooldownFraction(PetEntry entry, Map<UUID, long[]> cooldowns) {
        if (entry == null) return 0f;
        long[] cd = cooldowns.get(entry.vaultId());
        if (cd == null) return 0f;
        long now        = System.currentTimeMillis();
        // Per the storage cooldown layout, summoned pets use the first end and duration pair and
        // stored pets the second.
        long cooldownEnd = entry.summoned() ? cd[0] : cd[2];
        long cooldownDuration = entry.summoned() ? cd[1] : cd[3];
        // Remaining time over duration, capped at 1: an end 3000 ms away with a 10000 ms duration
        // gives 0.3; a past end or zero duration gives 0.
        return (cooldownDuration > 0 && cooldownEnd > now)
                ? Math.min(1f, (float) (cooldownEnd - now) / cooldownDuration)
                : 0f;
    }

    private static int sliceBgColor(PetEntry entry, boolean hovered, boolean reviveReady, boolean reorderSelected) {
        // Priority is reorder selection, empty, dead and not yet revivable, lost, summoned, idle;
        // a revive-ready dead pet falls through to the later colours.
        if (reorderSelected) {
            return hovered ? SLICE_BG_REORDER_SELECTED_HOVERED : SLICE_BG_REORDER_SELECTED;
        }
        if (entry == null)
            return hovered ? SLICE_BG_EMPTY_HOVERED    : SLICE_BG_EMPTY;
        if (entry.dead() && !reviveReady)
            return hovered ? SLICE_BG_DEAD_HOVERED : SLICE_BG_DEAD;
        if (entry.lost())
            return net.lordevio.petvault.screen.LostSlice.background(hovered);
        if (entry.summoned())
            return hovered ? SLICE_BG_SUMMONED_HOVERED : SLICE_BG_SUMMONED;
        return hovered ? SLICE_BG_HOVERED : SLICE_BG_IDLE;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The pager gets the scroll first; only unused scrolls reach the base screen.
        return pager.onScroll(scrollY) || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (pager.onClick(mouseX, mouseY, button)) return true;
        // Hover is recomputed from the click position rather than trusting the last rendered
        // frame.
        hoveredSlice = getSliceAt((int) mouseX, (int) mouseY, width / 2, height / 2);
        List<PetEntry> pets = ClientPetData.pets;
        PetEntry hovered = (hoveredSlice >= 0 && hoveredSlice < pets.size())
                ? pets.get(hoveredSlice)
                : null;
        // The release mark sees every click with its modifiers first; if it consumes the click
        // nothing else runs.
        if (releaseMark.onClick(button, hasShiftDown(), hasControlDown(), hovered)) return true;
        // A left click sends the toggle with the shift and control states attached.
        if (button == 0) {
            if (hoveredSlice >= 0 && hoveredSlice < pets.size()) {
                PetEntry entry = pets.get(hoveredSlice);
                PetVaultServices.CLIENT_SEND.accept(
                        new TogglePetPayload(Optional.of(entry.vaultId()), hasShiftDown(), hasControlDown()));
                return true;
            }
        } else if (button == 1 && !hasShiftDown() && !hasControlDown()) {
            if (hoveredSlice >= 0 && hoveredSlice < pets.size()) {
                PetVaultServices.CLIENT_SEND.accept(
                        new ToggleTriggerPayload(pets.get(hoveredSlice).vaultId(), TriggerType.BODYGUARD));
                return true;
            }
        } else if (button == 1 && hasShiftDown()) {
            if (hoveredSlice >= 0 && hoveredSlice < pets.size()) {
                UUID hoveredVaultId = pets.get(hoveredSlice).vaultId();
                // Two-step swap: the first shift right click selects, clicking the same pet
                // cancels, and a different pet sends the swap and clears the selection without
                // waiting for the server.
                if (reorderSelectedVaultId == null) {
                    reorderSelectedVaultId = hoveredVaultId;
                } else if (reorderSelectedVaultId.equals(hoveredVaultId)) {
                    reorderSelectedVaultId = null;
                } else {
                    PetVaultServices.CLIENT_SEND.accept(
                            new SwapPetsPayload(reorderSelectedVaultId, hoveredVaultId));
                    reorderSelectedVaultId = null;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
        // Selection and release marks are dropped so a reopened instance starts without them.
        reorderSelectedVaultId = null;
        releaseMark.clear();
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // The menu closes when the close key is released, so it stays open while that key is held.
        if (closeKey != null && closeKey.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }
}
