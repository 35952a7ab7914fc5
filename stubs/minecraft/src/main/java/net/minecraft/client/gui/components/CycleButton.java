// Stand-in for Minecraft's CycleButton (1.21.1, Mojang names), written for this project.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** A button that steps through a list of values on each click and shows "label: value". */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.value = value;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initialValue);
    }

    public void setValue(T value) {
        this.value = value;
        updateMessage();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int index = values.indexOf(value);
        // Clicks always step forward, and wrap from the last value to the first; Minecraft's
        // CycleButton steps backward when Shift is held.
        setValue(values.get((index + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    private void updateMessage() {
        Component shown = value instanceof Boolean on ? (on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF)
                : Component.literal(String.valueOf(value));
        setMessage(CommonComponents.optionNameValue(name, shown));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the label is drawn, where Minecraft's button also draws its background sprite.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;

        Builder(List<T> values, T initialValue) {
            this.values = values;
            this.initialValue = initialValue;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue, onValueChange);
        }
    }
}
