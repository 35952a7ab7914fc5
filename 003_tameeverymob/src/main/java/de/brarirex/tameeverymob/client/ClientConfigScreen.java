/*
 * Settings screen that edits the shared ClientConfig instance directly, so every toggle or slider
 * change takes effect at once. The HUD preview drawn by AbilityHud reflects the current values
 * while the screen is open. The preview can be dragged to set the HUD position. The config is
 * saved only when the screen closes, after which the parent screen is restored.
 */
package de.brarirex.tameeverymob.client;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class ClientConfigScreen extends Screen {
    private final Screen parent;
    private final ClientConfig config = ClientConfig.get();
    /**
     * True from a press inside the preview until any mouse release; the offsets keep the grab
     * point under the cursor while dragging.
     */
    private boolean draggingHud;
    private double dragOffsetX;
    private double dragOffsetY;

    public ClientConfigScreen(Screen parent) {
        super(Component.translatable("config.tameeverymob.player.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Centres the widget column around the middle of the screen; widgets are stacked every 24
        // pixels from this top edge.
        int top = this.height / 2 - 89;
        int leftColumn = centerX - 100;
        int leftCompactColumn = centerX - 100;
        // The compact row splits the 200-pixel column into a 116-pixel toggle, a 4-pixel gap and
        // an 80-pixel mode button starting at +120.
        int compactWidth = 116;

        this.addRenderableWidget(CycleButton.onOffBuilder(this.config.abilityHud)
                .create(leftColumn, top, 200, 20, Component.translatable("ui.tameeverymob.literal.967b115b891122"),
                        (button, value) -> this.config.abilityHud = value));
        this.addRenderableWidget(CycleButton.onOffBuilder(this.config.behaviorIcons)
                .create(leftCompactColumn, top + 24, compactWidth, 20, Component.translatable("config.tameeverymob.overhead.toggle"),
                        (button, value) -> this.config.behaviorIcons = value));
        this.addRenderableWidget(Button.builder(Component.translatable(overheadModeKey(this.config.overheadMode)), button -> {
            // Cycles 0, 1, 2 and back to 0; a stored value outside that range is shown as "both",
            // and the next click moves it into range, for example 5 becomes 0.
            this.config.overheadMode = (this.config.overheadMode + 1) % 3;
            button.setMessage(Component.translatable(overheadModeKey(this.config.overheadMode)));
        }).bounds(leftCompactColumn + 120, top + 24, 80, 20).build());
        this.addRenderableWidget(CycleButton.onOffBuilder(this.config.showBeta3DUpgrades)
                .create(leftColumn, top + 48, 200, 20, Component.translatable("config.tameeverymob.visual.beta"),
                        (button, value) -> this.config.showBeta3DUpgrades = value));
        this.addRenderableWidget(CycleButton.onOffBuilder(this.config.showSunShield3D)
                .create(leftColumn, top + 72, 200, 20, Component.translatable("config.tameeverymob.visual.sun_shield"),
                        (button, value) -> this.config.showSunShield3D = value));
        // The slider ranges match the clamps in AbilityHud, 60..160 for scale and 25..100 for
        // opacity.
        this.addRenderableWidget(new ValueSlider(leftColumn, top + 96, "config.tameeverymob.slider.hud_size", this.config.hudScalePercent, 60, 160,
                value -> this.config.hudScalePercent = value));
        this.addRenderableWidget(new ValueSlider(leftColumn, top + 120, "config.tameeverymob.slider.hud_opacity", this.config.hudOpacityPercent, 25, 100,
                value -> this.config.hudOpacityPercent = value));

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(leftColumn, top + 158, 200, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The widgets are drawn first, so the HUD preview appears on top of them.
        super.render(context, mouseX, mouseY, delta);
        AbilityHud.renderPreview(context);
        if (this.config.abilityHud) {
            context.drawCenteredString(this.font, Component.translatable("config.tameeverymob.hud.drag"), this.width / 2, this.height / 2 + 55,
                    0xFFDDDDDD);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Right-click skips the widgets so the HUD preview can be dragged even over them
        if (button != 1 && super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // A press outside the preview returns false, so nothing is dragged.
        if ((button == 0 || button == 1) && this.config.abilityHud && isInsideHud(mouseX, mouseY)) {
            this.draggingHud = true;
            this.dragOffsetX = mouseX - previewX();
            this.dragOffsetY = mouseY - previewY();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.draggingHud && (button == 0 || button == 1)) {
            // Uses the same clamp as AbilityHud, so the stored position always matches where the
            // preview is drawn.
            this.config.hudX = Math.max(2, Math.min(this.width - AbilityHud.previewWidth(), (int) Math.round(mouseX - this.dragOffsetX)));
            this.config.hudY = Math.max(2, Math.min(this.height - AbilityHud.previewHeight(), (int) Math.round(mouseY - this.dragOffsetY)));
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button release ends the drag, including one from a button that never started it.
        this.draggingHud = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isInsideHud(double mouseX, double mouseY) {
        // Uses a half-open box, so the pixel at x + previewWidth is already outside.
        return mouseX >= previewX() && mouseX < previewX() + AbilityHud.previewWidth()
                && mouseY >= previewY() && mouseY < previewY() + AbilityHud.previewHeight();
    }

    private int previewX() {
        // A stored position that no longer fits, for example after the window shrinks, is clamped
        // here for hit testing without changing the config.
        return Math.max(2, Math.min(this.width - AbilityHud.previewWidth(), this.config.hudX));
    }

    private int previewY() {
        return Math.max(2, Math.min(this.height - AbilityHud.previewHeight(), this.config.hudY));
    }

    @Override
    public void onClose() {
        // Saves before switching screens, so the edits persist even if the parent screen reads the
        // config again.
        this.config.save();
        this.minecraft.setScreen(this.parent);
    }

    private static String overheadModeKey(int mode) {
        return switch (mode) {
            case 1 -> "config.tameeverymob.overhead.behavior";
            case 2 -> "config.tameeverymob.overhead.combat";
            default -> "config.tameeverymob.overhead.both";
        };
    }

    /**
     * A slider that stores a 0..1 fraction and maps it to an integer range, showing the value
     * through a translated label.
     */
    private static final class ValueSlider extends AbstractSliderButton {
        private final String label;
        private final int min;
        private final int max;
        private final IntConsumer setter;

        private ValueSlider(int x, int y, String label, int initial, int min, int max, IntConsumer setter) {
            // Converts the initial value to a clamped fraction, for example opacity 60 in 25..100
            // gives 35/75, about 0.467.
            super(x, y, 200, 20, Component.empty(), Math.max(0.0D, Math.min(1.0D, (initial - min) / (double) (max - min))));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            // The message is set only after the fields are assigned, because the super constructor
            // receives an empty component.
            this.updateMessage();
        }

        private int current() {
            // Rounds back to an integer, so 0.467 in 25..100 gives 25 + round(35.0) = 60.
            return this.min + (int) Math.round(this.value * (this.max - this.min));
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.translatable(this.label, this.current()));
        }

        @Override
        protected void applyValue() {
            // Pushes each new slider value straight into the shared config through the setter.
            this.setter.accept(this.current());
        }
    }
}
