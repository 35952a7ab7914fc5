/*
 * Holds the paging state for the radial wheel and turns pages from scroll or arrow clicks, passing
 * all index math to RadialPaging and raw wheel deltas to ScrollAccumulator. Call update whenever
 * the slot count or budget changes, so that page, pageCount and the slice range stay consistent.
 * render records where the arrows were drawn, and onClick hit-tests against those recorded
 * positions. Every real page change runs the onPageTurn hook, which lets the owner rebuild its
 * slices.
 */
package net.lordevio.petvault.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * The compact paging control drawn with the radial wheel when a module has more slots than fit on one
 * page: flanking arrows around a "page/total" caption. This owns paging <em>state</em>, arrow
 * rendering/hit-testing, scroll/click input, the turn sound and the page-turn hook.
 */
public final class RadialPager {

    /** Total vertical space reserved when paging is active (caption + padding), for callers sizing a margin. */
    public static final int HEIGHT = 16;
    /**
     * The arrow centres sit this far left and right of the caption centre. With an 8-pixel hit
     * radius, each arrow gets a 17x17 hit box, and the two boxes never overlap.
     */
    private static final int ARROW_OFFSET = 30;
    private static final int ARROW_DEPTH = 5;
    private static final int ARROW_HIT_RADIUS = 8;
    private static final int COLOR_ARROW = 0xFFBBBBBB;
    private static final int COLOR_ARROW_HOVERED = 0xFFFFFFFF;
    private static final int COLOR_LABEL = 0xFFFFFFFF;
    private static final float PITCH_TURN = 1.3f;
    /** Minimum gap between turn sounds so rolling the wheel fast doesn't stack clicks. */
    private static final long SOUND_GAP_MS = 50L;

    /** Invoked whenever the page actually changes. */
    private final Runnable onPageTurn;
    private final ScrollAccumulator scroll = new ScrollAccumulator();
    /**
     * Starts at 0, so the first turn always passes the sound-gap check.
     */
    private long lastSoundMs = 0L;

    private int page = 0;
    /**
     * These defaults mean a single page, so isPaged stays false until update reports more than one
     * page.
     */
    private int pageCount = 1;
    private int perPage = 1;
    private int totalSlots = 1;

    // Arrow geometry, recomputed each render and consumed by onClick between frames.
    private int arrowY = 0;
    /**
     * Stay 0 until the first paged render sets them.
     */
    private int leftX = 0;
    private int rightX = 0;

    public RadialPager(Runnable onPageTurn) {
        this.onPageTurn = onPageTurn;
    }

    /** Recompute the page count for {@code totalSlots} slots at {@code perPage}, clamping the
     *  current page if the run shrank. */
    public void update(int totalSlots, int perPage) {
        // Example: with 20 slots at 8 per page, pageCount is 3. If page was 2 and the slots drop
        // to 10, pageCount becomes 2 and the page is clamped to 1. Only that clamp fires the hook.
        this.totalSlots = totalSlots;
        // A budget below 1 puts every slot on one page.
        this.perPage = RadialPaging.effectivePerPage(perPage, totalSlots);
        this.pageCount = RadialPaging.pageCount(totalSlots, this.perPage);
        int clamped = RadialPaging.clampPage(this.page, this.pageCount);
        if (clamped != this.page) {
            this.page = clamped;
            this.onPageTurn.run();
        }
    }

    public boolean isPaged() { return this.pageCount > 1; }
    public int page() { return this.page; }
    public int pageCount() { return this.pageCount; }

    /** First absolute slot index of the current page. */
    public int pageStart() { return RadialPaging.pageStart(this.page, this.perPage); }

    /** Number of slices on the current page. */
    public int slicesOnPage() {
        return RadialPaging.slicesOnPage(this.page, this.totalSlots, this.perPage);
    }

    /**
     * Accumulate scroll; when enough has built up, turn one page and return true (consumed).
     * No-op returning false when not paged.
     */
    public boolean onScroll(double scrollY) {
        // When not paged, the event is not consumed and the accumulator is not fed.
        if (!isPaged()) return false;
        int delta = this.scroll.consume(scrollY);
        if (delta == 0) return false;
        // The accumulator returns -1 for scrolling up, so scrolling up moves to the previous page.
        turn(delta);
        return true;
    }

    /** Click turns pages via the arrows. Returns true if the click landed on a turning arrow. */
    public boolean onClick(double mouseX, double mouseY, int button) {
        // Only the left mouse button turns pages.
        if (!isPaged() || button != 0) return false;
        if (hitsArrow(mouseX, mouseY, this.leftX)) {
            turn(-1);
            return true;
        }
        if (hitsArrow(mouseX, mouseY, this.rightX)) {
            turn(1);
            return true;
        }
        return false;
    }

    /** Draw the "page / total" caption and the two arrows; no-op when not paged. */
    public void render(GuiGraphics graphics, Font font, int cx, int y, int mouseX, int mouseY) {
        if (!isPaged()) return;
        // The arrows are centred on the vertical middle of the caption line.
        int midY = y + font.lineHeight / 2;
        this.arrowY = midY;
        this.leftX = cx - ARROW_OFFSET;
        this.rightX = cx + ARROW_OFFSET;

        // The caption is 1-based, so page 0 of 3 shows as "1/3".
        graphics.drawCenteredString(font, (this.page + 1) + "/" + this.pageCount, cx, y, COLOR_LABEL);
        drawArrow(graphics, this.leftX, midY, -1, hitsArrow(mouseX, mouseY, this.leftX));
        drawArrow(graphics, this.rightX, midY, 1, hitsArrow(mouseX, mouseY, this.rightX));
    }

    private void turn(int delta) {
        // Wraps at both ends: with 3 pages, page 2 plus 1 becomes 0.
        this.page = RadialPaging.wrapPage(this.page, delta, this.pageCount);
        this.onPageTurn.run();
        long now = System.currentTimeMillis();
        // Only the sound is throttled; the page still turns and the hook still runs.
        if (now - this.lastSoundMs >= SOUND_GAP_MS) {
            this.lastSoundMs = now;
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, PITCH_TURN));
        }
    }

    /**
     * This is a square test rather than a circle: both axis distances must be within the radius.
     */
    private boolean hitsArrow(double mouseX, double mouseY, int arrowX) {
        return Math.abs(mouseX - arrowX) <= ARROW_HIT_RADIUS
                && Math.abs(mouseY - this.arrowY) <= ARROW_HIT_RADIUS;
    }

    /**
     * Draw a filled triangle as one-pixel-wide columns, apex toward {@code dir} (-1 points
     * left, 1 points right). Each column fills a symmetric band around the arrow's center-line, so
     * the apex tip sits exactly on that line.
     */
    private static void drawArrow(GuiGraphics graphics, int x, int y, int dir, boolean hovered) {
        int color = hovered ? COLOR_ARROW_HOVERED : COLOR_ARROW;
        for (int c = 0; c < ARROW_DEPTH; c++) {
            // halfHeight runs 4,3,2,1,0, giving column heights of 9,7,5,3,1 from base to apex.
            int halfHeight = ARROW_DEPTH - 1 - c;
            // Column c is centered on `y` and shrinks by one pixel per side toward the apex.
            int colX = dir > 0 ? x - ARROW_DEPTH / 2 + c : x + ARROW_DEPTH / 2 - c;
            // The fill's bottom edge is exclusive, so the +1 includes the row at y+halfHeight.
            graphics.fill(colX, y - halfHeight, colX + 1, y + halfHeight + 1, color);
        }
    }
}
