/*
 * Integer helpers that split a run of slots into fixed-size pages. They count pages, clamp or wrap
 * a page index, find a page's first slot and its slice count, and trim a module's slots under the
 * hide-empty setting. All of them accept zero or negative inputs without dividing by zero.
 */
package net.lordevio.petvault.screen;

/**
 * Pure (Minecraft-free) paging math for the radial wheel: how a large pet collection is split across
 * fixed-size pages.
 */
public final class RadialPaging {

    /**
     * Static helpers only; the class is not meant to be instantiated.
     */
    private RadialPaging() {}

    /**
     * Resolve a module's effective per-page budget. {@code configured < 1} means no budget, so fall back to
     * showing everything on one page.
     */
    public static int effectivePerPage(int configured, int totalSlots) {
        // Example: a configured value of 0 with 12 slots gives 12, and with 0 slots it gives 1, so
        // the result is never below 1.
        return configured < 1 ? Math.max(1, totalSlots) : configured;
    }

    /** Number of pages to show {@code totalSlots} slots at {@code perPage} per page; at least one page. */
    public static int pageCount(int totalSlots, int perPage) {
        if (totalSlots <= 0 || perPage <= 0) return 1;
        // Ceiling division: 20 slots at 8 per page gives (19/8)+1 = 3, while 16 slots gives 2.
        return ((totalSlots - 1) / perPage) + 1;
    }

    /** Clamp a page index into {@code [0, pageCount)}. */
    public static int clampPage(int page, int pageCount) {
        // A pageCount of 0 or less still yields 0, because the outer max wins.
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    /** Turn the page by {@code delta}, wrapping around both ends. */
    public static int wrapPage(int page, int delta, int pageCount) {
        // floorMod keeps the result non-negative: page 0 with delta -1 and 3 pages gives 2.
        return Math.floorMod(page + delta, Math.max(1, pageCount));
    }

    /** First absolute slot index on {@code page}. */
    public static int pageStart(int page, int perPage) {
        return page * perPage;
    }

    /** Number of slices rendered on {@code page} (a full {@code perPage} except possibly the last page). */
    public static int slicesOnPage(int page, int totalSlots, int perPage) {
        int remaining = totalSlots - pageStart(page, perPage);
        // Past the last slot, remaining goes negative and the result is 0. For example, page 2
        // with 20 slots at 8 per page gives 4.
        return Math.max(0, Math.min(perPage, remaining));
    }

    /**
     * How many leading slots of a module stay on the wheel under the hide-empty setting.
     * {@link HideEmpty#OFF} shows all; {@link HideEmpty#SLICES} keeps exactly {@code petCount} slices
     * (at least one); any other setting keeps only the full pages that hold pets (at least one page).
     */
    public static int visibleSlots(int totalSlots, int petCount, int perPage, HideEmpty hideEmpty) {
        if (hideEmpty == HideEmpty.SLICES) {
            // Zero pets still keep one slice, and the result never exceeds totalSlots.
            return Math.max(1, Math.min(totalSlots, petCount));
        }
        if (hideEmpty == HideEmpty.OFF) {
            return totalSlots;
        }
        int eff = effectivePerPage(perPage, totalSlots);
        // Pages with at least one pet, at least one. Long math so pagesWithPets * eff
        // cannot overflow int for a large per-page budget.
        long pagesWithPets = pageCount(Math.max(1, petCount), eff);
        // Example: 30 slots, 10 pets and 8 per page gives 2 pages with pets, so 16 slots stay
        // visible.
        return (int) Math.min(totalSlots, pagesWithPets * eff);
    }
}
