// Stand-in for NeoForge's ConfigurationScreen (21.1), written for this project.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A mod's generated configuration screen. The stand-in lists each registered config (type and file
 * name) and under it every value as "path = value"; closing it returns to the screen it came from.
 */
public class ConfigurationScreen extends Screen {
    private static final int COLOR = 0xFFFFFFFF;

    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 15, COLOR);
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawString(font, config.getType() + ": " + config.getFileName(), 20, y, COLOR);
            y += font.lineHeight + 2;
            if (config.getSpec() instanceof ModConfigSpec spec) {
                for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                    graphics.drawString(font, String.join(".", value.getPath()) + " = " + value.get(), 30, y, COLOR);
                    y += font.lineHeight + 2;
                }
            }
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
