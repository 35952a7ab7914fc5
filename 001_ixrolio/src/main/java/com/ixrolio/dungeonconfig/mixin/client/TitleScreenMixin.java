/*
 * Adds the config button to the title screen once vanilla setup is done, when the title-button
 * setting is on. It finds the singleplayer button and starts four pixels right of it. It then
 * shifts the new button right until it overlaps no other widget on that row.
 */
package com.ixrolio.dungeonconfig.mixin.client;

import com.ixrolio.dungeonconfig.DungeonConfigMod;
import com.ixrolio.dungeonconfig.client.TitleButton;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Appends the config button to the title screen, on the singleplayer button's row, just to its right
 * and past any widget already there.
 */
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Injecting at TAIL means the vanilla widgets already exist, so freeX can see them.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void dungeonconfig$addButton(CallbackInfo ci) {
        if (!DungeonConfigMod.TITLE_BUTTON.getValue()) return;
        // The button is matched by its translated label; if nothing matches, no config button is
        // added.
        method_25396().stream()
                .filter(w -> w instanceof class_4185 b && b.method_25369().equals(class_2561.method_43471("menu.singleplayer")))
                .findFirst()
                .ifPresent(widget -> {
                    class_339 singleplayer = (class_339) widget;
                    int y = singleplayer.method_46427();
                    int x = dungeonconfig$freeX(singleplayer.method_46426() + singleplayer.method_25368() + 4, y);
                    method_37063(TitleButton.create(x, y, this));
                });
    }

    /** Slides right past anything already on this row, instead of landing the button on top of it. */
    @Unique
    private int dungeonconfig$freeX(int x, int y) {
        var moved = true;
        // A full pass repeats after any move, because the new x may overlap a widget checked
        // earlier. Each move raises x, so the loop ends.
        while (moved) {
            moved = false;
            for (class_364 child : method_25396()) {
                if (!(child instanceof class_339 other)) continue;
                // The new button is treated as a 20x20 square. The comparisons are strict, so
                // widgets that only touch its edge don't count as overlapping.
                var overlapsRow = other.method_46427() < y + 20 && other.method_46427() + other.method_25364() > y;
                var overlapsSpot = other.method_46426() < x + 20 && other.method_46426() + other.method_25368() > x;
                if (overlapsRow && overlapsSpot) {
                    // For example, a widget at x=304 with width 20 moves x from 304 to 328.
                    x = other.method_46426() + other.method_25368() + 4;
                    moved = true;
                }
            }
        }
        return x;
    }
}
