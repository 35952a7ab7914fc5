// Stand-in for Minecraft's Options (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** The client options the stand-in keeps: the movement keys, the key mappings shown in the controls list, hidden GUI. */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYSYM, 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYSYM, 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYSYM, 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, InputConstants.KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, InputConstants.KEY_LCONTROL, "key.categories.movement");
    /** Key mappings registered for the controls list (mods add theirs through RegisterKeyMappingsEvent). */
    public KeyMapping[] keyMappings = new KeyMapping[0];
    /** F1: the HUD is hidden. */
    public boolean hideGui;
}
