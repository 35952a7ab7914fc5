/*
 * Tracks at most one armed pet by its vault id and runs a small click state machine over it.
 * Ctrl+right arms, moves or cancels the mark, left-clicking the marked pet sends a
 * ReleasePetPayload, and any other click cancels. Call forgetIfGone whenever the pet list changes
 * so the mark never points at a missing entry. renderHint reads the same list to name the marked
 * pet.
 */
package net.lordevio.petvault.screen;

import java.util.List;
import java.util.UUID;

import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.network.ReleasePetPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Client-side state for the ctrl+right-click "mark to release" flow: which pet (if any) is armed, and the rules
 * around arming, confirming (left-click), and cancelling. It owns the marked pet's identity, never its position.
 */
public final class ReleaseMark {

    /** Translucent red tint marking the to-be-released pet's slice. */
    public static final int SLICE_BG_MARKED = 0xE0AA1111;
    /** Brighter red for the marked slice while hovered. */
    public static final int SLICE_BG_MARKED_HOVERED = 0xE0DD2222;

    /**
     * Arming plays a low click and cancelling plays a normal one, so the two can be told apart by
     * ear.
     */
    private static final int COLOR_HINT = 0xFFFF7777;
    private static final float PITCH_MARK = 0.6f;
    private static final float PITCH_CANCEL = 1.0f;

    /**
     * A null value means nothing is armed.
     */
    private UUID marked = null;

    public boolean isMarked(PetEntry entry) {
        return entry != null && entry.vaultId().equals(this.marked);
    }

    /**
     * Mouse button (1 = right) and hover. Arms/cancels/confirms the mark when it consumes the click,
     * returning true; returns false when nothing is marked and the click isn't ctrl+right.
     */
    public boolean onClick(int button, boolean shift, boolean ctrl, PetEntry hovered) {
        // Shift must be up, so ctrl+shift+right falls through to the cancel/confirm handling
        // below.
        if (button == 1 && ctrl && !shift) { // ctrl+right arms/cancels the release mark
            // Hovering a different pet moves the mark straight to it without a cancel sound.
            // Hovering the already-marked pet cancels the mark instead.
            if (hovered != null && !hovered.vaultId().equals(this.marked)) {
                this.marked = hovered.vaultId();
                playClick(PITCH_MARK);
            } else if (this.marked != null) { // ctrl+right again (or on empty space) cancels a pending mark
                cancel();
            }
            // Ctrl+right is always consumed, even when it changes nothing.
            return true;
        }
        if (this.marked == null) return false;
        if (button == 0 && hovered != null && hovered.vaultId().equals(this.marked)) {
            // The ctrl state is passed along with the id. The mark stays set after sending; it
            // goes away only through clear, forgetIfGone or a later cancelling click.
            PetVaultServices.CLIENT_SEND.accept(new ReleasePetPayload(this.marked, ctrl));
            return true;
        }
        // This covers a plain right click, or a left click on another pet or on empty space.
        cancel(); // any other click dismisses the mark
        return true;
    }

    /** A marked pet can vanish; forget it so the mark doesn't dangle. */
    public void forgetIfGone(List<PetEntry> pets) {
        // This is a linear scan by vault id over the current list.
        if (this.marked != null && pets.stream().noneMatch(e -> e.vaultId().equals(this.marked))) {
            this.marked = null;
        }
    }

    public void clear() { this.marked = null; }

    /** Draw the release title and hint lines when a pet is marked; no-op otherwise. */
    public void renderHint(GuiGraphics graphics, Font font, List<PetEntry> pets, int cx, int y) {
        if (this.marked == null) return;
        // If the pet is missing from the list, the name falls back to an empty string.
        String name = pets.stream()
                .filter(e -> e.vaultId().equals(this.marked))
                .map(PetEntry::displayName).findFirst().orElse("");
        graphics.drawCenteredString(font, I18n.get("pet_vault.radial.release_title", name), cx, y, COLOR_HINT);
        // The hint sits one line height plus 2 pixels below the title.
        graphics.drawCenteredString(font, I18n.get("pet_vault.radial.release_hint"), cx, y + font.lineHeight + 2, COLOR_HINT);
    }

    private void cancel() {
        this.marked = null;
        playClick(PITCH_CANCEL);
    }

    private static void playClick(float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
    }
}
