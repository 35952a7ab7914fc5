/*
 * Holds the fixed colours and translated label for a pet slice in the lost state.
 */
package net.lordevio.petvault.screen;

import net.minecraft.client.resources.language.I18n;

/** Client-side colors and label for the {@code lost} slice state of the radial menu. */
public final class LostSlice {

    /**
     * Colours are ARGB; the E0 alpha leaves slice fills slightly translucent.
     */
    public static final int SLICE_BG         = 0xE0554411;
    public static final int SLICE_BG_HOVERED = 0xE0886622;
    public static final int COLOR_LABEL      = 0xFFFFAA00;

    private LostSlice() {}

    public static int background(boolean hovered) {
        return hovered ? SLICE_BG_HOVERED : SLICE_BG;
    }

    /** Resolves the "Lost" slice label on each call. */
    public static String label() {
        return I18n.get("pet_vault.radial.lost");
    }
}
