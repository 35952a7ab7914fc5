/*
 * Small screen for naming a pet, opened from the mob control screen. It holds one name box of at
 * most 40 characters, filled with the pet's current name. Done, or Enter, sends the pet's UUID and
 * the typed name to the server and returns to the parent screen; the server checks the name and
 * charges the level. Cancel and Escape return without sending.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;
import de.brarirex.tameeverymob.network.PetRenamePayload;

import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class PetRenameScreen extends Screen {
    /**
     * Same cap as the payload's name codec and RenamePetCommand.
     */
    private static final int MAX_NAME_LENGTH = 40;
    private final Screen parent;
    private final UUID pet;
    private final String currentName;
    private EditBox nameBox;

    public PetRenameScreen(Screen parent, UUID pet, String currentName) {
        super(Component.translatable("screen.tameeverymob.rename_pet"));
        this.parent = parent;
        this.pet = pet;
        this.currentName = currentName == null ? "" : currentName;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int top = this.height / 2 - 30;
        // A resize builds the box again, so the text typed so far is carried over.
        String text = this.nameBox == null ? this.currentName : this.nameBox.getValue();
        this.nameBox = new EditBox(this.font, centerX - 100, top, 200, 20, Component.translatable("screen.tameeverymob.rename_pet"));
        this.nameBox.setMaxLength(MAX_NAME_LENGTH);
        this.nameBox.setValue(text);
        this.addRenderableWidget(this.nameBox);
        this.setFocused(this.nameBox);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.confirm())
                .bounds(centerX - 100, top + 28, 98, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose())
                .bounds(centerX + 2, top + 28, 98, 20).build());
    }

    private void confirm() {
        // An empty or blank name is sent as typed; the server refuses it with its own message.
        ClientPlayNetworking.send(new PetRenamePayload(this.pet.toString(), this.nameBox.getValue()));
        this.onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_RETURN) {
            this.confirm();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        context.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 50, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
