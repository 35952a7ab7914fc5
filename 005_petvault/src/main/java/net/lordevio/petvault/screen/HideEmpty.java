/*
 * Chooses whether the radial menu hides empty pages, empty slices, or nothing.
 */
package net.lordevio.petvault.screen;

/** Client-side display mode for empty slots on the radial menu. */
public enum HideEmpty {
    OFF,    // Never hide
    PAGES,  // Hide empty pages
    SLICES, // Hide empty slices
}
