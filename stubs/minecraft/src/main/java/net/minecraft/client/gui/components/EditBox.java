// Stand-in for Minecraft's EditBox (1.21.1, Mojang names), written for this project.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. A click focuses it; while focused, typed characters are added at the end and
 * Backspace removes the last one. The text never grows past the maximum length (32 unless set), and
 * the responder hears every change.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changeValue(value.substring(0, maxLength));
    }

    public void setValue(String text) {
        changeValue(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public String getValue() { return value; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    private void changeValue(String text) {
        // Setting the text it already holds leaves the responder silent, where Minecraft's
        // setValue calls the responder on every set.
        if (text.equals(value)) return;
        value = text;
        if (responder != null) responder.accept(text);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = visible && isMouseOver(mouseX, mouseY);
        setFocused(inside && active);
        return inside;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !active || Character.isISOControl(codePoint) || codePoint == '\u00a7') return false;
        if (value.length() < maxLength) changeValue(value + codePoint);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !active) return false;
        // Backspace is the only key handled; Minecraft's field also takes Delete, the arrows,
        // Home, End and the select, copy, cut and paste shortcuts.
        if (keyCode == InputConstants.KEY_BACKSPACE) {
            if (!value.isEmpty()) changeValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text or the hint is drawn, with no box, cursor or scrolling as in Minecraft's
        // field.
        if (value.isEmpty() && hint != null && !isFocused()) graphics.drawString(font, hint.getString(), getX() + 4, getY() + (height - 8) / 2, 0xFF707070);
        else graphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0);
    }
}
